package com.lordavia.camerarange.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Overlay of the camera preview: a red crosshair at the centre to aim with, and a level line that
 * the tilt moves up or down.
 */
public class RectControlView2 extends View {

    public interface RectControlView2Listener {
        void onRulerChanged(float height, Bitmap bitmap);
    }

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pianyix;

    public RectControlView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The tilt in pixels: the level line is drawn that far below the centre.
     */
    public void setPianyix(int pianyix) {
        this.pianyix = pianyix;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.RED);
        canvas.drawLine(cx - 40, cy, cx + 40, cy, paint);
        canvas.drawLine(cx, cy - 40, cx, cy + 40, paint);
        paint.setColor(Color.GREEN);
        canvas.drawLine(0, cy + pianyix, getWidth(), cy + pianyix, paint);
    }
}
