/*
 * Connects the five annotated view fields of Height to views in an inflated layout and later
 * disconnects them. The constructor resolves each id in the source view and assigns the result to
 * the fragment. unbind clears the same fields exactly once.
 */
package bridetec.ui.screens.goals.fragments;

import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import butterknife.internal.Utils;

public class Height_ViewBinding implements Unbinder {
	private Height target;

	public Height_ViewBinding(Height target, View source) {
		this.target = target;

		// Each lookup fails with the quoted field name if the id is absent from the layout or the
		// view has another type.
		target.tilHeightFirst = Utils.findRequiredViewAsType(source, R.id.tilHeightFirst, "field 'tilHeightFirst'", TextInputLayout.class);
		target.tietHeightFirst = Utils.findRequiredViewAsType(source, R.id.tietHeightFirst, "field 'tietHeightFirst'", AppCompatEditText.class);
		target.tilHeightSecond = Utils.findRequiredViewAsType(source, R.id.tilHeightSecond, "field 'tilHeightSecond'", TextInputLayout.class);
		target.tietHeightSecond = Utils.findRequiredViewAsType(source, R.id.tietHeightSecond, "field 'tietHeightSecond'", AppCompatEditText.class);
		target.rgHeightMeasure = Utils.findRequiredViewAsType(source, R.id.rgHeightMeasure, "field 'rgHeightMeasure'", RadioGroup.class);
	}

	@Override
	public void unbind() {
		Height target = this.target;
		// A second unbind call throws, because the first call already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tilHeightFirst = null;
		target.tietHeightFirst = null;
		target.tilHeightSecond = null;
		target.tietHeightSecond = null;
		target.rgHeightMeasure = null;
	}
}
