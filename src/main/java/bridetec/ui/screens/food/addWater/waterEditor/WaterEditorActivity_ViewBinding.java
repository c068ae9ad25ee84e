/*
 * Binds WaterEditorActivity to its layout. Four view fields are looked up by id and assigned
 * directly, and the add-product, save and cancel views get click listeners that call the
 * activity's matching handlers. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind nulls the activity's fields, removes the three listeners, and throws if it is
 * called a second time.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WaterEditorActivity_ViewBinding implements Unbinder {
    private WaterEditorActivity target;

    /**
     * This view is kept so unbind can remove its listener, and saveView and cancelView are kept
     * for the same reason.
     */
    private View addProductView;

    private View saveView;

    private View cancelView;

    public WaterEditorActivity_ViewBinding(final WaterEditorActivity target, View source) {
        this.target = target;

        View view;
        target.teitName = Utils.findRequiredViewAsType(source, R.id.teitName, "field 'teitName'", AppCompatEditText.class);
        target.teitValue = Utils.findRequiredViewAsType(source, R.id.teitValue, "field 'teitValue'", AppCompatEditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tvDescription, "field 'tvDescription'", TextView.class);
        // Views used only for clicks are looked up without a type check, since only
        // setOnClickListener is called on them.
        view = Utils.findRequiredView(source, R.id.fabAddProduct, "method 'onAddProductClick'");
        addProductView = view;
        // DebouncingOnClickListener ignores a click that arrives while the previous one is still
        // being handled on the main thread, which guards each handler against rapid repeats.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddProductClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSave, "method 'onSaveClick'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onCancelClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WaterEditorActivity target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.teitName = null;
        target.teitValue = null;
        target.recyclerView = null;
        target.tvDescription = null;

        // Listeners are removed before the references are dropped, so the views can no longer call
        // into the cleared activity.
        addProductView.setOnClickListener(null);
        addProductView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
