/*
 * Two-method callback: one takes a result string, the other an error string.
 */
package com.rendanex.utils.http;

public interface HttpCallback {
    void onSuccess(String jsonString);
    void onFailure(String errString);
}
