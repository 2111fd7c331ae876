/*
 * Shows a bar of share icons as its own window at the bottom centre of the screen and sends each
 * tap to a share handler. initViewWithList inflates the bar, drops icons whose channel flag is
 * false and wires the taps, while show and remove add the bar to the WindowManager and take it off
 * again, guarded by isVisible and isAttached. shareFacebook and shareLine post their work to the
 * main thread and both read the picture path set by setPic; shareWithChannel reaches them without
 * the bar. The expected order is setPic, initViewWithList, then show, and the host Activity
 * forwards results through the static onActivityResult.
 */
package com.rendanex.utils.sharelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rendanex.third.fb.share.FBShare;
import com.rendanex.third.line.share.LineShare;

public class ShareList
{
    private static final String TAG = "ShareList";

    private static final String SHARE_SUCCESS     = "分享成功";
    private static final String SHARE_CANCELLED   = "分享取消";
    private static final String SHARE_FAILED      = "分享失败";

    private Context         mContext;
    private Activity        mActivity;          // 用于 shareFacebook
    /**
     * Read when a posted share runnable runs, not when the tap happens, so the last setPic before
     * that moment decides the picture.
     */
    private String          mPicPath;

    private WindowManager   mWindowManager;
    private LinearLayout    mShareView;
    private LayoutParams mLayoutParams;
    /**
     * Written by shareFacebook just before posting and read inside the posted runnable: 1 when
     * checkFbExist finds the package, 2 otherwise.
     */
    private int             type;

    /**
     * isVisible is the state asked for by show and remove; isAttached records whether mShareView
     * is currently added to mWindowManager.
     */
    private boolean         isVisible;
    private boolean         isAttached;
    /**
     * Flags in icon order: 0 wechatView, 1 wechatView2, 2 qqView, 3 qqView2, 4 facebookView, 5
     * lineView, 6 twitterView; the array needs at least seven entries or initViewWithList throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[]       mChannels;

    public ShareList(Context context, Activity activity)
    {
        mContext = context;
        mActivity = activity;
        isVisible = false;
    }

    public void setPic(String picPath)
    {
        mPicPath = picPath;
        Log.d(TAG, "setPic, picPath:" + mPicPath);
    }

    /**
     * Must run before show, which attaches nothing while mWindowManager or mShareView is still
     * null.
     */
    public void initViewWithList(boolean[] channels)
    {
        mChannels = channels;
        mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        mLayoutParams = new LayoutParams();
        mLayoutParams.width = LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;
        // TYPE_APPLICATION makes the bar an ordinary application window over the current activity,
        // sized to its content and held at the bottom centre by gravity.
        mLayoutParams.type = LayoutParams.TYPE_APPLICATION;
        mLayoutParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_TOUCH_MODAL passes touches outside the bar to the window behind it, and
        // FLAG_NOT_FOCUSABLE leaves key input, including the back key, with the activity
        // underneath.
        mLayoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE;
        mLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

        // Inflated with no parent, so the root's own layout attributes are not applied; size and
        // position come from mLayoutParams instead.
        mShareView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.hrg_share_view, null);

        ImageView wechatView = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_wechat);
        ImageView wechatView2 = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_wechat2);
        ImageView qqView = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_qq);
        ImageView qqView2 = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_qq2);
        ImageView facebookView = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_facebook);
        ImageView lineView = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_line);
        ImageView twitterView = (ImageView) mShareView.findViewById(R.id.hrg_shareview_img_twitter);

        // Example: flags {false, false, false, false, true, true, false} leave only facebookView
        // and lineView wired, plus the close button below.
        if(mChannels[0])
        {
            wechatView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, wechat");
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            // Taking the icon out of the layout, rather than hiding it, means a disabled channel
            // takes no space in the bar.
            mShareView.removeView(wechatView);
        }

        if(mChannels[1])
        {
            wechatView2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, wechat2");
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(wechatView2);
        }

        if(mChannels[2])
        {
            qqView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, qq");
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(qqView);
        }

        if(mChannels[3])
        {
            qqView2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, qq");
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(qqView2);
        }

        if(mChannels[4])
        {
            facebookView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, facebook");
                    // The tap already runs on the main thread, so shareFacebook only queues its
                    // work; remove below runs first and the bar is gone before FBShare.sharePhoto
                    // starts.
                    shareFacebook();
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(facebookView);
        }

        if(mChannels[5])
        {
            lineView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, line");
                    shareLine();
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(lineView);
        }

        if(mChannels[6])
        {
            twitterView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Log.d(TAG, "share begin, twitter");
                    shareTwitter();
                    ShareList.this.remove();
                }
            });
        }
        else
        {
            mShareView.removeView(twitterView);
        }

        ImageView btnClose = (ImageView)mShareView.findViewById(R.id.hrg_shareview_img_close);
        btnClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ShareList.this.remove();
            }
        });
    }

    /**
     * Picks the share mode from whether the package checked by checkFbExist is installed, then
     * calls FBShare.sharePhoto on the main thread with mActivity and mPicPath.
     */
    private void shareFacebook()
    {
        // 分享方式取决于是否安装了 Facebook 应用
        if (checkFbExist(mContext))
        {
            type = 1;
        }
        else
        {
            type = 2;
        }

        // Posting to the main looper lets shareWithChannel be called from any thread; even on the
        // main thread the share is deferred to a later message.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                FBShare.sharePhoto(mActivity, mPicPath, type, new FBShare.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        Log.d(TAG, "FB share complete");
                        ShareList.this.toast(SHARE_SUCCESS);
                        ShareList.this.sendMsg();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        Log.d(TAG, "FB share failed, msg:" + msg);
                        // A "cannotshow" failure gets a centred Toast asking the user to open the
                        // app by hand and retry; every other failure message goes to toast with
                        // SHARE_FAILED.
                        if(msg.equals("cannotshow"))
                        {
                            // 打不开应用或网页, 提示
                            Toast toast = Toast.makeText(mContext,
                                    "Fail to start up facebook.\nTry open facebook app manually,\nthen go back to game and try again.",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                        else
                        {
                            ShareList.this.toast(SHARE_FAILED);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a fresh LineShare with its callbacks on the main thread for each share and hands it
     * mPicPath.
     */
    private void shareLine()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                LineShare lineShare = new LineShare(mContext, new LineShare.Callback()
                {
                    @Override
                    public void onSuccess()
                    {
                        Log.d(TAG, "line share complete");
                        ShareList.this.toast(SHARE_SUCCESS);
                        ShareList.this.sendMsg();
                    }

                    @Override
                    public void onFailure(String msg)
                    {
                        Log.d(TAG, "line share failed, msg:" + msg);
                        ShareList.this.toast(SHARE_FAILED);
                    }
                });

                lineShare.sharePicture(mPicPath);
            }
        });
    }

    private void shareTwitter()
    {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }

    /**
     * Starts a share by name without showing the bar: only "facebook" and "line" are handled and
     * any other name is just logged, while a null channel throws NullPointerException from the
     * string switch. Both handlers read mPicPath, so setPic comes first.
     */
    public void shareWithChannel(String channel)
    {
        switch(channel)
        {
            case "facebook":
                Log.d(TAG, "shareWithChannel: facebook");
                ShareList.this.shareFacebook();
                break;
            case "line":
                Log.d(TAG, "shareWithChannel: line");
                ShareList.this.shareLine();
                break;
            default:
                Log.d(TAG, "shareWithChannel error");
        }
    }

    /**
     * Adds the bar once; repeated calls return at the isVisible check, and isAttached keeps
     * addView from running for a view already in the WindowManager, which would throw.
     */
    public void show()
    {
        if(isVisible) return;
        isVisible = true;

        if(mWindowManager != null && mShareView != null && !isAttached)
        {
            isAttached = true;
            mWindowManager.addView(mShareView, mLayoutParams);
        }
    }

    /**
     * Called from the tap handlers after a choice or the close button; a second call returns
     * early, and removeView runs only while the bar is actually attached.
     */
    private void remove()
    {
        if(!isVisible) return;
        isVisible = false;

        if(mWindowManager != null && mShareView != null && isAttached)
        {
            isAttached = false;
            mWindowManager.removeView(mShareView);
        }
    }

    // 需要在 Activity onActivityResult 中调用
    public static void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d(TAG, "onActivityResult");
        FBShare.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reports the package as present when getApplicationInfo returns instead of throwing
     * NameNotFoundException; GET_UNINSTALLED_PACKAGES also counts a package uninstalled with its
     * data kept.
     */
    private static boolean checkFbExist(Context context)
    {
        try
        {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo("com.facebook.katana", PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }
    }

    private void sendMsg()
    {
    }

    private void toast(String content)
    {
    }
}
