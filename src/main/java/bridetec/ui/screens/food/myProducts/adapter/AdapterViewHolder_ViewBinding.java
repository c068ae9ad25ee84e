/*
 * Connects a row's main layout view to AdapterViewHolder.onItemCLick and removes that link on
 * unbind. The constructor needs the view to exist in source, and clicks pass through a debouncing
 * listener that filters rapid repeat taps.
 */
package bridetec.ui.screens.food.myProducts.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AdapterViewHolder_ViewBinding implements Unbinder {
    private AdapterViewHolder target;

    private View mainView;

    public AdapterViewHolder_ViewBinding(final AdapterViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.global_dialog_add_product_listitem_linearlayout_main, "method 'onItemCLick'");
        mainView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onItemCLick();
            }
        });
    }

    public void unbind() {
        // Unbind may run once; a second call throws because target is already null. Clearing the
        // click listener drops the view's reference to the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        mainView.setOnClickListener(null);
        mainView = null;

    }
}
