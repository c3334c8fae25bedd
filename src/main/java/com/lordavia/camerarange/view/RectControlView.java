package com.lordavia.camerarange.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The ruler of the long measurement: a frame centred on the preview whose height the user drags
 * to the target's height on screen. When the finger lifts, the height in pixels and a picture of
 * the overlay go to the activity that hosts the view.
 */
public class RectControlView extends RectControlView2 {

    public interface RectControlViewListener {
        void onRulerChanged(float height, Bitmap bitmap);
    }

    private float rulerHeight;

    public RectControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        rulerHeight = Math.abs(event.getY() - getHeight() / 2f) * 2;
        invalidate();
        if (event.getAction() == MotionEvent.ACTION_UP && getContext() instanceof RectControlViewListener) {
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            ((RectControlViewListener) getContext()).onRulerChanged(rulerHeight, bitmap);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.YELLOW);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawRect(cx - 60, cy - rulerHeight / 2, cx + 60, cy + rulerHeight / 2, paint);
    }
}
