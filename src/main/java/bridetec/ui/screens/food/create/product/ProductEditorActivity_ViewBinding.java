/*
 * Connects ProductEditorActivity to its layout for ButterKnife. The constructor looks up each
 * required view in source and stores it in the activity's bound fields. It also sets a
 * DebouncingOnClickListener on seven views, each forwarding a tap to the matching activity method.
 * unbind reverses this by nulling every bound field and removing each click listener, so the views
 * stop referencing the activity; it works once and throws on a second call.
 */
package bridetec.ui.screens.food.create.product;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductEditorActivity_ViewBinding implements Unbinder {

	/**
	 * Cleared by unbind; a null value marks the binding as already released.
	 */
	private ProductEditorActivity target;

	/**
	 * Click targets kept so unbind can remove their listeners after the activity's own fields have
	 * been nulled.
	 */
	private View llFavoriteView;
	private View flProductWeightView;
	private View fabAddServingView;
	private View llExtraValuesView;
	private View cancelButtonView;
	private View saveButtonView;
	private View flBarCodeView;

	public ProductEditorActivity_ViewBinding(final ProductEditorActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws, naming the quoted field, when the id is missing or the
		// view has another type, so every id bound here must exist in the layout.
		target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
		target.tvNameError = Utils.findRequiredViewAsType(source, R.id.tvNameError, "field 'tvNameError'", TextView.class);
		target.teitProductName = Utils.findRequiredViewAsType(source, R.id.teitProductName, "field 'teitProductName'", AppCompatEditText.class);
		target.teitProductBrand = Utils.findRequiredViewAsType(source, R.id.teitProductBrand, "field 'teitProductBrand'", AppCompatEditText.class);
		target.teitProt = Utils.findRequiredViewAsType(source, R.id.teitProt, "field 'teitProt'", AppCompatEditText.class);
		target.teitFat = Utils.findRequiredViewAsType(source, R.id.teitFat, "field 'teitFat'", AppCompatEditText.class);
		target.teitCarbs = Utils.findRequiredViewAsType(source, R.id.teitCarbs, "field 'teitCarbs'", AppCompatEditText.class);
		target.teitKCal = Utils.findRequiredViewAsType(source, R.id.teitKCal, "field 'teitKCal'", AppCompatEditText.class);
		target.ivFavorite = Utils.findRequiredViewAsType(source, R.id.ivFavorite, "field 'ivFavorite'", ImageView.class);
		target.tilKCal = Utils.findRequiredViewAsType(source, R.id.tilKCal, "field 'tilKCal'", TextInputLayout.class);
		target.tvProductWeight = Utils.findRequiredViewAsType(source, R.id.tvProductWeight, "field 'tvProductWeight'", TextView.class);
		target.tvInHundredGr = Utils.findRequiredViewAsType(source, R.id.tvInHundredGr, "field 'tvInHundredGr'", TextView.class);
		target.tvBarCodeValue = Utils.findRequiredViewAsType(source, R.id.tvBarCodeValue, "field 'tvBarCodeValue'", TextView.class);
		// flBarCode is both a bound field and a click target, so it is found once and cast
		// separately; the description names both uses for the error message.
		View barCodeView = Utils.findRequiredView(source, R.id.flBarCode, "field 'flBarCode' and method 'getBarCode'");
		target.flBarCode = Utils.castView(barCodeView, R.id.flBarCode, "field 'flBarCode'", FrameLayout.class);
		flBarCodeView = barCodeView;
		// The debouncing listener drops a repeated tap that lands before the first has been
		// processed, so a quick double tap launches the scanner once.
		flBarCodeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.getBarCode();
			}
		});
		target.llServingContainer = Utils.findRequiredViewAsType(source, R.id.llServingContainer, "field 'llServingContainer'", LinearLayout.class);
		target.llExtraValuesContainer = Utils.findRequiredViewAsType(source, R.id.llExtraValuesContainer, "field 'llExtraValuesContainer'", LinearLayout.class);
		target.ivExtraValues = Utils.findRequiredViewAsType(source, R.id.ivExtraValues, "field 'ivExtraValues'", ImageView.class);
		// Views used only for a click handler are found without a type check, since no activity
		// field stores them.
		flProductWeightView = Utils.findRequiredView(source, R.id.flProductWeight, "method 'changeProductWeight'");
		flProductWeightView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.changeProductWeight();
			}
		});
		fabAddServingView = Utils.findRequiredView(source, R.id.fabAddServing, "method 'addServing'");
		fabAddServingView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.addServing();
			}
		});
		llExtraValuesView = Utils.findRequiredView(source, R.id.llExtraValues, "method 'onExtraValuesClick'");
		llExtraValuesView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onExtraValuesClick();
			}
		});
		llFavoriteView = Utils.findRequiredView(source, R.id.llFavorite, "method 'changeFavorite'");
		llFavoriteView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.changeFavorite();
			}
		});
		cancelButtonView = Utils.findRequiredView(source, R.id.activity_createproduct_button_cancel, "method 'onCancelClick'");
		cancelButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onCancelClick();
			}
		});
		saveButtonView = Utils.findRequiredView(source, R.id.activity_createproduct_button_save, "method 'onSaveClick'");
		saveButtonView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSaveClick();
			}
		});
	}

	@Override
	public void unbind() {
		ProductEditorActivity target = this.target;
		// Guards against a second unbind: the first call nulls target, so a later call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Fields are nulled so the activity stops holding views after unbinding.
		target.nestedScrollView = null;
		target.tvNameError = null;
		target.teitProductName = null;
		target.teitProductBrand = null;
		target.teitProt = null;
		target.teitFat = null;
		target.teitCarbs = null;
		target.teitKCal = null;
		target.ivFavorite = null;
		target.tilKCal = null;
		target.tvProductWeight = null;
		target.tvInHundredGr = null;
		target.tvBarCodeValue = null;
		target.flBarCode = null;
		target.llServingContainer = null;
		target.llExtraValuesContainer = null;
		target.ivExtraValues = null;

		// Listeners are removed before the references are dropped; otherwise a late tap could
		// still reach the activity through the captured target.
		flBarCodeView.setOnClickListener(null);
		flBarCodeView = null;
		flProductWeightView.setOnClickListener(null);
		flProductWeightView = null;
		fabAddServingView.setOnClickListener(null);
		fabAddServingView = null;
		llExtraValuesView.setOnClickListener(null);
		llExtraValuesView = null;
		llFavoriteView.setOnClickListener(null);
		llFavoriteView = null;
		cancelButtonView.setOnClickListener(null);
		cancelButtonView = null;
		saveButtonView.setOnClickListener(null);
		saveButtonView = null;
	}
}
