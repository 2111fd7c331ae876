/*
 * One shared instance, filled from the manifest when HRGGameSDK.init runs; before that the URLs
 * are null and channel_area is empty.
 */
package com.rendanex.sdk.bean;

import android.content.Context;

import com.rendanex.utils.tool.ManifestUtil;

/**
 * The SDK's settings, read from the manifest's meta-data, and its sign-in state.
 */
public class SDKConfig {
    private static final String CHANNEL_AREA = "com.rendanex.sdk.channelarea";
    private static final String SUPPORT_K9 = "com.rendanex.sdk.supportk9";
    private static final String SERVER_URL = "com.rendanex.sdk.serverurl";
    private static final String CUSTOMER_SERVICE_URL = "com.rendanex.sdk.customerserviceurl";
    private static final SDKConfig instance = new SDKConfig();

    private String channel_area = "";
    private boolean support_k9;
    private String serverUrl;
    private String customerServiceUrl;
    private boolean logined;

    public static SDKConfig getInstance() {
        return instance;
    }

    public void init(Context context) {
        String area = ManifestUtil.getStringData(context, CHANNEL_AREA);
        // A missing channel area becomes "", so getChannel_area never returns null.
        channel_area = area == null ? "" : area;
        // Decides, in HRGGameSDK, whether an email sign-in's secret is cut at its first '|' before
        // it is stored.
        support_k9 = ManifestUtil.getBoolData(context, SUPPORT_K9);
        serverUrl = ManifestUtil.getStringData(context, SERVER_URL);
        customerServiceUrl = ManifestUtil.getStringData(context, CUSTOMER_SERVICE_URL);
        // Each init resets sign-in; after it, only HRGGameSDK's login and logout change the flag.
        logined = false;
    }

    public String getChannel_area() {
        return channel_area;
    }

    public boolean isSupport_k9() {
        return support_k9;
    }

    /**
     * Base of the SDK's requests; paths such as /login and /gift/reward are appended to it.
     */
    public String getServerUrl() {
        return serverUrl;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }
}
