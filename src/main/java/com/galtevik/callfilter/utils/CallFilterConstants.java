/*
 * Holds the string keys under which the call filter keeps its settings in SharePreferenceTools:
 * the VIP expiry time, the master intercept switch, one switch per filter category, and the HTTP
 * base URL and token.
 */
package com.galtevik.callfilter.utils;

public class CallFilterConstants {
    /** VIP过期时间 */
    public static final String CallFilter_VipTime = "CallFilter_VipTime";

    //电话拦截
    /** 拦截总开关 */
    public static final String CallFilter_InterceptSwitch = "CallFilter_InterceptSwitch";
    /** 陌生号码, 默认关闭 */
    public static final String Filter_Contacts_No = "Filter_Contacts_No";
    /** 删拨打记录, 默认关闭  */
    public static final String Filter_AtuoDeleteCallLog = "Filter_AtuoDeleteCallLog";
    /** 境外来电, 默认关闭 */
    public static final String Filter_Abroad = "Filter_Abroad";
    /** 港澳台来电, 默认关闭 */
    public static final String Filter_GAT = "Filter_GAT";
    public static final String Filter_Robot = "Filter_Robot";
    /** 空号, 默认关闭 */
    public static final String Filter_Space = "Filter_Space";
    /** 异常号码, 默认关闭 */
    public static final String Filter_Abnormal = "Filter_Abnormal";
    /** 运营商, 默认关闭 */
    public static final String Filter_Network = "Filter_Network";

    /**
     * Read by getUserStatus, which falls back to a built-in default when the key is absent and
     * appends "/user/getInfo" to it.
     */
    public static final String Http_Base_Url = "Http_Base_Url";
    public static final String Http_Token = "Http_Token";
}
