/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.base.analytics;

public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void trackEvent(String category, String action, String label) {
    }
}
