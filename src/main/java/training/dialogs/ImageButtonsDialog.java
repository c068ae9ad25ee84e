/*
 * Shows a dialog with a title, a body, a picture area, a small icon and two or three buttons. It
 * is built by one of four factories, which store every value in the argument bundle and keep the
 * listeners as fields. onCreateView reads the bundle with defaults and picks the picture source:
 * URL first, then drawable id, then a plain colour. It shows the third button only when that
 * button has a label, and it applies fonts. Button clicks go through onClick, which routes by view
 * id to a listener and then dismisses; cancelling the dialog by other means reaches onCancel
 * instead.
 */
package training.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.common2.FontLoader;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

public class ImageButtonsDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Receives OK and Cancel results and also system cancels. It may be null, in which case the
     * buttons only dismiss.
     */
    private ConfirmDialogListener listener;
    /**
     * Set only by newInstanceWithThird. A third-button click reaches nothing while this is null.
     */
    private ThirdListener thirdListener;

    public interface ConfirmDialogListener {
        void onConfirmed();

        void onCanceled();
    }

    public interface ThirdListener {
        void onThirdClicked();
    }

    /**
     * Stores both the picture id and the icon id. Null strings are stored as null and later read
     * as defaults, so a null cancel label shows the global_no text rather than hiding the button.
     */
    public static ImageButtonsDialog newInstance(String title, String body, int imgId, int iconId, String btnCancelLabel, String btnOkLabel, ConfirmDialogListener listener) {
        ImageButtonsDialog dialog = new ImageButtonsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_TITLE", title);
        bundle.putString("ARG_BODY", body);
        bundle.putString("ARG_BTN_CANCEL", btnCancelLabel);
        bundle.putString("ARG_BTN_OK", btnOkLabel);
        bundle.putInt("ARG_IMG", imgId);
        bundle.putInt("ARG_ICO", iconId);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * Same as newInstance plus ARG_BTN_THIRD. A non-empty third label is what makes the third
     * button row visible in onCreateView.
     */
    public static ImageButtonsDialog newInstanceWithThird(String title, String body, int imgId, int iconId, String btnCancelLabel, String btnOkLabel, ConfirmDialogListener listener, String btnThirdLabel, ThirdListener thirdListener) {
        ImageButtonsDialog dialog = new ImageButtonsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_TITLE", title);
        bundle.putString("ARG_BODY", body);
        bundle.putString("ARG_BTN_CANCEL", btnCancelLabel);
        bundle.putString("ARG_BTN_OK", btnOkLabel);
        bundle.putString("ARG_BTN_THIRD", btnThirdLabel);
        bundle.putInt("ARG_IMG", imgId);
        bundle.putInt("ARG_ICO", iconId);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        dialog.setThirdListener(thirdListener);
        return dialog;
    }

    /**
     * Leaves ARG_ICO unset, so onCreateView reads -1 and keeps the layout's icon.
     */
    public static ImageButtonsDialog newInstanceWithImage(String title, String body, int imgId, String btnCancelLabel, String btnOkLabel, ConfirmDialogListener listener) {
        ImageButtonsDialog dialog = new ImageButtonsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_TITLE", title);
        bundle.putString("ARG_BODY", body);
        bundle.putString("ARG_BTN_CANCEL", btnCancelLabel);
        bundle.putString("ARG_BTN_OK", btnOkLabel);
        bundle.putInt("ARG_IMG", imgId);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * color is stored as a colour resource id. onCreateView resolves it through getColor and uses
     * it as the placeholder while the URL loads. ARG_IMG is not set, so imgId reads as -1.
     */
    public static ImageButtonsDialog newInstanceWithUrl(String title, String body, String url, int color, int iconId, String btnCancelLabel, String btnOkLabel, ConfirmDialogListener listener) {
        ImageButtonsDialog dialog = new ImageButtonsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("ARG_TITLE", title);
        bundle.putString("ARG_BODY", body);
        bundle.putString("ARG_BTN_CANCEL", btnCancelLabel);
        bundle.putString("ARG_BTN_OK", btnOkLabel);
        bundle.putString("ARG_IMG_URL", url);
        bundle.putInt("ARG_IMG_PLACEHOLDER_COLOR", color);
        bundle.putInt("ARG_ICO", iconId);
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    public void setListener(ConfirmDialogListener listener) {
        this.listener = listener;
    }

    public void setThirdListener(ThirdListener thirdListener) {
        this.thirdListener = thirdListener;
    }

    /**
     * Runs when the system cancels the dialog, such as on back. The listener therefore hears
     * onCanceled even without the Cancel button being pressed.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCanceled();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and OK notify listener, and the third button notifies thirdListener; every id
        // dismisses afterwards. dismiss does not pass through onCancel, so a Cancel click yields
        // exactly one onCanceled call.
        int id = v.getId();
        if (id == R.id.btnCancel) {
            if (listener != null) {
                listener.onCanceled();
            }
        } else if (id == R.id.btnOk) {
            if (listener != null) {
                listener.onConfirmed();
            }
        } else if (id == R.id.btnThird) {
            if (thirdListener != null) {
                thirdListener.onThirdClicked();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_two_buttons, container, false);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // The third button always gets the click handler, even while its row stays hidden.
        view.findViewById(R.id.btnThird).setOnClickListener(this);

        // Only a dialog created without a factory has no arguments. In that case it closes itself
        // and returns the bare view.
        if (getArguments() == null) {
            dismiss();
            return view;
        }

        // Bundle.getString returns the default both for a missing key and for a stored null. Null
        // labels therefore become yes/no, and null texts become empty.
        String btnOkStr = getArguments().getString("ARG_BTN_OK", getString(R.string.global_yes));
        String btnCancelStr = getArguments().getString("ARG_BTN_CANCEL", getString(R.string.global_no));
        String message = getArguments().getString("ARG_BODY", "");
        String title = getArguments().getString("ARG_TITLE", "");
        String thirdbtn = getArguments().getString("ARG_BTN_THIRD", "");
        // -1 marks an unset picture or icon. It is what the image-only and URL factories leave for
        // the ids they skip.
        int imgId = getArguments().getInt("ARG_IMG", -1);
        int iconId = getArguments().getInt("ARG_ICO", -1);
        String imgUrl = getArguments().getString("ARG_IMG_URL", "");
        // The placeholder is a colour resource id that defaults to the white background colour.
        // Without a context, the resolved colour falls back to Color.WHITE.
        int placeHolderColor = getArguments().getInt("ARG_IMG_PLACEHOLDER_COLOR", R.color.global_background_white);
        int color = getContext() != null ? getContext().getResources().getColor(placeHolderColor) : Color.WHITE;

        btnOk.setText(btnOkStr);
        btnCancel.setText(btnCancelStr);
        // Only an empty cancel label hides the button. Passing "" gives GONE, while null has
        // already been replaced by the global_no text and stays visible.
        btnCancel.setVisibility(btnCancelStr.length() > 0 ? View.VISIBLE : View.GONE);
        TextView tvBody = (TextView) view.findViewById(R.id.tvBody);
        tvBody.setText(message);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        if (!thirdbtn.isEmpty()) {
            view.findViewById(R.id.llThird).setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.btnThird)).setText(thirdbtn);
        }
        // Picture precedence runs in three steps. A non-empty URL is loaded over a ColorDrawable
        // placeholder and tagged with the URL. Otherwise a drawable id other than -1 is loaded.
        // Otherwise the view's background is set to the placeholder colour resource.
        if (!imgUrl.isEmpty()) {
            Picasso.get().load(imgUrl).placeholder(new ColorDrawable(color)).tag(imgUrl).fit().into((ImageView) view.findViewById(R.id.ivIcon));
        } else if (imgId != -1)
            Picasso.get().load(imgId).fit().into((ImageView) view.findViewById(R.id.ivIcon));
        else view.findViewById(R.id.ivIcon).setBackgroundResource(placeHolderColor);
        // The small icon is set only when an id was supplied, which the image-only factory never
        // does.
        if (iconId != -1)
            ((ImageView) view.findViewById(R.id.ivIcont)).setImageResource(iconId);

        btnOk.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        btnCancel.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        tvBody.setTypeface(FontLoader.load(getContext(), "Roboto-Regular.ttf"));
        tvTitle.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        ((Button) view.findViewById(R.id.btnThird)).setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own shapes are drawn.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }
}
