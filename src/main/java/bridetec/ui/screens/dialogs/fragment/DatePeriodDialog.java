/*
 * Lets the user pick a start day and an end day, shows each as a label, and on confirmation
 * reports both as epoch milliseconds to a PeriodListener. newInstance puts any positive initial
 * dates into the arguments and keeps both listeners in fields, and onCreateView reads those
 * arguments back into startDate and endDate before filling the labels. Tapping a label opens a
 * date picker that starts on that date, or on today if it is unset. The picker's callback stores
 * the chosen day at local midnight and refreshes the labels. onDone checks that both dates are set
 * and in order before it notifies and dismisses, and onCancel notifies the cancel listener and
 * dismisses.
 */
package bridetec.ui.screens.dialogs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common2.DateTimeUtils;
import app.common2.FontLoader;
import app.common2.TrainingImages;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bridetec.lite.R;

import java.util.Calendar;

public class DatePeriodDialog extends DialogFragment {
    /**
     * A value of 0 means unset: updatePeriodLabels shows an empty label for it, and onDone rejects
     * it.
     */
    private long startDate = 0;
    private long endDate = 0;
    private PeriodListener listener;
    private CancelListener cancelListener;

    @BindView(R.id.tvTitle)
    TextView tvTitle, tvPeriodStart, tvPeriodEnd;

    public static DatePeriodDialog newInstance(long startDate, long endDate, PeriodListener listener, CancelListener cancelListener) {
        Bundle args = new Bundle();

        // Only positive dates are stored, so an unset date leaves no key and onCreateView keeps
        // the field at 0.
        if (startDate > 0) {
            args.putLong("EXTRA_DATE_START", startDate);
        }

        if (endDate > 0) {
            args.putLong("EXTRA_DATE_END", endDate);
        }

        DatePeriodDialog newDialog = new DatePeriodDialog();
        newDialog.setArguments(args);
        // The listeners live in fields rather than in the argument Bundle, so an instance not
        // built here has them null; onCancel and onDone check for that.
        newDialog.listener = listener;
        newDialog.cancelListener = cancelListener;

        return newDialog;
    }

    /**
     * month is the 0-based Calendar month the picker reports. The time of day is set to midnight,
     * so picks of the same day compare equal.
     */
    private void onEndDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 0, 0, 0);
        // Calendar.set with six fields leaves the milliseconds that getInstance took from the
        // clock. Suppose both picks fall on one day, and start is picked at ms 900 while end is
        // picked at ms 100. Without this reset, start would be greater than end and onDone would
        // reject a one-day period.
        c.set(Calendar.MILLISECOND, 0);
        endDate = c.getTimeInMillis();

        updatePeriodLabels();
    }

    /**
     * Same as onEndDateSet, but it writes startDate.
     */
    private void onStartDateSet(DatePickerDialog dialog, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        startDate = c.getTimeInMillis();

        updatePeriodLabels();
    }

    /**
     * If select is 0, the calendar keeps the current time, so the picker opens on today. The month
     * passes as the 0-based Calendar.MONTH that the set callbacks expect back.
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener listener, long select) {
        Calendar c = Calendar.getInstance();

        if (select > 0) {
            c.setTimeInMillis(select);
        }

        DatePickerDialog dpd = DatePickerDialog.newInstance(listener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dpd.setOkText(R.string.global_select);
        dpd.show(getFragmentManager(), "GetDate");
    }

    private void updatePeriodLabels() {
        // The format runs only for a set date; an unset date gets an empty label rather than a
        // formatted epoch 0.
        tvPeriodStart.setText(startDate > 0 ? getString(R.string.fragment_date_period_startStr, DateTimeUtils.formatDayMonthYearComma(startDate)) : "");
        tvPeriodEnd.setText(endDate > 0 ? getString(R.string.fragment_date_period_endStr, DateTimeUtils.formatDayMonthYearComma(endDate)) : "");
    }

    public void showDialog(FragmentManager fm) {
        // commit() schedules the transaction, so the dialog is not yet attached when this returns.
        fm.beginTransaction().add(this, "DatePeriodDialog").commit();
    }

    @OnClick
    void onCancel() {
        if (cancelListener != null) {
            cancelListener.onCancelled();
        }

        // dismissAllowingStateLoss does not throw if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_date_period, container, false);
        ButterKnife.bind(this, view);

        tvTitle.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        tvPeriodStart.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));
        tvPeriodEnd.setTypeface(FontLoader.load(getContext(), "Roboto-Medium.ttf"));

        Bundle extras = getArguments();

        // Dates missing from the arguments keep their current field value, which is 0 on a new
        // instance.
        if (extras != null) {
            if (extras.containsKey("EXTRA_DATE_START")) {
                startDate = extras.getLong("EXTRA_DATE_START");
            }

            if (extras.containsKey("EXTRA_DATE_END")) {
                endDate = extras.getLong("EXTRA_DATE_END");
            }
        }

        updatePeriodLabels();

        // This removes the dialog's title bar. Window.requestFeature must run before the window
        // content is added, which is why it sits in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @OnClick
    void onDone() {
        // With either date unset, it shows a toast and leaves the dialog open.
        if (startDate == 0 || endDate == 0) {
            Toast.makeText(getContext(), R.string.fragment_date_period_dateError, Toast.LENGTH_LONG).show();
            return;
        }

        // Equal dates pass, because both are stored at midnight; a period can therefore be a
        // single day.
        if (startDate > endDate) {
            Toast.makeText(getContext(), R.string.activity_newChart_periodError, Toast.LENGTH_LONG).show();
            return;
        }

        if (listener != null) {
            listener.onPeriodSelected(startDate, endDate);
        }

        dismissAllowingStateLoss();
    }

    @OnClick
    void setPeriodEnd() {
        // The picker starts on the current endDate, and its result goes through onEndDateSet.
        showDatePicker((datePickerDialog, year, monthOfYear, dayOfMonth) -> onEndDateSet(datePickerDialog, year, monthOfYear, dayOfMonth), endDate);
    }

    @OnClick
    void setPeriodStart() {
        showDatePicker((datePickerDialog, year, monthOfYear, dayOfMonth) -> onStartDateSet(datePickerDialog, year, monthOfYear, dayOfMonth), startDate);
    }

    /**
     * Receives two local-midnight timestamps, each positive, with startDate at or before endDate.
     */
    public interface PeriodListener {
        void onPeriodSelected(long startDate, long endDate);
    }

    public interface CancelListener {
        void onCancelled();
    }
}
