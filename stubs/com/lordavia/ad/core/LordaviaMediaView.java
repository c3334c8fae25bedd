/* Stand-in (stubs/) for the maker's ad SDK, which is not served: no network, so no ad. */
package com.lordavia.ad.core;

import android.content.Context;
import android.widget.FrameLayout;

public class LordaviaMediaView extends FrameLayout {
    public interface LordaviaMediaViewListener {
        void onPresent();

        void onError(String desc);

        void onTick(long left);

        void onPlayCompletion();

        void onClicked();
    }

    public LordaviaMediaView(Context context) {
        super(context);
    }

    public void setLordaviaMediaViewListener(LordaviaMediaViewListener listener) {
    }
}
