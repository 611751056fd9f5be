/*
 * Decides whether an incoming call is blocked by running it through an ordered chain of rules on
 * one background thread and reporting the outcome through HandleRulesCallBack.
 * handleRulesCallFilter reads switches and the VIP expiry from SharePreferenceTools and lists from
 * the repositories of CallFilter_AppProxy. The first rule that answers ends the chain, so earlier
 * rules take precedence over later ones. Each call also schedules getUserStatus ten seconds later,
 * which can clear the token and switch interception off for later calls. getContacts and
 * deleteCallLog read and delete through the device's ContentResolver.
 */
package com.galtevik.callfilter.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.galtevik.callfilter.db.NumberRangRepository;
import com.galtevik.callfilter.db.PhoneTypeMatchRepository;
import com.galtevik.callfilter.db.PlaceOwnShipMatchRepository;
import com.galtevik.callfilter.db.entity.BlackListEntity;
import com.galtevik.callfilter.db.entity.NumberRangEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeEntity;
import com.galtevik.callfilter.db.entity.PhoneTypeMacthEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipEntity;
import com.galtevik.callfilter.db.entity.PlaceOwnShipMatchEntity;
import com.galtevik.callfilter.db.entity.WhiteListEntity;

import io.dcloud.uniplugin.CallFilter_AppProxy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

public class CommonCallFilterRulesUtils {
    /**
     * Set on the executor thread during each rule run to the row findObjectLimit returns; only its
     * phone length is used, as the prefix length for place lookups.
     */
    private static PlaceOwnShipMatchEntity mPlaceOwnShipMatchEntityOne;
    private static PhoneTypeMacthEntity mPhoneTypeMacthEntityOne;
    /**
     * A single thread runs every rule chain, so calls are evaluated one at a time in submission
     * order, and the static match fields above are only written from this thread.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    //获取所有联系人电话号码
    public static List<String> getContacts(Context context)
    {
        // Returns every contact number with spaces removed so it can be compared exactly with the
        // incoming number; duplicates are kept, and the list is empty when the query returns no
        // cursor.
        List<String> list = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();

        // 获取手机联系人
        Cursor contactsCursor = contentResolver.query(Phone.CONTENT_URI,new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null,null);
        if (contactsCursor != null) {
            try {
                while (contactsCursor.moveToNext()) {
                    // 得到联系人名称
                    String name = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.DISPLAY_NAME));
                    // 得到手机号码
                    String phoneNumber = contactsCursor.getString(contactsCursor.getColumnIndex(Phone.NUMBER));
                    list.add(phoneNumber.replace(" ",""));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                contactsCursor.close();
            }
        }
        return list;
    }

    /**
     * Deletes every call log entry whose number equals phone exactly; any exception is caught and
     * only printed, so callers never see a failure.
     */
    public static void deleteCallLog(Context context, String phone){
        try {
            ContentResolver resolver = context.getContentResolver();
            resolver.delete(CallLog.Calls.CONTENT_URI,"number=?",new String[]{phone});
            System.out.println("删除通话记录成功 => " + phone);
        } catch (Exception e) {
            System.out.println("删除通话记录失败 => " + phone);
        }
    }

    /**
     * Evaluates phone on the executor thread and calls handleRulesCallBack once from that thread:
     * the first argument means block, the second whether to store a filter log. contacts is the
     * caller's list, used by the contact allow step, while the stranger rule queries contacts
     * afresh.
     */
    public static void handleRulesCallFilter(Context context, String phone, List<String> contacts, HandleRulesCallBack handleRulesCallBack){
        SharePreferenceTools sharePreferenceTools = new SharePreferenceTools(CallFilter_AppProxy.mApp);

        //10秒后检查Token是否失效
        Timer tokenTimer = new Timer();
        // A new Timer per call runs getUserStatus once after 10 seconds, then cancels itself so
        // its thread ends; the network check thus stays off the executor.
        tokenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //定时任务
                getUserStatus(sharePreferenceTools);
                tokenTimer.cancel();
            }
        }, 10000);

        executor.execute(()->{
            //判断拦截开关
            if(!sharePreferenceTools.getBoolean(CallFilterConstants.CallFilter_InterceptSwitch, false)){
                handleRulesCallBack.callback(false, true);
                return;
            }

            //判断VIP是否生效
            boolean isVip = sharePreferenceTools.getLong(CallFilterConstants.CallFilter_VipTime, 0L) < System.currentTimeMillis() ? false : true;

            //1.陌生联系人
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_Contacts_No, false) && isVip && !getContacts(context).contains(phone)){
                //是否记录拦截电话
                handleRulesCallBack.callback(true, true);
                return;
            }

            //2.判断是否黑白名单（从数据库判断）
            String blackPhone = "";
            // The black list is scanned by exact string equality; on a hit blackPhone equals
            // phone, so the log delete below removes this number's entries.
            boolean isMatchBlack = false;
            List<BlackListEntity> blackLists = CallFilter_AppProxy.getInstance().getBlackListRepository().findAll();
            for (BlackListEntity list : blackLists) {
                blackPhone = list.getPhone();
                //是否在黑名单列表，有则拦截通知
                if(phone.equals(blackPhone)){
                    isMatchBlack = true;
                    break;
                }
            }
            // A black list hit always blocks. With auto-delete on and VIP, the call log entry is
            // removed one second later on its own Timer, stored logs for the number are deleted,
            // and the callback asks not to log.
            if(isMatchBlack){
                //是否删除通话记录
                if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_AtuoDeleteCallLog, false) && isVip){
                    Timer deleteTimer = new Timer();
                    deleteTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            //定时任务
                            deleteCallLog(context, phone);
                            deleteTimer.cancel();
                        }
                    }, 1000);
                    CallFilter_AppProxy.getInstance().getLogRepository().deleteByPhone(blackPhone);
                    //通话记录已删除，不再记录拦截日志
                    handleRulesCallBack.callback(true, false);
                }else {
                    //记录拦截过的黑名单电话
                    handleRulesCallBack.callback(true, true);
                }
                return;
            }else {
                // A number that is not black-listed but is in the caller's contacts list is
                // allowed here, before the white list or any category rule is checked.
                if(contacts.contains(phone)){
                    handleRulesCallBack.callback(false, true);
                    return;
                }
            }

            //3.白名单
            boolean isMatchWhite = false;
            List<WhiteListEntity> whiteLists = CallFilter_AppProxy.getInstance().getWhiteListRepository().findAll();
            for (WhiteListEntity list : whiteLists) {
                //是否在白名单列表，有则放行
                if(phone.equals(list.getPhone())){
                    isMatchWhite = true;
                    break;
                }
            }
            //白名单则直接放行
            if(isMatchWhite && isVip){
                handleRulesCallBack.callback(false, true);
                return;
            }

            //4.陌生地点
            boolean isMatchPlace = false;
            List<PlaceOwnShipEntity> placeOwnShipEntities = CallFilter_AppProxy.getInstance().getPlaceOwnShipRepository().findAll();

            //获取不同手机号截取长度
            PlaceOwnShipMatchRepository placeOwnShipMatchRepository = CallFilter_AppProxy.getInstance().getPlaceOwnShipMatchRepository();
            mPlaceOwnShipMatchEntityOne = placeOwnShipMatchRepository.findObjectLimit();

            // The prefix length is the length of the phone in the row findObjectLimit returns,
            // defaulting to 7 when there is no row or its phone is empty. Example: with length 7,
            // phone 13800138000 is looked up as 1380013; a 5-digit phone is looked up whole.
            int matchLength = 7;
            if(mPlaceOwnShipMatchEntityOne != null && !TextUtils.isEmpty(mPlaceOwnShipMatchEntityOne.getPhone())){
                matchLength = mPlaceOwnShipMatchEntityOne.getPhone().length();
            }

            PlaceOwnShipMatchEntity placeOwnShipMatchEntity = placeOwnShipMatchRepository.findObject(phone.length() < matchLength ? phone : phone.substring(0,matchLength));
            // Blocks when the place found for the prefix equals one of the stored place entries; a
            // prefix with no row or an empty place never matches.
            if(placeOwnShipMatchEntity != null && !TextUtils.isEmpty(placeOwnShipMatchEntity.getPlace())){
                for (PlaceOwnShipEntity entity : placeOwnShipEntities) {
                    if(entity.getPlace().equals(placeOwnShipMatchEntity.getPlace())){
                        isMatchPlace = true;
                        break;
                    }
                }
            }
            if(isMatchPlace && isVip){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //5.号码类型
            boolean isMatchPhoneType = false;
            List<PhoneTypeEntity> phoneTypeEntities = CallFilter_AppProxy.getInstance().getPhoneTypeRepository().findAll();

            //获取不同手机号截取长度
            PhoneTypeMatchRepository phoneTypeMatchRepository = CallFilter_AppProxy.getInstance().getPhoneTypeMatchRepository();
            mPhoneTypeMacthEntityOne = phoneTypeMatchRepository.findObjectLimit();

            // Same prefix scheme as the place rule, recomputed from the phone type match table,
            // which can give a different length.
            matchLength = 7;
            if(mPhoneTypeMacthEntityOne != null && !TextUtils.isEmpty(mPhoneTypeMacthEntityOne.getPhone())){
                matchLength = mPhoneTypeMacthEntityOne.getPhone().length();
            }

            PhoneTypeMacthEntity phoneTypeMacthEntity = phoneTypeMatchRepository.findObject(phone.length() < matchLength ? phone : phone.substring(0,matchLength));
            // Blocks when the type found for the prefix equals one of the stored phone type
            // entries.
            if(phoneTypeMacthEntity != null && !TextUtils.isEmpty(phoneTypeMacthEntity.getPhonetype())){
                for (PhoneTypeEntity entity : phoneTypeEntities) {
                    if(entity.getPhonetype().equals(phoneTypeMacthEntity.getPhonetype())){
                        isMatchPhoneType = true;
                        break;
                    }
                }
            }
            if(isMatchPhoneType && isVip){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //6.网络电话和固话(网络电话)
            NumberRangRepository numberRangRepository = CallFilter_AppProxy.getInstance().getNumberRangRepository();
            boolean isMatchNumberRang = false;
            // Kind "1" entries are prefixes, and a match needs the phone to be strictly longer
            // than the prefix. Example: prefix 170 matches 17012345678 but not 170 itself.
            List<NumberRangEntity> numberRangEntities = numberRangRepository.findAll("1");
            for (NumberRangEntity entity : numberRangEntities) {
                String number = entity.getPhone();
                if(phone.length() > number.length() && number.equals(phone.substring(0,number.length()))){
                    isMatchNumberRang = true;
                    break;
                }
            }
            if(isMatchNumberRang && isVip){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //7.境外来电
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_Abroad, false) && phone.indexOf("00") == 0 && phone.indexOf("00852") != 0 && phone.indexOf("00853") != 0 && phone.indexOf("00886") != 0){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //8.港澳台来电
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_GAT, false) && (phone.indexOf("00852") == 0 || phone.indexOf("00853") == 0 || phone.indexOf("00886") == 0)){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //9.空号
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_Space, false) && phone.equals("")){
                handleRulesCallBack.callback(true, true);
                return;
            }

            //10.异常号码
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_Abnormal, false) && isVip){
                // Inverse of the range rules: with the switch on and VIP, a phone that starts with
                // no kind "2" prefix is blocked, so an empty kind "2" list blocks every number
                // that reaches this point.
                boolean isMatchAbnormal = true;
                List<NumberRangEntity> normalNumberRangEntities = numberRangRepository.findAll("2");
                for (NumberRangEntity entity : normalNumberRangEntities) {
                    String number = entity.getPhone();
                    if(phone.length() > number.length() && number.equals(phone.substring(0,number.length()))){
                        isMatchAbnormal = false;
                        break;
                    }
                }
                if(isMatchAbnormal){
                    handleRulesCallBack.callback(true, true);
                    return;
                }
            }

            //11.运行商和私人号码(判断方式同网络电话)
            if(sharePreferenceTools.getBoolean(CallFilterConstants.Filter_Network, false)){
                boolean isMatchNetworkNumberRang = false;
                List<NumberRangEntity> networkNumberRangEntities = CallFilter_AppProxy.getInstance().getNumberRangRepository().findAll("3");
                for (NumberRangEntity entity : networkNumberRangEntities) {
                    String number = entity.getPhone();
                    if(phone.length() > number.length() && number.equals(phone.substring(0,number.length()))){
                        isMatchNetworkNumberRang = true;
                        break;
                    }
                }
                if(isMatchNetworkNumberRang){
                    handleRulesCallBack.callback(true, true);
                    return;
                }
            }

            //未匹配任何规则，放行
            handleRulesCallBack.callback(false, true);
        });
    }

    /**
     * Runs on the Timer thread and blocks on a synchronous HTTP call; with no stored token it does
     * nothing.
     */
    public static void getUserStatus(SharePreferenceTools sharePreferenceTools){
        //先调用OKhttp->检测Token是否有效，无效从SharePreferenceTools中删除，并设置-> 拦截总开关关闭
        String token = sharePreferenceTools.getString(CallFilterConstants.Http_Token, "");
        if(!"".equals(token)) {
            String baseUrl = sharePreferenceTools.getString(CallFilterConstants.Http_Base_Url, "http://app.service.example/api/client");
            String url = baseUrl + "/user/getInfo";

            // A new client is built for each check. The request is a POST with an empty body, and
            // its only credential is the raw token in the Authorization header.
            OkHttpClient client = new OkHttpClient();

            //创建一个请求
            Request request = new Request
                    .Builder()
                    .url(url)
                    .post(new RequestBody() {
                        @Override
                        public MediaType contentType() {
                            return null;
                        }

                        @Override
                        public void writeTo(BufferedSink sink) throws IOException {

                        }
                    })
                    .header("Authorization", token)
                    .build();

            //发送请求,获取服务端返回给我们的响应
            try {
                Response response = client.newCall(request).execute();
                String responseData = response.body().string();
                // Only the code field of the JSON reply is read. A code of 401 clears the token
                // and turns the master switch off, after which handleRulesCallFilter allows every
                // call at its first check. Network, parse and other failures are caught and
                // printed, leaving the settings unchanged.
                JSONObject jsonObject = (JSONObject) JSONObject.parse(responseData);
                responseData = jsonObject.getString("code");
                System.out.println("responseData=" + responseData);
                if("401".equals(responseData)){
                    sharePreferenceTools.putString(CallFilterConstants.Http_Token, "");
                    sharePreferenceTools.putBoolean(CallFilterConstants.CallFilter_InterceptSwitch, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Receives the outcome: isHandleRules true to block the call, isStoreCallFilterLog for whether
     * a filter log entry should be stored. false is passed only for a black-listed call whose logs
     * were deleted.
     */
    public interface HandleRulesCallBack{
        void callback(boolean isHandleRules, boolean isStoreCallFilterLog);
    }
}
