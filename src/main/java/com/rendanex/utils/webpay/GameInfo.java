/*
 * Holds a game's id, app id and secret key as a plain Serializable bean, so it can travel in an
 * Intent extra or a Bundle; any field that is never set stays null.
 */
package com.rendanex.utils.webpay;

import java.io.Serializable;

public class GameInfo implements Serializable
{
    private String gameId;
    private String appId;
    private String secretKey;

    public String getGameId()
    {
        return gameId;
    }

    public void setGameId(String gameId)
    {
        this.gameId = gameId;
    }

    public String getAppId()
    {
        return appId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public String getSecretKey()
    {
        return secretKey;
    }

    public void setSecretKey(String secretKey)
    {
        this.secretKey = secretKey;
    }
}
