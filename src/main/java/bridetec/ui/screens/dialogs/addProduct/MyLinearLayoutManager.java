package bridetec.ui.screens.dialogs.addProduct;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import bridetec.util.Logger;

/**
 * Measures children up to the display height and takes its size from their total. The spec size is
 * used only on an axis with an exact size.
 */
public class MyLinearLayoutManager extends android.support.v7.widget.LinearLayoutManager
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

        Logger.log("dm.heightPixels: " + dm.heightPixels);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] sizes)
    {
        View child = recycler.c(position);
        // With no child the shared array keeps the previous values, and those are counted again
        // for this position.
        if (child == null)
        {
            return;
        }

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // Margins are not taken off the available space here; they are only added to the result
        // below.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(
                widthSpec,
                z() + B(),
                params.width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(
                heightSpec,
                A() + C(),
                params.height);
        child.measure(childWidthSpec, childHeightSpec);

        sizes[0] = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
        sizes[1] = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;

        recycler.a(child);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec)
    {
        Logger.log("Call onMeasure()");

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        // measure children until the display height is filled
        for (int i = 0; i < E() && displayHeight >= height; i++)
        {
            // The loop condition is checked before each child, so the child that pushes the height
            // past displayHeight is still counted.
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);

            if (f() == HORIZONTAL)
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

        // Only EXACTLY replaces the measured total. In the other modes the total is used even when
        // it exceeds the spec size.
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

        g(width, height);
    }
}
