/*
 * End-to-end Robolectric tests that set rules through the module's JS jobs on a PluginHost, then
 * pass numbers through host.incomingCall and check the CallResponse flags and the stored log.
 * start() points the plug-in's base URL at a MockWebServer, so the token check after a call
 * reaches it, and turns the intercept switch on. The helpers set the VIP time, switch boolean
 * settings on and add contacts to the device data.
 */
package io.dcloud.uniplugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.telecom.CallScreeningService.CallResponse;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.utils.CallFilterConstants;
import com.galtevik.callfilter.utils.CommonCallFilterRulesUtils;
import com.galtevik.callfilter.utils.SharePreferenceTools;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Incoming calls through the screening service and the rules, in their order, VIP and not. */
@RunWith(RobolectricTestRunner.class)
public class CallScreeningTest {
    /**
     * Used as a VIP time that has not yet run out; placeTypeAndNetRangeBlockOnlyForVip uses the
     * current time minus one second for one that has.
     */
    private static final long FUTURE = 4102444800000L;
    private PluginHost host;
    private SharePreferenceTools settings;
    private MockWebServer signIn;

    @Before
    public void start() throws Exception {
        host = new PluginHost();
        settings = new SharePreferenceTools(host.app);
        signIn = new MockWebServer();
        signIn.start();
        // This must be stored before any call triggers the token check, so that requests go to the
        // mock server under /api.
        settings.putString(CallFilterConstants.Http_Base_Url, signIn.url("/api").toString());
        // Most tests expect interception on; switchOffLetsCallsThroughAndLogsThem turns it off
        // again.
        call("callNativeInterceptSwitch", "{interceptSwitch: true}");
    }

    @After
    public void stop() throws Exception {
        signIn.shutdown();
    }

    private JSONObject call(String method, String options) throws Exception {
        return host.call1(method, options);
    }

    private void vip(long time) throws Exception {
        // An empty token keeps the sign-in check from sending a request, as
        // tokenCheckKeepsAValidTokenOnAnErrorPageAndSkipsAnEmptyOne shows for getUserStatus.
        call("syncVipTime", "{time: " + time + ", token: ''}");
    }

    private void setting(String key) throws Exception {
        // It only ever switches a setting on; no test here turns one back off.
        call("updateCallFilterSetting", "{key: '" + key + "', val: true}");
    }

    /**
     * A rejection sets both flags: the call is disallowed and also actively rejected.
     */
    private static void assertRejected(CallResponse response) {
        assertTrue(response.getDisallowCall());
        assertTrue(response.getRejectCall());
    }

    private static void assertAllowed(CallResponse response) {
        assertFalse(response.getDisallowCall());
        assertFalse(response.getRejectCall());
    }

    private JSONArray log() throws Exception {
        // Entries come newest first, so getJSONObject(0) is the last call made.
        return call("callNativeFindCallLog", "{}").getJSONArray("data");
    }

    private void contact(String number) {
        ContentValues values = new ContentValues();
        values.put("display_name", "Ann");
        values.put("data1", number);
        // The row goes through DeviceProvider into the contacts table. A call from 13900002222
        // still matches '139 0000 2222', so spaces do not stop the match.
        host.device("content://com.android.contacts/data/phones", values);
    }

    @Test
    public void switchOffLetsCallsThroughAndLogsThem() throws Exception {
        call("callNativeBlackListAdd", "{phone: '13900001111'}");
        call("callNativeInterceptSwitch", "{interceptSwitch: false}");
        // With the switch off, even a black-listed number gets through, and the call is still
        // logged as allowed.
        assertAllowed(host.incomingCall("13900001111"));
        assertEquals(LogEntity.ACTION_ALLOWED, log().getJSONObject(0).getIntValue("action"));
    }

    @Test
    public void strangersAreBlockedForVipWithTheSettingAndContactsLetThrough() throws Exception {
        setting(CallFilterConstants.Filter_Contacts_No);
        contact("139 0000 2222");
        // Before VIP the setting has no effect. Afterwards a stranger is rejected and a contact is
        // let through, and all three calls are logged.
        assertAllowed(host.incomingCall("13900001111"));
        vip(FUTURE);
        assertRejected(host.incomingCall("13900001111"));
        assertAllowed(host.incomingCall("13900002222"));
        assertEquals(3, log().size());
    }

    @Test
    public void blackListBlocksContactsToo() throws Exception {
        // The black list is applied before the contact exemption and needs no VIP time.
        contact("13900001111");
        call("callNativeBlackListAdd", "{phone: '13900001111'}");
        assertRejected(host.incomingCall("13900001111"));
        assertEquals(LogEntity.ACTION_INTERCEPTED, log().getJSONObject(0).getIntValue("action"));
    }

    @Test
    public void blackListWithAutoDeleteDropsTheDevicesEntryAndTheLogs() throws Exception {
        Uri calls = Uri.parse("content://call_log/calls");
        ContentValues values = new ContentValues();
        values.put("number", "13900001111");
        // This seeds the device's call log with the number whose entries auto-delete should
        // remove.
        host.device(calls.toString(), values);
        // The switch is turned off so that the first call is logged as allowed, leaving a row for
        // auto-delete to remove.
        call("callNativeInterceptSwitch", "{interceptSwitch: false}");
        host.incomingCall("13900001111");
        call("callNativeInterceptSwitch", "{interceptSwitch: true}");
        call("callNativeBlackListAdd", "{phone: '13900001111'}");
        setting(CallFilterConstants.Filter_AtuoDeleteCallLog);
        vip(FUTURE);

        assertRejected(host.incomingCall("13900001111"));
        // After the rejection no rows remain, neither the earlier allowed one nor one for this
        // call.
        assertEquals(0, log().size());
        // The device's call log is cleared later, so the test polls for up to 5 seconds before the
        // final check.
        for (int waited = 0; deviceCalls(calls) > 0 && waited < 5000; waited += 50) {
            Thread.sleep(50);
        }
        assertEquals(0, deviceCalls(calls));
    }

    private int deviceCalls(Uri calls) {
        try (Cursor cursor = host.app.getContentResolver().query(calls, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void whiteListLetsThroughOnlyForVip() throws Exception {
        // With Filter_Abroad on, a white-listed foreign number is still rejected until VIP is set.
        setting(CallFilterConstants.Filter_Abroad);
        call("callNativeWhiteListAdd", "{phone: '0044123456'}");
        assertRejected(host.incomingCall("0044123456"));
        vip(FUTURE);
        assertAllowed(host.incomingCall("0044123456"));
    }

    @Test
    public void placeTypeAndNetRangeBlockOnlyForVip() throws Exception {
        call("callNativePlaceOwnShipMatchAdd", "{c: 'Beijing', p: '1390000', i: '1'}");
        call("callNativePlaceOwnerShipAdd", "{place: 'Beijing', id: '1'}");
        call("callNativePhoneTypeMatchAdd", "{phoneType: 'fraud', phone: '1370000', id: '1'}");
        call("callNativePhoneTypeAdd", "{phoneType: 'fraud'}");
        call("callNativeNumberRangAdd", "{phone: '170', type: '1'}");
        // VIP ran out a second ago, so none of the place, phone-type or type '1' range rules
        // block.
        vip(System.currentTimeMillis() - 1000);
        assertAllowed(host.incomingCall("13900001111"));
        assertAllowed(host.incomingCall("13700001111"));
        assertAllowed(host.incomingCall("17012345678"));

        // With VIP, each rule blocks its own number, while 13600001111 matches none of them and
        // gets through.
        vip(FUTURE);
        assertRejected(host.incomingCall("13900001111"));
        assertRejected(host.incomingCall("13700001111"));
        assertRejected(host.incomingCall("17012345678"));
        assertAllowed(host.incomingCall("13600001111"));
    }

    @Test
    public void abroadHongKongMacauTaiwanAndEmptyNumbers() throws Exception {
        setting(CallFilterConstants.Filter_Abroad);
        // 0044 is caught by the abroad setting, 00852 is not, and an empty number passes until
        // Filter_Space is on; 00886 is caught once Filter_GAT is on.
        assertRejected(host.incomingCall("0044123456"));
        assertAllowed(host.incomingCall("00852123456"));
        assertAllowed(host.incomingCall(""));
        setting(CallFilterConstants.Filter_GAT);
        assertRejected(host.incomingCall("00886123456"));
        setting(CallFilterConstants.Filter_Space);
        assertRejected(host.incomingCall(""));
    }

    @Test
    public void abnormalNumbersForVipAndCarrierRanges() throws Exception {
        // The abnormal setting blocks 165… only with VIP. A type '2' range exempts 188…, and a
        // type '3' range of 1881 blocks it again once Filter_Network is on.
        setting(CallFilterConstants.Filter_Abnormal);
        call("callNativeNumberRangAdd", "{phone: '188', type: '2'}");
        assertAllowed(host.incomingCall("16512345678"));
        vip(FUTURE);
        assertRejected(host.incomingCall("16512345678"));
        assertAllowed(host.incomingCall("18812345678"));

        call("callNativeNumberRangAdd", "{phone: '1881', type: '3'}");
        setting(CallFilterConstants.Filter_Network);
        assertRejected(host.incomingCall("18812345678"));
    }

    @Test
    public void tokenCheckAfterACallClearsTheTokenAndTheSwitchOn401() throws Exception {
        // A 401 body from the sign-in check clears the token and turns interception off.
        signIn.enqueue(new MockResponse().setBody("{\"code\":\"401\"}"));
        call("syncVipTime", "{time: 0, token: 'token-1'}");
        host.incomingCall("13900001111");
        // The check runs after the call has been screened, so the test waits up to 15 seconds for
        // the request.
        RecordedRequest request = signIn.takeRequest(15, TimeUnit.SECONDS);
        assertNotNull(request);
        assertEquals("/api/user/getInfo", request.getPath());
        // The token is sent as it is in the Authorization header, with no prefix.
        assertEquals("token-1", request.getHeader("Authorization"));
        // The switch is written last.
        for (int waited = 0; settings.getBoolean(CallFilterConstants.CallFilter_InterceptSwitch, false) && waited < 2000; waited += 20) {
            Thread.sleep(20);
        }
        // The token is set to an empty string rather than removed, because a removed key would
        // return the default null here.
        assertEquals("", settings.getString(CallFilterConstants.Http_Token, null));
        assertFalse(settings.getBoolean(CallFilterConstants.CallFilter_InterceptSwitch, true));
    }

    @Test
    public void tokenCheckKeepsAValidTokenOnAnErrorPageAndSkipsAnEmptyOne() throws Exception {
        // No token is stored yet, so no request is sent.
        CommonCallFilterRulesUtils.getUserStatus(settings);
        assertEquals(0, signIn.getRequestCount());

        signIn.enqueue(new MockResponse().setBody("{\"code\":\"200\"}"));
        settings.putString(CallFilterConstants.Http_Token, "token-1");
        CommonCallFilterRulesUtils.getUserStatus(settings);
        assertEquals(1, signIn.getRequestCount());
        // A 502 with an HTML body is not taken as a 401, so the token stays and the switch stays
        // on from start().
        signIn.enqueue(new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>"));
        CommonCallFilterRulesUtils.getUserStatus(settings);
        assertEquals("token-1", settings.getString(CallFilterConstants.Http_Token, ""));
        assertTrue(settings.getBoolean(CallFilterConstants.CallFilter_InterceptSwitch, false));
    }
}
