/*
 * Shows a yes/no confirmation dialog. Its title, body and button labels come from the argument
 * bundle built by newInstance. onCreateView applies fonts and wires both buttons to one click
 * handler. It replaces the layout's text only for keys that were stored. The handler calls the
 * listener only for the yes button, and either button dismisses the dialog.
 */
package training.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.common2.FontLoader;

import com.bridetec.lite.R;

public class ConfirmDialog extends DialogFragment {

    /**
     * Held only in this field, not in the argument bundle. It may be null, in which case yes
     * simply dismisses.
     */
    private ConfirmListener listener;

    /**
     * Each string is stored only when it is non-null, so a null argument keeps the layout's own
     * text. For example, newInstance(null, "Delete?", null, null, l) changes only the body.
     */
    public static ConfirmDialog newInstance(String title, String body, String btnYesLabel, String btnNoLabel, ConfirmListener listener) {
        Bundle args = new Bundle();

        if (title != null) {
            args.putString("title", title);
        }

        if (body != null) {
            args.putString("body", body);
        }

        if (btnYesLabel != null) {
            args.putString("btnYes", btnYesLabel);
        }

        if(btnNoLabel != null) {
            // The no label is stored under the key "bntNo", and onCreateView reads it back with
            // the same spelling, so both places must change together.
            args.putString("bntNo", btnNoLabel);
        }

        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setListener(listener);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.accept_dialog, container, false);

        TextView tvTitle = (TextView) view.findViewById(R.id.global_dialog_y_n_title);
        TextView tvBody = (TextView) view.findViewById(R.id.global_dialog_y_n_body);
        Button btnYes = (Button) view.findViewById(R.id.global_dialog_y_n_button_yes);
        Button btnNo = (Button) view.findViewById(R.id.global_dialog_y_n_button_no);

        tvTitle.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        tvBody.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
        btnYes.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        btnNo.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

        btnYes.setOnClickListener(onClickListener);
        btnNo.setOnClickListener(onClickListener);

        // Each key is checked with containsKey because newInstance leaves out null values. A
        // missing key keeps the text the inflated layout defines.
        Bundle args = getArguments();

        if (args != null) {
            if(args.containsKey("title")) {
                tvTitle.setText(args.getString("title"));
            }

            if(args.containsKey("body")) {
                tvBody.setText(args.getString("body"));
            }

            if(args.containsKey("btnYes")) {
                btnYes.setText(args.getString("btnYes"));
            }

            if(args.containsKey("bntNo")) {
                btnNo.setText(args.getString("bntNo"));
            }
        }

        // Removes the dialog's own title bar. It is requested while building the view, before the
        // view is installed in the dialog window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the yes button reaches the listener. The no button, and any other view sharing
            // this handler, falls straight through to dismiss.
            if (v.getId() == R.id.global_dialog_y_n_button_yes) {

                if (listener != null) {
                    listener.onConfirmed();
                }
            }

            dismiss();
        }
    };

    /**
     * Callback for the yes choice only; pressing no reports nothing.
     */
    public interface ConfirmListener {
        void onConfirmed();
    }
}
