/*
 * Application subclass that sets up the app's libraries at startup. onCreate stores the singleton,
 * initialises the image loader and runs Umeng pre-initialisation, then initNeedAgree runs the rest
 * only when the privacy grant is present: native libraries, the live SDK, HTTP headers, the log
 * path, Fresco with two disk caches over an OkHttp client, server lookup and event bus
 * registration. The class also forces the font scale back to default through getResources, reads
 * push switches from preferences, builds auth parameters from the current user, and loads the
 * sensitive word filter when device info is initialised.
 */
package com.eldanex.community;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.bun.miitmdid.core.JLibrary;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.github.nativehandler.NativeCrashHandler;
import com.eldanex.community.request.HeaderConfig;
import com.eldanex.community.storage.StorageUtils;
import com.eldanex.community.storage.UserSession;
import com.eldanex.guagua.PlatformConfig;
import com.eldanex.guagua.api.HallApi;
import com.eldanex.guagua.util.DensityUtil;
import com.eldanex.guagua.util.SecrecyGrant;
import com.eldanex.live.lib.event.EventBusManager;
import com.eldanex.live.lib.net.http.HttpConfigManager;
import com.eldanex.live.lib.util.Logger;
import com.eldanex.live.lib.util.PreferenceUtils;
import com.eldanex.live.lib.widget.app.BaseApplication;
import com.eldanex.live.sdk.LiveSdk;
import com.eldanex.live.sdk.LiveSdkManager;
import com.eldanex.live.sdk.utils.SensitivewordFilter;
import com.eldanex.player.RtpMobilePlayer;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.security.KeyStore;
import java.util.HashMap;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class LiveApplication extends BaseApplication implements NativeCrashHandler.NativeCrashListener {
    private static LiveApplication sInstance;
    /**
     * Computed once when the class loads, before any instance exists.
     */
    public static int channelId = DensityUtil.getChannelId();
    public boolean agreedToTerms = false;
    public static String imei;
    /** The carrier code ("214"/"215"/"216") the phone-pay page shows its carrier by; nothing in this version sets it. */
    public static String operatorCode;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        // Set before super.onCreate so that getInstance2 already returns this instance during base
        // initialisation and in initNeedAgree.
        sInstance = this;
        super.onCreate();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(
                com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "ch" + channel);

        initNeedAgree();
    }

    public void initNeedAgree() {
        Logger.debug("LiveApplication", "initNeedAgree -------- RtpMobilePlayer");
        // Without the grant, none of the libraries below are initialised and the method returns at
        // once.
        if (!SecrecyGrant.isSecrecyGranted()) return;
        JLibrary.InitEntry(getInstance2());
        initLibraries();
        RtpMobilePlayer.loadLibrary();
        // Stores 2 for large or extra-large screens and 1 otherwise, as computed by
        // getScreenSizeLevel.
        sessionCount = getScreenSizeLevel();

        LiveSdk.init(this, true);
        LiveSdk.getInstance().setHttpConfig(new HeaderConfig());
        HttpConfigManager.getInstance().setHttpConfig(new HeaderConfig());
        HttpConfigManager.getInstance().setHttpConfig(new HeaderConfig());
        // 设置Log路径
        Logger.setFileLogPath(StorageUtils.getDebugDir().getAbsolutePath());
        // Fresco初始化
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(this).setBaseDirectoryName("main")
                           .setBaseDirectoryPath(new File(StorageUtils.getImagePath()))
                           .build();

        DiskCacheConfig mDiskCacheConfig_gift = DiskCacheConfig.newBuilder(this).setBaseDirectoryName("gift")
                           .setBaseDirectoryPath(new File(StorageUtils.getImagePath()))
                           .build();
        // createHttpClient returns null when any TLS setup step throws, and the else branch then
        // builds Fresco's config without OkHttp.
        OkHttpClient okHttpClient = createHttpClient();
        ImagePipelineConfig imagePipelineConfig = null;
        if (okHttpClient != null) {
            // Both branches attach the same two disk caches, named main and gift, each under the
            // image path from StorageUtils.
            imagePipelineConfig = OkHttpImagePipelineConfigFactory.newBuilder(this, okHttpClient)
                                      .setMainDiskCacheConfig(mainDiskCacheConfig)
                                      .setSmallImageDiskCacheConfig(mDiskCacheConfig_gift).build();
        } else {
            imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                                      .setMainDiskCacheConfig(mainDiskCacheConfig)
                                      .setSmallImageDiskCacheConfig(mDiskCacheConfig_gift).build();
        }
        Fresco.initialize(this, imagePipelineConfig);

        new HallApi().fetchCqsServer();
        // Paired with the unregister in onTerminate.
        EventBusManager.getInstance().register(this);
        PlatformConfig.initOpenPlatforms();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here triggers its reset of a non-default font scale before the
        // superclass handles the change.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        final Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static LiveApplication getInstance2() {
        return sInstance;
    }

    private final DialogManager dialogManager = new DialogManager();

    public DialogManager getDialogManager() {
        return dialogManager;
    }

    /** Message push switches as last saved ("push|sound|vibrate|preview|22:00|8:00", 0 = on). */
    public boolean pushEnabled = true, pushSound = true, pushVibrate, pushPreview;

    /**
     * Reads the saved string from the guagua preference file and splits it on the pipe character,
     * which is escaped because split takes a regular expression. Only the first four fields are
     * used, so "0|1|0|1" turns enabled and vibrate on and sound and preview off. An empty or
     * missing value leaves the current switches unchanged, and fewer than four fields throws
     * ArrayIndexOutOfBoundsException.
     */
    public void refreshPushSetting() {
        String saved = PreferenceUtils.getString(this, "guagua", "key_push_setting");
        if (saved == null || saved.length() == 0) {
            return;
        }
        String[] settings = saved.split("\\|");
        pushEnabled = "0".equals(settings[0]);
        pushSound = "0".equals(settings[1]);
        pushVibrate = "0".equals(settings[2]);
        pushPreview = "0".equals(settings[3]);
    }

    /**
     * Builds a new two-entry map from the user currently held by UserSession, with guagua_id
     * converted to its decimal string.
     */
    public HashMap<String, String> buildAuthParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("authtoken", UserSession.getCurrentUser().authtoken);
        params.put("guagua_id", String.valueOf(UserSession.getCurrentUser().guagua_id));
        return params;
    }

    @Override
    protected void initDeviceInfo() {
        Logger.info("LiveApplication", "init()");
        super.initDeviceInfo();
        SensitivewordFilter.getInstance().loadWordsFromPath(getFilesDir() + File.separator + "illegal.txt");
        SensitivewordFilter.getInstance().loadWordsFromFile("sensitive_words.txt");
        SensitivewordFilter.getInstance().init();
        LiveSdkManager.getInstance().setSensitivewordFilter(SensitivewordFilter.getInstance());

    }

    private int getScreenSizeLevel() {
        int screenSizeLevel = 1;
        int screenSize = getResources().getConfiguration().screenLayout;
        // Masking keeps only the size bits. With the platform values SMALL 1, NORMAL 2, LARGE 3
        // and XLARGE 4, a device reporting 4 yields 2, while a normal phone reporting 2 yields 1,
        // as does an undefined size of 0.
        screenSize &= Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            //屏幕尺寸大于NORMAL的当做pad
            screenSizeLevel = 2;
        } else {
            screenSizeLevel = 1;
        }
        return screenSizeLevel;
    }

    @Override
    public void onNativeCrashed(Throwable exception) {
        Logger.error("DefaultExceptionHandler " + exception.getMessage());
        Logger.error(exception);
        // Logs the message and the stack, then hands the throwable to the inherited onError
        // handler.
        onError(exception);
    }

    /**
     * Builds an OkHttp client whose TLS uses the platform's default trust store. The factory is
     * initialised with a null KeyStore, and its first trust manager is cast to X509TrustManager
     * and used both for the SSLContext and for OkHttp's sslSocketFactory. Any exception is printed
     * and null is returned.
     */
    public OkHttpClient createHttpClient() {
        try {
            // 使用系统默认的证书信任管理器。
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            final TrustManager[] trustManagers = new TrustManager[]{trustManager};
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // 创建一个与上述连接相关的Socket Factory。
            final SSLSocketFactory socketFactory = sslContext.getSocketFactory();

            final OkHttpClient.Builder builder = new OkHttpClient().newBuilder();

            //设置socket工厂
            builder.sslSocketFactory(socketFactory, trustManager);

            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
