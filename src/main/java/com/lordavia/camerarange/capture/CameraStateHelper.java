package com.lordavia.camerarange.capture;

/**
 * Whether this app holds the camera, kept by CameraManager as it opens and releases it.
 */
final class CameraStateHelper {
    private static volatile boolean cameraOpen;

    static void onCameraOpened() {
        cameraOpen = true;
    }

    static void onCameraReleased() {
        cameraOpen = false;
    }
}
