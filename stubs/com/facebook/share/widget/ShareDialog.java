package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog (the SDK is served only as an AAR): show opens the Facebook
 * app's share screen for a result, which comes back through the activity's onActivityResult:
 * cancelled, an "error" extra, or done with an optional "post_id" extra.
 */
public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.platform.action.SHARE";
    public static final int REQUEST_CODE = 0xface;

    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareLinkContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (data != null && data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(new Sharer.Result(data == null ? null : data.getStringExtra("post_id")));
            }
        });
    }

    public void show(ShareLinkContent content, Mode mode) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra("link", content.getContentUrl().toString());
        intent.putExtra("mode", mode.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
