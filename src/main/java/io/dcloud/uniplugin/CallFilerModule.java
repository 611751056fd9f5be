/*
 * Exposes native call-filtering features to a uni-app JavaScript layer as methods on one module.
 * The methods open the filter screen, read the device call log, contacts and system settings,
 * check or open brand-specific auto-record settings, dial a number, run the permission flow and
 * send USSD requests. They also add, delete and list rows in the repositories that
 * CallFilter_AppProxy hands out, and store switches in shared preferences. Most methods reply with
 * a JSON object holding "code" (200 or 500), "msg" and sometimes "data", through the callback or
 * as a return value. The permission methods store the checker that onRequestPermissionsResult and
 * onActivityResult later forward to.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.db.BlackListRepository;
import com.galtevik.callfilter.db.LogRepository;
import com.galtevik.callfilter.db.NumberRangRepository;
import com.galtevik.callfilter.db.PhoneTypeMatchRepository;
import com.galtevik.callfilter.db.PhoneTypeRepository;
import com.galtevik.callfilter.db.PlaceOwnShipMatchRepository;
import com.galtevik.callfilter.db.PlaceOwnShipRepository;
import com.galtevik.callfilter.db.WhiteListRepository;
import com.galtevik.callfilter.db.entity.BlackListBean;
import com.galtevik.callfilter.db.entity.BlackListEntity;
import com.galtevik.callfilter.db.entity.CallLogBean;
import com.galtevik.callfilter.db.entity.LogEntity;
import com.galtevik.callfilter.db.entity.NumberRangEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;
import com.galtevik.callfilter.db.entity.WhiteListBean;
import com.galtevik.callfilter.db.entity.WhiteListEntity;
import com.galtevik.callfilter.permissions.PermissionChecker;
import com.galtevik.callfilter.ui.loglist.LogListActivity;
import com.galtevik.callfilter.utils.CallFilterConstants;
import com.galtevik.callfilter.utils.SharePreferenceTools;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Every method marked UniJSMethod can be called by name from script. Those with uiThread = true
 * run on the main thread, which starting activities and the permission checker rely on. The others
 * run off it and do their repository and content-provider work there.
 */
public class CallFilerModule extends UniModule {

    /**
     * Replaced on every call to callNativeCheckPermission or callNativeRequestPermission. The two
     * lifecycle overrides at the end forward system results to whichever checker was created last.
     */
    private PermissionChecker mPermissionChecker;

    public static int REQUEST_CODE = 1000;

    /**
     * Static, so it is shared by all module instances. It stays null until initApplication has
     * run.
     */
    private static Application application = null;

    public static void initApplication(Application app){
        application = app;
    }

    @UniJSMethod(uiThread = true)
    public void callNativePhoneFilter(JSONObject options, UniJSCallback callback) {
        // When the module is not attached to a page with a context, the method does nothing.
        // Starting LogListActivity from the page context opens the filter screen on top of the
        // current page.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            //跳转到通话过滤页面
            Intent intent = new Intent(mWXSDKInstance.getContext(), LogListActivity.class);
            mWXSDKInstance.getContext().startActivity(intent);
        }
    }

    /**
     * 遍历目录下所有文件
     */
    public static List<File> getFiles(String path, List<File> fileList) {
        // Walks the tree depth first and appends into the caller's list, so one list collects the
        // results of all the recursive calls. For a path that is missing or is a plain file, the
        // list comes back unchanged.
        File file = new File(path);
        if (file.isDirectory()) {
            // listFiles gives null for a directory that cannot be read, and the null check skips
            // it instead of failing the whole walk.
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    // Only regular files are collected and directories are only descended into.
                    // For a/b.txt and a/c/d.txt under the start, the list gets b.txt and d.txt but
                    // not c.
                    if (f.isDirectory()) {
                        getFiles(f.getAbsolutePath(), fileList);
                    } else {
                        fileList.add(f);
                    }
                }
            }
        }
        // Returns the same list that was passed in, with the new files added after any entries it
        // already held.
        return fileList;
    }


    /**
     * Comparing canonical paths resolves ".." segments and symbolic links before the prefix test.
     * So "/storage/emulated/0/x/../../y" resolves to a path outside the base and is rejected.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The separator is appended before the prefix test, so that a sibling such as
        // "/storage/emulated/01" does not pass for base "/storage/emulated/0". The equals branch
        // accepts the base directory itself.
        return targetPath.equals(basePath)
                || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
    }

    @UniJSMethod(uiThread = false)
    public void getFileList(JSONObject options, UniJSCallback callback) {
        try {
            // The shared external storage root is the fixed base; the caller's path is always
            // taken as relative to it.
            File baseDir = Environment.getExternalStorageDirectory();
            // The option is appended as text, so it should start with a separator: "/Download"
            // gives "<root>/Download". A missing option appends the text "null", which resolves
            // outside the base and is rejected.
            String filePath = baseDir.getAbsolutePath() + options.getString("path");
            // The containment check runs before any listing, so a path that escapes the base gives
            // a 500 and nothing is read.
            if (!isInsideDirectory(baseDir, new File(filePath))) {
                throw new IllegalArgumentException("path is outside external storage: " + options.getString("path"));
            }
            // Collects every regular file below the requested directory, at any depth.
            List<File> fileList = getFiles(filePath, new ArrayList<File>());

            JSONObject object = new JSONObject();
            object.put("code", 200);
            // The list holds File objects, and fastjson decides how they are written into the
            // reply.
            object.put("data", fileList);
            object.put("msg", "获取成功");
            callback.invoke(object);
        } catch (Exception e) {
            // Any exception, including the rejection above, becomes a 500 reply whose msg is the
            // exception's toString.
            JSONObject object = new JSONObject();
            object.put("code", 500);
            object.put("msg", e.toString());
            callback.invoke(object);
        }
    }

    /**
     * 检查是否开启自动录音
     */
    @UniJSMethod(uiThread = false)
    public JSONObject checkAutoRecord(JSONObject options) {
        // The result comes back as the return value rather than through a callback. isEnable stays
        // false for any brand that is not listed.
        try {
            boolean isEnable = false;
            // The brand must be given in lower case, as the equals tests below compare against
            // exact strings. A missing brand causes a NullPointerException, which the catch turns
            // into a 500.
            String brand = options.getString("brand");
            if (brand.equals("xiaomi")) {
                // getInt without a default throws SettingNotFoundException when a ROM lacks this
                // key, so the reply becomes a 500 instead of a false result.
                int callRecording = Settings.System.getInt(mWXSDKInstance.getContext().getContentResolver(), "button_auto_record_call");
                if (callRecording == 0) {
                    isEnable = false;
                } else {
                    isEnable = true;
                }
            } else if (brand.equals("huawei") || brand.equals("honor")) {
                //自动录音
                int autoRecordCall = Settings.Secure.getInt(mWXSDKInstance.getContext().getContentResolver(), "enable_record_auto_key");
                if (autoRecordCall == 0) {
                    isEnable = false;
                } else {
                    isEnable = true;
                }
            } else if (brand.equals("oppo")) {
                // Settings.Global appeared in API 17 (JELLY_BEAN_MR1), so older devices are
                // reported as disabled without a lookup.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int autoRecordCall = Settings.Global.getInt(mWXSDKInstance.getContext().getContentResolver(), "oppo_all_call_audio_record");
                    if (autoRecordCall == 0) {
                        isEnable = false;
                    } else {
                        isEnable = true;
                    }
                } else {
                    isEnable = false;
                }
            } else if (brand.equals("vivo")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    int autoRecordCall = Settings.Global.getInt(mWXSDKInstance.getContext().getContentResolver(), "call_record_state_global");
                    // Unlike the other brands, vivo counts as enabled only when the value is
                    // exactly 1; any other value, such as 2, means disabled.
                    if (autoRecordCall != 1) {
                        isEnable = false;
                    } else {
                        isEnable = true;
                    }
                } else {
                    isEnable = false;
                }
            } else if (brand.equals("meizu")) {
                // Meizu has no readable flag here, so it is always reported as disabled.
                isEnable = false;
            }
            // Success returns data as a boolean: true only if the brand's setting read as enabled.
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", isEnable);
            object.put("msg", "获取成功");
            return object;
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            object.put("code", 500);
            object.put("msg", e.toString());
            return object;
        }
    }

    /**
     * 开启自动录音
     */
    @UniJSMethod(uiThread = false)
    public JSONObject enableAutoRecord(JSONObject options, UniJSCallback callback) {
        // Opens the brand's call-recording settings screen so the user can turn auto-record on.
        // The result is returned, and the callback argument is not used.
        try {
            String brand = options.getString("brand");
            //开启自动录音
            ComponentName componentName = null;
            // Each brand maps to a fixed package and activity class. For an unknown brand,
            // componentName stays null and the intent carries no target.
            if (brand.equals("xiaomi")) {
                componentName = new ComponentName("com.android.phone", "com.android.phone.settings.CallRecordSetting");
            } else if (brand.equals("huawei") || brand.equals("honor")) {
                componentName = new ComponentName("com.android.phone", "com.android.phone.MSimCallFeaturesSetting");
            } else if (brand.equals("oppo")) {
                componentName = new ComponentName("com.android.phone", "com.android.phone.OppoCallFeaturesSetting");
            } else if (brand.equals("vivo")) {
                componentName = new ComponentName("com.android.incallui", "com.android.incallui.record.CallRecordSetting");
            } else if (brand.equals("meizu")) {
                componentName = new ComponentName("com.meizu.callsetting", "com.meizu.callsetting.AutoRecordActivity");
            }
            // If the named activity does not exist on the device, startActivity throws
            // ActivityNotFoundException, which the catch reports as a 500.
            Intent intent = new Intent();
            intent.setComponent(componentName);
            // NEW_TASK lets the activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWXSDKInstance.getContext().startActivity(intent);

            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", "");
            object.put("msg", "获取成功");
            return object;
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            object.put("code", 500);
            object.put("msg", e.toString());
            return object;
        }
    }


    /**
     * 拨打电话
     */
    @UniJSMethod(uiThread = false)
    public JSONObject call(JSONObject options, UniJSCallback callback) {
        // Returns the result directly, and success only means that the dialer was asked to open.
        try {
            String phone = options.getString("phone");
            // ACTION_DIAL opens the dialer with the number filled in but does not place the call,
            // so it needs no call permission.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is added to the tel: scheme unchanged; a missing option gives "tel:null".
            String data = "tel:" + phone;
            intent.setData(Uri.parse(data));
            mWXSDKInstance.getContext().startActivity(intent);

            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", "");
            object.put("msg", "成功");
            return object;
        } catch (Exception e) {
            JSONObject object = new JSONObject();
            object.put("code", 500);
            object.put("msg", e.toString());
            return object;
        }
    }


    /**
     * Dumps every row of the Secure, Global and System settings tables to the log and returns
     * them. Each dump is one string of "column:value" lines.
     */
    @UniJSMethod(uiThread = false)
    public void printSettingKeys(JSONObject options, UniJSCallback callback) {
        // Holds up to three strings, in the order Secure, Global, System. Below API 26 all three
        // blocks are skipped and data is an empty list.
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContentResolver cr = mWXSDKInstance.getContext().getContentResolver();
            Uri uri = Settings.Secure.CONTENT_URI;
            // Passing null for the projection returns every column, so the output follows whatever
            // columns the provider exposes.
            Cursor cursor = cr.query(uri, null, null, null);

            // The column names are read once and then used for every row, as all rows share them.
            String[] columnNames = cursor.getColumnNames();

            StringBuilder stringBuilder = new StringBuilder();
            // For a table with columns name and value, a row with "a" and "1" adds the lines
            // "name:a" and "value:1" to the dump.
            while (cursor.moveToNext()) {
                for (String column : columnNames) {
                    int index = cursor.getColumnIndex(column);
                    String value = cursor.getString(index);
                    stringBuilder.append(column).append(":").append(value).append("\n");
                }

            }
            cursor.close();
            // Log.e is used as the output channel for the dump; the same text also goes into the
            // reply.
            Log.e("printSettingKeys", stringBuilder.toString());
            result.add(stringBuilder.toString());
        }

        // Same walk as the Secure block, applied to the Global settings table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContentResolver cr = mWXSDKInstance.getContext().getContentResolver();
            Uri uri = Settings.Global.CONTENT_URI;
            Cursor cursor = cr.query(uri, null, null, null);

            String[] columnNames = cursor.getColumnNames();

            StringBuilder stringBuilder = new StringBuilder();
            while (cursor.moveToNext()) {
                for (String column : columnNames) {
                    int index = cursor.getColumnIndex(column);
                    String value = cursor.getString(index);
                    stringBuilder.append(column).append(":").append(value).append("\n");
                }

            }
            cursor.close();
            Log.e("printSettingKeys", stringBuilder.toString());
            result.add(stringBuilder.toString());
        }

        // Same walk again, for the System settings table.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContentResolver cr = mWXSDKInstance.getContext().getContentResolver();
            Uri uri = Settings.System.CONTENT_URI;
            Cursor cursor = cr.query(uri, null, null, null);

            String[] columnNames = cursor.getColumnNames();

            StringBuilder stringBuilder = new StringBuilder();
            while (cursor.moveToNext()) {
                for (String column : columnNames) {
                    int index = cursor.getColumnIndex(column);
                    String value = cursor.getString(index);
                    stringBuilder.append(column).append(":").append(value).append("\n");
                }

            }
            cursor.close();
            Log.e("printSettingKeys", stringBuilder.toString());
            result.add(stringBuilder.toString());
        }

        // The reply code is 200 in every case, even when no block ran.
        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", result);
        object.put("msg", "获取成功");
        callback.invoke(object);
    }


    /**
     * 通讯录
     */
    @UniJSMethod(uiThread = false)
    public void contact(JSONObject options, UniJSCallback callback) {
        // Reads every phone-number row of the contacts provider. A contact with several numbers
        // yields one row per number.
        ContentResolver resolver = mWXSDKInstance.getContext().getContentResolver();
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        // moveToFirst is false for an empty result, so no row is read. A null cursor, which the
        // provider may return, skips both the loop and the close.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // Strips the +86 prefix and all spaces, so "+86 138 1234 5678" becomes
                // "13812345678". Other country codes and dashes are left as they are.
                phone = phone.replace("+86", "").replace(" ", "");
                System.out.println("联系人姓名：" + name);
                System.out.println("联系人电话：" + phone);
            } while (cursor.moveToNext());
        }
        // The cursor is closed after the loop whether or not it held rows.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * 通话记录
     */
    @UniJSMethod(uiThread = false)
    public void callLog(JSONObject options, UniJSCallback callback) {
        // Only the five listed columns are fetched, sorted newest first. That order is what makes
        // the cap below keep the most recent calls.
        Cursor cursor = mWXSDKInstance.getContext().getContentResolver().query(
                CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.CACHED_NAME,
                        CallLog.Calls.NUMBER,
                        CallLog.Calls.DATE,
                        CallLog.Calls.DURATION,
                        CallLog.Calls.TYPE},
                null,
                null,
                CallLog.Calls.DATE + " DESC"
        );

        // Each element is a map with name, number, date, duration and type, all as strings.
        List<Object> callLogList = new ArrayList<>();

        // The loop stops after the 1000th entry, so the reply holds the 1000 newest calls at most.
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long startTime = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            String startTimeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(startTime));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            String typeStr = "";
            // Maps the five known call types to Chinese labels. Any other type, such as voicemail,
            // leaves typeStr as an empty string.
            switch (type) {
                case CallLog.Calls.INCOMING_TYPE:
                    typeStr = "呼入";
                    break;
                case CallLog.Calls.OUTGOING_TYPE:
                    typeStr = "呼出";
                    break;
                case CallLog.Calls.MISSED_TYPE:
                    typeStr = "未接";
                    break;
                case CallLog.Calls.REJECTED_TYPE:
                    typeStr = "拒绝";
                    break;
                case CallLog.Calls.BLOCKED_TYPE:
                    typeStr = "拦截";
                    break;
            }

            HashMap hashMap = new HashMap<>();

            // The cached name is null for numbers not in contacts, so the number is shown in its
            // place.
            if (name == null) {
                name = number;
            }

            hashMap.put("name", name);
            hashMap.put("number", number);
            // date is sent as raw epoch milliseconds in string form; for example, 1700000000000
            // becomes "1700000000000". The formatted string above is not used in the reply.
            hashMap.put("date", startTime + "");
            hashMap.put("duration", duration + "");
            hashMap.put("type", typeStr);

            callLogList.add(hashMap);
            // The check comes after the add, so exactly 1000 entries are kept when the log is
            // longer.
            if (callLogList.size() >= 1000) {
                break;
            }
        }
        cursor.close();

        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", callLogList);
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 检查所有权限
     */
    @UniJSMethod(uiThread = true)
    public void callNativeCheckPermission(JSONObject options, UniJSCallback callback) {
        // Checks the current grant state only and asks for nothing. The empty listener is enough
        // because no request is started here.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            // The page context is cast to Activity because the checker works with an activity.
            // This replaces any checker left by an earlier call.
            mPermissionChecker = new PermissionChecker((Activity) mWXSDKInstance.getContext(), deniedPermissions -> {
            });
            // checkPermission answers at once, so the reply is sent straight away: 200 if all
            // permissions are granted, otherwise 500 asking the caller to run the request method.
            if (mPermissionChecker.checkPermission()) {
                //已经赋予权限则直接返回
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "已申请权限成功");
                callback.invoke(object);
            } else {
                //没有权限需要申请
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "当前有权限还需要申请，请执行申请权限");
                callback.invoke(object);
            }
        }
    }


    /**
     * 申请所有权限
     */
    @UniJSMethod(uiThread = true)
    public void callNativeRequestPermission(JSONObject options, UniJSCallback callback) {
        // Starts the permission request and replies from the checker's listener, which may run
        // several times.
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            // Counts how many times the listener ran with permissions still missing. The
            // AtomicInteger gives the lambda a mutable counter, since captured locals must be
            // effectively final.
            final AtomicInteger count = new AtomicInteger();
            // The listener reads mPermissionChecker, which is assigned on this same line, so the
            // field must be set before onStart triggers the first callback.
            mPermissionChecker = new PermissionChecker((Activity) mWXSDKInstance.getContext(), deniedPermissions -> {
                System.out.println("申请权限回调:" + count.get());
                // Once every permission is granted, any call of the listener replies 200, whatever
                // the count is.
                if (mPermissionChecker.checkPermission()) {
                    //已经赋予权限则直接返回
                    JSONObject object = new JSONObject();
                    object.put("code", 200);
                    object.put("msg", "权限申请成功");
                    callback.invoke(object);
                } else {
                    //首次回调不返回结果，只计数
                    if (count.get() >= 1) {
                        // From the second failing call on, an empty denied list still counts as
                        // success. A non-empty one gives a 500. The first failing call (count 0)
                        // only increments the counter.
                        if (deniedPermissions.size() <= 0) {
                            JSONObject object = new JSONObject();
                            object.put("code", 200);
                            object.put("msg", "权限申请成功");
                            callback.invoke(object);
                        } else {
                            //没有权限需要申请
                            JSONObject object = new JSONObject();
                            object.put("code", 500);
                            object.put("msg", "权限申请失败");
                            callback.invoke(object);
                        }
                    }
                    // Runs after the reply branch, so the first failing call sees 0 and the next
                    // one sees 1.
                    count.getAndIncrement();
                }
            });
            // Starts the checker, which leads to the listener calls above and to the results
            // forwarded by the overrides below.
            mPermissionChecker.onStart();
        }
    }


    /**
     * 查询通话记录
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindCallLog(JSONObject options, UniJSCallback callback) {
        //查询条件的参数
        String number = options.getString("number");
        LogRepository logRepository = CallFilter_AppProxy.getInstance().getLogRepository();
        PhoneTypeMatchRepository phoneTypeMatchRepository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
        PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
        List<LogEntity> list;
        // A missing or empty number lists all stored filter log rows. Otherwise the repository's
        // findList narrows them by that number.
        if (number == null || number.equals("")) {
            list = logRepository.findAllData();
        } else {
            list = logRepository.findList(number);
        }
        // Each log row becomes a CallLogBean with id, action, created time and number. The phone
        // type and place are added only when a match row is found.
        List<CallLogBean> datas = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            CallLogBean callLogBean = new CallLogBean();
            LogEntity entity = list.get(i);
            callLogBean.setId(entity.getId());
            callLogBean.setAction(entity.getAction());
            callLogBean.setCreated(entity.getCreated());
            callLogBean.setNumber(entity.getNumber());
            // Reads the key length from a match row. The length of its phone string sets how many
            // leading digits of each number are used as the lookup key.
            PhoneTypeMacthEntity typeMatch = phoneTypeMatchRepository.findObjectLimit();
            // 7 is the default key length when there is no match row or its phone is empty.
            int limit = 7;
            if (typeMatch != null && !TextUtils.isEmpty(typeMatch.getPhone())) {
                limit = typeMatch.getPhone().length();
            }

            String num = entity.getNumber();
            // Numbers shorter than the key length are looked up whole. With limit 7, "13812345678"
            // becomes "1381234" and "10086" stays "10086".
            if (num.length() >= limit) {
                num = num.substring(0, limit);
            }
            // Reuses the variable for the actual lookup. The phone type is set only when a match
            // row with a non-empty type exists.
            typeMatch = phoneTypeMatchRepository.findObject(num);
            if (typeMatch != null && !TextUtils.isEmpty(typeMatch.getPhonetype())) {
                callLogBean.setPhoneType(typeMatch.getPhonetype());
            }
            // The place lookup repeats the same prefix rule, with its own key length taken from
            // the place-match table.
            PlaceOwnShipMatchEntity placeMatch = placeOwnShipMatchRepository.findObjectLimit();
            limit = 7;
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPhone())) {
                limit = placeMatch.getPhone().length();
            }
            num = entity.getNumber();
            if (num.length() >= limit) {
                num = num.substring(0, limit);
            }
            // The same truncated number is the key for the place table. For example, "1381234"
            // returns the place stored for that prefix, if there is one.
            placeMatch = placeOwnShipMatchRepository.findObject(num);
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPlace())) {
                callLogBean.setPlace(placeMatch.getPlace());
            }
            datas.add(callLogBean);
        }

        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", datas);
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 添加归属地匹配手机号
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnShipMatchAdd(JSONObject options, UniJSCallback callback) {
        // Takes the short keys "c" (place), "p" (phone) and "i" (id). A null options object
        // produces no reply.
        if (options != null) {
            String place = options.getString("c");
            String phone = options.getString("p");
            String itemId = options.getString("i");
            // Phone and id are required; place may be missing and is stored as null.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(itemId)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phone和id不能为空");
                callback.invoke(object);
                return;
            }

            // Integer.parseInt throws for a non-numeric id such as "abc", and the catch turns that
            // into a 500 with the exception text.
            try {
                PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
                PlaceOwnShipMatchEntity entity = new PlaceOwnShipMatchEntity();
                entity.setPlace(place);
                entity.setRecordTime(System.currentTimeMillis() + "");
                // The id comes from the caller rather than being generated here, so the caller
                // decides which row the insert targets.
                entity.setId(Integer.parseInt(itemId));
                entity.setPhone(phone);
                // Any repository exception, as well as a bad id, ends up in the catch.
                placeOwnShipMatchRepository.insert(entity);
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "添加成功");
                callback.invoke(object);
            } catch (Exception e) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "添加异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 批量添加归属地匹配手机号
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnShipMatchAddAll(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Builds all entities first and then inserts them in one insertAll call. A repository
            // failure is reported once for the whole batch.
            List<PlaceOwnShipMatchEntity> placeOwnShipMatchEntityList = new ArrayList<>();
            JSONArray jsonArray = options.getJSONArray("list");
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each element must be a JSON object using the same "i", "p" and "c" keys as the
                // single add. Any other element type throws on the cast before the try.
                JSONObject obj = (JSONObject) jsonArray.get(i);
                PlaceOwnShipMatchEntity entity = new PlaceOwnShipMatchEntity();
                // getIntValue gives 0 for a missing or null "i", so such an entry is stored with
                // id 0.
                entity.setId(obj.getIntValue("i"));
                entity.setPhone(obj.getString("p"));
                entity.setPlace(obj.getString("c"));
                entity.setRecordTime(System.currentTimeMillis() + "");
                placeOwnShipMatchEntityList.add(entity);
            }
            // Only the repository call is inside the try; errors while parsing the list are not
            // turned into a reply.
            try {
                CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository().insertAll(placeOwnShipMatchEntityList);
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "添加成功");
                callback.invoke(object);
            } catch (Exception e) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "添加异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 删除归属地匹配手机号
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnShipMatchDel(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            try {
                // Deletes one row when id is given, or the whole place-match table when it is
                // missing or empty. Sending {} therefore clears everything.
                String id = options.getString("id");
                PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
                // Delete is done with a fresh entity carrying only the id, so the repository is
                // expected to match on id alone.
                if (!TextUtils.isEmpty(id)) {
                    PlaceOwnShipMatchEntity entity = new PlaceOwnShipMatchEntity();
                    entity.setId(Integer.parseInt(id));
                    placeOwnShipMatchRepository.delete(entity);
                } else {
                    placeOwnShipMatchRepository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 查询归属地匹配手机号
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPlaceOwnShipMatchAll(JSONObject options, UniJSCallback callback) {
        // Returns every place-match row with no paging; the page method below serves large tables.
        PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", placeOwnShipMatchRepository.findAll());
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 分页查询归属地匹配手机号
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPlaceOwnShipMatchPage(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Missing "number" or "pagesize" read as 0 through getIntValue. How the page number is
            // counted depends on the repository's findPage.
            int number = options.getIntValue("number");
            int pagesize = options.getIntValue("pagesize");
            PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", placeOwnShipMatchRepository.findPage(number, pagesize));
            object.put("msg", "获取成功");
            callback.invoke(object);
        }
    }

    /**
     * 添加归属地
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnerShipAdd(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Adds a place row. Unlike the match add, it uses the long keys "place" and "id", and
            // both are required.
            String place = options.getString("place");
            String id = options.getString("id");
            if (TextUtils.isEmpty(place) || TextUtils.isEmpty(id)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "place和id不能为空");
                callback.invoke(object);
                return;
            }
            // The repository lookup and insert are inside the try, so their failures are also sent
            // as a 500.
            try {
                PlaceOwnShipRepository placeOwnShipRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();
                PlaceOwnShipEntity entity = new PlaceOwnShipEntity();
                entity.setPlace(place);
                // A non-numeric id throws NumberFormatException, which the catch below reports as
                // a 500 with the exception text.
                entity.setId(Integer.parseInt(id));
                entity.setRecordTime(System.currentTimeMillis() + "");
                placeOwnShipRepository.insert(entity);
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "添加成功");
                callback.invoke(object);
            } catch (Exception e) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "添加异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 删除归属地
     */
    @UniJSMethod(uiThread = false)
    public void callNativePlaceOwnerShipDel(JSONObject options, UniJSCallback callback) {
        // The repository is fetched outside the try; only the delete step and its parsing are
        // caught.
        if (options != null) {
            String id = options.getString("id");
            PlaceOwnShipRepository placeOwnShipRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();
            try {
                // An empty or missing id deletes every place row, just as in the other delete
                // methods.
                if (!TextUtils.isEmpty(id)) {
                    PlaceOwnShipEntity entity = new PlaceOwnShipEntity();
                    entity.setId(Integer.parseInt(id));
                    placeOwnShipRepository.delete(entity);
                } else {
                    placeOwnShipRepository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 查询归属地
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPlaceOwnerShipAll(JSONObject options, UniJSCallback callback) {
        // Returns all place rows at once.
        PlaceOwnShipRepository placeOwnShipRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository();
        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", placeOwnShipRepository.findAll());
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 添加号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeAdd(JSONObject options, UniJSCallback callback) {
        // Adds a phone type from the "phoneType" text; no id is set here.
        if (options != null) {
            String phoneType = options.getString("phoneType");
            // Only an empty type is rejected; duplicates are passed to the repository as they are.
            if (TextUtils.isEmpty(phoneType)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phoneType不能为空");
                callback.invoke(object);
                return;
            }
            // There is no try around the insert, so a repository exception is not sent back as a
            // 500.
            PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();
            PhoneTypeEntity entity = new PhoneTypeEntity();
            entity.setPhonetype(phoneType);
            entity.setRecordTime(System.currentTimeMillis() + "");
            repository.insert(entity);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "添加成功");
            callback.invoke(object);
        }
    }

    /**
     * 删除号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeDel(JSONObject options, UniJSCallback callback) {
        // Deletes one phone type by numeric id, or all of them when id is empty.
        if (options != null) {
            try {
                String id = options.getString("id");
                PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();
                // A non-empty id must parse as an integer; otherwise the catch replies with a 500.
                if (!TextUtils.isEmpty(id)) {
                    PhoneTypeEntity entity = new PhoneTypeEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 查询号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPhoneTypeAll(JSONObject options, UniJSCallback callback) {
        // Returns all phone types at once.
        PhoneTypeRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeRepository();
        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", repository.findAll());
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 添加手机号匹配号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeMatchAdd(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Links a number prefix ("phone") to a type. phone and id are required, while
            // phoneType may be missing.
            String phoneType = options.getString("phoneType");
            String phone = options.getString("phone");
            String id = options.getString("id");
            // The phone stored here is the key that callNativeFindCallLog truncates numbers to
            // match, and its length also sets that truncation.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(id)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phone和id不能为空");
                callback.invoke(object);
                return;
            }
            try {
                PhoneTypeMatchRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
                PhoneTypeMacthEntity entity = new PhoneTypeMacthEntity();
                entity.setPhonetype(phoneType);
                entity.setRecordTime(System.currentTimeMillis() + "");
                entity.setPhone(phone);
                // The id is parsed after the other fields are set, so a bad id fails before insert
                // and nothing is stored.
                entity.setId(Integer.parseInt(id));
                repository.insert(entity);
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "添加成功");
                callback.invoke(object);
            } catch (Exception e) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "添加异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 删除手机号匹配号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativePhoneTypeMatchDel(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            try {
                String id = options.getString("id");
                PhoneTypeMatchRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
                // An empty id clears the whole phone-type match table.
                if (!TextUtils.isEmpty(id)) {
                    PhoneTypeMacthEntity entity = new PhoneTypeMacthEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 查询手机号匹配号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPhoneTypeMatchAll(JSONObject options, UniJSCallback callback) {
        // Returns all phone-type match rows with no paging.
        PhoneTypeMatchRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", repository.findAll());
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 分页查询手机号匹配号码类型
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindPhoneTypeMatchPage(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Same paging inputs as the place-match page method; missing values read as 0.
            int number = options.getIntValue("number");
            int pagesize = options.getIntValue("pagesize");
            PhoneTypeMatchRepository repository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", repository.findPage(number, pagesize));
            object.put("msg", "获取成功");
            callback.invoke(object);
        }
    }

    /**
     * 添加黑白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeNumberRangAdd(JSONObject options, UniJSCallback callback) {
        // Stores a number with a type string in one shared table; only the phone is required.
        if (options != null) {
            String phone = options.getString("phone");
            // type is not checked, so a missing type is stored as null and is matched later by
            // that null.
            String type = options.getString("type");
            if (TextUtils.isEmpty(phone)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phone不能为空");
                callback.invoke(object);
                return;
            }
            NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();
            NumberRangEntity entity = new NumberRangEntity();
            entity.setPhone(phone);
            entity.setType(type);
            entity.setRecordTime(System.currentTimeMillis() + "");
            // No try here, so an insert failure is not turned into a 500 reply.
            repository.insert(entity);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "添加成功");
            callback.invoke(object);
        }
    }

    /**
     * 删除黑白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeNumberRangDel(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            try {
                String id = options.getString("id");
                // type is only used when id is empty, to choose which group deleteAll clears.
                String type = options.getString("type");
                NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();
                // With an id, the row is deleted whatever its type. Without one, only rows of the
                // given type are removed.
                if (!TextUtils.isEmpty(id)) {
                    NumberRangEntity entity = new NumberRangEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll(type);
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }


    /**
     * 查询黑白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindNumberRangAll(JSONObject options, UniJSCallback callback) {
        // options is read without a null check, unlike most methods here, and type picks which
        // group findAll returns.
        String type = options.getString("type");
        NumberRangRepository repository = CallFilter_AppProxy.getInstance().getNumberRangRepository();
        JSONObject object = new JSONObject();
        object.put("code", 200);
        // The rows are returned as stored; place lookup is only done by the white- and blacklist
        // queries.
        object.put("data", repository.findAll(type));
        object.put("msg", "获取成功");
        callback.invoke(object);
    }


    /**
     * 添加白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeWhiteListAdd(JSONObject options, UniJSCallback callback) {
        // Adds a whitelist number; only an empty phone is rejected.
        if (options != null) {
            String phone = options.getString("phone");
            if (TextUtils.isEmpty(phone)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phone不能为空");
                callback.invoke(object);
                return;
            }
            // The record time is the current epoch milliseconds in string form, like in every
            // other add here.
            WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();
            WhiteListEntity entity = new WhiteListEntity();
            entity.setPhone(phone);
            entity.setRecordTime(System.currentTimeMillis() + "");
            repository.insert(entity);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "添加成功");
            callback.invoke(object);
        }
    }

    /**
     * 删除白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeWhiteListDel(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            try {
                // An empty id clears the whole whitelist.
                String id = options.getString("id");
                WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();
                if (!TextUtils.isEmpty(id)) {
                    WhiteListEntity entity = new WhiteListEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }


    /**
     * 查询白名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindWhiteListAll(JSONObject options, UniJSCallback callback) {
        // Lists the whitelist and adds a place to each number using the same prefix rule as the
        // call log query.
        WhiteListRepository repository = CallFilter_AppProxy.getInstance().getWhiteListRepository();
        PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
        List<WhiteListEntity> list = repository.findAll();

        List<WhiteListBean> beanList = new ArrayList<>();

        // Each entry is copied into a WhiteListBean. Entries without a place match keep place
        // unset but are still listed.
        for (int i = 0; i < list.size(); i++) {
            WhiteListEntity entity = list.get(i);
            // The key length is taken from a place-match row; if there is none, or its phone is
            // empty, it stays at 7.
            PlaceOwnShipMatchEntity placeMatch = placeOwnShipMatchRepository.findObjectLimit();
            int limit = 7;
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPhone())) {
                limit = placeMatch.getPhone().length();
            }
            String phone = entity.getPhone();
            // Long numbers are cut to the key length and short ones are used whole. With limit 7,
            // "13812345678" becomes "1381234".
            if (entity.getPhone().length() >= limit) {
                phone = entity.getPhone().substring(0, limit);
            }
            // The reused variable now holds the match for this number's prefix, or null if there
            // is none.
            placeMatch = placeOwnShipMatchRepository.findObject(phone);
            WhiteListBean bean = new WhiteListBean();
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPlace())) {
                bean.setPlace(placeMatch.getPlace());
            }
            bean.setId(entity.getId());
            bean.setPhone(entity.getPhone());
            // The bean keeps the full stored phone, not the truncated key.
            bean.setRecordTime(entity.getRecordTime());
            beanList.add(bean);
        }

        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", beanList);
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 添加黑名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeBlackListAdd(JSONObject options, UniJSCallback callback) {
        // Adds a blacklist number; only an empty phone is rejected and there is no try around the
        // insert.
        if (options != null) {
            String phone = options.getString("phone");
            if (TextUtils.isEmpty(phone)) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "phone不能为空");
                callback.invoke(object);
                return;
            }
            BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();
            BlackListEntity entity = new BlackListEntity();
            entity.setPhone(phone);
            entity.setRecordTime(System.currentTimeMillis() + "");
            repository.insert(entity);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "添加成功");
            callback.invoke(object);
        }
    }

    /**
     * 删除黑名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeBlackListDel(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            try {
                // An empty id clears the whole blacklist; a non-numeric id produces a 500.
                String id = options.getString("id");
                BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();
                if (!TextUtils.isEmpty(id)) {
                    BlackListEntity entity = new BlackListEntity();
                    entity.setId(Integer.parseInt(id));
                    repository.delete(entity);
                } else {
                    repository.deleteAll();
                }
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", "删除成功");
                callback.invoke(object);
            } catch (Exception e) {
                e.printStackTrace();
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", "删除异常:" + e.toString());
                callback.invoke(object);
            }
        }
    }

    /**
     * 查询黑名单
     */
    @UniJSMethod(uiThread = false)
    public void callNativeFindBlackListAll(JSONObject options, UniJSCallback callback) {
        // Lists the blacklist with places, using the same prefix lookup as the whitelist query.
        BlackListRepository repository = CallFilter_AppProxy.getInstance().getBlackListRepository();
        PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
        List<BlackListEntity> list = repository.findAll();
        //处理归属地
        List<BlackListBean> beanList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BlackListEntity entity = list.get(i);
            // Same key length rule: the match row's phone length, or 7 when it is absent or empty.
            PlaceOwnShipMatchEntity placeMatch = placeOwnShipMatchRepository.findObjectLimit();
            int limit = 7;
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPhone())) {
                limit = placeMatch.getPhone().length();
            }
            String phone = entity.getPhone();
            if (entity.getPhone().length() >= limit) {
                phone = entity.getPhone().substring(0, limit);
            }
            placeMatch = placeOwnShipMatchRepository.findObject(phone);
            BlackListBean bean = new BlackListBean();
            if (placeMatch != null && !TextUtils.isEmpty(placeMatch.getPlace())) {
                bean.setPlace(placeMatch.getPlace());
            }
            bean.setId(entity.getId());
            bean.setPhone(entity.getPhone());
            bean.setRecordTime(entity.getRecordTime());
            beanList.add(bean);
        }

        JSONObject object = new JSONObject();
        object.put("code", 200);
        object.put("data", beanList);
        object.put("msg", "获取成功");
        callback.invoke(object);
    }

    /**
     * 修改拦截开关
     */
    @UniJSMethod(uiThread = false)
    public void callNativeInterceptSwitch(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // The switch is stored in the preferences that SharePreferenceTools opens from the
            // page context.
            SharePreferenceTools sp = new SharePreferenceTools(mWXSDKInstance.getContext());
            // A missing "interceptSwitch" is stored as false.
            sp.putBoolean(CallFilterConstants.CallFilter_InterceptSwitch, options.getBooleanValue("interceptSwitch"));
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "设置成功:" + options.getBooleanValue("interceptSwitch"));
            callback.invoke(object);
        }
    }

    /**
     * 设置插件的配置
     */
    @UniJSMethod(uiThread = false)
    public void updateCallFilterSetting(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Writes any boolean key that the caller names, which lets script set flags without a
            // dedicated method.
            String key = options.getString("key");
            // getBoolean returns a boxed Boolean, so "val" must be present; unboxing null throws
            // before anything is stored.
            boolean val = options.getBoolean("val");
            // No catch surrounds this method, so a failure here produces no reply.
            SharePreferenceTools sp = new SharePreferenceTools(mWXSDKInstance.getContext());
            sp.putBoolean(key, val);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "设置成功:" + val);
            callback.invoke(object);
        }
    }

    /**
     * 获取插件的配置
     */
    @UniJSMethod(uiThread = false)
    public void getCallFilterSetting(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Reads back a key written by updateCallFilterSetting or the intercept switch.
            String key = options.getString("key");
            // Preferences are opened from CallFilter_AppProxy.mApp rather than from the page
            // context, so reading does not need the module to be attached to a page.
            SharePreferenceTools sp = new SharePreferenceTools(CallFilter_AppProxy.mApp);
            // A key that was never written reads as false, which is the same as an explicit false.
            boolean val = sp.getBoolean(key, false);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("data", val);
            object.put("msg", "获取成功:" + val);
            callback.invoke(object);
        }
    }


    /**
     * 修改会员到期时间
     */
    @UniJSMethod(uiThread = false)
    public void syncVipTime(JSONObject options, UniJSCallback callback) {
        if (options != null) {
            // Stores the expiry time and the token from the caller in the same preference store as
            // the switches.
            SharePreferenceTools sp = new SharePreferenceTools(mWXSDKInstance.getContext());
            String token = options.getString("token");
            // getLongValue gives 0 for a missing "time", and that 0 is stored.
            sp.putLong("CallFilter_VipTime", options.getLongValue("time"));
            sp.putString("Http_Token", token);
            JSONObject object = new JSONObject();
            object.put("code", 200);
            object.put("msg", "设置成功:" + options.getLongValue("time"));
            callback.invoke(object);
        }
    }

    /**
     * Sends a USSD code through the default telephony service and answers from the system's
     * asynchronous callback, not on return.
     */
    @UniJSMethod(uiThread = false)
    public void sendUSSD(JSONObject options, UniJSCallback callback) {
        Context context = mWXSDKInstance.getContext();
        // A null options object returns before any reply, so the callback never runs.
        if (options == null) {
            return;
        }
        String ussdCode = options.getString("ussdCode");
        // sendUssdRequest is an API 26 method and needs the phone-call permission.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The reply is sent from whichever of the two callback methods the system calls.
        telephonyManager.sendUssdRequest(ussdCode, new TelephonyManager.UssdResponseCallback() {
            // On success the network's reply text becomes msg with code 200.
            @Override
            public void onReceiveUssdResponse(TelephonyManager telephonyManager, String request, CharSequence response) {
                JSONObject object = new JSONObject();
                object.put("code", 200);
                object.put("msg", response.toString());
                callback.invoke(object);
            }

            // On failure msg carries the numeric failure code instead of text, with code 500.
            @Override
            public void onReceiveUssdResponseFailed(TelephonyManager telephonyManager, String request, int failureCode) {
                JSONObject object = new JSONObject();
                object.put("code", 500);
                object.put("msg", failureCode);
                callback.invoke(object);
            }
        }, null);
    }

    /**
     * Forwards runtime permission results to the last checker, which may in turn call the listener
     * set up in callNativeRequestPermission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The checker is created by callNativeCheckPermission or callNativeRequestPermission; a
        // result that arrives before either has run is not this module's.
        if (mPermissionChecker != null) {
            mPermissionChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Activity results are also forwarded, for permission steps that finish through another
     * screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass handler runs first, and the checker only sees the result when one has
        // been created.
        super.onActivityResult(requestCode, resultCode, data);
        if (mPermissionChecker != null) {
            mPermissionChecker.onActivityResult(requestCode, resultCode, data);
        }
    }
}
