/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.core;

import android.util.Log;

public class AdLog {
    private static boolean debug;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void d(String msg) {
        if (debug) Log.d("AdLog", msg);
    }

    public static void e(String msg) {
        Log.e("AdLog", msg);
    }
}
