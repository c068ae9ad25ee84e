/*
 * Holds one inflated input row for a user-defined numeric value, identified by itemId and labelled
 * by label. create() inflates the row, looks up its edit text and hint layout, stores the id,
 * label and keyboard helper, and wires the overflow button. The overflow menu forwards remove and
 * edit picks to the listener with the id, plus the current label for edit. Callers read the value
 * with getValue() or hasText() and place the row through getViewWithImeAction().
 */
package bridetec.ui.screens.cydebex.createNew;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;

import app.common2.AppUtils;
import app.common2.EditTextWatcher;
import app.common2.NumberParser;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

public class AntroCustomField {

    private View rootView;
    private AppCompatEditText editText;
    private TextInputLayout inputLayout;

    private long itemId;
    private String label;

    private EditTextWatcher keyboardHelper;

    private OnItemActionListener listener;

    public static AntroCustomField create(LayoutInflater inflater, long itemId, String label, OnItemActionListener listener, EditTextWatcher etKeyboardHelper) {
        AntroCustomField customField = new AntroCustomField();
        customField.setListener(listener);
        // Inflated without a parent, so the caller attaches rootView to its container.
        customField.rootView = inflater.inflate(R.layout.cydebex_custom_antro, null);
        customField.editText = customField.rootView.findViewById(R.id.AppCompatEditText);
        customField.inputLayout = customField.rootView.findViewById(R.id.textInputLayout);
        // label serves both as the hint and as the text passed to onEditItem.
        customField.inputLayout.setHint(label);
        customField.itemId = itemId;
        customField.label = label;
        customField.keyboardHelper = etKeyboardHelper;
        customField.setupOverflowMenu();
        return customField;
    }

    public double getValue() {
        // Whitespace around the number is trimmed before parsing.
        return NumberParser.parseDouble(editText.getText().toString().trim(), -1);
    }

    public View getViewWithImeAction(boolean isLast) {
        // The action is set every time the view is fetched, so the last row's keyboard shows Done
        // and earlier rows show Next.
        setImeAction(isLast);
        return rootView;
    }

    public long getItemId() {
        return itemId;
    }

    public boolean hasText() {
        // Whitespace-only input such as "  " counts as empty.
        return editText.getText().toString().trim().length() > 0;
    }

    public void setHint2(String label) {
        // The stored label is updated as well, so the edit menu stays in step with the hint.
        this.label = label;
        inputLayout.setHint(label);
    }

    public void setImeAction(boolean isLast) {
        editText.setImeOptions(isLast ? EditorInfo.IME_ACTION_DONE : EditorInfo.IME_ACTION_NEXT);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setValue(double value) {
        // The value is formatted by AppUtils.formatNumber, then the field is bound to the keyboard
        // helper given to create().
        editText.setText(AppUtils.formatNumber(value));
        keyboardHelper.bindEditText(editText);
    }

    public void setupOverflowMenu() {
        ImageView btnOverflow = rootView.findViewById(R.id.ivOverFlow);
        btnOverflow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is built anew on every tap, anchored to the overflow button.
                PopupMenu popup = new PopupMenu(view.getContext(), view);
                popup.inflate(R.menu.create_antro_user_custom_antro_actions);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.remove:
                                // listener is read at tap time, so a setListener call after
                                // create() still applies; with no listener the pick is consumed
                                // silently.
                                if (listener != null) {
                                    listener.onRemoveItem(itemId);
                                }
                                return true;
                            case R.id.edit:
                                if (listener != null) {
                                    listener.onEditItem(itemId, label);
                                }
                                return true;
                        }
                        // Menu ids other than remove and edit are reported as not handled.
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    public interface OnItemActionListener {
        void onEditItem(long id, String label);

        void onRemoveItem(long id);
    }
}
