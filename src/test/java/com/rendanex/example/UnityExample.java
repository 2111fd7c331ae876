package com.rendanex.example;

import com.rendanex.TestBase;
import com.rendanex.channels.bridge.Bridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity engine's part: starts Bridge with the SDK server stand-in running, calls
 * SdkInit and then SdkLogin as the game does, and prints what Unity receives.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample extends TestBase {
    @Test
    public void run() throws Exception {
        Bridge bridge = startBridge();
        bridge.SdkInit();
        idle();
        bridge.SdkLogin();
        waitFor(() -> !unity("OnSdkLoginResult").isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity receives " + item.msg);
        }
    }
}
