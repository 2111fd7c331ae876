package com.rendanex.sdk.fbgift.bean;

import android.content.Context;

import com.rendanex.sdk.bean.HRGUser;
import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.utils.AccountUtil;
import com.rendanex.utils.http.HttpCallback;
import com.rendanex.utils.http.HttpUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookGiftAPITask {
	/**
	 * Asks the SDK server for a gift reward for the signed-in account. Type 2 is a share reward,
	 * 3 an invite reward. The callback is answered on the UI thread.
	 */
	public static class FacebookGiftReward {
		public FacebookGiftReward(Context context, int type, int eventId, int itemId, int inviteNum,
				final FacebookGiftCallback callback) {
			List<HRGUser> users = AccountUtil.getInstance().getUserList();
			Map<String, String> params = new HashMap<>();
			params.put("uid", users.isEmpty() ? "" : users.get(0).getUid());
			params.put("token", users.isEmpty() ? "" : users.get(0).getToken());
			params.put("type", String.valueOf(type));
			params.put("event_id", String.valueOf(eventId));
			params.put("item_id", String.valueOf(itemId));
			params.put("invite_num", String.valueOf(inviteNum));
			HttpUtil.post(SDKConfig.getInstance().getServerUrl() + "/gift/reward", params, new HttpCallback() {
				@Override
				public void onSuccess(String jsonString) {
					callback.success(jsonString);
				}

				@Override
				public void onFailure(String errString) {
					callback.fail(errString);
				}
			});
		}
	}
}
