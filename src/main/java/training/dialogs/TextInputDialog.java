/*
 * Collects one line of text in a dialog prefilled from the body argument. The text goes to a
 * TextEntryListener when the yes button is pressed with non-empty text. onCreateView applies
 * fonts, fills the title and the field from the arguments, and asks for the soft keyboard to be
 * visible. The shared click handler hides the keyboard through the host activity and dismisses for
 * either button.
 */
package training.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bridetec.lite.R;

import app.base.BaseActivity;
import app.base.BaseDialogFragment;
import app.storage2.AppTypefaces;

public class TextInputDialog extends BaseDialogFragment {

    /**
     * Not part of the arguments. It may be null, in which case yes only dismisses.
     */
    private TextEntryListener listener;

    private AppCompatEditText editText;

    /**
     * A null title or body is left out of the bundle, so the title shows empty and the field
     * starts blank.
     */
    public static TextInputDialog newInstance(String title, String body, TextEntryListener listener) {

        Bundle args = new Bundle();

        if (title != null) {
            args.putString("title", title);
        }

        if (body != null) {
            args.putString("body", body);
        }

        TextInputDialog dialog = new TextInputDialog();
        dialog.setListener(listener);
        dialog.setArguments(args);

        return dialog;
    }

    public void setListener(TextEntryListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.get_text_dialog, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        editText = (AppCompatEditText) view.findViewById(R.id.editText);
        Button btnYes = (Button) view.findViewById(R.id.global_dialog_y_n_button_yes);
        Button btnNo = (Button) view.findViewById(R.id.global_dialog_y_n_button_no);

        tvTitle.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        editText.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        btnYes.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));
        btnNo.setTypeface(AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_bold.ttf"));

        btnYes.setOnClickListener(onClickListener);
        btnNo.setOnClickListener(onClickListener);

        Bundle args = getArguments();

        if (args != null) {
            tvTitle.setText(args.getString("title"));
            String body = args.getString("body");
            // A null body and an empty body both give an empty field.
            editText.setText((body == null || body.isEmpty()) ? "" : body);
        }

        // Asks for the soft keyboard to be shown when the dialog window gains focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        requestNoTitle();
        setTransparentBackground();

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.global_dialog_y_n_button_yes) {

                String editTextString = editText.getText().toString();

                // The text is not trimmed, so "  " is delivered while "" is ignored.
                if (listener != null && !editTextString.isEmpty()) {
                    listener.onTextEntered(editTextString);
                }
            }

            // The keyboard is hidden only when the host is a BaseActivity; other hosts skip this
            // step.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).hideKeyboard();
            }

            dismiss();
        }
    };

    public interface TextEntryListener {
        void onTextEntered(String text);
    }
}
