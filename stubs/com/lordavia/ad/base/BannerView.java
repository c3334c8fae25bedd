/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.base;

import android.content.Context;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
    public BannerView(Context context) {
        super(context);
    }

    public void load() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
