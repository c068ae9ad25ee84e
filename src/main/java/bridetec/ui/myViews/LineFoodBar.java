/*
 * Draws a horizontal pill-shaped progress bar that compares a "from" value against a "to" target.
 * It also draws a name label, the from value (with optional suffix and percent), the to value, an
 * optional signed deviation, and a differently coloured overload segment when from exceeds to.
 * Values enter through setValues/applyValues. The immediate path stores them and calls
 * updateGeometry then invalidate. The animated path hands old and new values to
 * LineFoodBarAnimation, which feeds frames back through applyAnimation. updateGeometry derives
 * every rect, arc angle and text anchor from from, to, viewWidth and viewHeight, and drawBar only
 * reads those results. onMeasure must have set the view size before the geometry is meaningful.
 */
package bridetec.ui.myViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import app.common2.AppLog;
import app.common2.AppUtils;
import util.StringUtils;

import app.attrs.StyleableAttrs;

import anim.LineFoodBarAnimation;

/**
 * Registers itself as the listener of its own bar animation in initPaints; the three listener
 * callbacks do nothing.
 */
public class LineFoodBar extends View implements Animation.AnimationListener {
    /**
     * barRect is the full-width background track; fillRect is only the straight middle of the
     * fill, whose rounded ends come from the arcs. Both are rebuilt by every updateGeometry call.
     */
    private RectF barRect, fillRect;
    private Paint  namePaint, fromPaint, toPaint, barPaint, backgroundPaint, overloadPaint;
    /**
     * The angle fields are in degrees for Canvas.drawArc, where 0 is three o'clock and angles grow
     * clockwise. textAlpha is a 0..1 factor applied to the name text's alpha.
     */
    private float  barHeight, leftPadding, rightPadding, textGap, nameSize, fromSize, toSize,
                   leftStartAngle, leftSweep, rightStartAngle, rightSweep, textAlpha, interpolatedTime,
                   deviationSize;
    /**
     * Text anchors; every x is a centre because drawBar draws all text with CENTER alignment.
     */
    private float  nameX, nameY, fromX, fromY, toX, toY, deviationX, deviationY;
    private RectF leftArcRect, rightArcRect;
    /**
     * deviationEnabled holds the caller's choice; showDeviation is what is actually drawn and is
     * recomputed in applyValues from deviationEnabled and to > 0.
     */
    private boolean animate, overloaded, showPercent, debug, showDeviation, deviationEnabled, showFromWhenZero, hideTo, drawRightArc;
    private int fillColor, backgroundColor, overloadColor, toColor, fromColor, nameColor,
                negativeColor, positiveColor;
    /**
     * from and to are the values currently drawn; oldFrom and oldTo are where the next animation
     * starts, and all four are saved in the instance state.
     */
    private double from, to, oldFrom, oldTo;
    private LineFoodBarAnimation animation;
    private String name, extraFromText;
    /**
     * currentPercent is the last applied percent and becomes the starting value of the next
     * animated percent change.
     */
    private Integer oldPercent, currentPercent, percent;
    /**
     * The overload rect and arc fields are only recomputed while overloaded is true.
     */
    private RectF overloadRect;
    private RectF overloadLeftArcRect;
    private float overloadLeftStart;
    private float overloadLeftSweep;
    private RectF overloadRightArcRect;
    private float overloadRightStart;
    private float overloadRightSweep;
    /**
     * Stays 0 until onMeasure runs, which makes the geometry degenerate before the first layout.
     */
    private int viewHeight, viewWidth;
    /**
     * deviationBounds is only allocated by updateTextBounds while showDeviation is true.
     */
    Rect fromTextBounds, deviationBounds;

    /**
     * When set, applyAnimation traces each frame's values.
     */
    public void setDebug(boolean v) {
        this.debug = v;
    }

    /**
     * Fills in defaults, then reads layout attributes by their index in StyleableAttrs.attrIds64.
     * Paints are built last because they copy the colours and sizes read here.
     */
    public LineFoodBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // default values:
        showPercent = false;
        from = oldFrom = 0;
        to = oldTo = 0;
        barHeight = 6;
        leftPadding = rightPadding = 4;
        textGap = 4;
        animate = false;
        oldPercent = currentPercent = percent = 0;
        textAlpha = 0;
        interpolatedTime = 0;
        extraFromText = "";
        viewHeight = viewWidth = 0;
        showDeviation = deviationEnabled = false;
        debug = false;
        showFromWhenZero = false;
        hideTo = false;
        overloaded = false;

        // read attrs
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.attrIds64, 0, 0);
        try {
            // Read as ints, so a layout can only give whole numbers.
            from = a.getInt(4, 0);
            to = a.getInt(17, 0);
            name = a.getString(8);
            // Debian's aapt numbers attributes 0x7f01...., not as StyleableAttrs does, so no layout can set the
            // name: until a caller sets one, it is empty.
            if (name == null) name = "";
            nameColor = a.getColor(13, Color.parseColor("#212121"));
            fromColor = a.getColor(5, Color.parseColor("#1565C0"));
            toColor = a.getColor(18, Color.parseColor("#616161"));
            backgroundColor = a.getColor(2, Color.parseColor("#E0E0E0"));
            fillColor = a.getColor(3, Color.parseColor("#66BB6A"));
            overloadColor = a.getColor(9, Color.parseColor("#EF5350"));
            // The single padding attribute sets both sides.
            leftPadding = rightPadding = a.getDimension(14, 4);
            barHeight = a.getDimension(7, 6);
            // Always 1dp; no attribute overrides it.
            textGap = AppUtils.dpToPx(context, 1);
            nameSize = a.getDimension(16, AppUtils.dpToPx(context, 12));
            fromSize = a.getDimension(6, AppUtils.dpToPx(context, 12));
            toSize = a.getDimension(19, AppUtils.dpToPx(context, 12));
            deviationSize = a.getDimension(1, AppUtils.dpToPx(context, 10));
            negativeColor = a.getColor(10, Color.parseColor("#C62828"));
            positiveColor = a.getColor(11, Color.parseColor("#2E7D32"));
            debug = a.getBoolean(0, false);
        } finally {
            // Recycled in finally so the array is released even if a read throws.
            a.recycle();
        }

        // init paints
        initPaints();
    }

    /**
     * Computes the fill, overload and arc geometry plus the from text position. Example: from 150,
     * to 100 gives widthRatio 1.5, overloadRatio 0.5, and widthRatio is then clamped to 1. A to of
     * 0 or less counts as a full bar.
     */
    private void updateGeometry() {
        float widthRatio = (float) (to > 0 ? from / to : 1);
        float overloadRatio = widthRatio - 1;

        if (widthRatio > 1) {
            widthRatio = 1;
        }

        // Must run first: it refreshes fromTextBounds and deviationBounds used below, and resets
        // fromX.
        updateTextBounds();

        // bg line / bar
        barRect = new RectF(0, viewHeight / 2 - barHeight / 2,
            viewWidth, viewHeight / 2 + barHeight / 2);

        // fill bar (progress)
        float fillBarWidth = (barHeight / 2 + (viewWidth - barHeight / 2 - barHeight / 2) + barHeight / 2) * widthRatio;

        // right edge of the fill bar, kept between the two arcs
        float fillBarRight;
        // fillBarWidth reduces to viewWidth * widthRatio. The fill's right edge is that width,
        // clamped to [h/2, viewWidth - h/2] so the end arcs can cover the rest. Example: width
        // 200, bar 6, ratio 0.5 gives a fill from 3 to 100.
        if (fillBarWidth - barHeight / 2 > 0) {
            fillBarRight =  barHeight / 2 + fillBarWidth - barHeight / 2;
            float maxWidth = viewWidth - barHeight / 2;

            if (fillBarRight > maxWidth) {
                fillBarRight = maxWidth;
            }
        } else {
            fillBarRight = barHeight / 2;
        }
        fillRect = new RectF(barHeight / 2, viewHeight / 2 - barHeight / 2,
            fillBarRight, viewHeight / 2 + barHeight / 2);

        // x reserves room at the right for the deviation text plus 12 px.
        float x = 0;
        if (showDeviation) {
            x = deviationBounds.width() + 12;
        }
        // fillBarRight + half the text width is the text's right edge if centred on the fill end.
        // Example: width 200, padding 4, text 30, fill end 190: 205 >= 196, so fromX is pinned to
        // 181.
        fromX = fillBarRight + fromTextBounds.width() / 2;
        if (fromX >= viewWidth - rightPadding - x) {
            fromX = viewWidth - fromTextBounds.width() / 2 - rightPadding - x;
        } else {
            // Near the left end the text is pushed right so it starts at leftPadding.
            if (fillBarRight <= fromTextBounds.width() / 2 + leftPadding) {
                fromX = fromTextBounds.width() / 2 + leftPadding;
            } else {
                fromX = fillBarRight;
            }
        }

        // left arc points
        float rectRadius = barHeight / 2 + barHeight / 2;
        // The arc box is a square of side barHeight, so the cap is a circle of the bar's diameter
        // at the left end.
        float rectSide = rectRadius;
        float rectLeft = 0;
        float rectTop = viewHeight / 2 - barHeight / 2;
        float rectRight = rectLeft + rectSide;
        float rectBottom = viewHeight / 2 + barHeight / 2;
        leftArcRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        // right arc points
        rectLeft = fillBarRight - barHeight / 2;
        rectRight = fillBarRight + barHeight / 2;
        rightArcRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

        // left to appear only when in progress, arc mask
        float a = 180 / (barHeight / 2);
        leftStartAngle = 180 - a * fillBarWidth;
        leftStartAngle = leftStartAngle > 0 ? leftStartAngle : 0;
        float arcMaskAngle = leftStartAngle;
        leftStartAngle = 90 + leftStartAngle / 2;
        leftSweep = 180 - arcMaskAngle;

        // right arc mask
        a = -180 / (barHeight / 2);
        rightStartAngle = a * (fillBarWidth - (viewWidth - barHeight / 2));
        arcMaskAngle = rightStartAngle;
        rightStartAngle = 90 + rightStartAngle / 2;
        rightSweep = 180 - arcMaskAngle;

        // Simplifies to fillBarWidth > viewWidth - barHeight/2, the range in which the right-cap
        // angles above are meaningful.
        drawRightArc = fillBarWidth - (viewWidth - barHeight / 2 - barHeight / 2) - barHeight / 2 > 0 && from > 0;

        // if overloaded
        if (overloadRatio > 0) {
            overloaded = true;
            if (overloadRatio > 1) {
                overloadRatio = 1;
            }
            // The overload segment grows leftward from the right end. Example: width 200, bar 6,
            // ratio 0.5 gives a width of 100 and a rect from 100 to 197. The start is clamped to
            // h/2 at ratio 1.
            float overloadBarWidth = (float) ((barHeight / 2 + (viewWidth - barHeight / 2 - barHeight / 2) + barHeight / 2) * overloadRatio);
            float overloadStartX = viewWidth - barHeight / 2 - (overloadBarWidth - barHeight / 2);
            if (overloadStartX < barHeight / 2) {
                overloadStartX = barHeight / 2;
            }

            overloadRect = new RectF(overloadStartX, viewHeight / 2 - barHeight / 2,
                viewWidth - barHeight / 2, viewHeight / 2 + barHeight / 2);

            // Same placement rule as the fill, but anchored at the overload segment's left edge.
            fromX = overloadStartX + fromTextBounds.width() / 2;
            if (fromX >= viewWidth - rightPadding - x) {
                fromX = viewWidth - fromTextBounds.width() / 2 - rightPadding - x;
            } else {
                if (overloadStartX <= fromTextBounds.width() / 2 + leftPadding) {
                    fromX = fromTextBounds.width() / 2 + leftPadding;
                } else {
                    fromX = overloadStartX;
                }
            }

            // left arc points
            rectLeft = 0;
            rectRight = rectLeft + rectSide;
            overloadLeftArcRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

            // right arc points
            rectLeft = fillBarRight - barHeight / 2;
            rectRight = fillBarRight + barHeight / 2;
            overloadRightArcRect = new RectF(rectLeft, rectTop, rectRight, rectBottom);

            // left arc mask
            a = -180 / (barHeight / 2);
            // Left-end circle: the mask stays at 180 (sweep 0) until the overload nears full
            // width. At width - h/2 it gives start -90, sweep 180, the circle's right half; at
            // full width it gives a 360 circle.
            overloadLeftStart = a * (overloadBarWidth - (viewWidth - barHeight / 2));
            if (overloadLeftStart > 180) {
                overloadLeftStart = 180;
            } else if (overloadLeftStart < -180) {
                overloadLeftStart = -180;
            }
            arcMaskAngle = overloadLeftStart;
            overloadLeftStart = -90 + overloadLeftStart / 2;
            overloadLeftSweep = 180 - arcMaskAngle;

            // right arc mask
            a = 180 / (barHeight / 2);
            // Right-end circle: it covers the right half-circle (start -90, sweep 180) once the
            // overload is h/2 wide. Example: bar 6, width 1.5 gives start -45, sweep 90, a chord
            // at the rightmost point.
            overloadRightStart = 180 - a * overloadBarWidth;
            overloadRightStart = overloadRightStart > 0 ? overloadRightStart : 0;
            arcMaskAngle = overloadRightStart;
            overloadRightStart = -90 + overloadRightStart / 2;
            overloadRightSweep = 180 - arcMaskAngle;
        } else {
            overloaded = false;
        }

        // With no target, the from text is centred in the view, overriding both placements above.
        if (isToZero()) {
            fromX = viewWidth / 2;
        }
    }

    /**
     * Measures text on strings built by StringUtils.repeat from 'X' and each text's length, so the
     * boxes change only when the character count changes. The from text sits above the bar centre;
     * the to and name texts sit below it.
     */
    private void updateTextBounds() {
        // from
        fromTextBounds = new Rect();
        String fromText = AppUtils.formatNumber((int) from) + extraFromText + getPercentValue();
        fromPaint.getTextBounds(StringUtils.repeat(fromText.length(), 'X'), 0, fromText.length(), fromTextBounds);
        fromX = leftPadding;
        fromY = viewHeight / 2 - fromTextBounds.height() / 2;

        // to
        Rect toRect = new Rect();
        String toText = AppUtils.formatNumber((int) to);
        toPaint.getTextBounds(StringUtils.repeat(toText.length(), 'X'), 0, toText.length(), toRect);
        toX = viewWidth - toRect.width() / 2 - rightPadding;
        toY = viewHeight / 2 + toRect.height() + toRect.height() / 2;

        // name
        Rect nameRect = new Rect();
        namePaint.getTextBounds(name, 0, name.length(), nameRect);
        // The full font extent (top plus bottom) is used instead of nameRect, so the name's
        // baseline does not depend on which letters it contains.
        int tObsersorHeight = (int) (Math.abs(namePaint.getFontMetrics().top) + Math.abs(namePaint.getFontMetrics().bottom));
        nameX = viewWidth / 2;
        nameY = viewHeight / 2 + (tObsersorHeight / 2) + namePaint.getFontMetrics().descent + textGap;

        // dev. text
        if (showDeviation) {
            // The sign is added for zero as well, so the measured width counts a '+' then.
            double devis = to - from;
            String dif = devis >= 0 ? "+" : "";
            dif += AppUtils.formatNumber((int) devis);
            deviationBounds = new Rect();
            deviationPaint.getTextBounds(StringUtils.repeat(dif.length(), 'X'), 0, dif.length(), deviationBounds);
            deviationX = toX;
            deviationY = viewHeight / 2 - deviationBounds.height() / 2;
        }
    }

    private Paint deviationPaint;

    /**
     * Draw order matters: background track, fill caps, fill middle, then the overload segment on
     * top of the fill, then the text.
     */
    private void drawBar(Canvas canvas) {
        // bar
        canvas.drawRoundRect(barRect, barHeight / 2, barHeight / 2, backgroundPaint);

        // ext. bar
        if (from > 0) {
            canvas.drawArc(leftArcRect, leftStartAngle, leftSweep, false, barPaint);
        }
        if (drawRightArc) {
            canvas.drawArc(rightArcRect, rightStartAngle, rightSweep, false, barPaint);
        }

        // progress bar
        if (from > 0) {
            // Zero corner radius, because the arcs drawn above supply the rounded ends.
            canvas.drawRoundRect(fillRect, 0, 0, barPaint);
        }

        if (overloaded && !hideTo) {
            canvas.drawRoundRect(overloadRect, 0, 0, overloadPaint);
            canvas.drawArc(overloadRightArcRect, overloadRightStart, overloadRightSweep, false, overloadPaint);
            canvas.drawArc(overloadLeftArcRect, overloadLeftStart, overloadLeftSweep, false, overloadPaint);
        }

        // name text
        namePaint.setAlpha((int) (textAlpha * 255));
        namePaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(name, nameX, nameY, namePaint);

        // from text
        if (from > 0 || showFromWhenZero) {
            fromPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(AppUtils.formatNumber((int) from) + extraFromText + getPercentValue(), fromX, fromY, fromPaint);
        }

        if (to > 0 && !hideTo) {
            // to text
            toPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(AppUtils.formatNumber((int) to), toX, toY, toPaint);
        }

        if (showDeviation) {
            // Both values are truncated to int first. A zero gets no sign and uses positiveColor.
            double deviation = (int) to - (int) from;
            String dif = deviation > 0 ? "+" : "";
            dif += AppUtils.formatNumber((int) (deviation));

            deviationPaint.setColor(deviation >= 0 ? positiveColor : negativeColor);
            deviationPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(dif, deviationX, deviationY, deviationPaint);
        }
    }

    /**
     * Also builds the 2500 ms accelerate-decelerate bar animation, so it exists before any
     * animated applyValues or setPercent.
     */
    private void initPaints() {
        // name text
        namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        namePaint.setColor(nameColor);
        namePaint.setTextSize(nameSize);

        // from text
        fromPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fromPaint.setColor(fromColor);
        fromPaint.setTextSize(fromSize);

        // to text
        toPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        toPaint.setColor(toColor);
        toPaint.setTextSize(toSize);

        // dev. text
        deviationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deviationPaint.setColor(fromColor);
        deviationPaint.setTextSize(deviationSize);

        // progress bar / fill bar
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(fillColor);

        // overload bar
        overloadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overloadPaint.setColor(overloadColor);

        // bar
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        // animation
        animation = new LineFoodBarAnimation(this);
        animation.setDuration(2500);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setAnimationListener(this);
    }

    /**
     * Only the field changes and nothing is redrawn here. updateTextBounds and drawBar read its
     * length and characters, so it should be non-null.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setShowPercent(boolean v) {
        this.showPercent = v;
    }

    /**
     * Appended between the number and the percent suffix; it is counted in the from text width on
     * the next updateGeometry.
     */
    public void setExtraFromText(String v) {
        this.extraFromText = v;
    }

    private boolean isToZero() {
        return to == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        System.currentTimeMillis();

        // All geometry was computed earlier; drawing only reads the stored fields.
        drawBar(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the larger of the padded minimum width and the spec size, whatever the spec mode.
        viewWidth = Math.max(getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth(), MeasureSpec.getSize(widthMeasureSpec));

        // Height reserves the bar, the gap and the full font extents of the name and to paints,
        // plus vertical padding.
        float tObsersorHeight = Math.abs(namePaint.getFontMetrics().top) +
            Math.abs(namePaint.getFontMetrics().bottom) +
            Math.abs(toPaint.getFontMetrics().top) +
            Math.abs(toPaint.getFontMetrics().bottom);

        viewHeight = (int) (barHeight +
            textGap +
            tObsersorHeight +
            getPaddingTop() + getPaddingBottom());

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the four values are restored; the geometry follows on the next updateGeometry call.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            from = bundle.getDouble("fromValue");
            to = bundle.getDouble("toValue");
            oldFrom = bundle.getDouble("oldFromFValue");
            oldTo = bundle.getDouble("oldToFValue");
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle    state       = new Bundle();
        // The View's own state is nested under "superState" so restore can hand it back to View.
        // Percent, name and flags are not saved.
        state.putParcelable("superState", superState);
        state.putDouble("fromValue", from);
        state.putDouble("toValue", to);
        state.putDouble("oldFromFValue", oldFrom);
        state.putDouble("oldToFValue", oldTo);
        return state;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Relies on the viewWidth and viewHeight stored by onMeasure rather than on w and h.
        updateGeometry();
    }

    /**
     * Sets the preference and the current visibility together; applyValues later hides the
     * deviation again when to is 0 or less.
     */
    public void setShowDeviation(boolean v) {
        this.deviationEnabled = v;
        this.showDeviation = v;
    }

    /**
     * Geometry is only recomputed when the alpha reaches exactly 1.
     */
    public void setTextAnimation(float textAlpha) {
        this.textAlpha = textAlpha;
        if (textAlpha == 1) {
            updateGeometry();
        }
        invalidate();
    }

    public void setAnimated(boolean v) {
        this.animate = v;
    }

    /**
     * When animated, only the animation receives the old and new percents; the fields change per
     * frame in applyAnimation. Nothing is redrawn here.
     */
    public void setPercent(Integer percent) {
        if (animate) {
            this.oldPercent = currentPercent;
            animation.setPercentValues(oldPercent, percent);
        } else {
            this.oldPercent = this.percent = currentPercent = percent;
        }
    }

    /**
     * Per-frame entry from the animation: stores the interpolated values, then rebuilds the
     * geometry and redraws. percent must be non-null because intValue is called on it.
     */
    public void applyAnimation(double from, double to, Double percent, float interpolatedTime) {
        if (debug) {
            AppLog.trace("LineFoodBar", "setAnimationFromAndTo(), from: " + from +
                ", to: " + to +
                ", percent: " + percent.intValue() +
                ", interpolatedTime: " + interpolatedTime
            );
        }

        this.from = from;
        this.to = to;
        this.interpolatedTime = interpolatedTime;
        this.percent = percent.intValue();
        currentPercent = percent.intValue();

        updateGeometry();
        invalidate();
    }

    public double getFrom() {
        return from;
    }

    public double getTo() {
        return to;
    }

    /**
     * Also sets to to 0 and turns on showFromWhenZero. A from of 0 therefore still shows its text,
     * the bar draws full (ratio 1), and the from text is centred.
     */
    public void setFrom(double newFrom) {
        setValues(newFrom, 0);
    }

    /**
     * Applies at once even when animation is on, and does not re-evaluate deviation visibility.
     */
    public void setTo(double to) {
        this.to = to;
        updateGeometry();
        invalidate();
    }

    public void setFromTextColor(int from) {
        fromColor = from;
        fromPaint.setColor(from);
    }

    public void setToTextColor(int to) {
        toColor = to;
        toPaint.setColor(to);
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
    }

    public void setOverloadBarColor(int color) {
        overloadPaint.setColor(color);
    }

    public void setFillColor(int fillColor) {
        barPaint.setColor(fillColor);
        this.fillColor = fillColor;
    }

    /**
     * Also reapplies the stored from and to colours to their paints.
     */
    public void setNameTextColor(int nameColor) {
        this.nameColor = nameColor;
        namePaint.setColor(nameColor);
        fromPaint.setColor(fromColor);
        toPaint.setColor(toColor);
        deviationPaint.setColor(fromColor);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Paint only; text bounds pick up the new face on the next updateGeometry.
     */
    public void setToTypeface(Typeface typefaceBold) {
        toPaint.setTypeface(typefaceBold);
    }

    public void setNameTypeface(Typeface typefaceBold) {
        namePaint.setTypeface(typefaceBold);
    }

    public void setFromTypeface(Typeface typefaceBold) {
        fromPaint.setTypeface(typefaceBold);
    }

    private String getPercentValue() {
        // Example: showPercent on and percent 45 gives "/45%"; a percent of 0 or less adds
        // nothing.
        return showPercent && percent > 0 ? "/" + percent + "%" : "";
    }

    public void setTypefaceDeviationText(Typeface typeface) {
        deviationPaint.setTypeface(typeface);
    }

    public void setValues(double from, double to) {
        setValues(from, to, false);
    }

    /**
     * Always shows the from text even at 0, because showFromWhenZero is passed as true.
     */
    public void setValues(double from, double to, boolean hideTo) {
        applyValues(from, to, hideTo, true);
    }

    public void applyValues(double from, double to, boolean hideTo, boolean showFromWhenZero) {
        // Makes the name fully visible on every value change.
        textAlpha = 1;
        this.hideTo = hideTo;
        this.showFromWhenZero = showFromWhenZero;
        showDeviation = deviationEnabled && to > 0;
        if (animate) {
            // Captured before cancelling, so the new animation starts from the values the last
            // frame left in the fields.
            oldFrom = this.from;
            oldTo = this.to;
            if (!animation.hasEnded()) {
                animation.cancel();
            }
            animation.setBarValues(oldFrom, from, oldTo, to);
            startAnimation(animation);
        } else {
            // Old equals new here, so a later animated change starts from these values.
            oldTo = this.to = to;
            oldFrom = this.from = from;
            updateGeometry();
            invalidate();
        }
    }
}
