/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.core;

public interface NativeAd {
    interface Listener {
        default void onPresent(String sdk) {
        }

        default void onADClicked(String sdk) {
        }

        default void onADLeftApplication(String sdk) {
        }

        default void onAdClosed(String sdk) {
        }

        default void onADTick(String sdk, long millisLeft) {
        }

        default void onADExposure(String sdk) {
        }

        default void onADDismissed(String sdk) {
        }

        default void onError(String sdkName, String msg) {
        }

        default void onAdReceiver(String sdk) {
        }
    }
}
