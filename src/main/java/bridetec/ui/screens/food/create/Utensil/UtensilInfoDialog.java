/*
 * Dialog that collects a utensil's name and weight for both creating and editing. The edit factory
 * stores the current values in the arguments, which onCreateView copies into the inputs; the
 * create factory sets no arguments, so both fields start empty. OK checks that neither trimmed
 * field is empty, passes the values to the listener and dismisses; Cancel notifies the listener
 * and dismisses. The listener is held only in a field set by the factories, not in the arguments.
 */
package bridetec.ui.screens.food.create.Utensil;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseDialogFragment;
import app.common2.FontLoader;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

public class UtensilInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    private AppCompatEditText nameInput;
    private AppCompatEditText weightInput;

    private TextInputLayout nameLayout;
    private TextInputLayout weightLayout;

    /**
     * Null-checked before each callback, so a dialog without one just closes.
     */
    private UtensilInfoListener listener;

    /**
     * The values go into the arguments bundle, which onCreateView reads back to prefill the
     * fields.
     */
    public static UtensilInfoDialog newEditInstance(String name, int weight, UtensilInfoListener listener) {
        Bundle args = new Bundle();
        args.putString("name", name);
        args.putInt("weight", weight);
        UtensilInfoDialog fragment = new UtensilInfoDialog();
        fragment.setArguments(args);
        fragment.setListener(listener);
        return fragment;
    }

    public static UtensilInfoDialog newCreateInstance(UtensilInfoListener listener) {
        UtensilInfoDialog fragment = new UtensilInfoDialog();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(UtensilInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                // Trimmed, so an input of only spaces counts as empty and " Pot " is passed as
                // "Pot".
                String name = nameInput.getText().toString().trim();
                String weight = weightInput.getText().toString().trim();

                // Both checks run before returning, so both fields can show an error at once.
                if (name.length() == 0)
                    nameLayout.setError(getString(R.string.dialog_set_utensil_info_error));
                if (weight.length() == 0)
                    weightLayout.setError(getString(R.string.dialog_set_utensil_info_error));

                if (name.length() == 0 || weight.length() == 0) {
                    return;
                }

                if(listener != null){
                    // Integer.valueOf parses the trimmed text, e.g. "250" becomes 250, and the
                    // result is unboxed to the int the callback takes.
                    listener.onUtensilSaved(name, Integer.valueOf(weight));
                }

                // Hides the keyboard from the name input if it has focus, otherwise from the
                // weight input.
                hideKeyboard(nameInput.isFocused() ? nameInput : weightInput);
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                dismissAllowingStateLoss();
                break;
            case R.id.btnCancel:
                if(listener != null)
                    listener.onUtensilCancelled();

                hideKeyboard(nameInput.isFocused() ? nameInput : weightInput);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_set_utensil_info, container, false);

        Button okButton = (Button) v.findViewById(R.id.btnOk);
        Button cancelButton = (Button) v.findViewById(R.id.btnCancel);

        nameInput = (AppCompatEditText) v.findViewById(R.id.tietName);
        weightInput = (AppCompatEditText) v.findViewById(R.id.tietWeight);

        Bundle args = getArguments();
        // In create mode there are no arguments, so both inputs get an empty string.
        nameInput.setText(args != null && args.containsKey("name") ? args.getString("name") : "");
        weightInput.setText(args != null && args.containsKey("weight") ? String.valueOf(args.getInt("weight")) : "");

        nameLayout = (TextInputLayout) v.findViewById(R.id.tilName);
        weightLayout = (TextInputLayout) v.findViewById(R.id.tilWeight);

        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);

        Typeface tfMedium = FontLoader.getTypeface(getContext(), "Roboto-Medium.ttf");
        tvTitle.setTypeface(tfMedium);
        okButton.setTypeface(tfMedium);
        cancelButton.setTypeface(tfMedium);
        nameInput.setTypeface(tfMedium);
        weightInput.setTypeface(tfMedium);

        // Removes the window title and makes the window background transparent so only the
        // inflated layout is drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return v;
    }

    /**
     * Implemented by UtensilFragment to add or update a utensil.
     */
    public interface UtensilInfoListener {
        void onUtensilSaved(String name, int weight);

        void onUtensilCancelled();
    }
}
