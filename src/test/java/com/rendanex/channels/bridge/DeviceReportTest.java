/*
 * Checks the reports Bridge sends: the launch report posted at start, the local id and ticket kept
 * across starts, and the signed player report. RecordingDeviceUtil captures report parameters
 * instead of posting them, and reflection puts it into Bridge's static deviceUtil field. A plain
 * DeviceUtil then posts the captured map to the test server, so both the signing and the sending
 * are checked. The MD5 test pins the digest format that the signs depend on.
 */
package com.rendanex.channels.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.rendanex.TestBase;
import com.rendanex.utils.hid.DeviceUtil;
import com.rendanex.utils.tool.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceReportTest extends TestBase {

    /**
     * Overrides roleReport to keep the params and url of the last call and send nothing, so the
     * signed fields can be read directly.
     */
    static class RecordingDeviceUtil extends DeviceUtil {
        Map<String, String> params;
        String url;

        RecordingDeviceUtil(Context context) {
            super(context);
        }

        @Override
        public void roleReport(Context context, Map<String, String> params, String url) {
            this.params = params;
            this.url = url;
        }
    }

    @Test
    public void startingBridgeSendsTheLaunchReport() throws Exception {
        Bridge bridge = startBridge();
        // The launch report goes out asynchronously, so the test waits until exactly one has
        // arrived before reading it.
        waitFor(() -> server.received("/report/launch").size() == 1);
        Map<String, String> report = server.received("/report/launch").get(0);
        assertEquals("101", report.get("channel_id"));
        assertEquals(bridge.GetLocalID(), report.get("local_id"));
        assertEquals(bridge.GetLocalID(), new JSONObject(report.get("device_info")).getString("local_id"));
    }

    @Test
    public void localIdAndTicketAreKept() throws Exception {
        Bridge first = startBridge();
        String localId = first.GetLocalID();
        String ticket = first.GetTicket();
        // A second bridge must read back the same local id and ticket; only RefreshTicket replaces
        // the ticket.
        Bridge second = startBridge();
        assertEquals(localId, second.GetLocalID());
        assertEquals(ticket, second.GetTicket());
        second.RefreshTicket();
        assertNotEquals(ticket, second.GetTicket());
        JSONObject info = new JSONObject(second.GetDeviceInfo());
        assertEquals(localId, info.getString("local_id"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
    }

    @Test
    public void playerReportIsSignedAndPosted() throws Exception {
        Bridge bridge = startBridge();
        bridge.SdkLogin();
        String uid = lastUnity("OnSdkLoginResult").getJSONObject("data").getString("uid");
        RecordingDeviceUtil recorder = new RecordingDeviceUtil(bridge);
        // deviceUtil is static, hence the null target in set. Replacing it routes
        // SubmitPlayerInfoHRG's report into the recorder.
        Field field = Bridge.class.getDeclaredField("deviceUtil");
        field.setAccessible(true);
        field.set(null, recorder);

        bridge.SubmitPlayerInfoHRG(1, "p9", "Hero", "s1", "Server 1", "10", "900", "3", "50", "7");
        assertEquals("https://api.gamestudio.example/v6/game/reportPlayerInfo", recorder.url);
        assertEquals(uid, recorder.params.get("uid"));
        assertEquals("1001", recorder.params.get("app_id"));
        assertEquals("3", recorder.params.get("vip_level"));
        assertEquals("7", recorder.params.get("stage"));
        // The sign is the MD5 of fields joined by "|": uid, 5, channel 101, p9, Hero, s1, Server
        // 1, then "10", vip "3", "50", stage "7" and "900", then the leading 1, app id 1001 and a
        // fixed secret. "900" moves after the stage even though it is passed before vip.
        assertEquals(MD5.encode(uid + "|5|101|p9|Hero|s1|Server 1|10|3|50|7|900|1|1001|local-role-secret"),
                recorder.params.get("sign"));

        // Posting the captured map through a real DeviceUtil checks that roleReport sends every
        // parameter exactly as given to the URL.
        new DeviceUtil(bridge).roleReport(bridge, recorder.params, "http://127.0.0.1:18080/report/role");
        waitFor(() -> server.received("/report/role").size() == 1);
        assertEquals(recorder.params, server.received("/report/role").get(0));
    }

    @Test
    public void md5IsLowercaseHexOfUtf8() {
        // Fixed digests for "abc" and for the empty string pin the output to 32 lowercase hex
        // characters, including for zero-length input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encode("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.encode(""));
    }
}
