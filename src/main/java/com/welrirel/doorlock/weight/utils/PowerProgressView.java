package com.welrirel.doorlock.weight.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Battery bar: a filled rectangle whose width stands for the charge, drawn from the left edge and
 * centred vertically.
 */
public class PowerProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int rectWidth;
    private int rectHeight;

    public PowerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Sizes in pixels.
     */
    public void setPowerRectParams(int width, int height, int color) {
        rectWidth = width;
        rectHeight = height;
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = (getHeight() - rectHeight) / 2f;
        canvas.drawRect(0, top, rectWidth, top + rectHeight, paint);
    }
}
