package com.lordavia.camerarange.capture;

/**
 * Where preview frames are to be reported: like SensorHelper, a handler and its message, cleared
 * when the preview stops. The configurator and the one-shot flag describe the frames.
 */
final class DisplayHelper extends SensorHelper {

    DisplayHelper(CameraConfigurator configurator, boolean oneShot) {
    }
}
