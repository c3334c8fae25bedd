/*
 * Shows the saved measurement photos, newest first, in a two-column staggered grid read from the
 * database, or an empty-state image when there are none. It also hosts a banner ad whose
 * visibility follows stored no-ad flags and an ad-removed broadcast. The camera button opens a
 * menu dialog, and onResult starts the camera screen with the position flag and factor that
 * onResume read from preferences. Long-pressing a photo opens an action mode in which items show
 * delete controls. The actionMode field gates both that mode and the taps that open the detail
 * screen, and closing the mode hides the controls again.
 */
package com.lordavia.camerarange;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ButtonFloat;
import com.lordavia.ad.base.AdConfig;
import com.lordavia.ad.base.BannerView;
import com.lordavia.ad.base.analytics.EventTracker;
import com.lordavia.camerarange.adapter.PhotoRecyclerAdapter;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.db.xddistance.PictureInfoDao;
import com.lordavia.camerarange.view.MainMenuDialog;
import com.lordavia.camerarange.view.MeasureDistanceDialog;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.MyApp;
import com.lordavia.common.act.SettingActivity;
import com.lordavia.common.dialog.ExitDialogFragment;
import com.lordavia.common.ads.AdManager;
import com.lordavia.common.helper.ProDialogHelper;
import com.lordavia.common.widget.CommonDialog;
import com.lordavia.distancemeter.pro.R;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements MeasureDistanceDialog.OnResultListener {
    private ActionMode actionMode;
    private LinearLayout adContainer;
    private ImageView emptyView;
    private BannerView adView;
    private ButtonFloat cameraFab;
    /**
     * Read from preferences under "factor" on every resume and passed to the camera screen under
     * "distancex".
     */
    private int factor;
    private StaggeredGridLayoutManager layoutManager;
    private MainMenuDialog mainDialog;
    /**
     * Read from preferences under "position_flag" on every resume and passed to the camera screen
     * under "distance_flag".
     */
    private int positionFlag;
    private SwipeRefreshLayout refreshLayout;
    private PhotoRecyclerAdapter adapter;
    private RecyclerView recyclerView;
    private Toolbar toolbar;
    /**
     * The ad item shows the pro-version dialog and the settings item opens SettingActivity. Any
     * other id does nothing, yet it still counts as handled because the method always returns
     * true.
     */
    private Toolbar.OnMenuItemClickListener toolbarMenuListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.action_ad:
                    ProDialogHelper.getInstance().showProDialog(MainActivity.this);
                    break;
                case R.id.action_setting:
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    startActivity(intent);
                    break;
            }
            return true;
        }
    };
    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Refusing while a mode is already recorded keeps at most one delete mode open,
            // because returning false stops the support library from starting the second one.
            boolean result = true;
            if (actionMode == null) { //actionMode一定要是 null 的时候才能开启 actionMode 模式
                actionMode = mode;
            } else {
                result = false;
            }
            return result;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so it is not redrawn.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Any action item just ends the mode, which leads to onDestroyActionMode below.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field lets a later long press start a new mode and lets item taps open
            // the detail screen again.
            actionMode = null;
            // This hides the delete controls on every item and redraws. If deletions emptied the
            // list, the empty image is shown again.
            PhotoRecyclerAdapter.deleteHidden = true;
            adapter.refresh();
            if (adapter.getItems().size() == 0) emptyView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Hides the ad row when a broadcast carries the remove-ad action. It is registered in onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver adRemovedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastHelper.removeAdAction)) {
                adContainer.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // adView stays null when no banner was created, so each lifecycle call on it is guarded.
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 21 the layout is drawn under a transparent status bar. Older releases get the
        // translucent-status flag instead, because setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_main);
        // Views must be bound first, because initAd and initListeners use adContainer, cameraFab
        // and toolbar.
        initViews();
        initAd();
        initListeners();
        BroadcastHelper.registerReceiver(adRemovedReceiver);
        // Without a camera, a dialog is shown whose OK button closes this screen. The list is
        // still loaded below while the dialog is up.
        if (!isCameraAvailable(this)) {
            CommonDialog alertDialog = new CommonDialog(this);
            alertDialog.setTitle(R.string.nocamera);
            alertDialog.setPositiveButton(R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            alertDialog.show();
        }

        refreshList();
    }

    private void initAd() {
        // A banner is built only when this build check returns false. createBanner may return
        // null, in which case nothing is added and adView stays null.
        if (!MyApp.isHuaweiIntlBuild()) {
            AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;
            // With a custom size, the width and height come from dimension resources given in
            // pixels.
            if (MyApp.useCustomAdSize()) {
                adSize.setWidth(getResources().getDimensionPixelSize(R.dimen.ad_view_width));
                adSize.setHeight(getResources().getDimensionPixelSize(R.dimen.ad_view_height));
            }
            adView = AdManager.getInstance().createBanner(this, adSize, "");
            if (adView != null) {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(adView);
                adView.load();
            }
        }
    }

    //判断相机是否可用
    private boolean isCameraAvailable(Context context) {
        PackageManager packageManager = context.getPackageManager();
        // FEATURE_CAMERA reports a back-facing camera, so a device with only a front camera counts
        // as having none.
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onResume() {

        // Both values are re-read on every resume, so a change made on another screen applies to
        // the next camera launch.
        positionFlag = PrefUtils.getInt("position_flag");

        factor = PrefUtils.getInt("factor");
        SharedPreferences p = getSharedPreferences("PRE_DEFAULT", MODE_PRIVATE);
        long noAdExp = p.getLong("KEY_NO_AD_EXPIRE", -1);//无广告的过期时间值，-1为未设置
        boolean isBuyRemoveAd = p.getBoolean("KEY_IS_BUY_REMOVE_AD", false); //永久无广告

        //可显示广告
        if (adView != null && (noAdExp == -1 || System.currentTimeMillis() >= noAdExp) &&
                !isBuyRemoveAd) {
            // The ad row shows only if a banner exists, no expiry is stored (-1) or the expiry has
            // passed, and remove-ad was not bought. For example, an expiry one hour ahead keeps
            // the row hidden until that time.
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        if (adView != null)
            adView.resume();

        // Reloading on each resume makes photos taken or deleted on other screens appear here.
        refreshList();
        super.onResume();

    }

    /**
     * A new adapter is built whenever photos exist, and a null or empty result shows the empty
     * image instead.
     */
    private void refreshList() {
        ArrayList<PictureInfo> pictures = queryPictures();
        boolean hasPictures;
        if (pictures == null || pictures.isEmpty()) {
            hasPictures = false;
        } else {
            hasPictures = true;
        }
        // Pull-to-refresh is disabled on every call, so the layout only wraps the list.
        refreshLayout.setEnabled(false);
        if (hasPictures) {
            setupAdapter(pictures);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call replaces the field with a new dialog instance.
     */
    private void createDialog() {
        mainDialog = new MainMenuDialog();
    }

    private void initViews() {
        adContainer = (LinearLayout) findViewById(R.id.lv_ad);
        cameraFab = (ButtonFloat) findViewById(R.id.fab_camera);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.WHITE);
        emptyView = (ImageView) findViewById(R.id.img_nopicture);
        setSupportActionBar(toolbar);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light);
        // The empty image shows until refreshList decides which view is visible.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        cameraFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built for each tap and shown under the "dialog_main" tag.
                createDialog();
                mainDialog.show(getFragmentManager(), "dialog_main");

            }
        });

        toolbar.setOnMenuItemClickListener(toolbarMenuListener);
    }

    @Override
    public void onResult(boolean isDistance, float result) {

        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("isdistance", isDistance);
        intent.putExtra("float_progress", result);
        intent.putExtra("distance_flag", positionFlag);
        intent.putExtra("distancex", factor);
        startActivity(intent);
    }

    private ArrayList<PictureInfo> queryPictures() {
        // Returns every PictureInfo row ordered by Date, newest first.
        return (ArrayList<PictureInfo>) MyApp.getInstance().getDbHelper().queryBuilder().
                orderDesc(PictureInfoDao.Properties.Date).build().list();
    }

    /**
     * Each call creates a new adapter and a two-column vertical staggered layout, so the grid
     * restarts from the freshly queried list.
     */
    private void setupAdapter(ArrayList<PictureInfo> pictures) {

        adapter = new PhotoRecyclerAdapter(this);
        recyclerView.setVisibility(View.VISIBLE);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemActionListener(new PhotoRecyclerAdapter.ItemActionListener() {
            @Override
            public void onItemClick(int position, PictureInfo photoBean) {
                // Taps open the detail screen only outside delete mode. The bean is passed
                // serialized, together with its position.
                if (actionMode == null) {
                    Intent intent = new Intent(MainActivity.this, PhotoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("photoBean", photoBean);
                    bundle.putInt("position_detail", position);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

                // A long press starts delete mode only when none is open. startSupportActionMode
                // calls onCreateActionMode above, which records the mode, and refresh then shows
                // the delete controls.
                if (actionMode == null) {
                    EventTracker.getInstance().trackEvent("点击", "多个文件删除界面", "");
                    // deleteHidden is static and so is shared by all adapters. It is false while
                    // the mode is open, and onDestroyActionMode sets it back to true.
                    PhotoRecyclerAdapter.deleteHidden = false;
                    actionMode = startSupportActionMode(actionModeCallback);
                    adapter.refresh();
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletes the row at the tapped position, then reloads the whole list from the
                // database rather than removing a single item, so the adapter matches storage.
                MyApp.getInstance().getDbHelper().delete(adapter.getItems().get(position));
                EventTracker.getInstance().trackEvent("点击", "mode状态下独立删除", "");
                ArrayList<PictureInfo> remaining = queryPictures();
                adapter.clearItems();
                adapter.addItems(remaining);
                adapter.refresh();

                // Deleting the last photo closes the mode, and onDestroyActionMode then shows the
                // empty image.
                if (remaining.size() == 0)
                    actionMode.finish();
            }
        });
        adapter.addItems(pictures);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Free builds inflate menu_main and other builds inflate menu_main_pro, which decides
        // whether the ad item is offered.
        if (MyApp.isFreeVersion()) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
        } else {
            getMenuInflater().inflate(R.menu.menu_main_pro, menu);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null)
            adView.destroy();
        // This matches the registration made in onCreate.
        BroadcastHelper.unregisterReceiver(adRemovedReceiver);
    }

    // 监听Back键按下事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // 拦截退出键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
            // Only the first back event (repeat count 0) opens the exit dialog and is consumed.
            // Held-key repeats and other keys go to the default handling.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    private void showExitDialog() {
        ExitDialogFragment f = new ExitDialogFragment();

        f.show(getFragmentManager(), "BottomExitDialogFragment");
    }
}
