package bridetec.ui.screens.food.findProduct;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.bridetec.lite.R;

/**
 * Looks up each bound view by id in source, assigns it to the target's field, and wires the click
 * handlers. Each clickable view is kept in a field of this binding.
 */
public class FindProductActivity_ViewBinding implements Unbinder {
    private FindProductActivity target;

    private View ibWeightView;
    private View ibServingView;
    private View ibCountView;
    private View ibFindGlobalView;
    private View barCodeView;
    private View cancelView;
    private View addView;

    public FindProductActivity_ViewBinding(final FindProductActivity target, View source) {
        this.target = target;

        target.mRecyclerView = d2.c_2.d(source, R.id.global_dialog_add_product_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.llProductWeight = d2.c_2.d(source, R.id.llProductWeight, "field 'llProductWeight'", LinearLayout.class);
        target.rlTitle = d2.c_2.d(source, R.id.rlTitle, "field 'rlTitle'", RelativeLayout.class);
        target.etWeight = d2.c_2.d(source, R.id.global_dialog_add_product_edittext_productWeightDouble, "field 'etWeight'", EditText.class);
        target.tvWeightDescription = d2.c_2.d(source, R.id.tvWeightDescription, "field 'tvWeightDescription'", TextView.class);
        target.etSearch = d2.c_2.d(source, R.id.global_dialog_add_product_edittext_searchField, "field 'etSearch'", EditText.class);

        // The unit buttons are both fields and click targets. All three route to
        // changeWeightMeasure, which tells them apart by view id.
        View view;
        view = d2.c_2.c(source, R.id.ibWeight, "field 'ibWeight' and method 'changeWeightMeasure'");
        target.ibWeight = d2.c_2.a(view, R.id.ibWeight, "field 'ibWeight'", ImageButton.class);
        ibWeightView = view;
        view.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        view = d2.c_2.c(source, R.id.ibServing, "field 'ibServing' and method 'changeWeightMeasure'");
        target.ibServing = d2.c_2.a(view, R.id.ibServing, "field 'ibServing'", ImageButton.class);
        ibServingView = view;
        view.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        view = d2.c_2.c(source, R.id.ibCount, "field 'ibCount' and method 'changeWeightMeasure'");
        target.ibCount = d2.c_2.a(view, R.id.ibCount, "field 'ibCount'", ImageButton.class);
        ibCountView = view;
        view.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.changeWeightMeasure(p0);
            }
        });

        view = d2.c_2.c(source, R.id.ibFindGlobal, "field 'ibFindGlobal' and method 'onFindGlobalClick'");
        target.ibFindGlobal = d2.c_2.a(view, R.id.ibFindGlobal, "field 'ibFindGlobal'", ImageButton.class);
        ibFindGlobalView = view;
        view.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.onFindGlobalClick();
            }
        });

        // The scan button is not stored on the target. Only its click is wired.
        barCodeView = d2.c_2.c(source, R.id.ibBarCode, "method 'startScanBarCode'");
        barCodeView.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.startScanBarCode();
            }
        });

        // Cancel and Add share onClick, so that method must switch on the view id.
        cancelView = d2.c_2.c(source, R.id.btnCancel, "method 'onClick'");
        cancelView.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.onClick(p0);
            }
        });

        addView = d2.c_2.c(source, R.id.btnAdd, "method 'onClick'");
        addView.setOnClickListener(new d2.b_2() {
            @Override
            public void b(View p0) {
                target.onClick(p0);
            }
        });
    }
}
