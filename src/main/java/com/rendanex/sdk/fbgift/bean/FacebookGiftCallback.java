/*
 * Answer of a gift reward request: the server's reply text, or the error text.
 */
package com.rendanex.sdk.fbgift.bean;

public interface FacebookGiftCallback {
	void success(String result);

	void fail(String result);
}
