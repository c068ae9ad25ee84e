/*
 * Lets the user edit a duration as hours, minutes and seconds for one measure of one sub-exercise,
 * and reports it in milliseconds. newInstance stores the two positions and the starting value in
 * the arguments. onCreateView splits the value into the three fields. The confirm button, or Done
 * on the seconds field, runs saveTime, which parses the fields and gives the listener an Intent
 * with the positions and the milliseconds. Cancel sends the same positions with value -1 through
 * onCancelled.
 */
package training.dialogs;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.bridetec.lite.R;

import app.common2.FontLoader;
import bridetec.ui.Xbb;

public class SetTimeDialog extends DialogFragment implements TextView.OnEditorActionListener, View.OnFocusChangeListener {
    /**
     * Both positions come from the arguments (-1 if absent) and are echoed unchanged in every
     * result Intent, so the caller knows which measure changed.
     */
    private int subExercisePosition;
    private int subExerciseMeasurePosition;

    private EditText hourEdit;
    private EditText minuteEdit;
    private EditText secondEdit;
    /**
     * May be null; callbacks are skipped then, but the dialog still closes.
     */
    private SetTimeListener listener;

    /**
     * timeSet is in milliseconds. The listener is a plain field, not in the Bundle, so it is lost
     * if the fragment is recreated from its arguments.
     */
    public static SetTimeDialog newInstance(int subExercisePosition, int subExerciseMeasurePosition, long timeSet, SetTimeListener listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("inputSubExercisePosition", subExercisePosition);
        bundle.putInt("inputSubExerciseMeasurePosition", subExerciseMeasurePosition);
        bundle.putLong("inputSubExerciseMeasureValue", timeSet);
        SetTimeDialog dialog = new SetTimeDialog();
        dialog.setArguments(bundle);
        dialog.setListener(listener);
        return dialog;
    }

    /**
     * An empty field counts as 0. A field that fails to parse is reported through Xbb's onError
     * and also counts as 0.
     */
    private void saveTime() {
        String hoursString = hourEdit.getText().toString();
        String minutesString = minuteEdit.getText().toString();
        String secondsString = secondEdit.getText().toString();
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        if(hoursString.length() != 0) {
            try {
                hours = Integer.parseInt(hoursString);
            } catch (NumberFormatException exc) {
                Xbb.getInstance().onError(exc);
            }
        }
        if(minutesString.length() != 0) {
            try {
                minutes = Integer.parseInt(minutesString);
            } catch (NumberFormatException exc) {
                Xbb.getInstance().onError(exc);
            }
        }
        if(secondsString.length() != 0) {
            try {
                seconds = Integer.parseInt(secondsString);
            } catch (NumberFormatException exc) {
                Xbb.getInstance().onError(exc);
            }
        }

        // Accepted if any part is positive. If all three are zero or negative, a toast is shown
        // and the dialog stays open. Example: 1 h 30 min 5 s gives 3600000 + 1800000 + 5000 =
        // 5405000.
        if (!(hours <= 0 && minutes <= 0 && seconds <= 0)) {
            // The long constants keep the product from overflowing int: 600 hours is 2160000000
            // ms, above the int maximum.
            long millisecondsTime = 3600000L*hours + 60000L*minutes + 1000L*seconds;
            Intent intent = new Intent();
            intent.putExtra("outputSubExercisePosition", subExercisePosition);
            intent.putExtra("outputSubExerciseMeasurePosition", subExerciseMeasurePosition);
            intent.putExtra("outputSubExerciseMeasureValue", millisecondsTime);

            if (listener != null) {
                listener.onTimeSet(intent);
            }
            dismiss();
        }
        else {
            Toast.makeText(getContext(), R.string.start_training_set_time_activity_toast_setValues, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Must run after the three EditText fields are assigned, since it sets their typeface too.
     */
    private void applyTypefaces(View view) {
        Typeface bold = FontLoader.load(getContext(), "Roboto-Medium.ttf");
        Typeface regular = FontLoader.load(getContext(), "Roboto-Regular.ttf");

        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_title)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeHours)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeMinutes)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeSeconds)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeMills)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeSeparator)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeSeparator2)).setTypeface(regular);
        ((TextView) view.findViewById(R.id.start_training_set_time_activity_textview_timeSeparator3)).setTypeface(regular);
        hourEdit.setTypeface(bold);
        minuteEdit.setTypeface(bold);
        secondEdit.setTypeface(bold);
        ((Button) view.findViewById(R.id.start_training_set_time_activity_button_no)).setTypeface(bold);
        ((Button) view.findViewById(R.id.start_training_set_time_activity_button_yes)).setTypeface(bold);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Dispatches on the clicked button's id.
            switch (view.getId()) {
                case R.id.start_training_set_time_activity_button_no:
                    Intent intent = new Intent();
                    intent.putExtra("outputSubExercisePosition", subExercisePosition);
                    intent.putExtra("outputSubExerciseMeasurePosition", subExerciseMeasurePosition);
                    // -1 is an int literal, so this extra is stored as an int, while saveTime
                    // stores a long under the same key; a reader must use the getter that matches
                    // the callback.
                    intent.putExtra("outputSubExerciseMeasureValue", -1);

                    if (listener != null) {
                        listener.onCancelled(intent);
                    }
                    dismiss();
                    break;
                case R.id.start_training_set_time_activity_button_yes:
                    saveTime();
                    break;
            }
        }
    };

    public void setListener(SetTimeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.start_training_set_time_activity, container, false);

        subExercisePosition = getArguments().getInt("inputSubExercisePosition", -1);
        subExerciseMeasurePosition = getArguments().getInt("inputSubExerciseMeasurePosition", -1);
        // Default 0 leaves all three fields empty.
        long timeInMillis = getArguments().getLong("inputSubExerciseMeasureValue", 0);
        hourEdit = (EditText) view.findViewById(R.id.start_training_set_time_activity_edittext_hour);
        minuteEdit = (EditText) view.findViewById(R.id.start_training_set_time_activity_edittext_min);
        secondEdit = (EditText) view.findViewById(R.id.start_training_set_time_activity_edittext_sec);
        secondEdit.setOnEditorActionListener(this);
        hourEdit.setOnFocusChangeListener(this);
        minuteEdit.setOnFocusChangeListener(this);
        secondEdit.setOnFocusChangeListener(this);
        // Hours are not reduced modulo 24, so 90000000 ms shows 25 hours.
        int hours = (int) (timeInMillis/3600000/*hour*/);
        if (hours > 0) {
            hourEdit.setText("" + hours);
        }
        // Example: 5405000 ms gives 5405 seconds, 90 minutes, and 90 % 60 = 30.
        int minutes = (int) (timeInMillis/1000/*second*/ /60 % 60);
        if(minutes > 0) {
            minuteEdit.setText("" + minutes);
        }
        // Seconds remainder: 5405 % 60 = 5; any sub-second milliseconds are dropped.
        int seconds = (int) (timeInMillis/1000/*second*/);
        seconds = seconds % 60;
        if(seconds > 0) {
            secondEdit.setText("" + seconds);
        }
        // Set listeners for controls on this dialog
        view.findViewById(R.id.start_training_set_time_activity_button_no).setOnClickListener(clickListener);
        view.findViewById(R.id.start_training_set_time_activity_button_yes).setOnClickListener(clickListener);

        // Asks for the soft keyboard to be shown, set on the host activity's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        applyTypefaces(view);

        // Requested before the dialog window gets its content; the default background is then
        // replaced with a transparent one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        // Only the seconds field has this listener, so Done saves only from there; returning false
        // leaves the event unconsumed.
        if (id == EditorInfo.IME_ACTION_DONE) {
            saveTime();
        }
        return false;
    }

    /**
     * onTimeSet gets the positions with the new value; onCancelled gets the positions with -1.
     */
    public interface SetTimeListener{
        void onTimeSet(Intent intent);
        void onCancelled(Intent intent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Selects all text on focus so typing replaces the old value; registered on all three
        // fields.
        if (hasFocus) {
            ((EditText) view).selectAll();
        }
    }
}
