/*
 * Measures a RecyclerView so that it can wrap its content when a dimension is not exact. onMeasure
 * fetches children one by one through measureChild and sums their sizes along the orientation,
 * using the shared childSizes buffer, until the parent size is reached. If the sum stays below the
 * parent size, the measured size becomes that sum plus padding; otherwise the superclass measures.
 * Each branch that does not use the fixed size stores its result in lastMeasuredWidth and
 * lastMeasuredHeight, and later passes reuse these once enableFixedSize has been called.
 * cacheChildSize seeds childSizes before any child is measured, and setOrientation clears it when
 * the orientation changes.
 */
package bridetec.ui.screens.dialogs.addProduct;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.bridetec.lite.R;

import app.common2.AppLog;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager
{

    // last measured child size: [width, height]
    private final int[] childSizes = new int[2];

    // size used for the scrolling dimension before any child was measured
    private int defaultChildSize = 100;

    // when set, the last measured size is reused instead of measuring the children again
    private boolean fixedSize = false;

    // when set, children are not measured and the cached child size is reused
    private boolean skipChildMeasure;

    // size from the previous measure pass
    private int lastMeasuredWidth = -1;
    private int lastMeasuredHeight = -1;

    /**
     * Filled from the display metrics by the three-argument constructor, which the one-argument
     * constructor delegates to.
     */
    private int displayHeight = -1;
    private int displayWidth = -1;

    public LinearLayoutManager(Context context)
    {
        // Defaults to vertical orientation without reversed layout.
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        // The divider dimension is taken twice and subtracted from the screen width, so a 1080 px
        // wide display with a 2 px divider gives displayWidth 1076; only the fixed-size branch of
        // onMeasure reads the display values.
        int delimiterSize = context.getResources().getDimensionPixelOffset(R.dimen.global_listItem_dividerHeigth);
        delimiterSize *= 2;

        displayHeight = dm.heightPixels;
        displayWidth = dm.widthPixels - delimiterSize;
    }

    /**
     * Size 0 with UNSPECIFIED mode lets a child take whatever size it wants; onMeasure passes it
     * for the scrolling axis while the other axis keeps the parent's spec.
     */
    public static int unspecifiedMeasureSpec()
    {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Called for a position at or past the state's item count; the loop then adds the sizes still
     * held in childSizes, which are the previous child's or the seeded ones.
     */
    private void logChildMeasureWarning(int index)
    {
        AppLog.error("Can't measure child #" + index + ", previously used dimensions will be reused." +
                "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    /**
     * Seeds childSizes only while both entries are zero, which holds before the first measured
     * child and after setOrientation reset them; for a vertical list with parent width 720 the
     * buffer becomes [720, 100], the cross axis taking the parent size and the scrolling axis
     * taking defaultChildSize.
     */
    private void cacheChildSize(int parentWidthSize, int parentHeightSize, boolean vertical)
    {
        if ((childSizes[0] == 0) && (childSizes[1] == 0))
        {
            // width cache
            if (vertical)
            {
                childSizes[0] = parentWidthSize;
                childSizes[1] = defaultChildSize;
            }
            // height cache
            else
            {
                childSizes[0] = defaultChildSize;
                childSizes[1] = parentHeightSize;
            }
        }
    }

    /**
     * Fetches the view for a position from the recycler and measures it, counting padding, margins
     * and item decoration insets as used space. It writes the child's outer size into sizes and
     * hands the view back to the recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes)
    {
        View child = recycler.getViewForPosition(position);

        // apply margins
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // apply child width and height
        int childWidthSpec = getChildMeasureSpec(
                widthSpec,
                getPaddingLeft() + getPaddingRight() + params.leftMargin + params.rightMargin + getRightDecorationWidth(child) + getLeftDecorationWidth(child),
                params.width,
                canScrollHorizontally()
        );
        int childHeightSpec = getChildMeasureSpec(
                heightSpec,
                getPaddingTop() + getPaddingBottom() + params.topMargin + params.bottomMargin + getTopDecorationHeight(child) + getBottomDecorationHeight(child),
                params.height,
                canScrollVertically()
        );
        child.measure(childWidthSpec, childHeightSpec);

        // Stored sizes include decoration insets and margins: a child measured 48 px high with 2
        // px of decoration and 4 px top and bottom margins yields 58.
        sizes[0] = getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
        sizes[1] = getDecoratedMeasuredHeight(child) + params.bottomMargin + params.topMargin;

        // Returning the view leaves no child attached after measuring; the following layout pass
        // can take it from the recycler again.
        recycler.recycleView(child);
    }

    /**
     * Makes later measure passes reuse the last measured size instead of measuring the children
     */
    public void enableFixedSize()
    {
        // Takes effect only after a pass has stored both sizes; while either field is still -1,
        // the children are measured as usual.
        fixedSize = true;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int parentWidth = View.MeasureSpec.getSize(widthSpec);
        int parentHeight = View.MeasureSpec.getSize(heightSpec);

        boolean hasExactWidth = (widthMode == View.MeasureSpec.EXACTLY);
        boolean hasExactHeight = (heightMode == View.MeasureSpec.EXACTLY);

        // don't measure children, use previously saved dimensions

        if (fixedSize && (lastMeasuredHeight != -1 && lastMeasuredWidth != -1))
        {
            // The stored height is capped to the display height, so 3000 becomes 1920 on a 1920 px
            // high display, and the capped value is written back into the field; the width set
            // here is always displayWidth, whatever the spec says.
            lastMeasuredHeight = (Math.abs(lastMeasuredHeight) > displayHeight ? displayHeight : lastMeasuredHeight);

            setMeasuredDimension(displayWidth, lastMeasuredHeight);
        }
        else
        {
            int unspecifiedSpec = unspecifiedMeasureSpec();

            // With both dimensions exact, nothing depends on the children, so measuring them is
            // skipped.
            if (!hasExactWidth || !hasExactHeight)
            {
                boolean vertical = (getOrientation() == VERTICAL);
                cacheChildSize(parentWidth, parentHeight, vertical);

                // accumulated size of the measured children
                int lastMeasuredWidth = 0;
                // These locals shadow the fields of the same names; the fields are written only
                // through this. further down.
                int lastMeasuredHeight = 0;

                // Drops scrap and cached views before children are fetched for measuring.
                recycler.clear();
                int itemCount = state.getItemCount();
                // itemCount is the count for this layout state and childrenCount the adapter's;
                // positions the state does not hold yet are not measured.
                int childrenCount = getItemCount();
                for (int i = 0; i < childrenCount; ++i)
                {
                    if (vertical)
                    {
                        if (!skipChildMeasure)
                        {
                            if (i < itemCount)
                            {
                                measureChild(recycler, i, widthSpec, unspecifiedSpec, childSizes);
                            }
                            else
                            {
                                logChildMeasureWarning(i);
                            }
                        }

                        // Heights are summed along the scrolling axis, while the first child's
                        // width sets the cross size.
                        lastMeasuredHeight += childSizes[1];

                        if (i == 0)
                        {
                            lastMeasuredWidth = childSizes[0];
                        }

                        // Stops once the sum reaches the parent height: with AT_MOST 500 and 100
                        // px children the loop ends after the fifth child, and the superclass then
                        // measures. A size of 0, which UNSPECIFIED specs often carry, ends the
                        // loop after the first child.
                        if (lastMeasuredHeight >= parentHeight)
                            break;
                    }

                    // horizontal orientation
                    else
                    {
                        if (!skipChildMeasure)
                        {
                            if (i < itemCount)
                            {
                                measureChild(recycler, i, unspecifiedSpec, heightSpec, childSizes);
                            }
                            else
                            {
                                logChildMeasureWarning(i);
                            }
                        }

                        lastMeasuredWidth += childSizes[0];

                        if (i == 0)
                        {
                            lastMeasuredHeight = childSizes[1];
                        }

                        if (lastMeasuredWidth >= parentWidth)
                            break;
                    }
                }

                // children fit into the parent: wrap to their size
                if (((vertical && lastMeasuredHeight < parentHeight) || (!vertical && lastMeasuredWidth < parentWidth)))
                {
                    // Reached only when the sum stayed below the parent size. For example,
                    // vertical with AT_MOST 800 and three 100 px children gives 300, so a
                    // non-exact height becomes top plus bottom padding plus 300, and a non-exact
                    // width becomes padding plus the first child's width.
                    if (!hasExactWidth)
                    {
                        parentWidth = getPaddingLeft() + getPaddingRight() + lastMeasuredWidth;
                    }
                    if (!hasExactHeight)
                    {
                        parentHeight = getPaddingTop() + getPaddingBottom() + lastMeasuredHeight;
                    }

                    this.lastMeasuredWidth = parentWidth;
                    this.lastMeasuredHeight = parentHeight;

                    setMeasuredDimension(parentWidth, parentHeight);
                }
                else
                {
                    // The parent spec sizes are stored here, so a later fixed-size pass reuses
                    // them rather than the children's sum.
                    this.lastMeasuredWidth = parentWidth;
                    this.lastMeasuredHeight = parentHeight;

                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            }
            else
            {
                this.lastMeasuredWidth = parentWidth;
                this.lastMeasuredHeight = parentHeight;

                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }

    @Override
    public void setOrientation(int orientation)
    {
        // Clears the cache only when the argument differs from getOrientation(), so the next pass seeds it
        // again. childSizes is still null if this runs from the superclass constructor, before the
        // field initializers.
        if ((childSizes != null) && (getOrientation() != orientation))
        {
            childSizes[0] = 0;
            childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
