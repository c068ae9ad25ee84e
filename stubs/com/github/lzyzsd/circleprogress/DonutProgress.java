// Stand-in for CircleProgress's DonutProgress (the served 1.1.0 lacks setShowText/setText): a
// View that draws a grey ring, the finished part of it as an arc from twelve o'clock, and in the
// middle either the text set or the percentage.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class DonutProgress extends View {

    private int max = 100;
    private float progress;
    private boolean showText = true;
    private String text;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public DonutProgress(Context context) {
        super(context);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMax(int max) {
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getMax() {
        return max;
    }

    /**
     * Kept between 0 and the maximum.
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /**
     * Text drawn in the middle instead of the percentage; null brings the percentage back.
     */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 10f * density;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        oval.set(left, top, left + size - stroke, top + size - stroke);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.rgb(204, 204, 204));
        canvas.drawArc(oval, 0f, 360f, false, paint);
        paint.setColor(Color.rgb(66, 145, 241));
        canvas.drawArc(oval, -90f, progress / max * 360f, false, paint);

        if (showText) {
            String shown = text != null ? text : (int) (progress * 100f / max) + "%";
            if (shown.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(18f * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(shown, getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3f, paint);
            }
        }
    }
}
