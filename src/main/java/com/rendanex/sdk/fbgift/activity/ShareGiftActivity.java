/*
 * Shows a Facebook share-gift screen and lets the user post the share event's URL to their feed
 * through the Facebook ShareDialog. onCreate picks a layout by channel area and wires the views.
 * It then runs initShareCallback, which registers the share result handler, and then
 * fillShareData, which fills the views and builds the link content from the share event held by
 * the GiftUtils singleton. A successful share sends a reward request of type 2 for the event and
 * reports the result as toasts. Facebook delivers the share result through onActivityResult, which
 * forwards it to the CallbackManager.
 */
package com.rendanex.sdk.fbgift.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.enums.ErrorCode;
import com.rendanex.sdk.fbgift.bean.FacebookGiftAPITask;
import com.rendanex.sdk.fbgift.bean.FacebookGiftCallback;
import com.rendanex.sdk.fbgift.bean.GiftUtils;
import com.rendanex.sdk.fbgift.bean.ShareRespDataBean;
import com.rendanex.sdk.http.BaseHttpHelper;
import com.rendanex.sdk.http.SDKHttpHelper;
import com.rendanex.sdk.third.facebook.FacebookEvent;
import com.rendanex.sdk.utils.JsonHelper;
import com.rendanex.sdk.utils.ResUtil;
import com.rendanex.sdk.utils.ToastUtil;

public class ShareGiftActivity extends Activity {
	private static final String TAG = "ShareGiftActivity" ; 
	
	ShareDialog shareDialog;
	CallbackManager callbackManager ; 
	private ShareLinkContent shareLinkContent;

	private ImageView imgShareGift, imgDirection;
	private Button postStatusUpdateButton;
	private String direction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Unknown channel areas fall back to the same layout as HRG_IN. Every layout must
			// define img_gift_has_sended, img_share_gift and img_activite_direction, because those
			// ids are looked up by name right after.
			switch (SDKConfig.getInstance().getChannel_area()) {
			case "HRG_IDN":
			case "HRG_KR":
				setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_share_kr"));
				break;
			case "HRG_IN":
				setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_share_in"));
				break;
			case "HRG_JP":
			case "HRG_HMT":
				setContentView(ResUtil.getLayoutId(this, "gf_fb_gift_share"));
				break;
			default:
				setContentView(ResUtil.getLayoutId(this, "hrg_fb_gift_share_in"));
				break;
			}
			postStatusUpdateButton = findViewById(ResUtil.getId(this, "img_gift_has_sended"));
			postStatusUpdateButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickPostStatusUpdate();
				}
			});

			imgShareGift = findViewById(ResUtil.getId(this, "img_share_gift"));
			imgDirection = findViewById(ResUtil.getId(this, "img_activite_direction"));
			imgDirection.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// direction is set only by fillShareData, so taps before that, or for an event
					// without intro text, do nothing.
					if (!TextUtils.isEmpty(direction)) {
						Intent intent = new Intent(ShareGiftActivity.this, ActionDirectionActivity.class);
						intent.putExtra("direction", direction);
						startActivity(intent);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Both calls read the share event from the GiftUtils singleton. The callback must exist
		// before the button can open the dialog, so it is set up first.
		initShareCallback(this);
		fillShareData();
	}

	/**
	 * Sets up the Facebook share callback. The share event is read once
	 * here and captured by the callback.
	 */
	public void initShareCallback(Context context) {
		final ShareRespDataBean shareEvent = GiftUtils.getInstance().getInfo().getShareEvent();

		// 1、创建CallbackManager实例：
		callbackManager = CallbackManager.Factory.create();

		// 2、调用share接口：
		shareDialog = new ShareDialog(this);

		// 3、注册回调接口
		shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {

			@Override
			public void onCancel() {
				Log.d(TAG, "分享取消: ");
			}

			@Override
			public void onError(FacebookException fbe) {
				Log.d(TAG, "分享出现错误: " + fbe.getLocalizedMessage());
			}

			@Override
			public void onSuccess(Sharer.Result result) {
				if (result.getPostId() == null || "".equals(result.getPostId())) {
					// The arguments are type 2 and the event id, with -1 in the item-id and
					// invite-count slots. InviteGiftAdapter calls the same task with type 3, the
					// invite event id, the tier id and the invited count in those slots.
					new FacebookGiftAPITask.FacebookGiftReward(context, 2, shareEvent.getId(), -1, -1, new FacebookGiftCallback() {

						@Override
						public void success(String result) {
							ErrorCode code = JsonHelper.getCode(result);
							if (code == ErrorCode.SUCCESS) {
								ToastUtil.showWithResName(context, "fbevent_gift_sent_suc");
							} else {
								ToastUtil.showWithErrorCode(context, code);
							}
						}

						@Override
						public void fail(String result) {
							ToastUtil.showWithResName(context, "fbevent_gift_sent_fail");
						}
					});
					FacebookEvent.logEvent("SDKShare");
					Log.d(TAG, "分享成功: " + result.getPostId());
				} else {
					Log.d(TAG, "分享取消");
				}
				// This toast is shown on every onSuccess, whichever branch ran above.
				ToastUtil.showWithResName(ShareGiftActivity.this, "share_complete_isRewards");
			}
		});
	}

	@SuppressLint("NewApi")
	private void fillShareData() {
		// If there is no share event, nothing here runs. shareLinkContent then stays null, so the
		// post button ignores clicks.
		ShareRespDataBean shareEvent = GiftUtils.getInstance().getInfo().getShareEvent();
		if (shareEvent != null) {
			// Only status 1 shows the gift image; any other status hides it.
			imgShareGift.setVisibility(shareEvent.getStatus() == 1
					? ImageView.VISIBLE : ImageView.GONE);
			// The picture loads asynchronously. On failure the image view keeps whatever it had.
			SDKHttpHelper.getImage(shareEvent.getPicUrl(), new BaseHttpHelper.ImageCallback() {

				@Override
				public void onSuccess(Bitmap bitmap) {
					imgShareGift.setImageBitmap(bitmap);
				}

				@Override
				public void onFailure(String e) {

				};
			});
			// Status 2 shows the received label and every other status shows the send label. The
			// button stays clickable in both cases.
			if (shareEvent.getStatus() != 2) {
				postStatusUpdateButton.setText(ResUtil.getString(this, "share_gift_send"));
			} else {
				postStatusUpdateButton.setText(ResUtil.getString(this, "fbevent_received"));
			}
			direction = shareEvent.getLangIntro();
			shareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shareEvent.getShareUrl()))
					.build();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// callbackManager must be forwarded every result, or the share callback registered in
		// initShareCallback never fires.
		super.onActivityResult(requestCode, resultCode, data);
		// 5、在这里回调操作
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	// 4、调用分享接口（外部触发点，这里是点击按钮）
	private void onClickPostStatusUpdate() {
		// The dialog opens only when Facebook can show link content and fillShareData has built
		// it; otherwise the click is silently ignored.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			if (shareLinkContent != null)
				shareDialog.show(shareLinkContent, ShareDialog.Mode.FEED);
		}
	}

}
