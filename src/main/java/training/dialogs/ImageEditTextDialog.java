/*
 * Asks the user for one value in an edit field under a title, a picture and an icon. The value is
 * reported as a float or as text, depending on which listener is set. The factories and setters
 * write labels, title and image ids into the argument bundle, and readArguments copies them into
 * fields at the start of onCreateView before the views are filled. onResume schedules
 * focusEditText, which focuses the field and then calls showHint. onClick checks the OK input and
 * sends it to the float parser or the text listener, then hides the keyboard and dismisses.
 */
package training.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppLog;
import app.common2.FontLoader;
import app.base.BaseDialogFragment;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class ImageEditTextDialog extends BaseDialogFragment implements View.OnClickListener {
    private String cancelText;
    private String okText;
    private String titleText;
    private int imageId, iconId;
    private EditText editText;
    /**
     * When both listeners are set, floatListener wins on OK. newInstance sets only this listener.
     */
    private FloatInputListener floatListener;
    /**
     * Set only by newInstanceWithTextListener, and it receives only OK input; Cancel reports
     * nothing to it.
     */
    private TextInputListener textListener;

    /**
     * inputtype is passed unchanged to EditText.setInputType. No length limit is stored here,
     * unlike the text-listener variant.
     */
    public static ImageEditTextDialog newInstance(String title, int imgId, int iconId, String labelCancel, String labelOk, FloatInputListener listener, int inputtype) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_VALUE_INPUT_TYPE", inputtype);
        ImageEditTextDialog fragment = new ImageEditTextDialog();
        fragment.setArguments(args);
        fragment.setCancelText(labelCancel);
        fragment.setOkText(labelOk);
        fragment.setListener(listener);
        fragment.setTitleText(title);
        fragment.setImageAndIcon(imgId, iconId);
        return fragment;
    }

    public static ImageEditTextDialog newInstanceWithTextListener(String title, int imgId, int iconId, String labelCancel, String labelOk, TextInputListener listener, int inputType) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_VALUE_INPUT_TYPE", inputType);
        // Caps text entry at 128 characters through an InputFilter.LengthFilter applied in
        // onCreateView.
        args.putInt("EXTRA_VALUE_MAX_LEN", 128);
        ImageEditTextDialog fragment = new ImageEditTextDialog();
        fragment.setArguments(args);
        fragment.setCancelText(labelCancel);
        fragment.setOkText(labelOk);
        fragment.textListener = listener;
        fragment.setTitleText(title);
        fragment.setImageAndIcon(imgId, iconId);
        return fragment;
    }

    /**
     * Puts the cursor after any existing text. showHint runs 50 ms later, about 250 ms after
     * onResume in total.
     */
    private void focusEditText() {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        editText.postDelayed(this::showHint, 50);
    }

    /**
     * Reads back what the setters stored. The defaults are empty strings, image 0 (meaning no
     * picture) and icon -1 (meaning no icon). Without arguments the dialog dismisses.
     */
    private void readArguments() {
        if (getArguments() == null) {
            dismiss();
            return;
        }
        titleText = getArguments().getString("mTitleText", "");
        cancelText = getArguments().getString("btnCancelText", "");
        okText = getArguments().getString("btnOkText", "");
        imageId = getArguments().getInt("mImageId", 0);
        iconId = getArguments().getInt("mIconId", -1);
    }

    /**
     * For example, "2.5" passes 2.5f to the listener, while "2,5" makes parseFloat throw. The
     * error then goes to Xbb and a save-error toast is shown. onClick still hides the keyboard and
     * dismisses afterwards.
     */
    private void parseAndSubmitFloat(String inputValue) {
        try {
            float f = Float.parseFloat(inputValue);
            floatListener.onFloatEntered(f);
        } catch (NumberFormatException ex) {
            Xbb.getInstance().onError(ex);
            Toast.makeText(getContext(), R.string.global_saveErrorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each setter merges into the existing bundle or creates one, so the setters can run in any
     * order without dropping earlier values.
     */
    public void setCancelText(String cancelText) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putString("btnCancelText", cancelText);
        setArguments(args);
    }

    public void setOkText(String okText) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putString("btnOkText", okText);
        setArguments(args);
    }

    public void setListener(FloatInputListener listener) {
        this.floatListener = listener;
    }

    public void setImageAndIcon(int imgId, int iconId) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putInt("mImageId", imgId);
        args.putInt("mIconId", iconId);
        setArguments(args);
    }

    public void setTitleText(String title) {
        Bundle args = getArguments();
        if (args == null) args = new Bundle();
        args.putString("mTitleText", title);
        setArguments(args);
    }

    @Override
    public void onClick(View v) {

        // Cancel notifies only floatListener. OK trims the text; an empty result shows a toast and
        // returns early, leaving the dialog open.
        int id = v.getId();
        if (id == R.id.btnCancel) {
            if (floatListener != null)
                floatListener.onCanceled();
        } else if (id == R.id.btnOk) {
            String s = editText.getText().toString().trim();
            if (s.isEmpty()) {
                Toast.makeText(getContext(), R.string.ImagedEditTextDialog_fillError, Toast.LENGTH_LONG).show();
                return;
            } else {
                if (floatListener != null)
                    parseAndSubmitFloat(s);
                else if (textListener != null)
                    textListener.onTextEntered(s);
            }
        }
        // Reached by Cancel, by a valid OK and by an OK whose float parse failed.
        hideKeyboard(editText);
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_imaged_edittext, container, false);

        // Must run before the views below are filled, since okText, cancelText, titleText and both
        // image ids come from it.
        readArguments();

        editText = (EditText) root.findViewById(R.id.editText);

        String inputValue = "";

        // When an int is stored under EXTRA_VALUE_INT, the field starts with its decimal text; for
        // example, 42 gives "42". Otherwise the field starts empty.
        if (getArguments() != null && getArguments().containsKey("EXTRA_VALUE_INT")) {
            inputValue = String.valueOf(getArguments().getInt("EXTRA_VALUE_INT"));
        }

        editText.setText(inputValue);

        if (getArguments() != null && getArguments().containsKey("EXTRA_VALUE_MAX_LEN")) {
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(getArguments().getInt("EXTRA_VALUE_MAX_LEN"))
            });
        }

        // The input type stays -1 when none was stored.
        int inputtype = -1;
        if (getArguments() != null && getArguments().containsKey("EXTRA_VALUE_INPUT_TYPE")) {
            inputtype = getArguments().getInt("EXTRA_VALUE_INPUT_TYPE");
        }
        AppLog.trace("INPUT", "inputValue:" + inputtype);
        editText.setInputType(inputtype);

        Button btnOk = (Button) root.findViewById(R.id.btnOk);
        Button btnCancel = (Button) root.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setText(okText);
        btnCancel.setText(cancelText);
        // An empty cancel label hides the Cancel button.
        btnCancel.setVisibility(cancelText.length() > 0 ? View.VISIBLE : View.GONE);
        TextView tvTitle = (TextView) root.findViewById(R.id.tvTitle);
        tvTitle.setText(titleText);
        // Here 0 means no picture, whereas ImageButtonsDialog uses -1 for the same purpose.
        if (imageId != 0)
            Picasso.get().load(imageId).fit().into((ImageView) root.findViewById(R.id.ivIcon));
        if (iconId != -1)
            ((ImageView) root.findViewById(R.id.ivIcont)).setImageResource(iconId);

        btnOk.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        btnCancel.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        editText.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
        tvTitle.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return root;
    }

    /**
     * Runs on every resume, so coming back to the dialog refocuses the field and moves the cursor
     * to the end again.
     */
    @Override
    public void onResume() {
        super.onResume();
        editText.postDelayed(this::focusEditText, 200);
    }

    public interface FloatInputListener {
        /**
         * called only if input is a number
         *
         * @param input
         */
        void onFloatEntered(float input);

        void onCanceled();
    }

    public interface TextInputListener {
        /**
         * called only if input is not empty
         *
         * @param input
         */
        void onTextEntered(String input);
    }
}
