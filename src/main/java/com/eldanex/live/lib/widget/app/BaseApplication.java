/*
 * The application object stores device, channel and network details in static fields that other
 * code reads. onCreate only records the channel and the singleton. initLibraries must be called
 * separately to set up the database helper, analytics and the crash handler, and to start a
 * background thread that fills the device fields. Uncaught exceptions on the thread that called
 * initLibraries go through UncaughtHandler to onError, which reports the error and then calls
 * exitApp.
 */
package com.eldanex.live.lib.widget.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.eldanex.live.lib.db.DBHelper;
import com.eldanex.live.lib.util.AppUtils;
import com.eldanex.live.lib.util.ChannelUtil;
import com.eldanex.live.lib.util.DeviceIdHelper;
import com.eldanex.live.lib.util.Logger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class BaseApplication extends MultiDexApplication implements UncaughtHandler.ErrorCallback {
    public static String channel;
    public static String deviceId;
    public static String appVersion;
    public static int appVersionCode =53;
    public static String appFlavor;
    public static String userAgent;
    public static String osVersion;

    public static String networkType;
    public static String countryCode;

    public static int sessionCount = 0;

    /**
     * This flag is cleared in initLibraries and set by StartupThread only after initDeviceInfo
     * returns.
     */
    private boolean initialized = false;

    public DBHelper appComponent;

    /**
     * UncaughtHandler compares a crashing thread's toString() with this value to decide whether to
     * report and exit.
     */
    public String mainThreadName;

    private static BaseApplication instance;
    private Handler mainHandler;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel is read here, before initLibraries runs, because UMConfigure.init there
        // passes it along.
        channel = ChannelUtil.getChannel(this);
        instance = this;

    }

    public void initLibraries() {
        // The no-argument Handler binds to the calling thread's Looper, so exitApp's delayed kill
        // is posted to that thread.
        mainHandler = new Handler();

        initialized = false;

        Logger.debug("BaseApplication", "onCreate");
        mainThreadName = Thread.currentThread().toString();
        // Device info is gathered off the calling thread. appVersion, userAgent, osVersion,
        // networkType and countryCode stay null until StartupThread finishes.
        new StartupThread().start();

        appComponent = new DBHelper(this);
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setDebugMode(false);
        MobclickAgent.setCatchUncaughtExceptions(false);

        // The handler is installed last, so a failure in the steps above is handled by whatever
        // handler was installed before.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtHandler(this));
    }

    private class StartupThread extends Thread {
        public void run() {
            initDeviceInfo();
            initialized = true;
        }

    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * An active network counts as "wifi" only for TYPE_WIFI. Every other active type, such as
     * mobile or ethernet, is recorded as "3g", and no active network gives "none".
     */
    public void updateNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();

        if (netInfo == null) {
            networkType = "none";
        } else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else {
            networkType = "3g";
        }
    }

    public DBHelper getAppComponent() {
        return appComponent;
    }

    public void exitApp() {
        Logger.release();

        ActivityStack.finishAll();


        MobclickAgent.onKillProcess(BaseApplication.this);

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Process.killProcess(Process.myPid());
                System.exit(0);
            }
        }, 200L);
        System.exit(0);
    }

    protected void initDeviceInfo() {
        Logger.info("BaseApplication", "channel:" + ChannelUtil.getChannel(this));
        appVersion = AppUtils.getAppVersionName(getApplicationContext());
        userAgent = DeviceIdHelper.getUniqueFallbackId(getInstance());
        osVersion = DeviceIdHelper.getDefaultId();

        updateNetworkType();

        // If the locale has no country, for example a bare "en" locale, it falls back to "CN".
        countryCode = getResources().getConfiguration().locale.getCountry();
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = "CN";
        }
    }

    @Override
    public void onError(Throwable ex) {
        MobclickAgent.reportError(this, ex);
        exitApp();
    }
}
