/*
 * Immutable record of one account, built by HRGGameSDK from a sign-in reply and by AccountUtil
 * from stored JSON, whose keys mirror these fields.
 */
package com.rendanex.sdk.bean;

/**
 * A stored account. Types: 0 guest, 1 email, 2 Facebook, 3 Google, 4 LINE, 5 Twitter.
 */
public class HRGUser {
    private final String uid;
    private final int accountType;
    private final String email;
    /**
     * For email accounts with k9 support, this holds only the part of the secret before the first
     * '|'.
     */
    private final String password;
    private final String thirdUserName;
    /**
     * Taken from bind_email; 0 when the reply or the stored entry lacks it.
     */
    private final int bindEmail;
    private final String token;

    public HRGUser(String uid, int accountType, String email, String password, String thirdUserName, int bindEmail, String token) {
        this.uid = uid;
        this.accountType = accountType;
        this.email = email;
        this.password = password;
        this.thirdUserName = thirdUserName;
        this.bindEmail = bindEmail;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public int getAccountType() {
        return accountType;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getThirdUserName() {
        return thirdUserName;
    }

    public int getBindEmail() {
        return bindEmail;
    }

    public String getToken() {
        return token;
    }
}
