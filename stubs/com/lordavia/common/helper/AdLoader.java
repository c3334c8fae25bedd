/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.common.helper;

import android.view.View;

import com.lordavia.ad.core.NativeAd;

public class AdLoader {
    public static final int AD_SPLASH = 0;
    public static final int AD_SETTING = 1;
    private static final AdLoader instance = new AdLoader();

    public static AdLoader getInstance() {
        return instance;
    }

    /**
     * No ad: null, and the listener hears nothing, so callers fall back to their timers.
     */
    public View loadAdView(int place, NativeAd.Listener listener) {
        return null;
    }
}
