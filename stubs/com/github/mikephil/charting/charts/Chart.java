// Stand-in for MPAndroidChart's Chart (3.0.x API): a View holding the chart data the app gives
// it, the description and legend, the selection listener and the selected values. Subclasses draw
// the data plainly in onDraw; no renderer of the library is rebuilt.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T data;
    private Description description = new Description();
    private final Legend legend = new Legend();
    protected OnChartValueSelectedListener selectionListener;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTapEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    protected Highlight[] highlighted;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Share of the values drawn, 0 to 1; animateY runs it up to 1. */
    protected float phaseY = 1f;
    private ValueAnimator phaseAnimator;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows new data; any selection is cleared.
     */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    /**
     * Kept only: the stand-in charts do not fling.
     */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    /**
     * Selects the given values, or clears the selection for null. The listener is not called.
     */
    public void highlightValues(Highlight[] highs) {
        highlighted = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /**
     * Ranges are read from the data on every draw, so this only redraws.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Grows the values from the bottom of the chart over the given time.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        if (phaseAnimator != null)
            phaseAnimator.cancel();
        phaseAnimator = startAnimator(durationMillis, easing, 0f, 1f, value -> phaseY = value);
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    protected interface AnimatedValue {
        void set(float value);
    }

    /**
     * Runs a value from one end to the other and redraws on each step. Until the clock has moved
     * past the start the end value is used, so a chart whose frames never run still shows all of
     * its data.
     */
    protected ValueAnimator startAnimator(int durationMillis, Easing.EasingOption easing, float from, float to,
                                          AnimatedValue target) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(Math.max(0, durationMillis));
        animator.setInterpolator(Easing.getEasingFunctionFromOption(easing));
        animator.addUpdateListener(animation -> {
            target.set(animation.getCurrentPlayTime() > 0 ? (Float) animation.getAnimatedValue() : to);
            invalidate();
        });
        target.set(to);
        animator.start();
        return animator;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected void setTextStyle(Paint textPaint, int color, float sizeDp, Typeface typeface) {
        textPaint.setColor(color);
        textPaint.setTextSize(dp(sizeDp));
        textPaint.setTypeface(typeface);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setPathEffect(null);
    }
}
