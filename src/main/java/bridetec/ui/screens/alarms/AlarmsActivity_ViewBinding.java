/*
 * Binds AlarmsActivity's add button: the constructor finds fabAdd in the source view and sends its
 * debounced clicks to target.onAddClick(). unbind() detaches that listener and may run only once.
 */
package bridetec.ui.screens.alarms;

import android.view.View;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class AlarmsActivity_ViewBinding implements Unbinder {

    private AlarmsActivity b;
    private View c;

    public AlarmsActivity_ViewBinding(final AlarmsActivity target, View source) {
        b = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fabAdd, "method 'onAddClick'");
        c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (b == null) throw new IllegalStateException("Bindings already cleared.");
        b = null;

        // The anonymous listener holds the activity, so removing it drops the view's reference to
        // the activity.
        c.setOnClickListener(null);
        c = null;
    }
}
