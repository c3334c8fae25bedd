package com.lordavia.camerarange.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo view of the detail screen.
 */
public class Myimageview extends ImageView {

    public Myimageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
