package com.facebook;

/**
 * Stand-in for Facebook's result callback (the SDK is served only as an AAR).
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
