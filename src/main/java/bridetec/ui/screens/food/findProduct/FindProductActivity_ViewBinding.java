/*
 * Wires FindProductActivity's views and click handlers from a root view, and undoes that wiring in
 * unbind. The constructor looks up each required view by id, casts it and stores it in the
 * activity's fields, then attaches click listeners that forward to the activity's handler methods.
 * It keeps its own references to the clickable views so unbind can detach their listeners. The
 * three unit buttons share changeWeightMeasure and Add and Cancel share onClick, and both handlers
 * tell the views apart by id.
 */
package bridetec.ui.screens.food.findProduct;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bridetec.lite.R;

public class FindProductActivity_ViewBinding implements Unbinder {
    private FindProductActivity target;

    /**
     * Kept only so unbind can remove the listeners; the barcode, cancel and add views have no
     * field in the activity.
     */
    private View ibWeightView;
    private View ibServingView;
    private View ibCountView;
    private View ibFindGlobalView;
    private View barCodeView;
    private View cancelView;
    private View addView;

    public FindProductActivity_ViewBinding(final FindProductActivity target, View source) {
        this.target = target;

        // Throws, naming the field, when the id is missing from the layout or the view is not of
        // the requested type, so a layout change shows up at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.global_dialog_add_product_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.llProductWeight = Utils.findRequiredViewAsType(source, R.id.llProductWeight, "field 'llProductWeight'", LinearLayout.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
        target.etWeight = Utils.findRequiredViewAsType(source, R.id.global_dialog_add_product_edittext_productWeightDouble, "field 'etWeight'", EditText.class);
        target.tvWeightDescription = Utils.findRequiredViewAsType(source, R.id.tvWeightDescription, "field 'tvWeightDescription'", TextView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.global_dialog_add_product_edittext_searchField, "field 'etSearch'", EditText.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ibWeight, "field 'ibWeight' and method 'changeWeightMeasure'");
        target.ibWeight = Utils.castView(view, R.id.ibWeight, "field 'ibWeight'", ImageButton.class);
        ibWeightView = view;
        // ButterKnife's debouncing listener ignores a further click that arrives before the
        // previous one has been handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ibServing, "field 'ibServing' and method 'changeWeightMeasure'");
        target.ibServing = Utils.castView(view, R.id.ibServing, "field 'ibServing'", ImageButton.class);
        ibServingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.ibCount, "field 'ibCount' and method 'changeWeightMeasure'");
        target.ibCount = Utils.castView(view, R.id.ibCount, "field 'ibCount'", ImageButton.class);
        ibCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        // This button calls onFindGlobalClick, which starts a global search in the presenter.
        view = Utils.findRequiredView(source, R.id.ibFindGlobal, "field 'ibFindGlobal' and method 'onFindGlobalClick'");
        target.ibFindGlobal = Utils.castView(view, R.id.ibFindGlobal, "field 'ibFindGlobal'", ImageButton.class);
        ibFindGlobalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFindGlobalClick();
            }
        });

        // Bound only for its click; the activity keeps no field for the barcode button.
        barCodeView = Utils.findRequiredView(source, R.id.ibBarCode, "method 'startScanBarCode'");
        barCodeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startScanBarCode();
            }
        });

        cancelView = Utils.findRequiredView(source, R.id.btnCancel, "method 'onClick'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        addView = Utils.findRequiredView(source, R.id.btnAdd, "method 'onClick'");
        addView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Clears this.target first, so a second call finds it null and throws instead of clearing
     * twice. It then nulls the activity's view fields and detaches every listener.
     */
    @Override
    public void unbind() {
        FindProductActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.llProductWeight = null;
        target.rlTitle = null;
        target.etWeight = null;
        target.tvWeightDescription = null;
        target.etSearch = null;
        target.ibWeight = null;
        target.ibServing = null;
        target.ibCount = null;
        target.ibFindGlobal = null;

        ibWeightView.setOnClickListener(null);
        ibWeightView = null;
        ibServingView.setOnClickListener(null);
        ibServingView = null;
        ibCountView.setOnClickListener(null);
        ibCountView = null;
        ibFindGlobalView.setOnClickListener(null);
        ibFindGlobalView = null;
        barCodeView.setOnClickListener(null);
        barCodeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        addView.setOnClickListener(null);
        addView = null;
    }
}
