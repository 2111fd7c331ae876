/*
 * Hosts the Unity player as an Android activity and gives the game side one object through which
 * it reaches a channel SDK held by the Platform singleton. onCreate reads settings from manifest
 * metadata, and each lifecycle event is then handed to Platform. Public methods either answer at
 * once or post a Platform call to the main looper, passing the shared callback. That callback
 * turns each SDK result into a JSON string and sends it to the Unity object CallbackObject. It
 * also keeps cur_uid, which SubmitPlayerInfoHRG later puts into signed role reports.
 */
package com.rendanex.channels.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;

import com.rendanex.channels.core.Platform;
import com.rendanex.channels.core.bean.OrderInfo;
import com.rendanex.channels.core.bean.RoleInfo;
import com.rendanex.channels.core.interfaces.ChannelCallback;
import com.rendanex.utils.hid.DeviceUtil;
import com.rendanex.utils.tool.MD5;
import com.rendanex.utils.tool.ManifestUtil;
import com.rendanex.utils.webpay.HRGWebPay;
import com.rendanex.utils.webpay.PayInfo;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single instance is both the activity and the receiver of every SDK result, so fields set in
 * onCreate, such as channelId and exchangeRate, are read later by runnables posted to the main
 * thread.
 */
public class Bridge extends UnityPlayerActivity {

    private static final String TAG = "Bridge";
    /**
     * These keys name manifest metadata entries that initParams reads; renaming one means changing
     * the manifest to match.
     */
    private static final String EXCHANGE_RATE = "com.rendanex.channels.bridge.exchangerate";
    private static final String INIT_WHEN_LAUNCH = "com.rendanex.channels.bridge.initwhenlaunch";
    private static final String APP_KEY = "com.alnelor.secretkey";
    private static final String APP_ID = "com.alnelor.appid";
    private static final String CHANNEL_ID = "com.rendanex.channels.bridge.channelid";
    private static final String GAME_ID = "com.alnelor.gameid";
    private static final String LAUNCH_REPORT_URL = "com.rendanex.channels.bridge.launchreporturl";
    /**
     * Holds the uid from the last successful login and is reset to "" on a successful logout; the
     * callback writes it and SubmitPlayerInfoHRG reads it for both the uid param and the first
     * sign field.
     */
    String cur_uid = "";
    String gameId = "5";
    private String appId = "";
    private String appKey = "";
    private static final String reportUrl = "https://api.gamestudio.example/v6/game/reportPlayerInfo";
    /**
     * Static and assigned only in onCreate, so GetLocalID, GetTicket, RefreshTicket, GetDeviceInfo
     * and the role report all need onCreate to have run first.
     */
    private static DeviceUtil deviceUtil;
    /**
     * UnitySendMessage finds a scene object by this name and calls on it the method named by one
     * of the CALLBACK_ constants, so both names must match the Unity side.
     */
    private static final String GAME_OBJECT_NAME = "CallbackObject";
    private static final String CALLBACK_INIT = "OnSdkInitResult";
    private static final String CALLBACK_LOGIN = "OnSdkLoginResult";
    private static final String CALLBACK_LOGOUT = "OnSdkLogout";
    private static final String CALLBACK_EXIT = "OnSdkExit";

    /**
     * The code that the callback treats as success; any other code is passed to Unity unchanged,
     * under a fixed failure message.
     */
    private static final int MSG_SUCCESS = 0;
    /**
     * The multiplier in SdkOrderGoods that turns the game's price into the amount given to
     * Platform.pay.
     */
    private int exchangeRate;
    private int channelId;
    private boolean initWhenLaunch;  // 是否在开机时调用SDK初始化
    private String launchReportUrl;
    /**
     * Replaced on each SdkCreateRole or SdkEnterGame call; HRGPay reads the role id, server id and
     * server name from whichever call came last.
     */
    private RoleInfo roleInfo;

    /**
     * The three id reads share one try block, but channelId and the reads after the block sit
     * outside it, so an exception from those goes up to onCreate.
     */
    private void initParams(Context context) {
        channelId = ManifestUtil.getIntData(context, CHANNEL_ID);
        try {
            // Strips a fixed prefix, so a value such as "GAMEID12" becomes "12". If any of these
            // three reads throws, the rest of the block is skipped. gameId then keeps its default
            // "5", and appId and appKey stay empty.
            gameId = ManifestUtil.getStringData(context, GAME_ID).substring("GAMEID".length());
            appId=ManifestUtil.getStringData(context, APP_ID).substring("APPID".length());
            appKey=ManifestUtil.getStringData(context, APP_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initWhenLaunch = ManifestUtil.getBoolData(context, INIT_WHEN_LAUNCH);
        exchangeRate = ManifestUtil.getIntData(context, EXCHANGE_RATE);
        launchReportUrl = ManifestUtil.getStringData(context, LAUNCH_REPORT_URL);
        Log.d(TAG, String.format("channelId:%d", channelId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchReport needs channelId and launchReportUrl, and the SdkInit choice needs
        // initWhenLaunch, so initParams has to run before them.
        initParams(this);
        Platform.getInstance().onCreate(this, savedInstanceState);
        deviceUtil = new DeviceUtil(this);
        deviceUtil.launchReport(this, String.valueOf(channelId),launchReportUrl);
        // When the flag is false, init waits until the game side calls SdkInit itself.
        if (initWhenLaunch) {
            SdkInit();
        }
        //防止刘海屏挤占另一个区域
        FillScreenToCutOutArea.fillScreen(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Platform.getInstance().onPause(this);
        //防止刘海屏时挤占另一侧
        FillScreenToCutOutArea.fillScreen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Platform.getInstance().onResume(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        Platform.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        // Platform is torn down before super.onDestroy, the reverse of the other hooks, which call
        // super first.
        Platform.getInstance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Platform.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Platform.getInstance().onRestart(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Platform.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Platform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does nothing by itself; any leaving
        // or dialog has to come from Platform.
        Platform.getInstance().onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Platform.getInstance().onConfigurationChanged(this, newConfig);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 处理手势事件
        if (Platform.getInstance().dispatchTouchEvent(this, ev)) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    public String GetLocalID() {
        Log.d(TAG, "GetLocalID.");
        return deviceUtil.getLocalID();
    }

    public String GetTicket() {
        Log.d(TAG, "GetTicket.");
        return deviceUtil.getTicket();
    }

    public void RefreshTicket() {
        Log.d(TAG, "RefreshTicket.");
        deviceUtil.refreshTicket();
    }

    public String GetDeviceInfo() {
        Log.d(TAG, "GetDeviceInfo.");
        return deviceUtil.getDeviceInfo();
    }

    public int GetCutOutHeight() {
        Log.d(TAG, "GetCutOutHeight."+FillScreenToCutOutArea.getCutoutAreaWidth());
        return FillScreenToCutOutArea.getCutoutAreaWidth();
    }

    public String GetUniqueDeviceId() {
        // ANDROID_ID from the system settings; on recent Android releases it differs per signing
        // key and user, so other apps see a different value.
        String ssaid =  Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "GetUniqueDeviceId:" + ssaid);
        return ssaid;
    }

    public void SdkInit() {
        Log.d(TAG, "SdkInit.");
        // Posting to the main looper runs Platform.init on the main thread whatever thread calls
        // SdkInit; the method returns before init starts, and the outcome arrives later through
        // callback.onInitResult.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().init(Bridge.this, callback);
            }
        });
    }

    public void SdkCreateRole(String serverId, String serverName, String playerId, String playerName, String playerLevel) {
        Log.d(TAG, "SdkCreateRole - serverId: " + serverId);
        Log.d(TAG, "SdkCreateRole - serverName: " + serverName);
        Log.d(TAG, "SdkCreateRole - playerId: " + playerId);
        Log.d(TAG, "SdkCreateRole - playerName: " + playerName);
        Log.d(TAG, "SdkCreateRole - playerLevel: " + playerLevel);
        // TextUtils.isEmpty is true for null as well as for "", so either one gives level "0".
        String level = TextUtils.isEmpty(playerLevel) ? "0" : playerLevel;
        // A new RoleInfo replaces the last one; VIP level, money, guild and the three time fields
        // are always sent as zero or empty, whatever the game state.
        roleInfo = new RoleInfo();
        roleInfo.setRoleId(playerId);
        roleInfo.setRoleName(playerName);
        roleInfo.setRoleLevel(level);
        roleInfo.setVipLevel("0");
        roleInfo.setRoleMoney("0");
        roleInfo.setRoleCreateTime(0);
        roleInfo.setRoleLevelUpTime(0);
        roleInfo.setRoleLoginTime(0);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setGuildId("0");
        roleInfo.setGuildName("");
        // 0: 创建角色
        Platform.getInstance().updateRoleInfo(this, 0, roleInfo);
    }


    /**
     * The player_id key gets the uid argument, while the uid key gets cur_uid from login, so the
     * two can differ. Any exception, from MD5 or roleReport included, is printed and dropped, and
     * the caller gets no failure signal.
     */
    public void SubmitPlayerInfoHRG(int eventType, String uid, String playerName, String serverId, String serverName, String level,
                                    String ce, String vip, String bindDiamond, String stageId) {
        Log.d(TAG, "SubmitPlayerInfoHRG: " + eventType);
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("event_type", eventType+"");
            params.put("player_id", uid);
            params.put("player_name", playerName);
            params.put("server_id", serverId);
            params.put("server_name", serverName);
            params.put("game_id", gameId);
            params.put("uid", cur_uid);
            params.put("channel_id", channelId+"");
            params.put("level", level);
            params.put("stage", stageId);
            params.put("diamond", bindDiamond);
            params.put("vip_level", vip);
            params.put("ce", ce);
            params.put("app_id", appId);
            //签名
            String signStr = cur_uid + "|" + gameId + "|" + channelId
                    + "|" + uid + "|" + playerName
                    + "|" + serverId + "|" + serverName
                    + "|" + level + "|" + vip
                    + "|" + bindDiamond + "|" + stageId
                    + "|" + ce
                    + "|" + eventType
                    + "|" + appId + "|" + appKey;
            // The sign is the MD5 of the fields joined by "|" in this exact order, with appKey
            // last. Reordering, adding a field or changing the separator changes the sign even
            // when the params map stays the same.
            String sign = MD5.encode(signStr);
            // Example: before any login cur_uid is "", so with gameId "12", channelId 3 and
            // eventType 1 the signed string starts "|12|3|" and ends "|1|" + appId + "|" + appKey;
            // appKey goes into the hash but is never put in params.
            params.put("sign", sign);

            deviceUtil.roleReport(this, params, reportUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same RoleInfo as SdkCreateRole, but with event type 1 instead of 0; roleInfo is
     * replaced here too, so HRGPay uses the last role entered.
     */
    public void SdkEnterGame(String serverId, String serverName, String playerId, String playerName, String playerLevel) {
        Log.d(TAG, "SdkEnterGame - serverId: " + serverId);
        Log.d(TAG, "SdkEnterGame - serverName: " + serverName);
        Log.d(TAG, "SdkEnterGame - playerId: " + playerId);
        Log.d(TAG, "SdkEnterGame - playerName: " + playerName);
        Log.d(TAG, "SdkEnterGame - playerLevel: " + playerLevel);
        String level = TextUtils.isEmpty(playerLevel) ? "0" : playerLevel;
        roleInfo = new RoleInfo();
        roleInfo.setRoleId(playerId);
        roleInfo.setRoleName(playerName);
        roleInfo.setRoleLevel(level);
        roleInfo.setVipLevel("0");
        roleInfo.setRoleMoney("0");
        roleInfo.setRoleCreateTime(0);
        roleInfo.setRoleLevelUpTime(0);
        roleInfo.setRoleLoginTime(0);
        roleInfo.setServerId(serverId);
        roleInfo.setServerName(serverName);
        roleInfo.setGuildId("0");
        roleInfo.setGuildName("");
        // 1: 进入游戏
        Platform.getInstance().updateRoleInfo(this, 1, roleInfo);
    }

    public void SdkLogin() {
        // The result comes back through onLoginResult, which sets cur_uid only when the code is
        // success.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().login(Bridge.this, callback);
            }
        });
    }

    /**
     * Uri.parse does not check the string, and startActivity throws ActivityNotFoundException when
     * no installed app can view the URI; nothing here catches it.
     */
    public void OpenUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void callExtendMethod(final String methodName, final String data) {
        Log.d(TAG, "callExtendMethod, methodName:" + methodName + ", data = " + data);
        // methodName and data go to Platform unchanged on the main thread; data is also written in
        // full to the log.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().callExtendMethod(Bridge.this, methodName, data, callback);
            }
        });
    }

    private void sendMessageToUnity(String methodName, String message) {
        // UnitySendMessage carries only a string, so each callback result is serialized to JSON
        // before it is sent.
        UnityPlayer.UnitySendMessage(GAME_OBJECT_NAME, methodName, message);
    }

    public void SdkOrderGoods(String cpOrderNumber, double priceInPlatformCurrency, String goodsId, int goodsIndex, String goodsName, String ext) {
        Log.d(TAG, "SdkOrderGoods - orderNumber: " + cpOrderNumber);
        Log.d(TAG, "SdkOrderGoods - priceInPlatformCurrency: " + priceInPlatformCurrency);
        Log.d(TAG, "SdkOrderGoods - goodsId: " + goodsId);
        Log.d(TAG, "SdkOrderGoods - goodsName: " + goodsName);
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // Computed when the runnable runs on the main thread. Example: 6.0 with
                // exchangeRate 100 gives 600.0, which is set as both unit and total price because
                // count is fixed at 1, and the currency is always CNY.
                double price = priceInPlatformCurrency * exchangeRate;
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.setOrderId(cpOrderNumber);
                orderInfo.setProductId(goodsId);
                orderInfo.setProductIndex(goodsIndex);
                orderInfo.setProductName(goodsName);
                orderInfo.setCurrency("CNY");
                orderInfo.setCount(1);
                orderInfo.setTotalPrice(price);
                orderInfo.setUnitPrice(price);
                Platform.getInstance().pay(Bridge.this, orderInfo, callback);
            }
        });
    }

    public void HRGPay(String cpOrderNumber, double priceInPlatformCurrency, String goodsId, int goodsIndex, String goodsName, String ext) {
        Log.d(TAG, "HRGPay - orderNumber: " + cpOrderNumber);
        Log.d(TAG, "HRGPay - priceInPlatformCurrency: " + priceInPlatformCurrency);
        Log.d(TAG, "HRGPay - goodsId: " + goodsId);
        Log.d(TAG, "HRGPay - goodsName: " + goodsName);
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                // roleInfo is read when this runnable runs, not when HRGPay is called. The role id
                // fills both the role id and the uid of PayInfo.
                PayInfo payInfo = new PayInfo();
                payInfo.setChannelId(channelId);
                payInfo.setGoodsId(goodsId);
                payInfo.setOrderId(cpOrderNumber);
                payInfo.setRoleId(roleInfo.getRoleId());
                payInfo.setServerId(roleInfo.getServerId());
                payInfo.setServerName(roleInfo.getServerName());
                payInfo.setUid(roleInfo.getRoleId());
                HRGWebPay.pay(Bridge.this, payInfo);
            }
        });
    }

    public String GetAndroidId() {
        String ssaid =  Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.d(TAG, "GetAndroidId:" + ssaid);
       return ssaid;
    }

    public void SdkResumeGame() {

    }

    public void SdkShowOrHideFloatingIcon(final boolean visible) {

        // The check runs on the calling thread; when Platform has no floating window, nothing is
        // posted and the call does nothing.
        if (Platform.getInstance().existFloatingWindow(this)) {
            Handler mainThread = new Handler(Looper.getMainLooper());
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    Platform.getInstance().showFloatingWindow(Bridge.this, visible);
                }
            });
        }
    }

    /**
     * Answers on the calling thread, while the matching Show methods post their work to the main
     * looper.
     */
    public boolean SdkHasPlayerCenter() {

        return Platform.getInstance().existUserCenter(this);
    }

    public void SdkShowPlayerCenter() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().showUserCenter(Bridge.this);
            }
        });
    }

    public boolean SdkHasForum() {

        return Platform.getInstance().existForum(this);
    }

    public void SdkShowForum() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().showForum(Bridge.this);
            }
        });
    }

    public boolean HasLogout() {

        return Platform.getInstance().existLogout(this);
    }

    public void SdkLogout() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().logout(Bridge.this, callback);
            }
        });
    }

    public boolean SdkHasExit() {
        return Platform.getInstance().existExit(this);
    }
    /**
     * Always false, whatever Platform supports.
     */
    public boolean SdkHasLogoutInPlayerCenter() {
        return false;
    }

    public void SdkExit() {
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                Platform.getInstance().exit(Bridge.this, callback);
            }
        });
    }

    /**
     * This method and SdkGetSdkType both return the channelId read from the manifest.
     */
    public int SdkGetChannelType() {

        return channelId;
    }

    public int SdkGetSdkType() {
        return channelId;
    }


    /**
     * True when Platform reports no upgrade feature of its own, so the default dialog is used only
     * when Platform has none.
     */
    public boolean ShouldUseDefaultUpgradingDialog() {
        return !Platform.getInstance().existUpgrade(this);
    }

    /**
     * Created with the instance, before onCreate runs, so it already exists when any posted
     * Platform call passes it. Each handler wraps the SDK code and a message into code and data
     * JSON for Unity.
     */
    private ChannelCallback callback = new ChannelCallback() {
        @Override
        public void onInitResult(int code, String errMsg) {
            Log.d(TAG, "onInitResult, code:" + code + ", msg:" + errMsg);
            if (code != MSG_SUCCESS) {
                // msg2Json gives {"msg":"Init failed!"} and string2Json stores that text as a
                // string, so code -1 reaches Unity as {"code":-1,"data":"{\"msg\":\"Init
                // failed!\"}"}; data must be parsed a second time. errMsg only reaches the log.
                String msg = string2Json(code, msg2Json("Init failed!"));
                sendMessageToUnity(CALLBACK_INIT, msg);
            } else {
                String msg = string2Json(MSG_SUCCESS, msg2Json("Init succeeded!"));
                sendMessageToUnity(CALLBACK_INIT, msg);
            }
        }

        @Override
        public void onInitResult(int code, String errMsg, String extensionMsg) {
            Log.d(TAG, "onInitResult, code:" + code + ", msg:" + errMsg + ", json:" + extensionMsg);
            if (code != MSG_SUCCESS) {
                String msg = string2Json(code, msg2Json("Init failed!"));
                sendMessageToUnity(CALLBACK_INIT, msg);
            } else {
                // On success the extension string, not errMsg, becomes the msg value, still
                // carried as text inside data.
                String msg = string2Json(MSG_SUCCESS, msg2Json(extensionMsg));
                sendMessageToUnity(CALLBACK_INIT, msg);
            }
        }

        @Override
        public void onLoginResult(int code, String uid, String token, String errMsg) {
            Log.d(TAG, "onLoginResult, code:" + code
                    + ", uid:" + uid + ", msg:" + errMsg);
            if (code != MSG_SUCCESS) {
                JSONObject json = new JSONObject();
                try {
                    json.put("msg", "Login failed!");
                    String msg = string2Json(code, json.toString());
                    sendMessageToUnity(CALLBACK_LOGIN, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Only success updates cur_uid; a failed login leaves the earlier uid in place.
                cur_uid = uid;
                JSONObject json = new JSONObject();
                try {
                    // A null uid or token becomes "", so both keys are always present; the token
                    // travels under the key sid.
                    json.put("uid", uid == null ? "" : uid);
                    json.put("sid", token == null ? "" : token);
                    json.put("msg", "Login succeeded!");
                    String msg = string2Json(MSG_SUCCESS, json.toString());
                    sendMessageToUnity(CALLBACK_LOGIN, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onLogoutResult(int code, String errMsg) {
            Log.d(TAG, "onLogoutResult, code:" + code + ", msg:" + errMsg);
            if (code != MSG_SUCCESS) {
                String msg = string2Json(code, msg2Json("Logout failed!"));
                sendMessageToUnity(CALLBACK_LOGOUT, msg);
            } else {
                // Once cleared, later SubmitPlayerInfoHRG calls send "" as the uid param and as
                // the first sign field.
                cur_uid = "";
                String msg = string2Json(MSG_SUCCESS, msg2Json("Logout succeeded!"));
                sendMessageToUnity(CALLBACK_LOGOUT, msg);
            }
        }

        @Override
        public void onExitResult(int code, String errMsg) {
            // errMsg is neither logged nor forwarded here; only the code and a fixed text reach
            // Unity.
            if (code == MSG_SUCCESS) {
                String msg = string2Json(MSG_SUCCESS, msg2Json("Exit succeeded!"));
                sendMessageToUnity(CALLBACK_EXIT, msg);
            } else {
                String msg = string2Json(code, msg2Json("Exit faled!"));
                sendMessageToUnity(CALLBACK_EXIT, msg);
            }
        }

        @Override
        public void onResult(String string) {
            // Only logs; nothing from this handler reaches Unity.
            Log.d(TAG, "onResult, jsonStr:" + string);
        }

        @Override
        public void onPayResult(int code, OrderInfo orderInfo, String errMsg) {
        }
    };

    /**
     * With code 0 and data "x" the result is {"code":0,"data":"x"}. If put throws, null is
     * returned, and sendMessageToUnity passes that null on.
     */
    public String string2Json(int code, String data) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("data", data);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Android's JSONObject.put removes the key when the value is null, so a null msg, such as a
     * null extensionMsg, gives "{}".
     */
    public String msg2Json(String msg) {
        try {
            JSONObject json = new JSONObject();
            json.put("msg", msg);
            return json.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

}
