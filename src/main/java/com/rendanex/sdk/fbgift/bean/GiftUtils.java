package com.rendanex.sdk.fbgift.bean;

/**
 * Holds the gift events that the SDK got from its server.
 */
public class GiftUtils {
	private static final GiftUtils instance = new GiftUtils();
	private final GiftInfoBean info = new GiftInfoBean();

	public static GiftUtils getInstance() {
		return instance;
	}

	public GiftInfoBean getInfo() {
		return info;
	}
}
