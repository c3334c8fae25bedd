/*
 * Launch screen that shows an ad with a countdown and then opens MainActivity. It exits on
 * whichever comes first: the ad's own callbacks, the skip view, or a timed fallback. onCreate
 * picks an ad source. It then runs a task on the shared pool that marks the app ready and calls
 * proceedIfReady, and the ad callbacks set adLoaded or adFailed and call it as well. Timers are
 * delayed messages on SplashHandler, which is built on the main thread and so delivers there.
 */
package com.lordavia.common.act;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.ad.core.AdLog;
import com.lordavia.ad.core.BannerAd;
import com.lordavia.ad.core.LordaviaMediaView;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.camerarange.MainActivity;
import com.lordavia.common.MyApp;
import com.lordavia.common.helper.AdLoader;
import com.lordavia.common.helper.BannerLoader;
import com.lordavia.distancemeter.pro.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    private SplashHandler handler;
    private boolean destroyed = false;
    /**
     * Length of the ad window in ms, and also the countdown's start value: 6000 / 1000 shows 6.
     */
    public static final int SKIP_TIME_MILLIS = 6000;
    private static final int MSG_LOAD_FAILED = 1;
    private static final int MSG_SHOW_MAIN = 2;
    private static final int MSG_ON_TIME = 3;
    /**
     * Stays 0 until showAd runs. proceedIfReady reads 0 as "no ad on screen", and MSG_ON_TIME
     * measures elapsed time from this value.
     */
    private long adStartTime = 0;
    private ProgressBar progressBar;
    private TextView countdownText;
    private View loadingLayout;
    private View skipView;
    private boolean skipped = false;
    private boolean adFailed = false;
    private boolean adLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On ad builds the first launch stores KEY_IS_COMMENTED as true, and later launches find
        // it set and skip the write; with MyApp's fixed checks isAdVersion is false, so the write
        // does not run.
        if (!getSharedPrefs().getBoolean("KEY_IS_COMMENTED", false)
                && MyApp.isAdVersion()) {
            SharedPreferences.Editor e = getSharedPrefs().edit();
            e.putBoolean("KEY_IS_COMMENTED", true);
            e.apply();
        }
        if (MyApp.isGooglePro()) {
            ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_launcher_pro);
        } else if (MyApp.isHuaweiIntl()) {
            ((ImageView) findViewById(R.id.icon)).setImageResource(R.drawable.ic_launcher_intl);
        } else
            ((ImageView) findViewById(R.id.icon)).setImageResource(R.mipmap.ic_launcher);

        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        handler = new SplashHandler(this);
        loadingLayout = findViewById(R.id.loading_ll);
        skipView = findViewById(R.id.tv_skip);
        countdownText = (TextView) findViewById(R.id.tv_count_time);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToMain();
            }
        });

        chooseAdSource();
        // Runs off the main thread; proceedIfReady only posts messages to the Handler, which
        // handles them on the main thread. loadSplashAd is empty here, so this task mainly marks
        // the app ready and starts the fallback timer.
        MyApp.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!MyApp.isAdVersion())
                    loadSplashAd();
                adLoaded = true;
                proceedIfReady();
            }
        });
    }

    /**
     * Does nothing here. It is protected, so a subclass may override it, and the override would
     * run on the executor thread.
     */
    protected void loadSplashAd() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so back cannot leave the splash screen; only repeat
        // events from a held key reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // From here on, SplashHandler drops every message and skipToMain returns at once, which
        // also ends the MSG_ON_TIME loop.
        destroyed = true;
    }

    /**
     * 选择广告来源
     */
    private void chooseAdSource() {
        // With MyApp's fixed checks both tests are false, so the native ad path runs. The
        // permission step applies only from API 23, where runtime permissions exist.
        if (MyApp.isXiaomi()) {
            showMvAd();
        } else if (MyApp.isGdtUnion() || MyApp.isHuaweiDomestic()) {//如果是国内版
            if (Build.VERSION.SDK_INT >= 23) {//如果当前系统是6.0以上
                requestAdPermissions();
            } else {
                showMvAd();
            }
        } else {
            showUnionAd();
        }
    }

    /**
     * Two-stage fallback. When only the app is ready, MSG_LOAD_FAILED fires after 3000 ms (500 ms
     * for pro builds), marks the ad failed and re-enters here. That posts MSG_SHOW_MAIN 500 ms
     * later, so about 3500 ms (or 1000 ms) in total. Once an ad is shown, its own window stands.
     */
    private void proceedIfReady() {
        if (adFailed && adLoaded)
            handler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, 500);
        if (adLoaded && !adFailed && adStartTime == 0) {
            AdLog.d("app已加载好，广告还没加载完成");
            int delay = 3000;
            if (MyApp.isGooglePro() || MyApp.isThirdMarketPro())
                delay = 500;
            handler.sendEmptyMessageDelayed(MSG_LOAD_FAILED, delay);
        }
    }

    private void skipToMain() {
        // Both flags are checked first, so a second call from a late callback or message does
        // nothing, and nothing starts after the activity is destroyed.
        if (skipped || destroyed)
            return;
        skipped = true;
        finish();
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        AdLog.d("skip start MainActivity");
        startActivity(intent);
    }

    /**
     * 显示联盟广告
     */
    private void showUnionAd() {
        // When AdLoader returns null no ad is placed, and the splash ends through the fallback
        // timer started by the executor task.
        View view = AdLoader.getInstance().loadAdView(AdLoader.AD_SPLASH, new NativeAd.Listener() {
            @Override
            public void onPresent(String sdk) {

            }

            @Override
            public void onADClicked(String sdk) {

            }

            @Override
            public void onADLeftApplication(String sdk) {

            }

            @Override
            public void onAdClosed(String sdk) {

            }

            @Override
            public void onADTick(String sdk,long l) {
                // Shows whole seconds plus one: 4200 ms left gives 5, and 800 ms gives 1.
                countdownText.setText(getString(R.string.skip_time, (l / 1000 + 1)));
            }

            @Override
            public void onADExposure(String sdk) {

            }

            @Override
            public void onADDismissed(String sdk) {
                skipToMain();
            }

            @Override
            public void onError(String sdkName, String s) {
                AdLog.e("AdLoader error:" + sdkName+s);
                // proceedIfReady then posts MSG_SHOW_MAIN 500 ms later if adLoaded is already set;
                // otherwise the executor task's later call does so.
                adFailed = true;
                proceedIfReady();
            }

            @Override
            public void onAdReceiver(String sdk) {
                // While no ad view is shown, adStartTime is still 0, so this call schedules
                // another MSG_LOAD_FAILED. The repeats all end in skipToMain, which ignores every
                // call after the first.
                adLoaded = true;
                proceedIfReady();
            }
        });
        if (view != null) {
            showAd(view);
            setMediaViewListener(view);
        }
    }

    private void setMediaViewListener(View view) {
        // Only LordaviaMediaView ads get this listener; for other views the 6-second
        // MSG_LOAD_FAILED from showAd stays pending.
        if (view instanceof LordaviaMediaView) {
            ((LordaviaMediaView) view).setLordaviaMediaViewListener(new LordaviaMediaView.LordaviaMediaViewListener() {
                @Override
                public void onPresent() {
                    // Once the ad is presented or clicked, the pending cutoff is cancelled, and
                    // the exit then comes from onADDismissed or the skip view.
                    if (handler != null) {
                        handler.removeMessages(MSG_LOAD_FAILED);
                    }
                }

                @Override
                public void onError(String desc) {
                }

                @Override
                public void onTick(long left) {
                    countdownText.setVisibility(View.VISIBLE);
                    countdownText.setText(getString(R.string.skip_time, (left / 1000 + 1)));
                    progressBar.setVisibility(View.GONE);

                }

                @Override
                public void onPlayCompletion() {
                }

                @Override
                public void onClicked() {
                    if (handler!=null){
                        handler.removeMessages(MSG_LOAD_FAILED);
                    }
                }
            });
        }
    }

    private void showAd(View view) {
        findViewById(R.id.ll_ad).setVisibility(View.VISIBLE);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.fl_adplaceholder);
        adContainer.removeAllViews();
        adContainer.addView(view);
        // Replaces any shorter fallback with the full 6-second window. Setting adStartTime next
        // stops later proceedIfReady calls from starting the short timer.
        handler.removeMessages(MSG_LOAD_FAILED);
        handler.sendEmptyMessageDelayed(MSG_LOAD_FAILED, SKIP_TIME_MILLIS);
        adStartTime = System.currentTimeMillis();
        handler.sendEmptyMessageDelayed(MSG_ON_TIME, 1000);
        countdownText.setVisibility(View.VISIBLE);
        countdownText.setText(getString(R.string.skip_time, SKIP_TIME_MILLIS / 1000));
        progressBar.setVisibility(View.GONE);
    }

    private ViewGroup adContainer;

    /**
     * 显示我们自己的广告
     */
    private void showMvAd() {
        // Loads a banner into view_ad. Only failure is reported, so on success the splash ends
        // when the fallback timer from the executor task fires.
        adContainer = (ViewGroup) findViewById(R.id.view_ad);
        adContainer.setVisibility(View.VISIBLE);
        BannerLoader.getInstance().load(adContainer, new BannerAd.Listener() {
            @Override
            public void onAdFailed(String msg) {
                AdLog.e("onAdFailed :" + msg);
                adFailed = true;
                proceedIfReady();
            }
        });
    }


    @TargetApi(23)
    private void requestAdPermissions() {
        List<String> needPermissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        // When all three permissions are already held, the banner loads at once; otherwise it
        // loads after the user answers, in onRequestPermissionsResult.
        if (needPermissions.size() == 0) {
            showMvAd();
        } else {
            String[] permissions = new String[needPermissions.size()];
            needPermissions.toArray(permissions);
            requestPermissions(permissions, 1024);
        }
    }

    /**
     * An empty grantResults array, as when the request is interrupted, counts as all granted, so
     * no toast is shown.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The banner loads whether or not permissions were granted. The toast is shown for denials
        // and for any other request code.
        if (requestCode == 1024 && allPermissionsGranted(grantResults)) {
            showMvAd();
        } else {
            Toast.makeText(this, "应用缺少必要的权限！将会导致运行异常，请点击\"权限\"，打开所需要的权限。", Toast.LENGTH_LONG).show();
            showMvAd();
        }
    }

    /**
     * Holds the activity weakly so queued delayed messages do not keep it alive; each message is
     * dropped once the activity is gone or destroyed.
     */
    private static class SplashHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.destroyed) {
                return;
            }
            if (msg.what == MSG_LOAD_FAILED) {
                activity.adFailed = true;
                activity.proceedIfReady();
            } else if (msg.what == MSG_SHOW_MAIN) {
                activity.skipToMain();
            } else if (msg.what == MSG_ON_TIME) {
                // 剩余秒数 = 总秒数 - 已过去的整秒数
                long left = SKIP_TIME_MILLIS / 1000 - (System.currentTimeMillis() - activity.adStartTime) / 1000;
                // For example, 2400 ms after showAd, left = 6 - 2 = 4. From 6000 ms on, left is 0
                // or less, so the countdown is hidden and the skip view is shown.
                if (left >= 1) {
                    activity.countdownText.setText(activity.getString(R.string.skip_time, left));
                } else {
                    activity.countdownText.setVisibility(View.GONE);
                    activity.skipView.setVisibility(View.VISIBLE);
                }
                // Reschedules itself every time, so ticks continue until the activity is
                // destroyed.
                activity.handler.sendEmptyMessageDelayed(MSG_ON_TIME, 1000);
            }
        }
    }
}
