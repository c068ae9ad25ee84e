/*
 * Binds the activity's recyclerView field to the view with id recyclerView and clears it again on
 * unbind.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class EvdaFenHistoryActivity_ViewBinding implements Unbinder {
    private EvdaFenHistoryActivity target;

    public EvdaFenHistoryActivity_ViewBinding(EvdaFenHistoryActivity target, View source) {
        this.target = target;

        // Throws if the layout has no such view or the view is not a RecyclerView, so a layout
        // mismatch fails at bind time.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        EvdaFenHistoryActivity target = this.target;
        // unbind may run only once; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
