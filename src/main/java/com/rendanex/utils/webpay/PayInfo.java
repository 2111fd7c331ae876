/*
 * Carries one purchase's user, order, server, role, channel and goods as a Serializable bean that
 * can be passed in an Intent extra or a Bundle. Fields are filled one by one through setters,
 * which check nothing.
 */
package com.rendanex.utils.webpay;

import java.io.Serializable;

public class PayInfo implements Serializable
{
    private String uid;
    private String orderId;
    private String serverId;
    private String serverName;
    private String roleId;
    /**
     * This is the only primitive field, so an unset channelId reads 0 while the unset strings read
     * null.
     */
    private int channelId;
    private String goodsId;

    public String getUid()
    {
        return uid;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public String getServerId()
    {
        return serverId;
    }

    public void setServerId(String serverId)
    {
        this.serverId = serverId;
    }

    public String getServerName()
    {
        return serverName;
    }

    public void setServerName(String serverName)
    {
        this.serverName = serverName;
    }

    public String getRoleId()
    {
        return roleId;
    }

    public void setRoleId(String roleId)
    {
        this.roleId = roleId;
    }

    public int getChannelId()
    {
        return channelId;
    }

    public void setChannelId(int channelId)
    {
        this.channelId = channelId;
    }

    public String getGoodsId()
    {
        return goodsId;
    }

    public void setGoodsId(String goodsId)
    {
        this.goodsId = goodsId;
    }
}
