package com.lordavia.camerarange.utils;

import android.content.Context;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Size;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Where measurement photos are written, and the screen size they are shown at.
 */
public class MediaFileUtils {
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file in the save folder (the "save_path" setting, "Camerarange" by default) on external
     * storage, or null when the type is not an image or the folder can't be made.
     */
    public static File getOutputMediaFile(int type) {
        File dir = new File(Environment.getExternalStorageDirectory(), PrefUtils.getString("save_path", "Camerarange"));
        if (type != MEDIA_TYPE_IMAGE || (!dir.isDirectory() && !dir.mkdirs())) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        return new File(dir, "IMG_" + timeStamp + ".jpg");
    }

    public static Size getDisplayMetrics(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}
