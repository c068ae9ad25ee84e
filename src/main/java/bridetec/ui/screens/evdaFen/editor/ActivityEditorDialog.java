/*
 * Shows a dialog for entering an activity's name, duration and burned energy, and reports the
 * result through EditorListener. A factory method stores the presets in fields, and onCreateView
 * copies them into the inputs. onCreateView also subscribes to the time input, so each edit
 * recomputes the burned field from energyPerTime. onResume moves focus to the first field to fill,
 * and an OK or Cancel click validates, calls the listener, hides the keyboard and dismisses. The
 * subscription lives from onCreateView until onDestroy.
 */
package bridetec.ui.screens.evdaFen.editor;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import app.base.BaseDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import com.jakewharton.rxbinding2.widget.RxTextView;

import bridetec.ui.Xbb;

public class ActivityEditorDialog extends BaseDialogFragment {

    /**
     * A click calls at most one of these methods; onSaved passes the precise calculated value when
     * isKCalCorrect is true, otherwise the typed burned value.
     */
    public interface EditorListener {
        void onSaved(String name, int time, double kCal, boolean isKCalCorrect);

        void onCanceled();
    }

    /**
     * Leaves name empty, so the name field stays editable and gets first focus, and leaves time
     * and burned at 0, so both fields start blank.
     */
    public static ActivityEditorDialog newInstance(EditorListener listener, int iconResId, int iconGroup, String title) {
        ActivityEditorDialog dialog = new ActivityEditorDialog();
        dialog.listener = listener;
        dialog.iconDrawableRes = iconResId;
        dialog.iconResource = iconGroup;
        dialog.title = title;
        return dialog;
    }

    /**
     * The sixth argument becomes the preset time, the seventh the preset burned value and the last
     * the energy per unit of time.
     */
    public static ActivityEditorDialog newInstanceWithValues(EditorListener listener, int drawableRes, int
            iconResource, String title, String name, int time, int burned, double energyPerTime) {
        ActivityEditorDialog dialog = new ActivityEditorDialog();
        dialog.listener = listener;
        dialog.iconDrawableRes = drawableRes;
        dialog.iconResource = iconResource;
        dialog.title = title;
        dialog.name = name;
        dialog.time = time;
        dialog.burned = burned;
        dialog.energyPerTime = energyPerTime;
        return dialog;
    }

    /**
     * Lets a cleared time field count as 0, so the burned field is emptied rather than the parse
     * failing.
     */
    private static String valueOrZero(String string) {
        return string.isEmpty() ? "0" : string;
    }

    /**
     * Truncates the time as the save does; text that is not a number maps to 0.
     */
    private static int parseTime(String string) {
        try {
            // For "12.7" this yields 12; values beyond int range saturate under Java's
            // float-to-int cast.
            return (int) Float.parseFloat(string);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.teitName)
    AppCompatEditText teitName;
    @BindView(R.id.teitTime)
    AppCompatEditText teitTime;
    @BindView(R.id.teitBurned)
    AppCompatEditText teitBurned;

    /**
     * Loaded with Picasso into ivIcon; 0 falls back to a default drawable.
     */
    private int iconDrawableRes;
    /**
     * Shown in the second icon view; -1 leaves that view untouched.
     */
    private int iconResource;
    private String title;
    /**
     * A non-empty preset locks the name field and moves initial focus to the time field.
     */
    private String name = "";
    /**
     * For time and burned, 0 leaves the input blank; only positive presets are shown.
     */
    private int time = 0;
    private int burned = 0;
    /**
     * At 0 the time input empties the burned field instead of filling it, and a saved value is
     * never flagged as calculated, since a burned value of at least 1 cannot equal a rounded 0.
     */
    private double energyPerTime = 0d;

    private EditorListener listener;
    /**
     * Time-field subscription, disposed in onDestroy.
     */
    private Disposable subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_activity_editor, container, false);
        ButterKnife.bind(this, view);

        tvTitle.setText(title);
        teitName.setText(name);
        // A preset name cannot be edited; only an empty name can be typed in.
        teitName.setEnabled(name.isEmpty());

        if (time > 0) teitTime.setText(String.valueOf(time));
        if (burned > 0) teitBurned.setText(String.valueOf(burned));

        ImageView ivIcon = view.findViewById(R.id.ivIcon);
        Picasso.get()
                .load(iconDrawableRes == 0 ? R.drawable.training_plans_f_04 : iconDrawableRes)
                .fit()
                .into(ivIcon);

        if (iconResource != -1) {
            ImageView iconResourceImageView = view.findViewById(R.id.ivIcont);
            iconResourceImageView.setImageResource(iconResource);
        }

        // skipInitialValue drops the emission of the current text on subscribe, so a preset burned
        // value is not overwritten when the dialog opens. Example with energyPerTime 7.5: typing
        // "12" yields 12 and the burned field shows 90; clearing the field yields 0 and empties
        // it.
        subscription = RxTextView.textChanges(teitTime)
                .skipInitialValue()
                .map(CharSequence::toString)
                .map(String::trim)
                .map(ActivityEditorDialog::valueOrZero)
                .map(ActivityEditorDialog::parseTime)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> updateBurnedText(integer), throwable -> throwable.printStackTrace());

        // Убираем заголовок
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // make dialog itself transparent
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy without a prior onCreateView.
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();
    }

    private void updateBurnedText(Integer integer) {
        String result = "";
        // Rounds to the nearest whole number: 7 × 3.2 = 22.4 shows 22. Any typed burned value is
        // replaced on every time edit, including by an empty string when the time or energyPerTime
        // is not positive.
        if (energyPerTime > 0d && integer > 0) {
            result = String.valueOf(Math.round(integer * energyPerTime));
        }
        teitBurned.setText(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus is set 50 ms later through the name field's message queue, not directly in
        // onResume.
        teitName.postDelayed(this::focusInputField, 50);
    }

    private void focusInputField() {
        AppCompatEditText focusView;
        // A new entry starts at the name; a preset name starts at the time.
        if (name.isEmpty()) focusView = teitName;
        else focusView = teitTime;
        focusView.requestFocusFromTouch();
        // Places the cursor after any preset text.
        focusView.setSelection(focusView.getText().length());
        showHint();
    }

    @OnClick({R.id.btnOk, R.id.btnCancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnOk:
                String name = teitName.getText().toString().trim();
                String timeS = teitTime.getText().toString().trim();
                String burnedS = teitBurned.getText().toString().trim();
                // Returning here keeps the dialog open so the input can be corrected.
                if (name.isEmpty() || timeS.isEmpty() || burnedS.isEmpty()) {
                    showCount(R.string.dialog_activity_editor_error_fill);
                    return;
                } else {
                    try {
                        Float time = Float.parseFloat(timeS);
                        Float burned = Float.parseFloat(burnedS);
                        // Checks the truncated values, so "0.5" counts as 0 and is rejected.
                        if (time.intValue() <= 0 || burned.intValue() <= 0) {
                            showCount(R.string.dialog_activity_editor_error_fields);
                            return;
                        }
                        // Uses the untruncated time: 12.5 with energyPerTime 4 gives 50.0, while
                        // the listener receives time 12.
                        final double calculatedKCal = time * energyPerTime;
                        // Example: time 10 and energyPerTime 3.14 give 31.4, rounded 31; a burned
                        // entry of 31 sends 31.4 with true, and 40 sends 40.0 with false. The
                        // burned value is compared truncated, so 31.9 also matches 31.
                        long realKCal = Math.round(calculatedKCal);
                        // the burned field still holds the calculated value, so the precise one is passed on
                        final boolean isCalculated = realKCal == burned.longValue();
                        if (listener != null) listener.onSaved(name, time.intValue(),
                                isCalculated ? calculatedKCal : burned, isCalculated);
                    } catch (NumberFormatException e) {
                        // A parse failure such as "." or "abc" is reported and shown; unlike the
                        // checks above, it then falls through to the dismissal below without
                        // calling onSaved.
                        Xbb.getInstance().onError(e);
                        showCount(R.string.global_saveErrorMessage);
                    }
                }
                break;

            case R.id.btnCancel:
                if (listener != null) listener.onCanceled();
                break;
        }
        // Runs after a successful OK, Cancel and parse failures alike: focus moves to the time
        // field, then its keyboard is hidden and the dialog dismissed.
        teitTime.requestFocusFromTouch();
        hideKeyboard(teitTime);
        dismiss();
    }

}
