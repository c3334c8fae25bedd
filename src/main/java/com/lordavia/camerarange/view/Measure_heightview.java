package com.lordavia.camerarange.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal scale wheel: ticks one step apart, a long tick with its value every ten steps and
 * a middle one every five, under a fixed red pointer. Dragging the scale left raises the value
 * one step for each tick spacing, within the bounds; each change goes to the ValueChangeListener.
 */
public class Measure_heightview extends View {

    public interface ValueChangeListener {
        void onValueChange(float value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lineSpace, longLine, midLine, shortLine, textMargin;
    private float value, minValue, maxValue, step = 1;
    private float lastX;
    private ValueChangeListener listener;

    public Measure_heightview(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(2f);
    }

    /**
     * Sizes in pixels: the tick spacing, the long, middle and short tick lengths, the gap between
     * a long tick and its label, and the label's text size.
     */
    public void setLineSizes(float lineSpace, float longLine, float midLine, float shortLine, float textMargin,
                             float textSize) {
        this.lineSpace = lineSpace;
        this.longLine = longLine;
        this.midLine = midLine;
        this.shortLine = shortLine;
        this.textMargin = textMargin;
        paint.setTextSize(textSize);
        invalidate();
    }

    public void initValue(float value, float minValue, float maxValue, float step) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.step = step;
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((lastX - event.getX()) / lineSpace);
            if (steps != 0) {
                lastX -= steps * lineSpace;
                float newValue = Math.max(minValue, Math.min(maxValue, value + steps * step));
                if (newValue != value) {
                    value = newValue;
                    invalidate();
                    if (listener != null) {
                        listener.onValueChange(value);
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        paint.setColor(Color.DKGRAY);
        int count = Math.round((maxValue - minValue) / step);
        for (int i = 0; i <= count; i++) {
            float v = minValue + i * step;
            float x = cx + (v - value) / step * lineSpace;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float length = i % 10 == 0 ? longLine : i % 5 == 0 ? midLine : shortLine;
            canvas.drawLine(x, 0, x, length, paint);
            if (i % 10 == 0) {
                canvas.drawText(String.valueOf((int) v), x, longLine + textMargin + paint.getTextSize(), paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(cx, 0, cx, longLine, paint);
    }
}
