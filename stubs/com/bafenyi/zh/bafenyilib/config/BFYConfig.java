// Stand-in for the maker's SDK (bafenyilib) configuration. It keeps what init is given; the online
// parameters that the maker's server would send are read from PreferenceUtil under
// "other_params_<key>", so each answers the caller's default until a value is stored there. The
// update version is this build's own version code: no update is ever offered.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

public class BFYConfig {
    private static String appName;
    private static String appPackageName;
    private static String appId;
    private static String appSecret;
    private static String versionName;
    private static String versionCode;
    private static String channel;
    private static Application application;

    public static void init(String appName, String appPackageName, String appId, String appSecret, String versionName, String versionCode, String channel, Application application) {
        BFYConfig.appName = appName;
        BFYConfig.appPackageName = appPackageName;
        BFYConfig.appId = appId;
        BFYConfig.appSecret = appSecret;
        BFYConfig.versionName = versionName;
        BFYConfig.versionCode = versionCode;
        BFYConfig.channel = channel;
        BFYConfig.application = application;
    }

    public static Application getApplication() {
        return application;
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        return PreferenceUtil.getString("other_params_" + key, defValue);
    }

    public static String getAppVersionCode() {
        return versionCode;
    }

    public static String getUpdateVersion() {
        return versionCode;
    }

    /** No ad server here: the ad stand-in needs none. */
    public static String getAdServer() {
        return "";
    }

    public static String getStaticticalAppid() {
        return appId;
    }

    public static String getStatisticalAppSecret() {
        return appSecret;
    }

    /** The time stamp of the last BFYRequest.getParams, "0" before the first. */
    public static String getLastUpdateTime() {
        return PreferenceUtil.getString("params_update_time", "0");
    }
}
