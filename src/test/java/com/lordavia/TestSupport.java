package com.lordavia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lordavia.camerarange.capture.CameraManager;
import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.common.MyApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import javax.imageio.ImageIO;

/**
 * Shared steps of the tests: a device with a camera, real picture files, saved records and a
 * main looper run until background work has posted its results.
 */
public final class TestSupport {

    public static void cameraDevice(boolean hasCamera) {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA, hasCamera);
    }

    /**
     * A real JPEG of the given size.
     */
    public static File jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    public static PictureInfo save(String path, String distance, String date) {
        PictureInfo record = new PictureInfo(null, path, distance, date, "notips");
        MyApp.getDaoSession().getPictureInfoDao().insert(record);
        return record;
    }

    /**
     * Runs the main looper until the database holds the given number of records, then a little
     * longer for what the savers post after.
     */
    public static void awaitRecords(int count) throws InterruptedException {
        for (int i = 0; i < 100 && MyApp.getInstance().getDbHelper().count() < count; i++) {
            idle(20);
        }
        idle(100);
    }

    /**
     * Runs the main looper while other threads finish their work, for about the given time.
     */
    public static void idle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /**
     * A device with a camera, its permissions granted, an accelerometer and a magnetometer, and
     * the given JPEG as the next picture.
     */
    public static void cameraReady(File folder) throws Exception {
        cameraDevice(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
        DeviceCamera.picture = Files.readAllBytes(jpeg(new File(folder, "shot.jpg"), 160, 120).toPath());
        Field instance = CameraManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * The surface of the preview comes up, as the window system reports it.
     */
    public static void surfaceCreated(Activity activity, int surfaceId) {
        SurfaceView surface = activity.findViewById(surfaceId);
        SurfaceHolder holder = surface.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * One reading of each sensor: gravity and the magnetic field, in the device's axes.
     */
    public static void sense(float[] gravity, float[] magnetic) {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(gravity).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)).setValues(magnetic).build());
    }

    /**
     * A finger goes down on the view at (x0, y0), moves to (x1, y1) and lifts there.
     */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * The dialog on top after the main looper has run.
     */
    public static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }
}
