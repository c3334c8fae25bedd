/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.base;

public class AdConfig {
    public static class AdSize {
        public static final AdSize BANNER = new AdSize(320, 50);
        private int width;
        private int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
