package com.lordavia;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import com.lordavia.camerarange.db.xddistance.PictureInfo;
import com.lordavia.common.MyApp;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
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
        MyApp.getDistanceDao().getPictureInfoDao().insert(record);
        return record;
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
}
