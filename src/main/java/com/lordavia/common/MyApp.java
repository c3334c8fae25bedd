/*
 * Application subclass whose onCreate sets up static access to itself, its context and a
 * main-thread Handler, then starts Firebase, the ad provider and a greenDAO session over
 * "distance_db". The static getters return null until onCreate has run. Each is... check compares
 * a fixed string literal, so its result never changes at run time: isGooglePro is true, and every
 * other check, isAdVersion included, is false. The ad flag and a shared four-thread pool are also
 * held here.
 */
package com.lordavia.common;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.google.firebase.FirebaseApp;
import com.lordavia.ad.core.AdLog;
import com.lordavia.camerarange.db.xddistance.DaoMaster;
import com.lordavia.camerarange.db.xddistance.DaoSession;
import com.lordavia.camerarange.db.xddistance.PictureInfoDao;
import com.lordavia.common.ads.AdManagerProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyApp extends Application {
    public static int threadCount = 4;
    public static int defaultMode = 0;
    /**
     * Built when the class loads, from threadCount's value at that moment, so assigning
     * threadCount later does not resize the pool.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(threadCount);
    public static int fallbackMode = 1;
    private static Context appContext;
    private static Handler mainHandler;
    /**
     * Per-instance switch that starts true and is flipped by enableAd and disableAd.
     */
    private boolean adEnabled = true;
    private static MyApp instance;

    private static SQLiteDatabase database;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static boolean isHuaweiIntlBuild() {
        return "google_pro".startsWith("huawei_intl");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdLog.setDebug(false);
        mainHandler=new Handler();
        // Must be set before BroadcastHelper is first used, because its static fields read this
        // context.
        appContext = this;
        FirebaseApp.initializeApp(this);
        AdManagerProvider.getInstance().init(this);

        // Runs last, so getDaoSession returns null and getDbHelper throws a NullPointerException
        // until onCreate has returned.
        initDatabase();
    }

    private void initDatabase() {
        //新建一个数据库
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "distance_db", null);
        // Opens or creates the database file synchronously on the calling thread. greenDAO's
        // DevOpenHelper drops and recreates all tables when the schema version rises.
        database = helper.getWritableDatabase();
        //新建数据库管理类对象和数据库管理员对象
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession(){
        return daoSession;
    }

    public static MyApp getInstance() {
        return instance;
    }

    /**
     * The DAO of the saved measurement photos.
     */
    public PictureInfoDao getDbHelper() {
        return daoSession.getPictureInfoDao();
    }

    public static boolean isGoogleFree() {
        return "google_pro".equals("google_free");
    }

    public static boolean isFreeVersion() {
        return isGoogleFree();
    }

    public static boolean useCustomAdSize() {
        return "google_pro".startsWith("huawei");
    }

    public static boolean isGooglePro() {
        return "google_pro".equals("google_pro");
    }

    public static boolean isHuaweiDomestic() {
        return "google_pro".equals("huawei_domestic");
    }

    public static boolean isHuaweiIntl() {
        return "google_pro".equals("huawei_intl");
    }

    public static boolean isGdtUnion() {
        return "google_pro".equals("gdtunion");
    }

    public static boolean isXiaomi() {
        return "google_pro".equals("xiaomi");
    }

    public static boolean isThirdMarketPro() {
        return "google_pro".equals("thirdMarketPro");
    }

    public static boolean isAdVersion(){
        // True only when neither the free check nor the pro check holds; with the fixed literals
        // above it is false.
        return !isGoogleFree() && !isGooglePro();
    }

    public void enableAd() {
        adEnabled = true;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public void disableAd() {
        adEnabled = false;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static ExecutorService getExecutor() {
        return executor;
    }
}
