/*
 * Shows a message dialog with a title, a text and a single button that only dismisses it. Both
 * strings arrive through the argument bundle built by newInstance.
 */
package training.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.common2.FontLoader;

import com.bridetec.lite.R;

public class InformationDialog extends DialogFragment {

    /**
     * Null strings are left out of the bundle. onCreateView then reads null for them, and the
     * TextView shows empty text.
     */
    public static InformationDialog newInstance(String title, String info) {

        Bundle args = new Bundle();

        if (title != null) {
            args.putString("title", title);
        }

        if (info != null) {
            args.putString("info", info);
        }

        InformationDialog fragment = new InformationDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.global_dialog_information, container, false);

        TextView title = (TextView) view.findViewById(R.id.global_dialog_information_textview_title);
        TextView info = (TextView) view.findViewById(R.id.global_dialog_information_textview_information);

        title.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        info.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));

        // The arguments are assumed to be present, which holds for dialogs built by newInstance
        // because it always sets a bundle.
        Bundle args = getArguments();
        title.setText(args.getString("title"));
        info.setText(args.getString("info"));

        view.findViewById(R.id.global_dialog_information_button_yes).setOnClickListener(onClickListener);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    /**
     * No callback is involved: the button only dismisses the dialog.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
