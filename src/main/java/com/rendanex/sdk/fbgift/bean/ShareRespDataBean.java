package com.rendanex.sdk.fbgift.bean;

import org.json.JSONObject;

/**
 * A share event as the SDK server sends it. Status 1: the gift can be had; 2: it was received.
 */
public class ShareRespDataBean {
	private final int id;
	private final int status;
	private final String picUrl;
	private final String langIntro;
	private final String shareUrl;

	public ShareRespDataBean(JSONObject json) {
		id = json.optInt("id");
		status = json.optInt("status");
		picUrl = json.optString("pic_url");
		langIntro = json.optString("lang_intro");
		shareUrl = json.optString("share_url");
	}

	public int getId() {
		return id;
	}

	public int getStatus() {
		return status;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getLangIntro() {
		return langIntro;
	}

	public String getShareUrl() {
		return shareUrl;
	}
}
