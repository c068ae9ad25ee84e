/*
 * One row in the list of extra nutrients on the create-product screen: a label with the nutrient
 * name and an input field for its value. It keeps a cached number, but getValue reads the field
 * text each time. Typing non-empty text reports the row to the listener, and setValue fills the
 * field without triggering that report.
 */
package bridetec.ui.screens.food.create.product;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bridetec.lite.R;

import nutrition.view.NutritionValueItem;
import nutrition.view.NutritionValueListener;

import app.nutrition2.NutrientKey;

import app.common2.AppUtils;
import app.common2.NumberParser;

public class ExtraValueItem implements NutritionValueItem, TextWatcher {

    // Binded
    @BindView(R.id.tvExtraValue)
    TextView tvExtraValue;
    /**
     * ButterKnife sets both bound views from the row's layout during construction.
     */
    @BindView(R.id.tietExtraValue)
    AppCompatEditText tietExtraValue;

    // Vars
    private View view;
    private NutrientKey nutrition;
    /**
     * Cached by setValue and typing, and used only to display and in toString.
     */
    private double value;
    /**
     * May be null; typing then just updates the cached value.
     */
    private NutritionValueListener listener;

    public ExtraValueItem(View view,
                          NutrientKey nutrition,
                          NutritionValueListener listener) {
        // Binding must come before refreshViews, which writes to both views.
        ButterKnife.bind(this, view);
        this.view = view;
        this.nutrition = nutrition;
        this.listener = listener;
        value = 0;
        refreshViews();

        // Attached after the first fill, so the initial text does not notify the listener.
        tietExtraValue.addTextChangedListener(this);
    }

    /**
     * A value of zero or below shows an empty field rather than "0".
     */
    private void refreshViews() {
        // Label
        tvExtraValue.setText(nutrition.getLabel());
        // Value
        tietExtraValue.setText(value > 0
                ? AppUtils.formatNumber(value)
                : "");
    }

    @Override
    public String toString() {
        return "ExtraValueItem{" +
                "nutrition=" + nutrition +
                ", value=" + value +
                '}';
    }

    public View getView() {
        return view;
    }

    @Override
    public void clearError() {
        tietExtraValue.setError(null);
    }

    ///////////////////////////////////////////////////////////////////////////
    // TextWatcher
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String newValue = editable.toString().trim();

        // Clearing the field does not notify the listener or reset the cached value, although
        // getValue will then return 0.
        if (newValue.length() > 0) {
            // Unparseable text is stored as 0.0 and is still reported.
            this.value = NumberParser.parseDouble(newValue, 0.0);
            if (listener != null)
                listener.onNutritionEdited(this);
        }
    }

    @Override
    public void setErrorMessage(int messageID) {
        String value = tietExtraValue.getText().toString().trim();
        // An empty field never shows an error.
        if (!value.isEmpty()) {
            tietExtraValue.setError(tietExtraValue.getContext().getString(messageID));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getters
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public NutrientKey getNutrient() {
        return nutrition;
    }

    @Override
    public double getValue() {
        String tietValue = tietExtraValue.getText().toString().trim();
        // Reads the field on every call, so it reflects what is typed even when the listener was
        // skipped.
        return tietValue.isEmpty() ? 0 : NumberParser.parseDouble(tietValue, 0.0);
    }

    @Override
    public void setValue(double value) {
        this.value = value;

        // the watcher is detached while the text is set programmatically
        tietExtraValue.removeTextChangedListener(this);
        // refreshViews writes text, which would otherwise reach afterTextChanged and call the
        // listener.
        refreshViews();
        tietExtraValue.addTextChangedListener(this);
    }

    @Override
    public String getNutritionName() {
        // The key is what the presenter uses in the product's extra-info map.
        return nutrition.getKey();
    }
}
