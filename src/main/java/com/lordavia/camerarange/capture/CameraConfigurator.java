package com.lordavia.camerarange.capture;

import android.content.Context;
import android.hardware.Camera;
import android.util.Size;

import com.lordavia.camerarange.utils.MediaFileUtils;

/**
 * Sets up the preview: the supported preview size whose shape is closest to the screen's, turned
 * for the portrait screens of the camera activities.
 */
final class CameraConfigurator {
    private final Context context;
    private Camera.Size previewSize;

    CameraConfigurator(Context context) {
        // The application's, so the shared manager keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    /**
     * Picks the preview size once, the first time a camera is opened.
     */
    void init(Camera camera) {
        Size screen = MediaFileUtils.getDisplayMetrics(context);
        float screenRatio = (float) Math.max(screen.getWidth(), screen.getHeight())
                / Math.min(screen.getWidth(), screen.getHeight());
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            if (diff < bestDiff) {
                bestDiff = diff;
                previewSize = size;
            }
        }
    }

    void applyParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }
}
