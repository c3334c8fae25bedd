/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.core;

import android.app.Application;

public interface AdProvider {
    class Options {
    }

    void init(Application application);

    SplashAd createSplashAd(Options options);

    InterstitialAd createInterstitialAd(Options options);

    BannerAd createBannerAd(Options options);

    RewardAd createRewardAd(Options options);

    NativeAd createNativeAd(Options options);
}
