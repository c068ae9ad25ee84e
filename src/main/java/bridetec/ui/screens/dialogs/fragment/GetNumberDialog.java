/*
 * Asks for one number in a text field, which may be prefilled, and passes the parsed float to a
 * ValueListener. The Yes button and the keyboard's Done action both lead to submitValue. That
 * method rejects empty input, or else parses the text, notifies the listener and dismisses. The No
 * button hides the keyboard and dismisses without notifying. The title and initial value travel in
 * the arguments, while the listener is held in a field.
 */
package bridetec.ui.screens.dialogs.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common2.NumberParser;
import app.common2.RateFormatter;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import app.storage2.AppTypefaces;

import app.base.BaseDialogFragment;

public class GetNumberDialog extends BaseDialogFragment {
    private ValueListener listener;
    private AppCompatEditText editText;
    /**
     * One listener serves both buttons; onButtonClick tells them apart by view id.
     */
    private View.OnClickListener buttonClickListener;
    @BindView(R.id.til)
    TextInputLayout til;

    public GetNumberDialog() {
        buttonClickListener = (view) -> {
            onButtonClick(view);
        };
    }

    /**
     * The value is always stored, even 0, so onCreateView sees the key and prefills the field.
     * newInstance omits it, which leaves the field empty.
     */
    public static GetNumberDialog newInstanceWithValue(String pTitle, float value, ValueListener listener) {
        Bundle args = new Bundle();

        // A null title is not stored; getString then returns null, and the title stays blank.
        if (pTitle != null) {
            args.putString("EXTRA_TITLE", pTitle);
        }

        args.putFloat("EXTRA_VALUE", value);
        GetNumberDialog currentDialog = new GetNumberDialog();
        currentDialog.setListener(listener);
        currentDialog.setArguments(args);

        return currentDialog;
    }

    public static GetNumberDialog newInstance(String pTitle, ValueListener listener) {
        Bundle args = new Bundle();

        if (pTitle != null) {
            args.putString("EXTRA_TITLE", pTitle);
        }

        GetNumberDialog currentDialog = new GetNumberDialog();
        currentDialog.setListener(listener);
        currentDialog.setArguments(args);

        return currentDialog;
    }

    private void onButtonClick(View view) {
        switch (view.getId()) {
            // No hides the keyboard and dismisses without calling the listener.
            case R.id.global_dialog_y_n_button_no:
                hideKeyboard(editText);
                dismiss();
                break;
            case R.id.global_dialog_y_n_button_yes:
                submitValue();
                break;
        }
    }

    private void submitValue() {
        String input = editText.getText().toString();

        // Empty input shows an error on the text layout and keeps the dialog open; nothing is
        // parsed.
        if (input.isEmpty()) {
            til.setErrorEnabled(true);
            til.setError(getString(R.string.ImagedEditTextDialog_fillError));

            return;
        }

        // Clearing the error here removes any message left by an earlier empty submit.
        til.setErrorEnabled(false);
        hideKeyboard(editText);

        if (listener != null && !input.isEmpty()) {
            listener.onValueEntered(NumberParser.parseFloat(input));
        }

        dismiss();
    }

    /**
     * Both paths lead to submitValue, so Done behaves like Yes. Returning false leaves the event
     * unconsumed.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitValue();
        }

        return false;
    }

    public void setListener(ValueListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.get_number_dialog, container, false);
        // Only til is bound through ButterKnife; the other views are looked up by id below.
        ButterKnife.bind(this, view);

        TextView tvTitle = view.findViewById(R.id.title);
        editText = view.findViewById(R.id.editText);
        Button btnYes = view.findViewById(R.id.global_dialog_y_n_button_yes);
        Button btnNo = view.findViewById(R.id.global_dialog_y_n_button_no);

        tvTitle.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        editText.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        btnYes.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        btnNo.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));

        btnYes.setOnClickListener(buttonClickListener);
        btnNo.setOnClickListener(buttonClickListener);

        Bundle extras = getArguments();

        if (extras != null) {
            tvTitle.setText(extras.getString("EXTRA_TITLE"));

            // The presence of this key separates newInstanceWithValue from newInstance.
            if (extras.containsKey("EXTRA_VALUE")) {
                editText.setText(RateFormatter.format(extras.getFloat("EXTRA_VALUE")));
                // The cursor goes to the end of the prefilled text so the user can edit from
                // there.
                editText.setSelection(editText.getText().length());
            }
        }

        editText.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
        showHint();
        requestNoTitle();
        setTransparentBackground();

        return view;
    }

    /**
     * Called only for non-empty input, with the value NumberParser returns.
     */
    public interface ValueListener {
        void onValueEntered(float value);
    }
}
