/*
 * Binds MyProductActivity's search container and search field to their views. It attaches
 * debounced click listeners on the close-search button and both add buttons, each calling the
 * matching activity method. unbind reverses this once by nulling the activity's fields, the held
 * views and their listeners, and a second call throws IllegalStateException.
 */
package bridetec.ui.screens.food.myProducts;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyProductActivity_ViewBinding implements Unbinder {
	private MyProductActivity target;

	/**
	 * Kept only so unbind can detach their listeners.
	 */
	private View addDishView;
	private View addProductView;
	private View closeSearchView;

	public MyProductActivity_ViewBinding(MyProductActivity target, View view) {
		this.target = target;

		// Throws if the layout lacks either id or the view has another type, so the activity never
		// gets a null or mistyped field here.
		target.clSearch = Utils.findRequiredViewAsType(view, R.id.clSearch, "field 'clSearch'", ConstraintLayout.class);
		target.etSearch = Utils.findRequiredViewAsType(view, R.id.etSearch, "field 'etSearch'", EditText.class);

		closeSearchView = Utils.findRequiredView(view, R.id.ibCloseSearch, "method 'onCloseSearchClick'");
		closeSearchView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onCloseSearchClick();
			}
		});

		addDishView = Utils.findRequiredView(view, R.id.fabAddDish, "method 'onAddDishClick'");
		addDishView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAddDishClick();
			}
		});

		addProductView = Utils.findRequiredView(view, R.id.fabAddProduct, "method 'onAddProductClick'");
		addProductView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onAddProductClick();
			}
		});
	}

	@Override
	public void unbind() {
		MyProductActivity target = this.target;
		// Clearing target first makes any later unbind call fail here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.clSearch = null;
		target.etSearch = null;

		closeSearchView.setOnClickListener(null);
		closeSearchView = null;
		addDishView.setOnClickListener(null);
		addDishView = null;
		addProductView.setOnClickListener(null);
		addProductView = null;
	}
}
