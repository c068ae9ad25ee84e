/*
 * Connects the five annotated view fields of WantedWight to views in an inflated layout and later
 * disconnects them. The constructor looks up each view by id in the source view and assigns it to
 * the fragment. unbind nulls the same fields once, so the fragment no longer holds references to
 * the views.
 */
package bridetec.ui.screens.goals.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class WantedWight_ViewBinding implements Unbinder {
	private WantedWight target;

	public WantedWight_ViewBinding(WantedWight target, View source) {
		this.target = target;

		// Each lookup fails with the quoted field name if the id is absent from the layout or the
		// view has another type.
		target.tilFirstWeightValue = Utils.findRequiredViewAsType(source, R.id.tilFirstWeightValue, "field 'tilFirstWeightValue'", TextInputLayout.class);
		target.tietWantedWeight = Utils.findRequiredViewAsType(source, R.id.tietWantedWeight, "field 'tietWantedWeight'", AppCompatEditText.class);
		target.tilSecondWeightValue = Utils.findRequiredViewAsType(source, R.id.tilSecondWeightValue, "field 'tilSecondWeightValue'", TextInputLayout.class);
		target.tietCurrentWeightSecond = Utils.findRequiredViewAsType(source, R.id.tietCurrentWeightSecond, "field 'tietCurrentWeightSecond'", AppCompatEditText.class);
		target.rgWeightMeasure = Utils.findRequiredViewAsType(source, R.id.rgWeightMeasure, "field 'rgWeightMeasure'", RadioGroup.class);
	}

	@Override
	public void unbind() {
		WantedWight target = this.target;
		// A second unbind call throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tilFirstWeightValue = null;
		target.tietWantedWeight = null;
		target.tilSecondWeightValue = null;
		target.tietCurrentWeightSecond = null;
		target.rgWeightMeasure = null;
	}
}
