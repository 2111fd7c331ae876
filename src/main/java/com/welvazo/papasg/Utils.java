/*
 * Bridges Unity game code to Android UI by showing a two-button alert dialog and opening a
 * WebViewLoad activity for a URL. Both methods use the activity read from
 * UnityPlayer.currentActivity when the class is initialized. The dialog choice is reported back to
 * Unity through UnitySendMessage.
 */
package com.welvazo.papasg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.rendanex.utils.webview.WebViewLoad;
import com.unity3d.player.UnityPlayer;

public class Utils {
	
	private static final String TAG = "Utils";
	
	/**
	 * The activity is read once at class initialization and never reassigned here.
	 */
	private static final String UNITY_CALLBACK_FUNC_NAME = "OnAlertDialogReturn";		private static Activity mActivity = UnityPlayer.currentActivity;		private static final String CALLBACK_WX_SHARE = "OnWechatShareReturned";		private static final String CALLBACK_USER_AVATAR = "OnTakeUserAvatarReturned";		private static final String GAME_OBJECT_NAME = "AndroidCallbackObject";		private static final String CALLBACK_USER_AUDIO = "OnRecognizeReturned";
    	/**
    	 * The dialog is built inside runOnUiThread, so this method returns before it appears, and
    	 * the answer arrives later as a message to Unity.
    	 */
    	public void ShowAlertDialogOkCancel(final String title, final String msg, final String positiveText, final String negativeText) {
    	    	Log.d(TAG, "ShowAlertDialogOkCancel, title:"+title+", msg:"+msg+", positiveText:"+positiveText+", negativeText:"+negativeText);		mActivity.runOnUiThread(new Runnable() {			@Override
			public void run() {				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);				if (title!=null && !"".equals(title)) {
					// The title is set only when it is non-null and non-empty.
					builder.setTitle(title);				}
				// The positive button reports "0" and the negative button reports "-1", both to
				// OnAlertDialogReturn.
				builder.setMessage(msg);								builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {					@Override
					public void onClick(DialogInterface dialog, int which) {						UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "0");						dialog.dismiss();					}									});				builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {					@Override
					public void onClick(DialogInterface dialog, int which) {						UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, UNITY_CALLBACK_FUNC_NAME, "-1");						dialog.dismiss();					}									});								builder.create().show();			}					});    	}
    	/**
    	 * methodName is only logged; any exception from starting the activity is printed and
    	 * swallowed, so no failure reaches the caller.
    	 */
    	public void loadWebView(String methodName, String url) {
    		Log.d(TAG, "loadWebView, methodName:"+methodName+", url:"+url);    		try {    			Intent intent = new Intent(mActivity, WebViewLoad.class);    			intent.putExtra("webUrl", url);    			mActivity.startActivity(intent);    		} catch (Exception e) {    			e.printStackTrace();    		}    	}

	
}
