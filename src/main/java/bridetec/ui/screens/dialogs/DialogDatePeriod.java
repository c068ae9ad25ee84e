package bridetec.ui.screens.dialogs;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import bridetec.ui.screens.dialogs.fragment.DatePeriodDialog;

/**
 * Asks for a date period and returns it as extras: inFY/inFM/inFMD for the start and
 * inTY/inTM/inTMD for the end (months 0-based, as in Calendar). The caller's "specInt" comes back
 * unchanged. Cancelling returns RESULT_CANCELED.
 */
public class DialogDatePeriod extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            DatePeriodDialog.newInstance(0L, 0L, this::onPeriodSelected, this::onCancelled)
                    .showDialog(getSupportFragmentManager());
        }
    }

    private void onPeriodSelected(long startDate, long endDate) {
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(startDate);
        Calendar to = Calendar.getInstance();
        to.setTimeInMillis(endDate);

        Intent intent = new Intent();
        intent.putExtra("inFY", from.get(Calendar.YEAR));
        intent.putExtra("inFM", from.get(Calendar.MONTH));
        intent.putExtra("inFMD", from.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("inTY", to.get(Calendar.YEAR));
        intent.putExtra("inTM", to.get(Calendar.MONTH));
        intent.putExtra("inTMD", to.get(Calendar.DAY_OF_MONTH));
        intent.putExtra("specInt", getIntent().getIntExtra("specInt", -1));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onCancelled() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
