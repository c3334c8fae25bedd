/*
 * AdProvider implementation kept as a lazily created singleton. init does nothing and every create
 * method returns null, so callers get no ad objects from it and must handle null.
 */
package com.lordavia.common.ads;

import android.app.Application;

import com.lordavia.ad.core.AdProvider;
import com.lordavia.ad.core.BannerAd;
import com.lordavia.ad.core.InterstitialAd;
import com.lordavia.ad.core.NativeAd;
import com.lordavia.ad.core.RewardAd;
import com.lordavia.ad.core.SplashAd;

public class AdManagerProvider implements AdProvider {
    /**
     * Typed as the interface, so getInstance hands callers an AdProvider rather than this class.
     */
    private static AdProvider instance;

    private AdManagerProvider() {
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    public static synchronized AdProvider getInstance() {
        if (instance == null) {
            instance = new AdManagerProvider();
        }
        return instance;
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public SplashAd createSplashAd(AdProvider.Options options) {
        return null;
    }

    @Override
    public InterstitialAd createInterstitialAd(AdProvider.Options options) {
        return null;
    }

    @Override
    public BannerAd createBannerAd(AdProvider.Options options) {
        return null;
    }

    @Override
    public RewardAd createRewardAd(AdProvider.Options options) {
        return null;
    }

    @Override
    public NativeAd createNativeAd(AdProvider.Options options) {
        return null;
    }
}
