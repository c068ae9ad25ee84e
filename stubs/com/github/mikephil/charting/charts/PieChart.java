// Stand-in for MPAndroidChart's PieChart (3.0.x API): holds the pie data and the look the app
// sets, and draws it plainly: one arc per entry from the rotation angle, the selected slice moved
// out, the transparent circle and hole, values and entry labels inside the slices and the centre
// text. A tap selects the slice under it and tells the listener. Touch rotation is not done; the
// setting is only kept.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

/**
 * Each draw and each tap work out the slice angles again from the data set. The selection is the
 * inherited highlight array, and the first highlight's x is read back as the slice index.
 */
public class PieChart extends Chart<PieData> {

    private boolean usePercentValues;
    private CharSequence centerText = "";
    private Typeface centerTextTypeface;
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private Typeface entryLabelTypeface;
    private float entryLabelTextSize = 13f;
    private ValueAnimator spinAnimator;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** With percent values, each slice shows its share of the total instead of its value. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextTypeface = typeface;
    }

    /** Size in dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    public void setRotationAngle(float angle) {
        // The angle is kept and returned exactly as given; the library normalizes the rotation
        // angle into the range 0 to 360, so its getter can differ from the value set, for example
        // 450 comes back as 90.
        rotationAngle = angle;
        invalidate();
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        entryLabelTypeface = typeface;
    }

    /** Size in dp. */
    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }

    /**
     * Turns the pie from one rotation angle to another over the given time; it stays at the end
     * angle.
     */
    public void spin(int durationMillis, float fromAngle, float toAngle, Easing.EasingOption easing) {
        if (spinAnimator != null)
            spinAnimator.cancel();
        spinAnimator = startAnimator(durationMillis, easing, fromAngle, toAngle, value -> rotationAngle = value);
    }

    private IPieDataSet dataSet() {
        return data == null ? null : data.getDataSet();
    }

    private float total(IPieDataSet set) {
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++)
            total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    private float radius(IPieDataSet set) {
        return Math.min(getWidth(), getHeight()) / 2f - dp(set.getSelectionShift()) - dp(2);
    }

    private int highlightedIndex() {
        return highlighted == null ? -1 : (int) highlighted[0].getX();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        IPieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0)
            return;
        float total = total(set);
        float radius = radius(set);
        if (total <= 0f || radius <= 0f)
            return;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        viewPortHandler.setContentRect(cx - radius, cy - radius, cx + radius, cy + radius);

        int count = set.getEntryCount();
        float[] starts = new float[count];
        float[] sweeps = new float[count];
        int visible = 0;
        float angle = rotationAngle;
        for (int i = 0; i < count; i++) {
            starts[i] = angle;
            sweeps[i] = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f * phaseY;
            angle += sweeps[i];
            if (sweeps[i] > 0f)
                visible++;
        }

        // the slices, with the gap between them taken off each slice
        float gap = visible > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        int selected = highlightedIndex();
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int i = 0; i < count; i++) {
            if (sweeps[i] <= gap)
                continue;
            float shift = i == selected ? dp(set.getSelectionShift()) : 0f;
            double mid = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float dx = (float) Math.cos(mid) * shift;
            float dy = (float) Math.sin(mid) * shift;
            RectF oval = new RectF(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, starts[i] + gap / 2f, sweeps[i] - gap, true, paint);
        }

        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            paint.setAlpha(255);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }

        // value and entry label in the middle of each slice's ring
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        float textRadius = drawHole ? (radius + radius * holeRadius / 100f) / 2f : radius * 0.6f;
        for (int i = 0; i < count; i++) {
            if (sweeps[i] <= gap)
                continue;
            PieEntry entry = set.getEntryForIndex(i);
            double mid = Math.toRadians(starts[i] + sweeps[i] / 2f);
            float x = cx + (float) Math.cos(mid) * textRadius;
            float y = cy + (float) Math.sin(mid) * textRadius;
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(entry.getY()) / total * 100f : entry.getY();
                setTextStyle(text, set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface());
                canvas.drawText(set.getValueFormatter().getFormattedValue(value, entry, 0, viewPortHandler), x, y, text);
                y += text.getTextSize();
            }
            if (entry.getLabel() != null && entry.getLabel().length() > 0) {
                setTextStyle(text, entryLabelColor, entryLabelTextSize, entryLabelTypeface);
                canvas.drawText(entry.getLabel(), x, y, text);
            }
        }

        if (drawHole && drawCenterText && centerText.length() > 0) {
            setTextStyle(text, centerTextColor, centerTextSize, centerTextTypeface);
            String[] lines = centerText.toString().split("\n");
            float lineHeight = text.getTextSize() * 1.2f;
            float y = cy - lineHeight * (lines.length - 1) / 2f + text.getTextSize() / 3f;
            for (String line : lines) {
                canvas.drawText(line, cx, y, text);
                y += lineHeight;
            }
        }
    }

    /**
     * The slice under a point, or -1 off the pie or inside the hole.
     */
    private int indexAt(float x, float y) {
        IPieDataSet set = dataSet();
        if (set == null || set.getEntryCount() == 0)
            return -1;
        float total = total(set);
        float radius = radius(set);
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double distance = Math.sqrt(dx * dx + dy * dy);
        if (total <= 0f || distance > radius || (drawHole && distance < radius * holeRadius / 100f))
            return -1;
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float relative = ((angle - rotationAngle) % 360f + 720f) % 360f;
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            if (relative >= start && relative < start + sweep)
                return i;
            start += sweep;
        }
        return -1;
    }

    /**
     * A tap on a slice selects it; a tap on the selected slice or off the pie clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null)
            return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && highlightPerTapEnabled) {
            int index = indexAt(event.getX(), event.getY());
            if (index < 0 || index == highlightedIndex()) {
                highlightValues(null);
                if (selectionListener != null)
                    selectionListener.onNothingSelected();
            } else {
                PieEntry entry = dataSet().getEntryForIndex(index);
                Highlight highlight = new Highlight(index, entry.getY(), 0);
                highlightValues(new Highlight[]{highlight});
                if (selectionListener != null)
                    selectionListener.onValueSelected(entry, highlight);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
