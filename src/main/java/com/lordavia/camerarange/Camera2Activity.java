/*
 * Turns the phone's tilt into a live reading, either the distance to a target or the target's
 * height, and saves photos tagged with that reading. Every sensor event combines accelerometer and
 * magnetometer data into a roll angle and writes the result into resultView, and rangeMode picks
 * the formula. A range-mode shot goes through CameraManager.takePhotoWithDialog, whose save
 * callback parks the distance in distanceView. Choosing height mode then makes later readings use
 * that parked distance, and a height-mode save switches back to range mode. onResume and onPause
 * must alternate, because sensor registration and the camera are toggled from them.
 */
package com.lordavia.camerarange;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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
import com.lordavia.camerarange.utils.MediaFileUtils;
import com.lordavia.camerarange.view.HeightInputDialog;
import com.lordavia.camerarange.view.HeightPickerDialog;
import com.lordavia.camerarange.view.HelpDialog;
import com.lordavia.camerarange.view.RectControlView2;
import com.lordavia.common.MyApp;
import com.lordavia.distancemeter.pro.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Camera2Activity extends AppCompatActivity implements SensorEventListener,
        SurfaceHolder.Callback, RectControlView2.RectControlView2Listener, HeightPickerDialog.HeightPickerListener
        ,HeightInputDialog.HeightSelectListener {

    private TextView resultView;
    private ImageButton takePhotoButton;
    private TextView distanceView;
    private TextView titleView;
    CameraManager cameraManager;
    private TextView targetHeightView;
    private SurfaceView previewSurface;
    /**
     * True between surfaceCreated and surfaceDestroyed; setupSurface uses it to open the camera at
     * once when the surface has outlived a pause.
     */
    private boolean surfaceReady;
    private RectControlView2 rectControlView;
    private String defaultResult = "-1";
    /**
     * Starts true, so the first toggleSensors call, from onResume, registers the listeners.
     */
    private boolean sensorsStopped = true;
    /**
     * True means onSensorChanged computes distance and the shutter calls takePhotoWithDialog.
     * False means it computes height from the distance parked in distanceView, and the shutter
     * calls takePhotoWithToast.
     */
    private boolean rangeMode = true;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    /**
     * Latest raw readings from each sensor. Each event replaces only one of the two arrays, but
     * every event recomputes the rotation from both, so one sensor's newest values are paired with
     * the other's last ones.
     */
    float[] gravity = new float[3];
    float[] geomagnetic = new float[3];
    /**
     * Scratch outputs, overwritten on every sensor event.
     */
    float[] rotationMatrix = new float[9];
    float[] orientation = new float[3];
    int tilt = 0;
    /**
     * Both formulas subtract 12 from this value and divide by 100, so the default of 170
     * contributes 1.58.
     */
    private double personHeight;

    private ImageButton helpButton;
    HelpDialog helpDialog;

    /**
     * Saves a marked 820×480 crop of the shot with the current reading, then returns the screen to
     * range mode and restarts the preview.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            camera.stopPreview();
            // A null result means no output file could be made; the shot is then dropped after the
            // log.
            File pictureFile = MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.e("CameraActivity", "Error : failed to create media file , check storage permissions ");
            } else {
                try {
                    // extractThumbnail scales and centre-crops to exactly 820×480, so the fixed
                    // crosshair coordinates land in the middle: 820/2 = 410 and 480/2 = 240.
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length),
                            820, 480);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(5);
                    // crosshair in the middle of the picture
                    canvas.drawLine(390, 240, 430, 240, paint);
                    // Each arm reaches 20 px from the centre: horizontally 390 to 430, vertically
                    // 220 to 260.
                    canvas.drawLine(410, 220, 410, 260, paint);
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    // PNG is lossless, so the quality argument of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    Log.e("CameraActivity", "Finish writing , path is " + pictureFile);
                    Toast.makeText(Camera2Activity.this, "2131165333 " + pictureFile, Toast.LENGTH_SHORT).show();
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // The stored distance is the text of resultView when this callback runs, which
                    // can differ from the reading at the moment the shutter was pressed.
                    PictureInfo record = new PictureInfo(null, pictureFile.getPath(), "" + resultView.getText(), time, "notips");
                    savePictureInfo(record);
                    takePhotoButton.setClickable(true);
                    distanceView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                    rangeMode = true;
                    camera.startPreview();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("CameraActivity", "FileNotFoundException " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("CameraActivity", "Error : failed  to access file " + e.getMessage());
                }
            }
        }
    };

    /**
     * Range-mode variant. It saves the same marked crop, parks the reading in distanceView and
     * opens HeightPickerDialog. Unlike pictureCallback, it leaves the preview stopped and
     * rangeMode unchanged, so what follows depends on the mode chosen in the dialog.
     */
    private Camera.PictureCallback pictureCallbackWithDialog = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            camera.stopPreview();
            File pictureFile = MediaFileUtils.getOutputMediaFile(MediaFileUtils.MEDIA_TYPE_IMAGE);
            if (pictureFile == null) {
                Log.e("CameraActivity", "Error : failed to create media file , check storage permissions ");
            } else {
                try {
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeByteArray(data, 0, data.length),
                            820, 480);
                    Canvas canvas = new Canvas(bitmap);
                    Paint paint = new Paint();
                    paint.setFlags(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(Color.RED);
                    paint.setStrokeWidth(5);
                    // crosshair in the middle of the picture
                    canvas.drawLine(390, 240, 430, 240, paint);
                    canvas.drawLine(410, 220, 410, 260, paint);
                    FileOutputStream fos = new FileOutputStream(pictureFile);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.close();
                    Log.e("CameraActivity", "Finish writing , path is " + pictureFile);
                    Toast.makeText(Camera2Activity.this, "2131165333 " + pictureFile, Toast.LENGTH_SHORT).show();
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // The measured distance is parked in distanceView because height mode later
                    // reads it back with the format that wrote it.
                    distanceView.setText(resultView.getText());
                    new HeightPickerDialog().show(getFragmentManager(), "1");
                    PictureInfo record = new PictureInfo(null, pictureFile.getPath(), "" + resultView.getText(), time, "notips");
                    savePictureInfo(record);
                    takePhotoButton.setClickable(true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    Log.e("CameraActivity", "FileNotFoundException " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("CameraActivity", "Error : failed  to access file " + e.getMessage());
                }
            }
        }
    };


    /**
     * The window flags and the no-title feature are set before super.onCreate and setContentView,
     * because a window feature must be requested before content is added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //保持屏幕
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera2);
        // Asks for camera and storage together and finishes the activity if any of them is denied.
        // The answer arrives later, so the rest of onCreate runs before it.
        AndPermission.with(this)
                .permission(
                        Manifest.permission.CAMERA,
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
                        Toast.makeText(Camera2Activity.this,R.string.permission_title_permission_failed,Toast.LENGTH_SHORT).show();
                    }
                })
                .start();


        // Creates the shared CameraManager that releaseCamera and bindPreview later reach through
        // peekInstance.
        cameraManager = CameraManager.getInstance(Camera2Activity.this);


        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        Intent intent = getIntent();
        // The int extra widens to double; without the extra the value is 170.
        personHeight = intent.getIntExtra("height_men", 170);

        // initViews must run before setupListeners, which attaches handlers to the views it looks
        // up. It also needs personHeight already set for the label.
        initViews();
        initPermissions();
        setupListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the sensor listeners, since the matching onPause toggled them off.
        toggleSensors();
        setupSurface();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the listeners; the toggle stays in step only because each resume is followed
        // by exactly one pause.
        toggleSensors();
        releaseCamera();
    }

    /**
     * On the first resume the surface does not exist yet, so the activity registers itself as the
     * holder's callback and lets surfaceCreated open the camera. On later resumes with the surface
     * still alive, it opens the camera directly.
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
     * Runs from both onPause and surfaceDestroyed, so it can be called twice in a row. The preview
     * is stopped before the camera is released.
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
        // The guard keeps a repeated creation callback from opening the camera a second time while
        // the surface is marked ready.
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
        // Clears the flag so the next onResume waits for surfaceCreated instead of binding to a
        // dead surface.
        releaseCamera();
        surfaceReady = false;
    }

    private void initPermissions() {
        requestCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("test_premisoon", "回调");
        switch (requestCode) {
            // Matches the request code passed in requestCameraPermission.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("test_premisoon", "语序");

                } else {
                    Log.d("test_premisoon", "拒绝");
                }
                return;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    public void requestCameraPermission() {

        // Requests only when camera or storage permission is missing. Even then it requests only
        // if no camera rationale is due; when one is due, nothing is requested and no explanation
        // is shown.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        }
    }


    private void setupListeners() {
        cameraManager.setListener(new CameraManager.OnPhotoSavedListener() {
            @Override
            public void onPhotoSaved(final PictureInfo record, boolean showToast) {
                // The shutter is re-enabled after every save callback.
                takePhotoButton.setClickable(true);
                //再存一份
                savePictureInfo(record);
                // The view and mode reset only happens after a height-mode save, which shows a
                // toast. The range-mode save parks the measured distance for height mode.
                if (!showToast) {
                    distanceView.setText(record.getDistance());
                } else {
                    // Posted to the UI thread so the toast and the view changes run there,
                    // whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Camera2Activity.this, "2131165333: " + record.getPath(), Toast.LENGTH_SHORT).show();
                            distanceView.setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                            rangeMode = true;
                        }
                    });
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog.show(getFragmentManager(), "dialog_help");
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The capture is started from a worker thread. The shutter is made unclickable
                // here, before it, until a save callback re-enables it, which blocks double
                // captures.
                takePhotoButton.setClickable(false);
                Thread takeThread = new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // rangeMode and the result text are read on the worker thread when
                                // it runs, not at the moment of the click.
                                if (rangeMode) {
                                    cameraManager.takePhotoWithDialog(resultView.getText().toString());
                                } else {
                                    cameraManager.takePhotoWithToast(resultView.getText().toString());
                                }

                            }
                        }
                );
                takeThread.start();

            }
        });
        targetHeightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog answers through onHeightSelected.
                new HeightInputDialog().show(getFragmentManager(),"camera2_dialog");
            }
        });
    }

    private void initViews() {
        helpDialog = new HelpDialog();
        distanceView = (TextView) findViewById(R.id.tv_req_distance);
        titleView = (TextView) findViewById(R.id.tv_req_title);
        resultView = (TextView) findViewById(R.id.tv_result2);
        takePhotoButton = (ImageButton) findViewById(R.id.btn_takephoto2);
        previewSurface = (SurfaceView) findViewById(R.id.fl_bottom_view);
        rectControlView = (RectControlView2) findViewById(R.id.rect_camera2);
        targetHeightView = (TextView) findViewById(R.id.tv_target_man);
        // The double is shown in its decimal form, for example "170.0".
        targetHeightView.setText("" + personHeight);
        helpButton = (ImageButton) findViewById(R.id.img_camera_help);
        // The parked distance and its title stay hidden until height mode is chosen.
        distanceView.setVisibility(View.GONE);
        titleView.setVisibility(View.GONE);


    }

    /**
     * Each call inserts on a fresh thread, so the UI thread does not wait on the database. Inserts
     * from separate calls are not ordered with each other. The log shows whatever insert returns.
     */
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


    /**
     * The ruler callback is ignored here; only tilt and personHeight drive the readings.
     */
    @Override
    public void onRulerChanged(float height, Bitmap bitmap) {


    }


    /**
     * A single flag flip serves both onResume and onPause, so the listeners' state depends on
     * strict alternation of those calls.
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


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            gravity = sensorEvent.values.clone();
        } else if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = sensorEvent.values.clone();
        }

        // Until both sensors have reported, one input is still zeros. getRotationMatrix then
        // returns false and leaves the matrix as it was, initially all zeros, which yields zero
        // angles and a reading of 0.00.
        SensorManager.getRotationMatrix(rotationMatrix, null, gravity, geomagnetic);


        SensorManager.getOrientation(rotationMatrix, orientation);


        // Roll in radians from getOrientation, the rotation about the device's y axis.
        float roll = orientation[2];

        if (rangeMode) {
            // Distance is |tan(roll)| times (personHeight − 12) / 100. With the default 170 and a
            // roll of 60°, that is 1.732 × 1.58 ≈ 2.74.
            double distance = Math.abs(Math.tan(roll)) * ((personHeight - 12) / 100);
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            resultView.setText(df.format(distance));
        } else {
            // Height: tan(π/2 + roll) equals -cot(roll). Continuing the example, 0.577 × 2.74 ≈
            // 1.58, and adding the eye height of 1.58 gives 3.16. The parked distance is read
            // back with the format that wrote it, so a decimal comma reads too.
            DecimalFormat df = new DecimalFormat();
            df.applyPattern("0.00");
            double h = Math.abs(Math.tan(Math.PI / 2 + roll)) * df.parse(distanceView.getText().toString(), new ParsePosition(0)).doubleValue();
            resultView.setText(df.format(h + (personHeight - 12) / 100));
        }

        // Pitch is converted to degrees and doubled, then truncated to int; a pitch of −10° gives
        // −20.
        tilt = (int) ((float) Math.toDegrees(orientation[1]) * 2);

        if (rectControlView != null) {
            rectControlView.setPianyix(tilt);
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing
    }

    @Override
    public void onHeightSelected(int height) {
        // The new value feeds both formulas from the next sensor event on.
        personHeight = height;
        targetHeightView.setText("" + personHeight);
    }

    @Override
    public void onHeightModeSelected() {
        // Shows the parked distance and turns off rangeMode, so readings become heights and the
        // next shot uses takePhotoWithToast.
        distanceView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        rangeMode = false;
    }

    @Override
    public void onRangeModeSelected() {
        // The distance views are left as they are; they were never made visible on this path.
        rangeMode = true;
    }
}
