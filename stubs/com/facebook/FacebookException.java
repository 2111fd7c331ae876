package com.facebook;

/**
 * Stand-in for Facebook's error (the SDK is served only as an AAR).
 */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
