/*
 * Custom view that draws a rounded horizontal bar filled from the left by the ratio from/to. It
 * shows from at the left end, to at the right, a centred name and an optional to-minus-from delta.
 * Any excess of from over to is painted in a second colour that grows leftwards from the right
 * end. Setters store the values and call calculate, which rebuilds the text positions and every
 * rect and arc angle from width and height, and onDraw only replays that cached geometry.
 * onMeasure fixes the height from font metrics plus paddings, and onSizeChanged recalculates so
 * the geometry follows the measured size.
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
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;

import anim.FromAnimation;
import anim.TextAnimation;

import app.attrs.StyleableAttrs;

import app.common2.AppLog;
import app.common2.AppUtils;

public class FoodBar extends View implements Animation.AnimationListener {
    private static final String TAG = "FoodBar";

    /** cache */
    private int fillColor;
    private int backgroundColor;
    private int overloadColor;

    /**
     * The last measured size, set in onMeasure. Both stay 0 until the first measure, and calculate
     * uses them as they are.
     */
    private int height = 0;
    private int width = 0;

    /** main model */
    private double from = 0;
    /**
     * to is the target: from/to sets the filled fraction, and anything above 1 becomes overload.
     */
    private double to = 0;
    private String name;

    /** paddings */
    private float labelPaddingStart = 4;
    private float labelPaddingEnd = 4;
    private float valuePaddingStart = 8;
    private float valuePaddingEnd = 8;
    private float paddingTop = 4;
    private float paddingBottom = 4;
    private float paddingLeft = 4;
    private float paddingRight = 4;
    /**
     * Computed here from the default paddings, then recomputed in the constructor once the
     * attribute paddings are read. onMeasure adds it to the text height.
     */
    private float verticalPadding = paddingTop + paddingBottom + labelPaddingStart + labelPaddingEnd;

    /** animations and scaling*/
    private boolean animated = false;
    /**
     * The value from which the last from-animation started. animateFrom compares against it to
     * decide whether to run fromAnimator.
     */
    private double animatedFrom = 0.0;
    /** 0 -> 1 */
    private float animationProgress = 0f;
    /**
     * Used instead of from/to only when to is not positive and the bar is animated. Set by
     * setFromWithFraction.
     */
    private float progressFraction = 0f;

    /** paints */
    private Paint barPaint;
    private Paint textPaint;
    private Paint backgroundPaint;
    private Paint overloadPaint;
    private Paint deltaPaint;

    /** rects */
    private RectF fullRect;
    private RectF barRect;
    private RectF leftCapRect;
    private RectF rightCapRect;
    private RectF overloadRect;
    private RectF overloadLeftArcRect;
    private RectF overloadRightArcRect;

    /** angles */
    private float leftCapSweepAngle;
    private float leftCapStartAngle;
    private float rightCapSweepAngle;
    private float rightCapStartAngle;
    private float overloadRightStartAngle;
    private float overloadRightSweepAngle;
    private float overloadLeftStartAngle;
    private float overloadLeftSweepAngle;
    /**
     * Set by calculate and read by drawBar to decide which arcs to paint.
     */
    private boolean hasRightCap;
    private boolean hasOverload;

    /** text geometry */
    private float fromTextX;
    private float fromTextY;
    private float toTextX;
    private float toTextY;
    private float deltaTextX;
    private float deltaTextY;
    private float textX;
    private float textY;

    /** text paint */
    private float textSize;
    private int textColor;

    /** flags */
    private boolean hideTo = false;
    private boolean hideFrom = false;
    private boolean debug = false;
    private boolean showDelta = false;
    private boolean forceShowFrom = false;

    /** animators */
    private FromAnimation fromAnimator;
    private TextAnimation toAnimator;

    public FoodBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by position in StyleableAttrs.attrIds64. Dimensions come back in
        // pixels, and each pair of paddings shares one value.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.attrIds64, 0, 0);
        try {
            from = a.getInt(4, 0);
            to = a.getInt(17, 0);
            name = a.getString(8);
            name = (name == null) ? "" : name;
            textColor = a.getColor(13, Color.parseColor("#212121"));
            backgroundColor = a.getColor(2, Color.parseColor("#E0E0E0"));
            fillColor = a.getColor(3, Color.parseColor("#81C784"));
            overloadColor = a.getColor(9, Color.parseColor("#EF9A9A"));
            labelPaddingEnd = labelPaddingStart = a.getDimension(15, 3.0f);
            valuePaddingEnd = valuePaddingStart = a.getDimension(14, 6.0f);
            paddingRight = paddingLeft = paddingBottom = paddingTop = a.getDimension(12, 3.0f);
            // Adds 0.5 to the resolved size. The default is 12dp converted to pixels.
            textSize = a.getDimension(16, AppUtils.dpToPx(context, 12)) + 0.5f;
            debug = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Recomputed because the field initializer used the default paddings of 4.
        verticalPadding = paddingTop + paddingBottom + labelPaddingStart + labelPaddingEnd;
        if(debug) {
            AppLog.trace(TAG, name);
            AppLog.trace(TAG, "FoodBar(Context context, AttributeSet attrs)");
            AppLog.trace(TAG, "");
        }
        // Must run after the attributes are read, because the paints take textColor, textSize and
        // the fill, background and overload colours.
        initPaints();
    }

    private void calculate() {
        long mills = System.currentTimeMillis();
        double fullness;
        // from 50 and to 100 give 0.5. With to at 0 or below the bar is full (1.0), unless it is
        // animated with a positive from; then progressFraction is used, or its complement while
        // from grows.
        if (to > 0.0) fullness = from / to;
        else fullness = (animated && from > 0.0) ? (animatedFrom < from ? 1.0f - progressFraction : progressFraction) : 1.0f;

        // The excess over the target, kept before the fill is capped at 1. For example, from 150
        // and to 100 give 0.5.
        double overloadedFullness = fullness - 1.0;
        fullness = (fullness > 1.0) ? 1.0 : fullness;

        // Text layout needs textPaint and the current width and height, and may shorten name.
        layoutText();

        fullRect = new RectF(0, 0, width, height);
        float top = paddingTop;
        float bottom = height - paddingBottom;

        // The cap radius is half the height, by integer division, minus the padding.
        // leftSegmentEndX is the left cap's centre and rightSegmentCenterX the right cap's centre.
        double leftSegmentRad = height/2 - paddingLeft;
        double leftSegmentEndX = paddingLeft + (leftSegmentRad);
        double leftSegmentCenterY = height/2;
        double rightSegmentRad = height/2 - paddingRight;
        double rightSegmentCenterX = width - paddingRight - (rightSegmentRad);
        double rightSegmentCenterY = height/2;
        double fullRightSegment;
        double pixelsLoad;
        double endSegmentPosition;

        // The full track equals width minus the left and right padding. For width 200, height 40
        // and paddings 4, the radii are 16 and the centres 20 and 180, so the track is 160+32=192.
        // A fullness of 0.5 gives pixelsLoad 96.
        pixelsLoad = (fullRightSegment = (rightSegmentCenterX - leftSegmentEndX) + leftSegmentRad + rightSegmentRad) * fullness;
        // The bar's right edge sits one radius short of the end of the load: 20+96-16=100 in the
        // example.
        endSegmentPosition = (pixelsLoad - leftSegmentRad) > 0 ? leftSegmentEndX + pixelsLoad - leftSegmentRad :
                leftSegmentEndX;
        // the filled part never reaches past the centre of the right cap
        endSegmentPosition = ((pixelsLoad - leftSegmentRad) > 0 && endSegmentPosition > (width - rightSegmentRad - paddingRight)) ?
                (width - rightSegmentRad - paddingRight) : endSegmentPosition;

        // The flat part runs from the left cap's centre to endSegmentPosition, between the top and
        // bottom paddings.
        barRect = new RectF((float)leftSegmentEndX, top, (float)endSegmentPosition, bottom);
        if(debug) AppLog.trace(TAG, "calc() pixelsLoad: " + pixelsLoad);

        leftCapRect = new RectF((float)(leftSegmentEndX - leftSegmentRad), (float)(leftSegmentCenterY - leftSegmentRad),
                (float)(leftSegmentEndX + leftSegmentRad), (float)(leftSegmentCenterY + leftSegmentRad));
        // The right cap circle is centred on endSegmentPosition, so its right edge meets the end
        // of the load.
        rightCapRect = new RectF((float)(endSegmentPosition - rightSegmentRad), (float)(rightSegmentCenterY - rightSegmentRad),
                (float)(endSegmentPosition + rightSegmentRad), (float)(rightSegmentCenterY + rightSegmentRad));

        // left cap
        double leftCapAngleBySegment = 180.0 - 180.0/rightSegmentRad * pixelsLoad;
        // A load shorter than the radius draws only a chord slice of the left cap. With radius 16
        // and pixelsLoad 8 the angle is 90, giving start 135 and sweep 90. At pixelsLoad 0 the
        // sweep is 0, and from one radius on the whole left half is drawn (start 90, sweep 180).
        leftCapAngleBySegment = (leftCapAngleBySegment > 0) ? leftCapAngleBySegment : 0.0;
        leftCapStartAngle = (float) (90 + leftCapAngleBySegment/2);
        leftCapSweepAngle = (float) (180-leftCapAngleBySegment);

        // right cap
        double rightCapSegment = pixelsLoad - ((rightSegmentCenterX - leftSegmentEndX) + leftSegmentRad);
        // rightCapSegment is how far the load passes the right cap's centre, and it is negative
        // before that point. Once positive, the arc widens from a half circle (start 90, sweep
        // 180) to a full circle when the segment equals the radius (angle -180, start 0, sweep
        // 360).
        double rightCapAngleBySegment = (-180.0f / rightSegmentRad) * rightCapSegment;
        rightCapStartAngle = (float) (90 + rightCapAngleBySegment/2);
        rightCapSweepAngle = (float) (180-rightCapAngleBySegment);
        // The right cap is drawn only once the load passes that centre, and only when from is
        // positive.
        hasRightCap = ((pixelsLoad - (rightSegmentCenterX - leftSegmentEndX) - leftSegmentRad) > 0) && (from > 0);

        if (overloadedFullness > 0.0) {
            hasOverload = true;

            // pixelsLoad is reused for the overload length, capped at one full track. From 150 and
            // to 100 on the 192-pixel track give 96.
            double overloadSegment = pixelsLoad = fullRightSegment * ((overloadedFullness > 1.0) ? 1.0 : overloadedFullness);
            // The overload runs leftwards from the right cap's centre: 180-(96-16)=100, so
            // overloadRect spans 100 to 180. It never starts left of the left cap's centre.
            double overloarPos = rightSegmentCenterX - (overloadSegment - rightSegmentRad);
            overloarPos = overloarPos < leftSegmentEndX ? leftSegmentEndX : overloarPos;
            double overloadEndPos = (width - rightSegmentRad - paddingRight);
            overloadRect = new RectF((int) overloarPos, (int) top, (int) overloadEndPos, (int) bottom);
            overloadLeftArcRect = new RectF((int) (leftSegmentEndX - leftSegmentRad), (int) (leftSegmentCenterY - leftSegmentRad),
                    (int) (leftSegmentEndX + leftSegmentRad), (int) (leftSegmentCenterY + leftSegmentRad));
            // Because fullness is capped at 1, endSegmentPosition is the right cap's centre here.
            overloadRightArcRect = new RectF((int) (endSegmentPosition - rightSegmentRad), (int) (rightSegmentCenterY - rightSegmentRad),
                    (int) (endSegmentPosition + rightSegmentRad), (int) (rightSegmentCenterY + rightSegmentRad));

            // How far the overload reaches into the left cap, mapped through the clamped angle.
            // Falling well short of the cap gives 180 (sweep 0). Zero gives the cap's right half
            // (start -90, sweep 180). A full radius gives -180, a full circle, which happens when
            // from is at least twice to.
            double overloadSegmentOnLeft = overloadSegment - (rightSegmentCenterX - leftSegmentEndX) - rightSegmentRad;
            double overloadLeftAngleBySegment = -(180f / rightSegmentRad) * overloadSegmentOnLeft;
            overloadLeftAngleBySegment = (overloadLeftAngleBySegment > 180) ? 180.0 : overloadLeftAngleBySegment;
            overloadLeftAngleBySegment = (overloadLeftAngleBySegment < -180) ? -180.0 : overloadLeftAngleBySegment;
            overloadLeftStartAngle = (float) (-90 + overloadLeftAngleBySegment/2);
            overloadLeftSweepAngle = (float) (180 - overloadLeftAngleBySegment);

            // In the example, 96 pixels is well past the radius, so the angle floors at 0 and the
            // whole right half is painted. With 9.6 pixels of overload and radius 16 the angle is
            // 72, giving start -54 and sweep 108, a sliver on the right.
            double overloadRightAngleBySegment = 180 - (180f / rightSegmentRad) * pixelsLoad;
            overloadRightAngleBySegment = (overloadRightAngleBySegment > 0) ? overloadRightAngleBySegment : 0.0;
            overloadRightStartAngle = (float) (-90 + overloadRightAngleBySegment/2);
            overloadRightSweepAngle = (float) (180 - overloadRightAngleBySegment);
        } else {
            // The old overload rects are kept, but drawBar skips them.
            hasOverload = false;
        }

        if(debug) AppLog.trace(TAG, "calc " + (System.currentTimeMillis() - mills) + "ms");
    }

    private void layoutText() {
        Rect boundsFrom = new Rect();
        String textFrom = AppUtils.formatNumber(from);
        textPaint.getTextBounds(textFrom, 0, textFrom.length(), boundsFrom);
        fromTextX = paddingLeft + valuePaddingStart;
        // Each baseline sits half the text height below the centre, which centres the digits
        // vertically.
        fromTextY = height / 2 + (boundsFrom.height() / 2);

        Rect boundsTo = new Rect();
        String textTo = AppUtils.formatNumber(to);
        textPaint.getTextBounds(textTo, 0, textTo.length(), boundsTo);
        toTextX = width - paddingRight - valuePaddingEnd;
        toTextY = height / 2 + (boundsTo.height() / 2);

        Rect boundsName = new Rect();
        textPaint.getTextBounds(name, 0, name.length(), boundsName);
        textX = width / 2;
        // The name's baseline is offset from the centre by the font metrics' bottom.
        textY = height / 2 + (textPaint.getFontMetrics().bottom);

        Rect boundsDelta = new Rect();
        if (showDelta) {
            // The delta is to minus from, with a plus sign when positive. It takes the right-hand
            // slot and pushes the to text left by its width plus 2.
            double delta = (this.to - this.from);
            String textDelta = (delta > 0 ? "+" : "") + AppUtils.formatNumber(delta);
            deltaPaint.getTextBounds(textDelta, 0, textDelta.length(), boundsDelta);
            deltaTextX = toTextX;
            deltaTextY = height / 2;
            toTextX -= boundsDelta.width() + 2;
        }

        // the name overlaps the values: shorten it to its first letter
        if((width > 0) && (height > 0) && (((fromTextX+boundsFrom.width()+2) > (textX-(boundsName.width()/2)-2)) || ((textX+(boundsName.width()/2)+2) > (toTextX-boundsTo.width()-2)))) {
            // The name is shortened only when the view has a size, the name is not empty, and both
            // values are shown with a positive to. The stored name is replaced, so later layouts
            // keep the single letter until setName supplies a new one.
            if((name.length() > 0) && !hideFrom && !hideTo && (to > 0)) {
                name = name.substring(0, 1);
                textPaint.getTextBounds(name, 0, name.length(), boundsName);
                textX = width / 2;
                textY = height / 2 + (textPaint.getFontMetrics().bottom);
            }
        }

        // When to is hidden or zero, the name moves into the right-hand value slot, where drawBar
        // aligns it to the right.
        if(!hideFrom && (hideTo || (to == 0))) {
            textPaint.setTextSize(textPaint.getTextSize());
            textX = toTextX;
            textY = toTextY;
        }
    }

    private void drawBar(Canvas canvas) {
        // A corner radius of half the height gives the background fully round ends.
        float radius = height/2;
        canvas.drawRoundRect(fullRect, radius, radius, backgroundPaint);

        // At from 0 or below, neither the left cap nor the flat part is drawn, leaving only the
        // background.
        if(from > 0) {
            canvas.drawArc(leftCapRect, leftCapStartAngle, leftCapSweepAngle, false, barPaint);
        }
        if(hasRightCap) {
            canvas.drawArc(rightCapRect, rightCapStartAngle, rightCapSweepAngle, false, barPaint);
        }
        if(from > 0) {
            canvas.drawRoundRect(barRect, 0, 0, barPaint);
        }


        // The overload paints over the fill and is skipped when to is hidden.
        if (hasOverload && !hideTo) {
            canvas.drawRoundRect(overloadRect, 0, 0, overloadPaint);
            canvas.drawArc(overloadRightArcRect, overloadRightStartAngle, overloadRightSweepAngle, false, overloadPaint);
            canvas.drawArc(overloadLeftArcRect, overloadLeftStartAngle, overloadLeftSweepAngle, false, overloadPaint);
        }

        // The alignment matches where layoutText placed the name: centred normally, and
        // right-aligned in the to slot when from is shown without to.
        textPaint.setTextAlign(hideFrom || ((!hideTo && (to != 0))) ? Paint.Align.CENTER : Paint.Align.RIGHT);
        canvas.drawText(name, textX, textY, textPaint);
        // from is shown when it is positive, or when forceShowFrom is set.
        if(!hideFrom && ((from > 0) || forceShowFrom)) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(AppUtils.formatNumber(from), fromTextX, fromTextY, textPaint);
        }

        if((to > 0) && !hideTo) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(AppUtils.formatNumber(to), toTextX, toTextY, textPaint);
        }

        if (showDelta && !hideFrom) {
            double delta = (this.to - this.from);
            String textDelta = (delta > 0 ? "+" : "") + AppUtils.formatNumber(delta);
            // Green for a delta of zero or more, red otherwise. The alpha follows
            // animationProgress, so 0.5 draws it at 127 of 255.
            deltaPaint.setColor(Color.parseColor(delta >= 0 ? "#1B5E20" : "#B71C1C"));
            deltaPaint.setTextAlign(Paint.Align.RIGHT);
            deltaPaint.setAlpha((int) ((animationProgress) * 255));
            canvas.drawText(textDelta, deltaTextX, deltaTextY, deltaPaint);
        }

        if(debug) AppLog.trace(TAG, "drawStrong height:" + canvas.getHeight() + ", width:" + canvas.getWidth());
    }

    private void initPaints() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        deltaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        deltaPaint.setColor(textColor);
        deltaPaint.setTextSize(textSize);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(fillColor);

        overloadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        overloadPaint.setColor(overloadColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);

        if(debug) AppLog.trace(TAG, name);
        if(debug) AppLog.trace(TAG, "init");
        if(debug) AppLog.trace(TAG, "");

        // fromAnimator lasts 1000 ms and reports back to this view. onAnimationEnd then starts the
        // 450 ms toAnimator.
        fromAnimator = new FromAnimation(this);
        fromAnimator.setDuration(1000);
        fromAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fromAnimator.setAnimationListener(this);

        toAnimator = new TextAnimation(this);
        toAnimator.setDuration(450);
        toAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    private boolean isOnScreen() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int[] coord = new int[2];
        this.getLocationOnScreen(coord);
        // Only the horizontal position is checked: x must be strictly between 0 and the display
        // width, so a view at x 0 counts as off screen.
        return coord[0] > 0 && coord[0] < display.getWidth();
    }

    public void setBarColor(int barColor) {
        // Changes the paint only and leaves the cached fillColor as it is, unlike setFillColor.
        barPaint.setColor(barColor);
    }

    public void setFillColor(int fillColor) {
        barPaint.setColor(fillColor);
        this.fillColor = fillColor;
    }

    public void setFontCoeff(float fontCoeff) {
        // Scales both paints from the base textSize, then shrinks the delta by a quarter: textSize
        // 30 and coefficient 1.2 give 36 and 27. Nothing is re-measured or redrawn here.
        textPaint.setTextSize(textSize * fontCoeff);
        deltaPaint.setTextSize(textSize * fontCoeff);
        deltaPaint.setTextSize(deltaPaint.getTextSize() - deltaPaint.getTextSize() * 0.25f);
    }

    public void setFrom(double from) {
        animateFrom(from, false);
    }

    public void setFromWithFraction(double from, float fraction) {
        this.from = from;
        this.progressFraction = fraction;
        // Recomputes and redraws at once, with no animation.
        calculate();
        invalidate();
    }

    public void setHideFrom(boolean hide) {
        hideFrom = hide;
    }

    public void animateFrom(double from, boolean forceShowFrom) {
        // fromAnimator runs only when the view is animated, is on screen and from differs from the
        // last animated value. animatedFrom is updated before the animation starts, so a repeat
        // call with the same value takes the toAnimator branch. When animated is false or the view
        // is off screen, progress jumps to 1 and the bar is redrawn straight away.
        this.forceShowFrom = forceShowFrom;
        this.from = from;
        if (isOnScreen() && (animated) && (from != animatedFrom)) {
            animationProgress = 0;
            fromAnimator.setRange(animatedFrom, from);
            animatedFrom = from;
            startAnimation(fromAnimator);
            return;
        }

        if (animated && isOnScreen()) {
            animationProgress = 0;
            startAnimation(toAnimator);
        } else {
            animationProgress = 1f;
            calculate();
            invalidate();
        }
    }

    public double getFrom() {
        return from;
    }

    public void setName(String name) {
        // No recalculation happens here, so the new name takes effect at the next calculate.
        this.name = name;
    }

    public void setOverloadBarColor(int overloadBarColor) {
        overloadPaint.setColor(overloadBarColor);
    }

    public void setTextAnimation(float interpolatedTime) {
        // Invalidates on every step but rebuilds the geometry only at exactly 1. In between, only
        // the delta's alpha changes.
        animationProgress = interpolatedTime;
        if(animationProgress == 1f) calculate();
        invalidate();
    }

    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
        deltaPaint.setColor(textColor);
    }

    public void setTo(double to) {
        this.to = to;
        calculate();
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        deltaPaint.setTypeface(typeface);
    }

    public void setTypefaceDeviationText(Typeface typeface) {
        deltaPaint.setTypeface(typeface);
        // Also turns on the delta display.
        showDelta = true;
    }

    public void setValues(double from, double to) {
        setValuesHideTo(from, to, false);
    }

    public void setValuesHideTo(double from, double to, boolean hideTo) {
        // Progress is set to 1 so that the delta is drawn fully opaque.
        animationProgress = 1f;
        this.from = from;
        this.to = to;
        this.hideTo = hideTo;
        calculate();
        invalidate();
    }

    public void setValuesFlags(double from, double to, boolean hideTo, boolean forceShowFrom) {
        // Same as setValuesHideTo, but also sets forceShowFrom, so from can be shown even when it
        // is not positive.
        animationProgress = 1f;
        this.from = from;
        this.to = to;
        this.hideTo = hideTo;
        this.forceShowFrom = forceShowFrom;
        calculate();
        invalidate();
    }

    public void setFontStyle(Typeface typeface, float fontCoeff) {
        setTypeface(typeface);
        setFontCoeff(fontCoeff);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long mills = System.currentTimeMillis();
        drawBar(canvas);
        if(debug) AppLog.trace(TAG, "onDraw " + name + " " + (System.currentTimeMillis() - mills) + "ms");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minWidth = getPaddingLeft() + getPaddingRight() + getSuggestedMinimumWidth();
        // The width takes the spec size whatever its mode, but no less than the minimum. The
        // height ignores the spec: it is the font's top-to-bottom extent plus the view paddings
        // and verticalPadding.
        width = Math.max(minWidth, MeasureSpec.getSize(widthMeasureSpec));
        height = (int) (Math.abs(textPaint.getFontMetrics().top) + Math.abs(textPaint.getFontMetrics().bottom)) + getPaddingTop() + getPaddingBottom() + (int) verticalPadding;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The geometry is rebuilt here because onMeasure has just stored the new width and height.
        calculate();
    }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Chains the text animation after each from-animation.
        startAnimation(toAnimator);
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }
}
