/*
 * Settings screen that binds a column of rows, hides some of them according to the fixed checks in
 * MyApp, and sends each row tap either to a reused dialog or to a StoreHelper call, logging a
 * Tracker event each time. onCreate must run its steps in order: views are bound before listeners
 * are attached, and the dialogs exist before any tap can reach onClick. An optional native ad is
 * placed in its own container when AdLoader returns a view.
 */
package com.lordavia.common.act;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lordavia.ad.core.AdController;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.ad.core.analytics.Tracker;
import com.lordavia.camerarange.utils.StoreHelper;
import com.lordavia.camerarange.view.AdjustTwoDialog;
import com.lordavia.camerarange.view.FactorAdjustDialog;
import com.lordavia.camerarange.view.HelpDialog;
import com.lordavia.camerarange.view.SavePathDialog;
import com.lordavia.common.MyApp;
import com.lordavia.common.helper.AdLoader;
import com.lordavia.common.helper.ProDialogHelper;
import com.lordavia.distancemeter.pro.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout normalCalibrationLayout;
    private RelativeLayout advancedCalibrationLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout buyProLayout;
    private RelativeLayout getMoreLayout;
    private RelativeLayout giveOpinionLayout;
    private RelativeLayout useHelpLayout;
    private RelativeLayout storageLayout;
    private Toolbar toolbar;
    private ScrollView scrollView;
    private FactorAdjustDialog factorAdjustDialog;
    private HelpDialog helpDialog;
    private AdjustTwoDialog adjustTwoDialog;
    private SavePathDialog storageDialog;
    private RelativeLayout getCouponLayout;
    private LinearLayout adSettingLayout;
    private LinearLayout rootAdLayout;
    private AdController adHandler;

    /**
     * Free builds get menu_main, whose action_ad item opens the pro dialog; all others get
     * menu_main_pro. Both menus must contain action_setting, or findItem returns null and
     * setVisible throws.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (MyApp.isGoogleFree()) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            menu.findItem(R.id.action_ad).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ProDialogHelper.getInstance().showProDialog(SettingActivity.this);
                    // Returning false leaves the click unconsumed, so normal menu handling still
                    // runs after the dialog is shown.
                    return false;
                }
            });
        } else {
            getMenuInflater().inflate(R.menu.menu_main_pro, menu);
        }
        menu.findItem(R.id.action_setting).setVisible(false);
        return true;
    }

    @Override
    protected void onStart() {
        Tracker.getInstance().trackPage("更多界面");
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, content is laid out under a transparent status bar; older versions set
        // the translucent-status window flag, which also lets content extend beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    // 布局内容会显示在状态栏下面。
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            getWindow().setStatusBarColor(Color.TRANSPARENT);

        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_setting);
        // setClickListeners dereferences the fields that bindViews fills, so swapping these two
        // calls throws a NullPointerException.
        bindViews();
        setClickListeners();
        initDialogs();
        loadAd();
    }

    private void loadAd() {
        rootAdLayout = (LinearLayout) findViewById(R.id.rootAd_setting);
        //广告
        View view = AdLoader.getInstance().loadAdView(AdLoader.AD_SETTING, new NativeAd.Listener() {
        });
        // AdLoader may return null, in which case nothing is added and the container keeps the
        // visibility given in the layout. The listener passed above overrides no callbacks, so ad
        // events are ignored here.
        if (view!=null){
            rootAdLayout.setVisibility(View.VISIBLE);
            rootAdLayout.addView(view);
        }
    }

    /**
     * Each dialog is created once here and shown again on every tap, each time with its own fixed
     * tag.
     */
    private void initDialogs() {
        factorAdjustDialog = new FactorAdjustDialog();
        adjustTwoDialog = new AdjustTwoDialog();
        storageDialog = new SavePathDialog();
        helpDialog = new HelpDialog();

    }

    /**
     * Every row shares this activity as its listener, and onClick tells them apart by view ID; the
     * toolbar's back arrow just finishes the activity.
     */
    private void setClickListeners() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        normalCalibrationLayout.setOnClickListener(this);
        advancedCalibrationLayout.setOnClickListener(this);
        storageLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        buyProLayout.setOnClickListener(this);
        getMoreLayout.setOnClickListener(this);
        getCouponLayout.setOnClickListener(this);
        giveOpinionLayout.setOnClickListener(this);
        useHelpLayout.setOnClickListener(this);
    }

    /**
     * Any ID missing from activity_setting leaves a null field here, which later crashes
     * setClickListeners or the visibility calls below.
     */
    private void bindViews() {
        advancedCalibrationLayout = (RelativeLayout) findViewById(R.id.layout_adjust_2);
        normalCalibrationLayout = (RelativeLayout) findViewById(R.id.layout_adjust_1);
        shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
        buyProLayout = (RelativeLayout) findViewById(R.id.layout_buypro);
        getMoreLayout = (RelativeLayout) findViewById(R.id.layout_getmore);
        getCouponLayout = (RelativeLayout) findViewById(R.id.layout_getcoupon);
        giveOpinionLayout = (RelativeLayout) findViewById(R.id.layout_giveopinion);
        toolbar = (Toolbar) findViewById(R.id.toolbar_setting);
        scrollView = (ScrollView) findViewById(R.id.sco_view);
        useHelpLayout = (RelativeLayout) findViewById(R.id.layout_useshelp);

        toolbar.setTitle(getResources().getString(R.string.setting));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);

        storageLayout = (RelativeLayout) findViewById(R.id.layout_storage);
        adSettingLayout = (LinearLayout) findViewById(R.id.lv_ad_setting);

        // Both sides of equals are the same literal, so this test is always true and the share,
        // pro, more-apps and coupon rows are always hidden. The checks below only ever hide rows,
        // never show them again.
        if ("com.lordavia.distancemeter.pro".equals("com.lordavia.distancemeter.pro") || MyApp.isHuaweiIntlBuild()) {
            buyProLayout.setVisibility(View.GONE);
            getCouponLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            getMoreLayout.setVisibility(View.GONE);
        }

        // Hides the same four rows for builds that are neither free nor pro; with MyApp's fixed
        // checks this branch does not run.
        if (!MyApp.isGoogleFree() && !MyApp.isGooglePro()) {
            shareLayout.setVisibility(View.GONE);
            buyProLayout.setVisibility(View.GONE);
            getCouponLayout.setVisibility(View.GONE);
            getMoreLayout.setVisibility(View.GONE);
        }

        // isGooglePro is always true in MyApp, so this branch always runs and hides the two
        // purchase rows a second time.
        if (MyApp.isGooglePro()) {
            buyProLayout.setVisibility(View.GONE);
            getCouponLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The calibration and storage dialogs go through the support fragment manager while the
        // help dialog uses the platform one, so HelpDialog must be a platform DialogFragment. The
        // store cases return instead of break, which behaves the same because nothing follows the
        // switch.
        switch (v.getId()) {
            case R.id.layout_adjust_1://普通校准
                Tracker.getInstance().trackEvent("点击", "普通校准按钮", "");
                factorAdjustDialog.show(getSupportFragmentManager(), "adjust_1");
                break;
            case R.id.layout_adjust_2://高级校准
                adjustTwoDialog.show(getSupportFragmentManager(), "adjust_2");
                Tracker.getInstance().trackEvent("点击", "高级校准按钮", "");
                break;
            case R.id.layout_storage://保存路径
                Tracker.getInstance().trackEvent("点击", "保存路径按钮", "");
                storageDialog.show(getSupportFragmentManager(), "storage");
                break;
            case R.id.layout_useshelp:
                Tracker.getInstance().trackEvent("点击", "更多-更多应用", "");
                helpDialog.show(getFragmentManager(), "dialog_help");
                break;
            case R.id.layout_buypro:
                StoreHelper.getPro(this);
                Tracker.getInstance().trackEvent("点击", "更多-获取pro版本", "");
                return;
            case R.id.layout_getmore://更多-更多应用
                StoreHelper.getMoreApps(this);
                Tracker.getInstance().trackEvent("点击", "更多-更多应用", "");
                return;
            case R.id.layout_getcoupon://更多-获取优惠码
                Tracker.getInstance().trackEvent("点击", "更多-获取优惠码", "");
                StoreHelper.getCoupon(this);
                return;
            case R.id.layout_giveopinion://去评论-弹窗
                Tracker.getInstance().trackEvent("点击", "去评论-弹窗", "");
                StoreHelper.goComment(this);
                return;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adHandler != null)
            adHandler.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adHandler != null)
            adHandler.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adHandler != null)
            adHandler.destroy();
    }
}
