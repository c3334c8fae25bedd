/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.common.ads;

import android.app.Activity;

import com.lordavia.ad.base.AdConfig;
import com.lordavia.ad.base.BannerView;

public class AdManager {
    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public BannerView createBanner(Activity activity, AdConfig.AdSize size, String placement) {
        return null;
    }
}
