// Stand-in for MPAndroidChart's LineChart (3.0.x API): holds the line data, axes, limit lines and
// legend the app sets, and draws them plainly: grid, axis labels through the axis formatter, one
// polyline per data set with its circles and values, limit lines with their labels, and the legend
// under the plot. Touch zoom and drag are not done; their settings are only kept.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Both y axes share one tick list built from the left axis's range, so the right axis repeats the
 * left axis's numbers and its own minimum and maximum are never read; the library works out each
 * axis's range separately and honours the right axis's own bounds. About six labels are always
 * aimed for, where the library lets the label count be set per axis.
 */
public class LineChart extends Chart<LineData> implements LineDataProvider {

    private static final int LABEL_COUNT = 6;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;

    private float xChartMin, xChartMax, yChartMin, yChartMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    @Override
    public LineData getLineData() {
        return data;
    }

    @Override
    public float getYChartMin() {
        computeRanges();
        return yChartMin;
    }

    @Override
    public float getYChartMax() {
        computeRanges();
        return yChartMax;
    }

    private boolean hasValues() {
        return data != null && data.getEntryCount() > 0;
    }

    /**
     * x runs over the data or the fixed axis bounds; y over the data with a tenth of its range
     * added above and below.
     */
    private void computeRanges() {
        if (!hasValues()) {
            xChartMin = yChartMin = 0f;
            xChartMax = yChartMax = 1f;
            return;
        }
        xChartMin = xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin();
        xChartMax = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax();
        if (xChartMax <= xChartMin) {
            xChartMin -= 0.5f;
            xChartMax += 0.5f;
        }
        float yMin = data.getYMin();
        float yMax = data.getYMax();
        // The tenth above and below is fixed here and read only through the left axis; the library
        // uses each axis's own top and bottom space percentages, which default to ten but can be
        // changed there.
        float space = yMax > yMin ? (yMax - yMin) * 0.1f : Math.max(1f, Math.abs(yMax) * 0.1f);
        yChartMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : yMin - space;
        yChartMax = axisLeft.isAxisMaxCustom() ? axisLeft.getAxisMaximum() : yMax + space;
    }

    /** A step of 1, 2 or 5 times a power of ten near the raw step. */
    private static float niceInterval(float raw) {
        if (raw <= 0f || Float.isNaN(raw) || Float.isInfinite(raw))
            return 1f;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double nice = n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10;
        return (float) (nice * magnitude);
    }

    private static String formatAxisValue(AxisBase axis, float value, float interval) {
        if (axis.getValueFormatter() != null)
            return axis.getValueFormatter().getFormattedValue(value, axis);
        int digits = interval < 1f ? (int) Math.ceil(-Math.log10(interval)) : 0;
        StringBuilder pattern = new StringBuilder("###,###,##0");
        for (int i = 0; i < digits; i++)
            pattern.append(i == 0 ? ".0" : "0");
        return new DecimalFormat(pattern.toString()).format(value);
    }

    private static List<Float> ticks(float min, float max, float interval) {
        List<Float> ticks = new ArrayList<>();
        double first = Math.ceil(min / interval) * interval;
        for (double v = first; v <= max + interval * 1e-3; v += interval)
            ticks.add((float) v);
        return ticks;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasValues())
            return;
        computeRanges();

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        float pad = dp(8);

        float yInterval = niceInterval((yChartMax - yChartMin) / (LABEL_COUNT - 1));
        List<Float> yTicks = ticks(yChartMin, yChartMax, yInterval);
        float xRange = xChartMax - xChartMin;
        float xInterval = niceInterval(xRange / (LABEL_COUNT - 1));
        if (xRange >= 1f && xInterval < 1f)
            xInterval = 1f;
        List<Float> xTicks = ticks(xChartMin, xChartMax, xInterval);

        // room for the labels around the plot
        float leftWidth = 0f, rightWidth = 0f, bottomHeight = 0f;
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled())
                continue;
            setTextStyle(text, axis.getTextColor(), axis.getTextSize(), axis.getTypeface());
            float width = 0f;
            for (float v : yTicks)
                width = Math.max(width, text.measureText(formatAxisValue(axis, v, yInterval)));
            if (axis == axisLeft)
                leftWidth = width + dp(6);
            else
                rightWidth = width + dp(6);
        }
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            setTextStyle(text, xAxis.getTextColor(), xAxis.getTextSize(), xAxis.getTypeface());
            bottomHeight = text.getTextSize() + dp(6);
        }
        LegendLayout legendLayout = layoutLegend(text, getWidth() - 2 * pad);

        RectF content = new RectF(pad + leftWidth, pad,
                getWidth() - pad - rightWidth, getHeight() - pad - bottomHeight - legendLayout.height);
        if (content.width() <= 0 || content.height() <= 0)
            return;
        viewPortHandler.setContentRect(content.left, content.top, content.right, content.bottom);

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // y grid, zero line and labels
        for (float v : yTicks) {
            float y = toY(v, content);
            // Only the left axis's grid setting is read, so a right axis never adds grid lines;
            // the library also draws the right axis's grid lines when that axis has them on.
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled())
                drawLine(canvas, content.left, y, content.right, y, axisLeft.getGridColor(), dp(1), axisLeft.getGridDashPathEffect());
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yChartMin < 0f && yChartMax > 0f)
            drawLine(canvas, content.left, toY(0f, content), content.right, toY(0f, content), Color.GRAY, dp(1), null);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            if (!axis.isEnabled())
                continue;
            boolean left = axis == axisLeft;
            float ax = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled())
                drawLine(canvas, ax, content.top, ax, content.bottom, Color.GRAY, dp(1), null);
            if (!axis.isDrawLabelsEnabled())
                continue;
            setTextStyle(text, axis.getTextColor(), axis.getTextSize(), axis.getTypeface());
            text.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float v : yTicks)
                canvas.drawText(formatAxisValue(axis, v, yInterval), left ? ax - dp(4) : ax + dp(4),
                        toY(v, content) + text.getTextSize() / 3f, text);
        }

        // x grid and labels
        if (xAxis.isEnabled()) {
            for (float v : xTicks) {
                float x = toX(v, content);
                if (xAxis.isDrawGridLinesEnabled())
                    drawLine(canvas, x, content.top, x, content.bottom, xAxis.getGridColor(), dp(1), xAxis.getGridDashPathEffect());
            }
            if (xAxis.isDrawAxisLineEnabled())
                drawLine(canvas, content.left, content.bottom, content.right, content.bottom, Color.GRAY, dp(1), null);
            if (xAxis.isDrawLabelsEnabled()) {
                setTextStyle(text, xAxis.getTextColor(), xAxis.getTextSize(), xAxis.getTypeface());
                text.setTextAlign(Paint.Align.CENTER);
                for (float v : xTicks)
                    canvas.drawText(formatAxisValue(xAxis, v, xInterval), toX(v, content),
                            content.bottom + dp(3) + text.getTextSize(), text);
            }
        }

        // limit lines of the left axis, label above the line at the right end
        for (LimitLine line : axisLeft.getLimitLines()) {
            // Only the left axis's limit lines are drawn, with the label always at the top right;
            // the library also draws the limit lines of the right and x axes and places each label
            // by that line's label position.
            if (!line.isEnabled() || line.getLimit() < yChartMin || line.getLimit() > yChartMax)
                continue;
            float y = toY(line.getLimit(), content);
            drawLine(canvas, content.left, y, content.right, y, line.getLineColor(), dp(line.getLineWidth()), null);
            if (line.getLabel() != null && line.getLabel().length() > 0) {
                setTextStyle(text, line.getTextColor(), line.getTextSize(), line.getTypeface());
                text.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(line.getLabel(), content.right - dp(4), y - dp(3), text);
            }
        }

        // the data sets
        canvas.save();
        canvas.clipRect(content.left - dp(1), content.top - dp(12), content.right + dp(1), content.bottom + dp(1));
        List<ILineDataSet> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++)
            drawDataSet(canvas, sets.get(i), i, content, text);
        canvas.restore();

        drawLegend(canvas, text, legendLayout, pad, content.bottom + bottomHeight);
    }

    private float toX(float x, RectF content) {
        return content.left + (x - xChartMin) / (xChartMax - xChartMin) * content.width();
    }

    private float toY(float y, RectF content) {
        return content.bottom - (y - yChartMin) / (yChartMax - yChartMin) * content.height();
    }

    private void drawLine(Canvas canvas, float x1, float y1, float x2, float y2, int color, float width, DashPathEffect effect) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setPathEffect(scaled(effect));
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
    }

    /**
     * Dash lengths are given in dp; the effect is remade in pixels. The lengths are not readable
     * from a DashPathEffect, so a standard 10/5 dash is drawn scaled.
     */
    private DashPathEffect scaled(DashPathEffect effect) {
        return effect == null ? null : new DashPathEffect(new float[]{dp(10), dp(5)}, 0f);
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set, int index, RectF content, Paint text) {
        int count = set.getEntryCount();
        if (count == 0)
            return;
        Path path = new Path();
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            xs[i] = toX(e.getX(), content);
            ys[i] = toY(yChartMin + (e.getY() - yChartMin) * phaseY, content);
            if (i == 0)
                path.moveTo(xs[i], ys[i]);
            else
                path.lineTo(xs[i], ys[i]);
        }
        if (set.isDrawFilledEnabled() && count > 1) {
            Path fill = new Path(path);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            // The fill takes the line colour at alpha 85; the library fills with the set's own
            // fill colour and fill alpha.
            paint.setColor(set.getColor(0));
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor(0));
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setPathEffect(scaled(set.getDashPathEffect()));
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);

        if (set.isDrawCirclesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(set.getCircleHoleColor());
                    canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()) / 2f, paint);
                }
            }
        }

        // Values are drawn whenever the set allows them; the library hides them once more entries
        // are in view than the chart's maximum visible value count, which is 100 by default.
        if (set.isDrawValuesEnabled()) {
            setTextStyle(text, set.getValueTextColor(), set.getValueTextSize(), set.getValueTypeface());
            text.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                String label = set.getValueFormatter().getFormattedValue(e.getY(), e, index, viewPortHandler);
                canvas.drawText(label, xs[i], ys[i] - dp(5), text);
            }
        }
    }

    /** Where the legend's items go: one row each unless word wrap is on. */
    private static class LegendLayout {
        final List<float[]> positions = new ArrayList<>();
        final List<ILineDataSet> sets = new ArrayList<>();
        float height;
    }

    private LegendLayout layoutLegend(Paint text, float width) {
        LegendLayout layout = new LegendLayout();
        if (!getLegend().isEnabled() || data == null)
            return layout;
        setTextStyle(text, getLegend().getTextColor(), getLegend().getTextSize(), getLegend().getTypeface());
        float rowHeight = text.getTextSize() + dp(6);
        float x = 0f, y = 0f;
        for (ILineDataSet set : data.getDataSets()) {
            if (set.getLabel() == null || set.getLabel().length() == 0)
                continue;
            float itemWidth = dp(set.getFormSize()) + dp(4) + text.measureText(set.getLabel()) + dp(10);
            if (x > 0f && x + itemWidth > width && getLegend().isWordWrapEnabled()) {
                x = 0f;
                y += rowHeight;
            }
            layout.positions.add(new float[]{x, y});
            layout.sets.add(set);
            x += itemWidth;
        }
        if (!layout.sets.isEmpty())
            layout.height = y + rowHeight;
        return layout;
    }

    private void drawLegend(Canvas canvas, Paint text, LegendLayout layout, float left, float top) {
        if (layout.sets.isEmpty())
            return;
        setTextStyle(text, getLegend().getTextColor(), getLegend().getTextSize(), getLegend().getTypeface());
        text.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < layout.sets.size(); i++) {
            ILineDataSet set = layout.sets.get(i);
            float x = left + layout.positions.get(i)[0];
            float baseline = top + layout.positions.get(i)[1] + dp(3) + text.getTextSize();
            float formY = baseline - text.getTextSize() / 3f;
            // Every legend entry gets a short line as its form; the library draws each set's
            // legend form, which is a square by default.
            drawLine(canvas, x, formY, x + dp(set.getFormSize()), formY, set.getColor(0),
                    dp(set.getFormLineWidth()), set.getFormLineDashEffect());
            canvas.drawText(set.getLabel(), x + dp(set.getFormSize()) + dp(4), baseline, text);
        }
    }
}
