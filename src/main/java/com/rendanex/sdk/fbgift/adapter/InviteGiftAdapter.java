/*
 * Binds invite-reward tiers to list rows. Each row is an InviteEventItemBean showing its
 * URL-decoded title and description and an action button. The button's label depends on the tier's
 * sendRewardStatus and on whether the invited count, read once from GiftUtils at construction,
 * reaches the tier's inviteNum. Tapping an unclaimed, reached tier sends reward request type 3
 * with the event id, tier id and invited count, and on success asks the EventCallback to refresh
 * that position. Tapping an unreached tier hands the invite event to the hosting
 * InviteGiftActivity.
 */
package com.rendanex.sdk.fbgift.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanex.sdk.bean.SDKConfig;
import com.rendanex.sdk.callback.EventCallback;
import com.rendanex.sdk.enums.ErrorCode;
import com.rendanex.sdk.fbgift.activity.InviteGiftActivity;
import com.rendanex.sdk.fbgift.bean.FacebookGiftAPITask;
import com.rendanex.sdk.fbgift.bean.FacebookGiftCallback;
import com.rendanex.sdk.fbgift.bean.GiftUtils;
import com.rendanex.sdk.fbgift.bean.InviteEventItemBean;
import com.rendanex.sdk.fbgift.bean.InviteRespDataBean;
import com.rendanex.sdk.utils.JsonHelper;
import com.rendanex.sdk.utils.Logger;
import com.rendanex.sdk.utils.ResUtil;
import com.rendanex.sdk.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class InviteGiftAdapter extends BaseAdapter {
	private static final String TAG = "InviteGiftAdapter" ; 
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * A snapshot taken in the constructor. setData does not refresh it, so a new invited count is
	 * only seen by a new adapter.
	 */
	private int allInvite ;
	/**
	 * Shared by all getView calls; each call reassigns it before binding, so it only ever holds
	 * the row currently being bound.
	 */
	ViewHolder holder = null ;  
	
	public InviteGiftAdapter(Activity context, InviteRespDataBean inviteBean, EventCallback mCallback) {
		this.context = context;
		this.inviteBean = inviteBean ; 
		this.list = inviteBean.getList();
		this.inflater = LayoutInflater.from(context);
		allInvite = GiftUtils.getInstance().getInfo().getInviteEvent().getInvitedNum();
		this.mCallback = mCallback ; 
	}
	private InviteEventItemBean[] list;
	private InviteRespDataBean inviteBean;
	private EventCallback mCallback ; 
	@Override
	public int getCount() {
		// A null list and an empty list both give 0 rows.
		return (list == null || list.length == 0) ? 0 : list.length;
	}

	@Override
	public Object getItem(int position) {
		// position is not range-checked; callers must stay below getCount.
		return (list == null || list.length == 0) ? null : list[position];
	}

	@Override
	public long getItemId(int position) { 
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			try {
				// Every channel area, known or not, falls through to the same row layout.
				switch (SDKConfig.getInstance().getChannel_area()) {
				case "HRG_IDN":
				case "HRG_KR":
				case "HRG_IN":
				case "HRG_JP":
				case "HRG_HMT":
				default:
					convertView = inflater.inflate(ResUtil.getLayoutId(context, "hrg_fb_gift_invite_listitem"), null);
					break;
				}
				holder.imgInviteItem = (ImageView) convertView.findViewById(ResUtil.getId(context, "img_invite_item"));
				holder.tvPeopleCount = (TextView) convertView.findViewById(ResUtil.getId(context, "tv_people_count"));
				holder.tvInviteComtent = (TextView) convertView
						.findViewById(ResUtil.getId(context, "tv_invite_comtent"));
				holder.imgInvite = (Button) convertView.findViewById(ResUtil.getId(context, "img_invite"));
				convertView.setTag(holder);
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		} else {
			// A recycled row reuses the holder stored in its tag by the inflation branch.
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			final InviteEventItemBean itemBean = (InviteEventItemBean) list[position];
			// Titles and descriptions arrive URL-encoded as UTF-8; for example "10%20friends" is
			// shown as "10 friends".
			holder.tvPeopleCount.setText(URLDecoder.decode(itemBean.getLangTitle(), "utf-8"));
			holder.tvInviteComtent.setText(URLDecoder.decode(itemBean.getLangDesc(), "utf-8"));
			holder.imgInviteItem.setImageDrawable(ResUtil.getDrawable(context, "hrg_fb_invite"));
			// Status 1 rows are greyed out, with the received label and no button background. Any
			// other status leaves the styling untouched, so a recycled view keeps the look of the
			// row it last showed.
			switch (itemBean.getSendRewardStatus()) {
			case 0:
				Logger.debug(TAG, 
						"allInvite--->" + allInvite + ";itemBean.getInviteNum----->" + itemBean.getInviteNum());
				// With allInvite 5, a tier needing 3 shows the get label and a tier needing 10
				// shows the invite label. Only the text differs; the colours and background are
				// the same.
				if (allInvite >= itemBean.getInviteNum()) {
					holder.tvPeopleCount.setTextColor(ResUtil.getColor(context, "hrg_color_black"));
					holder.tvInviteComtent.setTextColor(ResUtil.getColor(context, "hrg_color_black"));
					holder.imgInvite.setBackground(ResUtil.getDrawable(context, "hrg_fb_bg_orange"));
					holder.imgInvite.setText(ResUtil.getString(context, "fbevent_get"));
					holder.imgInvite.setTextColor(ResUtil.getColor(context, "hrg_color_white"));
				} else {
					holder.tvPeopleCount.setTextColor(ResUtil.getColor(context, "hrg_color_black"));
					holder.tvInviteComtent.setTextColor(ResUtil.getColor(context, "hrg_color_black"));
					holder.imgInvite.setBackground(ResUtil.getDrawable(context, "hrg_fb_bg_orange"));
					holder.imgInvite.setText(ResUtil.getString(context, "invite_text"));
					holder.imgInvite.setTextColor(ResUtil.getColor(context, "hrg_color_white"));
				}
				break;
			case 1:
				holder.tvPeopleCount.setTextColor(ResUtil.getColor(context, "hrg_color_gray"));
				holder.tvInviteComtent.setTextColor(ResUtil.getColor(context, "hrg_color_gray"));
				holder.imgInvite.setBackground(null);
				holder.imgInvite.setText(ResUtil.getString(context, "fbevent_received"));
				holder.imgInvite.setTextColor(ResUtil.getColor(context, "hrg_color_gray"));
				break;
	
			default:
				break;
			}
			// The listener is replaced on every bind and reads the status again at click time.
			// Only status 0 rows act; others ignore taps.
			holder.imgInvite.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 请求邀请、领取
					Log.d(TAG, "请求邀请、领取");
					switch (itemBean.getSendRewardStatus()) {
					case 0:
						if (allInvite >= itemBean.getInviteNum()) {
							new FacebookGiftAPITask.FacebookGiftReward(context, 3, inviteBean.getId(),
									itemBean.getId(), allInvite, new FacebookGiftCallback() {

										@Override
										public void success(String result) {
											ErrorCode code = JsonHelper.getCode(result);
											if (code == ErrorCode.SUCCESS) {
												ToastUtil.showWithResName(context, "fbevent_gift_sent_suc");
												// The callback receives the row position so the host
												// can reload that tier after it is claimed.
												mCallback.onRefrshHelper(position);
											} else {
												ToastUtil.showWithErrorCode(context, code);
											}
										}

										@Override
										public void fail(String result) {
											ToastUtil.showWithErrorCode(context, ErrorCode.FAIL);
										}
									});

						} else {
							showInviteDialog();
						}
						break;
					default:
						break;
					}
				}
			});
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, e.getLocalizedMessage());
		} catch (Exception e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
		return convertView;
	}

	/**
	 * The cast needs the adapter's Activity to be an InviteGiftActivity; any other host throws
	 * ClassCastException.
	 */
	public void showInviteDialog() {
		if (list != null && context != null) {
			((InviteGiftActivity) context).onClickRequestButton(inviteBean);
		}
	}

	/**
	 * Only the rows are replaced. inviteBean and allInvite keep their constructor values, so
	 * claims still send the original event id and count.
	 */
	public void setData(InviteEventItemBean[] list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	/**
	 * Caches the row's views in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView imgInviteItem;
		TextView tvPeopleCount;
		TextView tvInviteComtent;
		Button imgInvite;
	}

}
