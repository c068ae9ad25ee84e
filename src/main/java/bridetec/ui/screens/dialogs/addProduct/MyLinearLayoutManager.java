/*
 * Measures a RecyclerView from its children's sizes. onMeasure measures adapter positions in order
 * with measureChild, sums widths or heights along the orientation and takes the first child's size
 * for the cross axis. It stops once the summed height has passed the display height read in the
 * constructor. Any dimension whose spec is EXACTLY replaces the summed value before
 * setMeasuredDimension.
 */
package bridetec.ui.screens.dialogs.addProduct;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.common2.AppLog;

public class MyLinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager
{
    private int displayHeight;
    private int[] childSizes = new int[2];

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout)
    {
        super(context, orientation, reverseLayout);

        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        displayHeight = dm.heightPixels;

        AppLog.trace("dm.heightPixels: " + dm.heightPixels);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes)
    {
        View child = recycler.getViewForPosition(position);
        // On null, sizes keeps the previous child's values, which the loop then adds again.
        if (child == null)
        {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Only padding counts as used space here; margins are added to the measured size
        // afterwards, and item decorations are not included.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                getPaddingLeft() + getPaddingRight(),
                params.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                getPaddingTop() + getPaddingBottom(),
                params.height);
        child.measure(childWidthSpec, childHeightSpec);

        sizes[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        sizes[1] = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;

        recycler.recycleView(child);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        AppLog.trace("Call onMeasure()");

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // measure children until the display height is filled
        for (int i = 0; i < getItemCount() && displayHeight >= height; i++)
        {
            // The height check runs before each child, so one child can push past the display:
            // with a 1920 px display and 500 px children, four are measured, giving 2000. In
            // horizontal mode height holds only the first child's height, so the loop runs until
            // that height exceeds the display height or the items run out.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);

            if (getOrientation() == HORIZONTAL)
            {
                width += childSizes[0];

                if (i == 0)
                {
                    height = childSizes[1];
                }
            }

            // vertical orientation
            else
            {
                height += childSizes[1];

                if (i == 0)
                {
                    width = childSizes[0];
                }
            }
        }

        // Only EXACTLY overrides the summed size; AT_MOST and UNSPECIFIED specs keep the
        // children's sum.
        switch (widthMode)
        {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
        }

        switch (heightMode)
        {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
        }

        setMeasuredDimension(width, height);
    }
}
