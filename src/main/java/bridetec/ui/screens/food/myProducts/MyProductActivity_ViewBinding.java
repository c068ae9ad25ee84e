package bridetec.ui.screens.food.myProducts;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;

import com.bridetec.lite.R;

import d2.b_2;
import d2.c_2;

/**
 * Connects MyProductActivity's views by id. It fills clSearch and etSearch and forwards clicks on
 * the close-search button and both add buttons to the matching activity methods.
 */
public class MyProductActivity_ViewBinding implements Unbinder {
	private MyProductActivity target;

	private View addDishView;
	private View addProductView;
	private View closeSearchView;

	public MyProductActivity_ViewBinding(MyProductActivity target, View view) {
		this.target = target;

		target.clSearch = c_2.d(view, R.id.clSearch, "field 'clSearch'", ConstraintLayout.class);
		target.etSearch = c_2.d(view, R.id.etSearch, "field 'etSearch'", EditText.class);

		closeSearchView = c_2.c(view, R.id.ibCloseSearch, "method 'onCloseSearchClick'");
		closeSearchView.setOnClickListener(new b_2() {
			@Override
			public void b(View v) {
				target.onCloseSearchClick();
			}
		});

		addDishView = c_2.c(view, R.id.fabAddDish, "method 'onAddDishClick'");
		addDishView.setOnClickListener(new b_2() {
			@Override
			public void b(View v) {
				target.onAddDishClick();
			}
		});

		addProductView = c_2.c(view, R.id.fabAddProduct, "method 'onAddProductClick'");
		addProductView.setOnClickListener(new b_2() {
			@Override
			public void b(View v) {
				target.onAddProductClick();
			}
		});
	}
}
