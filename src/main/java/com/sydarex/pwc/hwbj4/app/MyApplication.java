/*
 * Sets up the app process: MultiDex is installed before anything else, then onCreate publishes the
 * singleton and initialises the utility, Realm and config libraries. Ads and crash reporting start
 * only when a stored app_version value exists. Both init methods pass the static instance, so they
 * only work after onCreate has assigned it.
 */
package com.sydarex.pwc.hwbj4.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.tencent.bugly.crashreport.CrashReport;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import f.n.a.a;
import f.n.a.h.d_2;

import io.realm.Realm;

public class MyApplication extends Application {
    public static MyApplication instance = null;
    public boolean configReady = false;
    public boolean adReady = false;
    public static boolean appReady = false;

    static {
        // Runs once when the class is loaded, before onCreate.
        a.c(d_2.SCALE).b("ALL").k(d_2.NONE);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    public MyApplication() {
    }

    public void initAdAndCrashReport() {
        String youlianghuiID = AppUtils.getAppName() + "_android";
        BFYAdMethod.initAd(instance, youlianghuiID, true, CommonUtil.getLocalAdJson(),false);
        CrashReport.initCrashReport(instance, "YOUR_BUGLY_APP_ID", false);
    }

    public void initBfyConfig() {
        //初始化请求参数
        BFYConfig.init(AppUtils.getAppName(), AppUtils.getAppPackageName(), "YOUR_BFY_APP_ID", "YOUR_BFY_APP_SECRET", AppUtils.getAppVersionName(), AppUtils.getAppVersionCode() + "", "huawei", instance);
        configReady = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        Realm.init(this);
        initBfyConfig();
        // With no stored app_version (the default "" comes back), ads and crash reporting stay
        // uninitialised until initAdAndCrashReport is called.
        if (!PreferenceUtil.getString("app_version", "").equals("")) {
            initAdAndCrashReport();
        }
    }
}
