/*
 * Application class that, at process start, wires up the AppController and reads the user,
 * platform and UI ids into Config. It registers a set of module connections as observers of
 * MsToolkitConnection, then connects it. It also listens for one main-data notification to set LED
 * colors. Static helpers offer shared preferences, a main-thread Handler for delayed tasks, a
 * global throttle, and top-task and status bar queries. Most shared fields are filled in onCreate,
 * so helpers that read them must not run before it.
 */
package com.valdetra.settings;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemProperties;
import android.view.WindowManager;

import com.valdetra.AppController;
import com.valdetra.common.SevenColorHandler;
import com.valdetra.core.Config;
import com.valdetra.customer.ui.CustomerUI;
import com.valdetra.gps.CrashHandler;
import com.valdetra.jni.ControlNative;
import com.valdetra.jni.ToolsJni;
import com.valdetra.print.PrintLog;
import com.valdetra.theme.JResources;
import com.valdetra.utils.JLog;

import java.lang.reflect.Field;
import java.util.List;

import module.IUiNotify;
import module.MsToolkitConnection;
import module.amp.ConnectionAmp;
import module.bt.ConnectionBt;
import module.canbox.update.ConnectionCanbox;
import module.canbus.ConnectionCanbus;
import module.dvd.ConnectionDvd;
import module.dvr.ConnectionDvr;
import module.ipod.ConnectionIpod;
import module.main.ConnectionMain;
import module.main.DataMain;
import module.radio.ConnectionRadio;
import module.sound.ConnectionSound;
import module.tv.ConnectionTV;

import util.ShareHandler;

public class TheApp extends Application implements AppController.OnThemeChangeLisenter, AppController.OnRemovedLisetner {
    /**
     * Set in onCreate; isAppTop reads the package name from it.
     */
    public static TheApp mInit;
    public Handler sHandler;
    public static SharedPreferences.Editor localEditor;
    public static SharedPreferences settings;
    public AppController mConfig;
    /**
     * Drawable ids for the switch button states, shared statically.
     */
    public static int p5 = R.drawable.switch_btn_p5, n5 = R.drawable.switch_btn_n5,
            p = R.drawable.switch_btn_p, n = R.drawable.switch_btn_n;

    // 主动控制的native
    public static ControlNative mControlNative = new ControlNative();
    private static ActivityManager sActivityManager;
    private static WindowManager sWindowManager;
    /**
     * When false, delayIsDone lets every call through.
     */
    public static boolean mIsDelay = true;    // 是否需要时间限制
    /**
     * mLastMillis holds the time of the last call delayIsDone let through; it starts at 0.
     */
    private static long mLastMillis, mCurMillis; // 上一次、当前时间

    @Override
    public void onCreate() {
        // Outside debug builds the crash handler is created here; it is requested again with the
        // application context further down.
        if (!JLog.mDebug) {
            CrashHandler.getInstance(this);
        }
        // Both run before super.onCreate, so mConfig exists before anything below, and onLowMemory
        // relies on it.
        this.onPreCreateApplication();
        this.onCreateApplication();
        super.onCreate();
        PrintLog.i("dev", "the app oncreate------------");
        mInit = this;
        CrashHandler.getInstance(this.getApplicationContext());
        ContentResolver cr = this.getApplicationContext().getContentResolver();
        // Each id is an int read through ShareHandler, with a default when absent. They must be
        // set before isPlatform3G, which reads PLATFORMAT_ID.
        Config.USER_ID = ShareHandler.getInt(cr,
                9, 2);
        Config.PLATFORMAT_ID = ShareHandler.getInt(cr,
                10, 4);
        Config.UIID = ShareHandler.getInt(cr,
                11, 1);
        Config.init();
        Config.PLATFORM_3G = isPlatform3G();
        CustomerUI.runAppFace();
        this.initStatic();
        this.connectService();
        // mNotifyMain is an instance field initialized at construction, so it is ready by this
        // point.
        this.addNotify();
        // The Handler is created only here, after addNotify, so postDelayed and the related
        // methods need onCreate to have finished.
        sHandler = new Handler(Looper.getMainLooper());
        CrashHandler.getInstance(this.getApplicationContext());
        settings = this.getSharedPreferences("TestXML",
                MODE_PRIVATE);
        localEditor = settings.edit();


    }

    public static boolean isGolden() {
        // True only for the exact id triple 18, 8 and 5.
        if (Config.USER_ID == 18 && Config.PLATFORMAT_ID == 8 && Config.UIID == 5) {
            return true;
        }
        return false;
    }

    public static boolean isAppTop() {
        // Looks only at the top task and is true when its base activity belongs to this package.
        // It needs onCreate to have set sActivityManager and mInit.
        List<ActivityManager.RunningTaskInfo> tasks = sActivityManager.getRunningTasks(1);
        if (tasks != null && tasks.size() > 0) {
            return mInit.getPackageName().equals(
                    tasks.get(0).baseActivity.getPackageName());
        }
        return false;
    }

    private void initStatic() {
        sActivityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        sWindowManager = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean isPlatform3G() {
        // The property defaults to "1", so platform 8 counts as 3G unless the property holds
        // another value.
        return (Config.PLATFORMAT_ID == 8 && SystemProperties.get(
                "sys.fyt.subplatform", "1").equals("1"));
    }

    private void connectService() {
        MsToolkitConnection.getInstance().addObserver(
                ConnectionMain.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionSound.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionDvr.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionTV.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionIpod.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionCanbus.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionCanbox.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionRadio.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionDvd.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionAmp.getInstance());
        MsToolkitConnection.getInstance().addObserver(
                ConnectionBt.getInstance());
        // Every connection is added as an observer before connect is called.
        MsToolkitConnection.getInstance().connect(this);
    }

    /**
     * 运行一个异步任务
     *
     * @param runnable
     * @param duration
     */
    public void postDelayed(Runnable runnable, int duration) {
        if (runnable != null) {
            sHandler.postDelayed(runnable, duration);
        }
    }

    /**
     * 移除一个异步任务
     *
     * @param runnable
     */
    public void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            sHandler.removeCallbacks(runnable);
        }
    }

    /**
     * 移除后，运行一个异步任务
     *
     * @param runnable
     * @param duration
     */
    public void postDelayedSingle(Runnable runnable, int duration) {
        if (runnable != null) {
            // Removing first leaves at most one pending post of this runnable and restarts its
            // delay.
            sHandler.removeCallbacks(runnable);
            sHandler.postDelayed(runnable, duration);
        }
    }

    /**
     * 素有part延迟, 在limitMillisec毫秒内为一次
     *
     * @param limitMillisec
     * @return
     */
    public static boolean delayIsDone(int limitMillisec) {
        boolean enable = true;
        // One static timestamp is shared by all callers. With a limit of 500: a call at 1000 ms
        // passes and stores 1000; one at 1300 (elapsed 300) fails without moving the stamp; one at
        // 1600 (elapsed 600) passes. The first call passes because the stamp starts at 0, and abs
        // counts a clock moved backwards as elapsed time.
        if (mIsDelay) {
            mCurMillis = System.currentTimeMillis();
            long elapsed = Math.abs(mCurMillis - mLastMillis);
            if (elapsed > limitMillisec) {
                mLastMillis = mCurMillis;
            } else {
                enable = false;
            }
        }
        return enable;
    }

    public void addNotify() {
        // Subscribes mNotifyMain to index 50 of DataMain.NOTIFY_EVENTS; removeNotify undoes this
        // with the same listener object.
        DataMain.NOTIFY_EVENTS[50]
                .addNotify(mNotifyMain, 1);
    }

    private IUiNotify mNotifyMain = new IUiNotify() {
        @Override
        public void onNotify(int updateCode, int[] intArray, float[] floatArray,
                             String[] strArray) {
            switch (updateCode) {
                case 50:
                    // Only when DataMain.DATA[50] is 0 is the current SevenColorHandler color
                    // pushed: through ToolsJni on platform 8, otherwise through ControlNative as a
                    // char.
                    if (DataMain.DATA[50] == 0) {
                        if (Config.PLATFORMAT_ID == 8) {
                            ToolsJni.cmd_16_set_led_colors(SevenColorHandler.getInstance().getCurrentColor(),1);
                        } else {
                            mControlNative.fyt_multicolour_light_set((char) SevenColorHandler
                                    .getInstance().getCurrentColor());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public void removeNotify() {
        DataMain.NOTIFY_EVENTS[50]
                .removeNotify(mNotifyMain);
    }

    @Override
    public void onRemoved(String pkg) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 此方法运行后调用onCreateApplication方法
     */
    public void onPreCreateApplication() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // mConfig comes from onCreateApplication, which onCreate calls first.
        mConfig.release();
    }

    public void onCreateApplication() {
        mConfig = AppController.getInstance(this);
        mConfig.setOnRemovedLisetner(this);
        mConfig.registerOnThemeChangeLisenter(this);
    }

    @Override
    public void onThemeChanged(JResources res) {

    }

    public AppController getConfig() {
        return mConfig;
    }

    /**
     * 获得状态栏的高度
     */
    public int getStatusBarHeight() {
        // Pixel height returned if any reflective step below throws.
        int statusBarHeight = 60;
        try {
            // Reads the platform's internal dimen id by reflection and converts it to pixels with
            // this app's resources.
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimens = dimenClass.newInstance();
            Field field = dimenClass.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(dimens).toString());
            statusBarHeight = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
