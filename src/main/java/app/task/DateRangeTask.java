/*
 * Copies food records from a start to end date range onto a given date on a background thread,
 * then tells an optional listener when it is done.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import java.util.GregorianCalendar;

import app.database2.MainDataBaseHelper;
import app.ui.listeners.OnDoneCallback;
import bridetec.ui.Xbb;

public class DateRangeTask extends AsyncTask<Void, Object, Void> {
    private GregorianCalendar startDate;
    private GregorianCalendar endDate;
    private GregorianCalendar currentDate;
    /**
     * Taken from the Xbb instance when the task object is created, not when it runs.
     */
    private MainDataBaseHelper manager = Xbb.getInstance().getDataComponent();
    private OnDoneCallback listener;


    public DateRangeTask(
            Context context,
            GregorianCalendar startDate,
            GregorianCalendar endDate,
            GregorianCalendar currentDate
    ) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.currentDate = currentDate;
    }

    @Override
    protected Void doInBackground(Void... params) {
        manager.copyFoodRange(startDate, endDate, currentDate);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (null != listener) {
            listener.onDone();
        }
    }

    /**
     * Must be set before the task finishes, because onPostExecute runs on the main thread and
     * calls onDone only if a listener is present.
     */
    public void setListener(OnDoneCallback listener) {
        this.listener = listener;
    }
}
