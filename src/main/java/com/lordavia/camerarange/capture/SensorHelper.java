package com.lordavia.camerarange.capture;

import android.os.Handler;

/**
 * Where focus results are to be reported: a handler and its message, cleared when the preview
 * stops.
 */
class SensorHelper {
    private Handler target;
    private int message;

    void setTarget(Handler target, int message) {
        this.target = target;
        this.message = message;
    }
}
