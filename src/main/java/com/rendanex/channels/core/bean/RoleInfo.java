/*
 * Plain holder of the game's role data. Only the role id, server id and server name can be read
 * back, and Platform.updateRoleInfo uses just the role id, for a log line. Unset strings are null
 * and unset times are 0.
 */
package com.rendanex.channels.core.bean;

public class RoleInfo {
    private String roleId;
    private String roleName;
    /**
     * Levels and money are kept as strings, as the game passes them, not as numbers.
     */
    private String roleLevel;
    private String vipLevel;
    private String roleMoney;
    /**
     * The three times are stored as given; nothing in this class checks or converts them.
     */
    private long roleCreateTime;
    private long roleLevelUpTime;
    private long roleLoginTime;
    private String serverId;
    private String serverName;
    private String guildId;
    private String guildName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setRoleMoney(String roleMoney) {
        this.roleMoney = roleMoney;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleLevelUpTime(long roleLevelUpTime) {
        this.roleLevelUpTime = roleLevelUpTime;
    }

    public void setRoleLoginTime(long roleLoginTime) {
        this.roleLoginTime = roleLoginTime;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }
}
