package com.rendanex.sdk.enums;

/**
 * Codes of the SDK server's replies, each with the string resource that tells the user.
 */
public enum ErrorCode {
    SUCCESS(0, null),
    FAIL(-1, "hrg_toast_fail"),
    GIFT_RECEIVED(201, "fbevent_received");

    private final int code;
    private final String resName;

    ErrorCode(int code, String resName) {
        this.code = code;
        this.resName = resName;
    }

    public int getCode() {
        return code;
    }

    public String getResName() {
        return resName;
    }

    /**
     * Unknown codes are FAIL.
     */
    public static ErrorCode fromCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return FAIL;
    }
}
