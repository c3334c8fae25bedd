/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.common.helper;

import android.view.ViewGroup;

import com.lordavia.ad.core.BannerAd;

public class BannerLoader {
    private static final BannerLoader instance = new BannerLoader();

    public static BannerLoader getInstance() {
        return instance;
    }

    public void load(ViewGroup container, BannerAd.Listener listener) {
        listener.onAdFailed("no ad network");
    }
}
