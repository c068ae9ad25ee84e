package app.common2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.ui.listeners.OnDataChangedListener;

/**
 * Tells the listener when the form's data changes: on every edit of a bound field, and when the
 * screen calls notifyDataChanged for a change outside the fields.
 */
public class EditTextWatcher implements TextWatcher {

    private final OnDataChangedListener listener;

    public EditTextWatcher(OnDataChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Edits made after this call are reported; binding the same field again does not report twice.
     */
    public void bindEditText(EditText editText) {
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);
    }

    public void notifyDataChanged() {
        listener.onDataChanged();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        notifyDataChanged();
    }
}
