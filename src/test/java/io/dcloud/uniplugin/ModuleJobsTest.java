/*
 * Robolectric tests that call each JS job of the module through a fresh PluginHost and check the
 * JSON answer: code 200 or 500, with data or msg. Phone data is seeded through host.device into
 * DeviceProvider, and started activities are read from the activity's shadow. Permission answers
 * go through host.answerPermissions. Many jobs stop with code 500 on an empty or non-numeric
 * field, and several delete jobs clear a whole table when no id is given.
 */
package io.dcloud.uniplugin;

import android.Manifest;
import android.app.Activity;
import android.app.role.RoleManager;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.ui.loglist.LogListActivity;

import io.dcloud.feature.uniapp.UniSDKEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's JS jobs, called as the host calls them. */
@RunWith(RobolectricTestRunner.class)
public class ModuleJobsTest {
    private PluginHost host;

    @Before
    public void start() throws Exception {
        host = new PluginHost();
    }

    private JSONObject call(String method, String options) throws Exception {
        // Returns the job's answer, or null when the job sends none, as callNativePhoneFilter and
        // contact do.
        return host.call1(method, options);
    }

    private JSONArray data(String method, String options) throws Exception {
        JSONObject result = call(method, options);
        // Fails at once on any code but 200, so the callers never read data from an error answer.
        assertEquals(200, result.getIntValue("code"));
        return result.getJSONArray("data");
    }

    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        // pairs alternate key and value; an odd count throws ArrayIndexOutOfBoundsException on the
        // last key.
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }

    @Test
    public void hostStartRegistersTheModule() throws Exception {
        // The start hook keeps the application in mApp and registers the module under the name
        // callfilter with the SDK.
        new CallFilter_AppProxy().onSubProcessCreate(host.app);
        assertTrue(UniSDKEngine.createModule("callfilter") instanceof CallFilerModule);
        assertSame(host.app, CallFilter_AppProxy.mApp);
    }

    @Test
    public void repositoryGettersHandOutTheirSingletons() {
        // Each getter returns the same object on every call, and getInstance returns the same
        // proxy.
        CallFilter_AppProxy proxy = CallFilter_AppProxy.getInstance();
        assertSame(proxy.getLogRepository(), CallFilter_AppProxy.getInstance().getLogRepository());
        assertSame(proxy.getRuleRepository(), proxy.getRuleRepository());
        assertSame(proxy.getNumberRangRepository(), proxy.getNumberRangRepository());
        assertSame(proxy.getPlaceOwnShipRepository(), proxy.getPlaceOwnShipRepository());
        assertSame(proxy.getPlaceOwnShipMatchRepository(), proxy.getPlaceOwnShipMatchRepository());
        assertSame(proxy.getWhiteListRepository(), proxy.getWhiteListRepository());
        assertSame(proxy.getBlackListRepository(), proxy.getBlackListRepository());
        assertSame(proxy.getPhoneTypeRepository(), proxy.getPhoneTypeRepository());
        assertSame(proxy.getPhoneTypeMatchRepository(), proxy.getPhoneTypeMatchRepository());
    }

    @Test
    public void phoneFilterOpensTheLogPageWithTheStoredRows() throws Exception {
        // This call comes before the switch is turned on, so it is logged as allowed; the
        // black-listed call after it is intercepted.
        host.incomingCall("13900000001");
        call("callNativeInterceptSwitch", "{interceptSwitch: true}");
        call("callNativeBlackListAdd", "{phone: '13900000002'}");
        host.incomingCall("13900000002");

        // The job answers nothing; it only starts LogListActivity.
        assertNull(call("callNativePhoneFilter", "{}"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(LogListActivity.class.getName(), started.getComponent().getClassName());
        // openLogList runs the page with the started intent and returns its rows, newest first.
        List<String> rows = host.openLogList(started);
        assertEquals(2, rows.size());
        // Each row is the number, two spaces, the label, two spaces and then the time, as
        // LogListActivity builds it.
        assertTrue(rows.get(0), rows.get(0).startsWith("13900000002  已拦截  "));
        assertTrue(rows.get(1), rows.get(1).startsWith("13900000001  已放行  "));
    }

    @Test
    public void fileListListsStorageAndRefusesPathsOutsideIt() throws Exception {
        // The job's path is taken relative to external storage.
        File download = new File(Environment.getExternalStorageDirectory(), "Download/sub");
        assertTrue(download.mkdirs());
        assertTrue(new File(download, "a.txt").createNewFile());

        JSONArray files = data("getFileList", "{path: '/Download'}");
        // The listing goes into sub-folders and returns files only, so the folder sub itself is
        // not an entry.
        assertEquals(1, files.size());
        assertTrue(files.getString(0).endsWith("/Download/sub/a.txt"));
        // A path that climbs out of storage with .. is refused with 500.
        assertEquals(500, call("getFileList", "{path: '/../x'}").getIntValue("code"));
    }

    @Test
    public void checkAutoRecordReadsEachBrandsSetting() throws Exception {
        // With no key stored yet, the job answers 500 rather than false.
        assertEquals(500, call("checkAutoRecord", "{brand: 'xiaomi'}").getIntValue("code"));
        // One key is written in each of the system and secure tables and two in the global table,
        // with the values 1, 0, 2 and 2.
        Settings.System.putInt(host.app.getContentResolver(), "button_auto_record_call", 1);
        Settings.Secure.putInt(host.app.getContentResolver(), "enable_record_auto_key", 0);
        Settings.Global.putInt(host.app.getContentResolver(), "oppo_all_call_audio_record", 2);
        Settings.Global.putInt(host.app.getContentResolver(), "call_record_state_global", 2);

        assertEquals(true, call("checkAutoRecord", "{brand: 'xiaomi'}").get("data"));
        assertEquals(false, call("checkAutoRecord", "{brand: 'huawei'}").get("data"));
        assertEquals(true, call("checkAutoRecord", "{brand: 'oppo'}").get("data"));
        // Only vivo takes nothing but 1 for enabled.
        assertEquals(false, call("checkAutoRecord", "{brand: 'vivo'}").get("data"));
    }

    @Test
    public void enableAutoRecordStartsTheBrandsSettings() throws Exception {
        // The brand's recording settings page is started by explicit class name, with
        // FLAG_ACTIVITY_NEW_TASK as its only flag.
        assertEquals(200, call("enableAutoRecord", "{brand: 'vivo'}").getIntValue("code"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals("com.android.incallui.record.CallRecordSetting", started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }

    @Test
    public void callDialsTheNumber() throws Exception {
        // ACTION_DIAL only fills the number into the dialer and places no call, so no grant is
        // needed here.
        assertEquals(200, call("call", "{phone: '10086'}").getIntValue("code"));
        Intent started = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:10086", started.getDataString());
    }

    @Test
    public void printSettingKeysDumpsSecureGlobalAndSystem() throws Exception {
        // DeviceProvider stores these rows and also copies them into Robolectric's Settings.
        host.device("content://settings/secure", values("name", "s1", "value", "1"));
        host.device("content://settings/global", values("name", "g1", "value", "2"));
        host.device("content://settings/system", values("name", "y1", "value", "3"));

        JSONArray dumps = data("printSettingKeys", "{}");
        // One dump string per table, in the order secure, global, system, each made of name and
        // value lines.
        assertEquals(3, dumps.size());
        assertTrue(dumps.getString(0).contains("name:s1\nvalue:1\n"));
        assertTrue(dumps.getString(1).contains("name:g1\nvalue:2\n"));
        assertTrue(dumps.getString(2).contains("name:y1\nvalue:3\n"));
    }

    @Test
    public void contactPrintsTheRowsWithoutACallback() throws Exception {
        // The job prints each contact instead of answering; the number comes out without the +86
        // and the spaces.
        host.device("content://com.android.contacts/data/phones", values("display_name", "Ann", "data1", "+86 139 0000 3333"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // stdout is swapped to catch the print and put back in finally, so a failing call does not
        // leave later output going into the buffer.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            assertNull(call("contact", "{}"));
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("联系人姓名：Ann\n联系人电话：13900003333"));
    }

    @Test
    public void callLogListsTheNewestFirstWithTypeLabels() throws Exception {
        // Types 1 and 6 are CallLog.Calls' incoming and blocked types; the second row has no name
        // column.
        host.device("content://call_log/calls", values("name", "Ann", "number", "13900003333", "date", "1000", "duration", "30", "type", "1"));
        host.device("content://call_log/calls", values("number", "13900004444", "date", "2000", "duration", "0", "type", "6"));

        JSONArray calls = data("callLog", "{}");
        assertEquals(2, calls.size());
        // Sorted by date with newest first, so 2000 comes before 1000. A row with no name shows
        // its number as name, and type 6 gets the blocked label.
        assertEquals("13900004444", calls.getJSONObject(0).getString("name"));
        assertEquals("拦截", calls.getJSONObject(0).getString("type"));
        assertEquals("Ann", calls.getJSONObject(1).getString("name"));
        assertEquals("呼入", calls.getJSONObject(1).getString("type"));
        assertEquals("30", calls.getJSONObject(1).getString("duration"));
    }

    /**
     * The same five permissions that PermissionChecker checks.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.CALL_PHONE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Test
    public void checkPermissionNeedsEveryPermissionAndTheRole() throws Exception {
        assertEquals(500, call("callNativeCheckPermission", "{}").getIntValue("code"));
        shadowOf(host.app).grantPermissions(PERMISSIONS);
        // Granting every permission is not enough; the call-screening role must be held too.
        assertEquals(500, call("callNativeCheckPermission", "{}").getIntValue("code"));
        shadowOf(host.activity.getSystemService(RoleManager.class)).addHeldRole(RoleManager.ROLE_CALL_SCREENING);
        assertEquals(200, call("callNativeCheckPermission", "{}").getIntValue("code"));
    }

    @Test
    public void requestPermissionAnswersAfterTheGrantsAndTheRole() throws Exception {
        // The host hands on other pages' results too, also before any permission call.
        host.module.onActivityResult(7, Activity.RESULT_OK, null);
        // Neither call adds to host.results, as the later size check of 1 shows.
        host.module.onRequestPermissionsResult(7, new String[0], new int[0]);
        call("callNativeRequestPermission", "{}");
        // The runtime grants alone give no answer yet.
        host.answerPermissions(true);
        // The permissions are granted; the role is asked for next.
        assertTrue(host.results.isEmpty());
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(host.activity).peekNextStartedActivityForResult().intent.getAction());
        // This answer settles the role dialog through onActivityResult, and exactly one answer,
        // code 200, comes back.
        host.answerPermissions(true);
        assertEquals(1, host.results.size());
        assertEquals(200, ((JSONObject) host.results.get(0)).getIntValue("code"));

        // With everything granted, a new request answers at once.
        assertEquals(200, call("callNativeRequestPermission", "{}").getIntValue("code"));
    }

    @Test
    public void requestPermissionFailsAfterADenialRoundTrip() throws Exception {
        call("callNativeRequestPermission", "{}");
        // The first denial sends the user to the app's details settings screen, again without an
        // answer.
        host.answerPermissions(false);
        assertTrue(host.results.isEmpty());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host.activity).peekNextStartedActivityForResult().intent.getAction());
        // Returning still denied from that screen gives the single answer, 500.
        host.answerPermissions(false);
        assertEquals(500, ((JSONObject) host.results.get(0)).getIntValue("code"));
    }

    @Test
    public void findCallLogAddsPhoneTypeAndPlaceAndFiltersByNumber() throws Exception {
        call("callNativePlaceOwnShipMatchAdd", "{c: 'Beijing', p: '1390000', i: '1'}");
        // Both rows key on prefix 1390000, so only calls from 13900001111 get a place and a phone
        // type.
        call("callNativePhoneTypeMatchAdd", "{phoneType: 'fraud', phone: '1390000', id: '1'}");
        host.incomingCall("13900001111");
        host.incomingCall("13800002222");

        // An empty number filter returns every entry, newest first.
        JSONArray all = data("callNativeFindCallLog", "{number: ''}");
        assertEquals(2, all.size());
        assertEquals("13800002222", all.getJSONObject(0).getString("number"));
        // The filter matches anywhere in the number: '0001' is inside 13900001111 but not inside
        // 13800002222.
        JSONArray filtered = data("callNativeFindCallLog", "{number: '0001'}");
        assertEquals(1, filtered.size());
        assertEquals("13900001111", filtered.getJSONObject(0).getString("number"));
        assertEquals("fraud", filtered.getJSONObject(0).getString("phoneType"));
        assertEquals("Beijing", filtered.getJSONObject(0).getString("place"));
    }

    @Test
    public void placeMatchNumbersAddPageAndDelete() throws Exception {
        // Batch rows use the same short keys i, p and c as a single add.
        call("callNativePlaceOwnShipMatchAddAll", "{list: [{i: 1, p: '1390000', c: 'A'}, {i: 2, p: '1390001', c: 'B'}]}");
        assertEquals(200, call("callNativePlaceOwnShipMatchAdd", "{c: 'C', p: '1390002', i: '3'}").getIntValue("code"));
        // An empty prefix, or an id that is not a number, is refused with 500 and adds nothing.
        assertEquals(500, call("callNativePlaceOwnShipMatchAdd", "{c: 'D', p: '', i: '4'}").getIntValue("code"));
        assertEquals(500, call("callNativePlaceOwnShipMatchAdd", "{c: 'D', p: '1390003', i: 'x'}").getIntValue("code"));

        assertEquals(3, data("callNativeFindPlaceOwnShipMatchAll", "{}").size());
        // With one row per page, page 1 holds B, the middle of the three rows.
        JSONArray page = data("callNativeFindPlaceOwnShipMatchPage", "{number: 1, pagesize: 1}");
        assertEquals(1, page.size());
        assertEquals("B", page.getJSONObject(0).getString("place"));

        call("callNativePlaceOwnShipMatchDel", "{id: '3'}");
        // Rows come highest id first, so once C is deleted, B leads.
        assertEquals("B", data("callNativeFindPlaceOwnShipMatchAll", "{}").getJSONObject(0).getString("place"));
        // An empty id deletes every row.
        call("callNativePlaceOwnShipMatchDel", "{id: ''}");
        assertTrue(data("callNativeFindPlaceOwnShipMatchAll", "{}").isEmpty());
    }

    @Test
    public void blockedPlacesAddFindAndDelete() throws Exception {
        // An empty place is refused with 500.
        assertEquals(500, call("callNativePlaceOwnerShipAdd", "{place: '', id: '1'}").getIntValue("code"));
        call("callNativePlaceOwnerShipAdd", "{place: 'Beijing', id: '1'}");
        call("callNativePlaceOwnerShipAdd", "{place: 'Tianjin', id: '2'}");
        // The newest place comes first.
        assertEquals("Tianjin", data("callNativeFindPlaceOwnerShipAll", "{}").getJSONObject(0).getString("place"));

        call("callNativePlaceOwnerShipDel", "{id: '2'}");
        assertEquals("Beijing", data("callNativeFindPlaceOwnerShipAll", "{}").getJSONObject(0).getString("place"));
        // Deleting with no id clears all places.
        call("callNativePlaceOwnerShipDel", "{}");
        assertTrue(data("callNativeFindPlaceOwnerShipAll", "{}").isEmpty());
    }

    @Test
    public void phoneTypesAddFindAndDelete() throws Exception {
        // An empty type is refused with 500.
        assertEquals(500, call("callNativePhoneTypeAdd", "{phoneType: ''}").getIntValue("code"));
        call("callNativePhoneTypeAdd", "{phoneType: 'fraud'}");
        call("callNativePhoneTypeAdd", "{phoneType: 'sales'}");
        JSONArray types = data("callNativeFindPhoneTypeAll", "{}");
        assertEquals(2, types.size());

        call("callNativePhoneTypeDel", "{id: '" + types.getJSONObject(0).getIntValue("id") + "'}");
        assertEquals(1, data("callNativeFindPhoneTypeAll", "{}").size());
        // An empty id clears all types.
        call("callNativePhoneTypeDel", "{id: ''}");
        assertTrue(data("callNativeFindPhoneTypeAll", "{}").isEmpty());
    }

    @Test
    public void typeMatchNumbersAddPageAndDelete() throws Exception {
        // An empty or non-numeric id is refused with 500.
        assertEquals(500, call("callNativePhoneTypeMatchAdd", "{phoneType: 'fraud', phone: '1390000', id: ''}").getIntValue("code"));
        assertEquals(500, call("callNativePhoneTypeMatchAdd", "{phoneType: 'fraud', phone: '1390000', id: 'x'}").getIntValue("code"));
        call("callNativePhoneTypeMatchAdd", "{phoneType: 'fraud', phone: '1390000', id: '1'}");
        call("callNativePhoneTypeMatchAdd", "{phoneType: 'sales', phone: '1390001', id: '2'}");
        assertEquals(2, data("callNativeFindPhoneTypeMatchAll", "{}").size());
        // A page larger than the list starts with the first row added. The rows use the key
        // phonetype in lower case, unlike the phoneType that callNativeFindCallLog adds.
        assertEquals("fraud", data("callNativeFindPhoneTypeMatchPage", "{number: 1, pagesize: 5}").getJSONObject(0).getString("phonetype"));

        call("callNativePhoneTypeMatchDel", "{id: '1'}");
        assertEquals("sales", data("callNativeFindPhoneTypeMatchAll", "{}").getJSONObject(0).getString("phonetype"));
        // Deleting with no id clears all matches.
        call("callNativePhoneTypeMatchDel", "{}");
        assertTrue(data("callNativeFindPhoneTypeMatchAll", "{}").isEmpty());
    }

    @Test
    public void numberRangesAreKeptAndDeletedByType() throws Exception {
        // An empty prefix is refused with 500.
        assertEquals(500, call("callNativeNumberRangAdd", "{phone: '', type: '1'}").getIntValue("code"));
        call("callNativeNumberRangAdd", "{phone: '170', type: '1'}");
        call("callNativeNumberRangAdd", "{phone: '171', type: '1'}");
        call("callNativeNumberRangAdd", "{phone: '188', type: '2'}");
        JSONArray net = data("callNativeFindNumberRangAll", "{type: '1'}");
        // Within a type, the newest range comes first.
        assertEquals("171", net.getJSONObject(0).getString("phone"));
        assertEquals(2, net.size());

        // With an id given, that row is deleted even though type says '2'.
        call("callNativeNumberRangDel", "{id: '" + net.getJSONObject(0).getIntValue("id") + "', type: '2'}");
        assertEquals(1, data("callNativeFindNumberRangAll", "{type: '1'}").size());
        // Without an id, every range of the given type is deleted, while type '2' rows stay.
        call("callNativeNumberRangDel", "{type: '1'}");
        assertTrue(data("callNativeFindNumberRangAll", "{type: '1'}").isEmpty());
        assertEquals(1, data("callNativeFindNumberRangAll", "{type: '2'}").size());
    }

    @Test
    public void whiteListFillsInThePlace() throws Exception {
        call("callNativePlaceOwnShipMatchAdd", "{c: 'Beijing', p: '1390000', i: '1'}");
        // An empty phone is refused with 500.
        assertEquals(500, call("callNativeWhiteListAdd", "{phone: ''}").getIntValue("code"));
        call("callNativeWhiteListAdd", "{phone: '13900001111'}");
        call("callNativeWhiteListAdd", "{phone: '138'}");
        JSONArray list = data("callNativeFindWhiteListAll", "{}");
        // The newest row comes first; 138 matches no prefix, so its place is null.
        assertEquals("138", list.getJSONObject(0).getString("phone"));
        assertNull(list.getJSONObject(0).getString("place"));
        assertEquals("Beijing", list.getJSONObject(1).getString("place"));

        call("callNativeWhiteListDel", "{id: '" + list.getJSONObject(0).getIntValue("id") + "'}");
        assertEquals(1, data("callNativeFindWhiteListAll", "{}").size());
        // Deleting with no id clears the list.
        call("callNativeWhiteListDel", "{}");
        assertTrue(data("callNativeFindWhiteListAll", "{}").isEmpty());
    }

    @Test
    public void blackListFillsInThePlace() throws Exception {
        call("callNativePlaceOwnShipMatchAdd", "{c: 'Beijing', p: '1390000', i: '1'}");
        // A missing phone is refused with 500.
        assertEquals(500, call("callNativeBlackListAdd", "{}").getIntValue("code"));
        call("callNativeBlackListAdd", "{phone: '13900001111'}");
        JSONObject row = data("callNativeFindBlackListAll", "{}").getJSONObject(0);
        assertEquals("Beijing", row.getString("place"));

        call("callNativeBlackListDel", "{id: '" + row.getIntValue("id") + "'}");
        assertTrue(data("callNativeFindBlackListAll", "{}").isEmpty());
    }

    @Test
    public void interceptSwitchIsReadBackBySettings() throws Exception {
        call("callNativeInterceptSwitch", "{interceptSwitch: true}");
        assertEquals(true, call("getCallFilterSetting", "{key: 'CallFilter_InterceptSwitch'}").get("data"));
        // A missing interceptSwitch is stored as false.
        call("callNativeInterceptSwitch", "{}");
        assertEquals(false, call("getCallFilterSetting", "{key: 'CallFilter_InterceptSwitch'}").get("data"));
    }

    @Test
    public void settingsAreUpdatedAndRead() throws Exception {
        // A setting never written reads as false.
        assertEquals(false, call("getCallFilterSetting", "{key: 'Filter_GAT'}").get("data"));
        assertEquals(200, call("updateCallFilterSetting", "{key: 'Filter_GAT', val: true}").getIntValue("code"));
        assertEquals(true, call("getCallFilterSetting", "{key: 'Filter_GAT'}").get("data"));
        // A missing val throws before anything is written.
        assertThrows(ExecutionException.class, () -> call("updateCallFilterSetting", "{key: 'Filter_GAT'}"));
        assertEquals(true, call("getCallFilterSetting", "{key: 'Filter_GAT'}").get("data"));
    }

    @Test
    public void sendUssdAnswersWithTheCarriersReply() throws Exception {
        // A code that starts with * and ends with # is accepted with 200, and msg echoes it.
        JSONObject answer = call("sendUSSD", "{ussdCode: '*100#'}");
        assertEquals(200, answer.getIntValue("code"));
        assertEquals("USSD *100# accepted", answer.getString("msg"));
        answer = call("sendUSSD", "{ussdCode: '100'}");
        // A plain 100 is answered with 500 and -1 as msg.
        assertEquals(500, answer.getIntValue("code"));
        assertEquals(-1, answer.getIntValue("msg"));
    }
}
