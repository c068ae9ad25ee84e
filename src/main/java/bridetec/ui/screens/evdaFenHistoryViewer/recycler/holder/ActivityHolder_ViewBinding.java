package bridetec.ui.screens.evdaFenHistoryViewer.recycler.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import d2.c_2;

import bridetec.ui.myViews.FoodBar;

public class ActivityHolder_ViewBinding implements Unbinder {
    private ActivityHolder target;

    public ActivityHolder_ViewBinding(ActivityHolder target, View source) {
        this.target = target;

        // Each id must exist in the item layout and have the matching view type.
        target.tvName = c_2.d(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvTime = c_2.d(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.fbBurned = c_2.d(source, R.id.fbBurned, "field 'fbBurned'", FoodBar.class);
    }
}
