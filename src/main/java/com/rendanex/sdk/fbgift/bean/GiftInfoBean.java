/*
 * Holds one share event; it is null until setShareEvent is called.
 */
package com.rendanex.sdk.fbgift.bean;

public class GiftInfoBean {
	private ShareRespDataBean shareEvent;

	public ShareRespDataBean getShareEvent() {
		return shareEvent;
	}

	public void setShareEvent(ShareRespDataBean shareEvent) {
		this.shareEvent = shareEvent;
	}
}
