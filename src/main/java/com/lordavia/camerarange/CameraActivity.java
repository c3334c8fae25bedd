/*
 * Shows a live height or distance estimate, computed from a known reference value and the ruler
 * height reported by RectControlView, and saves photos tagged with the current estimate. The
 * reference value and the mode come from the starting intent and later from CameraSettingDialog
 * through onResult. The ruler height arrives through onRulerChanged. Each sensor event updates the
 * overlay's tilt and recomputes the estimate from these stored fields, so the text changes only
 * while sensor events arrive. The camera and the sensor listeners are toggled by onResume and
 * onPause, which must alternate.
 */
package com.lordavia.camerarange;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.camerarange.capture.CameraManager;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.camerarange.utils.PrefUtils;
import com.lordavia.camerarange.view.CameraSettingDialog;
import com.lordavia.camerarange.view.LongHelpDialog;
import com.lordavia.camerarange.view.RectControlView;
import com.lordavia.common.MyApp;
import com.lordavia.distancemeter.pro.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

public class CameraActivity extends AppCompatActivity implements SensorEventListener,
        SurfaceHolder.Callback, RectControlView.RectControlViewListener, CameraSettingDialog.OnResultListener {

    private TextView resultView;
    private ImageButton takePhotoButton;
    private TextView targetView;
    CameraManager cameraManager;
    SurfaceView previewSurface;
    private boolean surfaceReady;
    /**
     * Set together with targetDistance from the same value; heightMode decides which one is used.
     */
    private float targetHeight = -1;
    private RectControlView rectControlView;

    /**
     * Zero until onRulerChanged first runs. Height mode then divides by zero and shows infinity,
     * and distance mode shows 0.00.
     */
    private float rulerHeight;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    float[] rotationMatrix = new float[9];
    float[] orientation = new float[3];
    int tilt = 0;

    /**
     * Starts true, so the first toggleSensors call, from onResume, registers the listeners.
     */
    private boolean sensorsStopped = true;

    private ImageButton helpLongButton;
    private float progress;
    private TextView titleView;
    private int distanceFlag;
    /**
     * Squared in both formulas, so the default 34 scales by 1156.
     */
    private int factor;
    private boolean heightMode = true;
    private String heightText = "-1";
    private String distanceText = "-1";
    private float targetDistance = -1;
    private LongHelpDialog helpLongDialog;
    /**
     * Built while the activity is constructed on the main thread, so its messages are handled
     * there whichever thread sends them. What 0 carries the saved path to toast.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(CameraActivity.this, "2131165333: " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };



    /**
     * A single flag flip serves both onResume and onPause, so the listeners stay in step only
     * while those calls alternate.
     */
    private void toggleSensors() {
        if (sensorsStopped) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_NORMAL);
            sensorsStopped = false;
        } else {
            sensorManager.unregisterListener(this);
            sensorsStopped = true;
        }
    }

    /**
     * Window flags and the no-title feature are set before super.onCreate and setContentView,
     * because a feature must be requested before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        setContentView(R.layout.activity_camera);

        // Camera and storage are requested together; if any is denied the activity finishes. The
        // answer comes asynchronously, after the rest of onCreate.
        AndPermission.with(this)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {


            @Override
            public void onSucceed(int requestCode, List<String> grantPermissions) {
                // 权限申请成功回调。
            }

            @Override
            public void onFailed(int requestCode, List<String> deniedPermissions) {
                // 权限申请失败回调。
                finish();
                Toast.makeText(CameraActivity.this,R.string.permission_title_permission_failed,Toast.LENGTH_SHORT).show();
            }
        }).start();


        // heightMode is taken from the "isdistance" extra and defaults to true. The progress value
        // defaults to 2.
        heightMode = getIntent().getBooleanExtra("isdistance", true);
        progress = getIntent().getFloatExtra("float_progress", 2f);
        distanceFlag = getIntent().getIntExtra("distance_flag", 0);

        targetHeight = progress;
        targetDistance = progress;

        // Creates the shared instance that releaseCamera and bindPreview reach through
        // peekInstance.
        cameraManager = CameraManager.getInstance(CameraActivity.this);

        // Runs after the extras are read, because the labels depend on progress and heightMode.
        initViews();



        // Must run before the first sensor event, which uses factor.
        loadFactor();


        setupListeners();



    }

    @Override
    protected void onResume() {
        super.onResume();
        toggleSensors();
        setupSurface();
    }

    @Override
    protected void onPause() {
        super.onPause();
        toggleSensors();
        releaseCamera();
    }

    /**
     * On the first resume the activity waits for surfaceCreated to open the camera. Later resumes
     * with the surface still alive open it directly.
     */
    private void setupSurface() {
        SurfaceHolder holder = previewSurface.getHolder();
        if (surfaceReady) {
            bindPreview(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Reached from both onPause and surfaceDestroyed, so it can run twice in a row.
     */
    private void releaseCamera() {
        CameraManager.peekInstance().stopPreview();
        CameraManager.peekInstance().releaseCamera();
    }

    private void bindPreview(SurfaceHolder holder) {
        try {
            // IOException and runtime exceptions from opening end here, and nothing is shown to
            // the user.
            CameraManager.peekInstance().openCamera(holder);
        } catch (IOException | RuntimeException e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!surfaceReady){
            surfaceReady = true;
            bindPreview(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated.
        releaseCamera();
        surfaceReady = false;
    }


    private void setupListeners() {
        cameraManager.setListener(new CameraManager.OnPhotoSavedListener() {
            @Override
            public void onPhotoSaved(final PictureInfo record, boolean showToast) {
                // The shutter is re-enabled after every save callback, whatever showToast says.
                takePhotoButton.setClickable(true);

                //再存一份
                savePictureInfo(record);


                // The save callback may arrive off the main thread, so the toast goes through
                // messageHandler.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = record.getPath();
                messageHandler.sendMessage(msg);

            }
        });


        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shutter stays locked until onPhotoSaved re-enables it. Here takePhoto is
                // called directly on the click's thread, with the estimate text at that moment.
                takePhotoButton.setClickable(false);
                cameraManager.takePhoto(resultView.getText().toString());
            }
        });

        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CameraSettingDialog().show(getFragmentManager(), "dialog_camera");
            }
        });
        helpLongButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpLongDialog.show(getFragmentManager(),"help_long");
            }
        });
    }

    private void savePictureInfo(final PictureInfo record) {

        Log.e("CameraActivity", record.getPath() + " / " + record.getDistance() + " / " + record.getDate());

        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Log.e("CameraActivity", MyApp.getDaoSession().getPictureInfoDao().insert(record) + "pictureinfo图片插入到DB");
            }
        });
        saveThread.start();


    }

    private void loadFactor() {
        // Both branches read the "factor" preference with default 34, so distanceFlag does not
        // change the result.
        if (distanceFlag == 1){
            factor = PrefUtils.getInt("factor", 34);

        }else {
            factor = PrefUtils.getInt("factor", 34);
        }
    }



    private void initViews() {
        previewSurface = (SurfaceView) findViewById(R.id.surface_distance);
        helpLongDialog = new LongHelpDialog();
        helpLongButton = (ImageButton) findViewById(R.id.img_camera_helplong);
        resultView = (TextView) findViewById(R.id.tv_result);
        targetView = (TextView) findViewById(R.id.tv_target);
        titleView = (TextView) findViewById(R.id.tv_title);
        takePhotoButton = (ImageButton) findViewById(R.id.btn_takephoto);
        titleView.setAlpha(0.7f);
        targetView.setAlpha(0.7f);
        // Shows the float's decimal form, for example "2.0".
        targetView.setText("" + progress);
        if (heightMode){
            titleView.setText(R.string.targerheight);
        }else {
            titleView.setText(R.string.targerdistance);
        }

        rectControlView = (RectControlView) findViewById(R.id.rect_camera);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("test_premisoon", "回调");
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Log.d("test_premisoon", "拒绝");
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }


    /**
     * The bitmap is ignored. The stored height is used from the next sensor event on.
     */
    @Override
    public void onRulerChanged(float height, Bitmap bitmap) {
        Log.e("CameraActivity", "targetHeight: " + targetHeight + " , rulerHeight: " + height);
        rulerHeight = height;

    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = sensorEvent.values.clone();
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = sensorEvent.values.clone();
        }

        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);
        SensorManager.getOrientation(rotationMatrix, orientation);


        // Pitch is converted to degrees and doubled, then truncated to int; a pitch of 15° gives
        // 30.
        tilt = (int) ((float) Math.toDegrees(orientation[1]) * 2);

        if (rectControlView != null) {
            rectControlView.setPianyix(tilt);
        }

        if (heightMode){
            // Height is target / ruler × factor²: with target 2, ruler 100 and factor 34, that is
            // 0.02 × 1156 = 23.12.
            double result =  (targetHeight / rulerHeight) * Math.pow(factor, 2) ;
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            heightText = df.format(result);
            resultView.setText(heightText);
        }else {
            // Distance is target × ruler / factor²: with target 2, ruler 100 and factor 34, that
            // is 200 / 1156 ≈ 0.17.
            double result =  (targetDistance * rulerHeight) / Math.pow(factor, 2) ;
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            distanceText = df.format(result);
            resultView.setText(distanceText);
        }


    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }

    @Override
    public void onResult(boolean isChecked, float progress) {
        // Both targets take the same value, and isChecked sets the mode, matching how onCreate
        // seeds them from the intent.
        targetHeight = progress;
        targetDistance = progress;
        heightMode = isChecked;
        this.progress = progress;
        targetView.setText(progress + "");
        if (heightMode){
            titleView.setText(R.string.targerheight);
        }else {
            titleView.setText(R.string.targerdistance);
        }

    }
}
