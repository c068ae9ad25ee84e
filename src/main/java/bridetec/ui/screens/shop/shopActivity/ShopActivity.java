/*
 * Shop screen that lists sold training plans from the local database, shows the stored coin
 * balance and opens the coin purchase screen. onCreate binds a RecyclerView adapter to the shared
 * items list and starts LoadPlansTask on the thread-pool executor. The task reads the plans in the
 * background. On the main thread it copies them into items and notifies the adapter. The balance
 * is read again in onResume, so coins bought in BuyCoinsActivity appear after returning. Tapping a
 * plan opens DetailedTrainingPlan with that plan's number.
 */
package bridetec.ui.screens.shop.shopActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.common2.AppPreferences;
import app.common2.FontLoader;
import app.db2.TrainingPlanDatabase;
import app.plans.TrainingPlan;
import app.plan.TrainingPlanAdapter;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.screens.shop.BuyCoinsActivity;
import bridetec.ui.screens.shop.DetailedTrainingPlan;

public class ShopActivity extends BaseActivity implements OnItemSelectedListener, OnRangeChangedListener {

    /**
     * Kept so onCreate starts a new load only when no task exists or the previous one was
     * cancelled.
     */
    private LoadPlansTask loadTask;
    private TrainingPlanAdapter adapter;
    /**
     * Shared with the adapter; it is changed only in showPlans, which runs on the main thread.
     */
    private ArrayList<TrainingPlan> items = new ArrayList<TrainingPlan>();

    private class LoadPlansTask extends AsyncTask<Void, Void, Void> {

        /**
         * Opened in the constructor on the main thread, then queried and closed on the background
         * thread.
         */
        private TrainingPlanDatabase database;
        private ArrayList<TrainingPlan> plans;

        public LoadPlansTask(Context mContext) {
            database = new TrainingPlanDatabase(mContext);
            plans = new ArrayList<>();
        }

        // Реализация параллельного потока
        @Override
        protected Void doInBackground(Void... params) {
            plans = database.getSoldTrainingPlans();

            // The database is closed after its single query, so a task instance loads only once.
            database.close();

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            showPlans(aVoid);
        }

        /**
         * Runs on the main thread from onPostExecute. Clearing plans afterwards does not empty
         * items, because addAll copied the references into items.
         */
        protected void showPlans(Void aVoid) {
            items.clear();
            items.addAll(plans);
            adapter.notifyDataSetChanged();
            plans.clear();
        }
    }

    private void updateBalance() {
        ((TextView)findViewById(R.id.shopp_activity_textview_balance)).setText(AppPreferences.getCoins(this) + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateBalance();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopp_activity);

        setupToolbar(getString(R.string.shopp_activity_textview_title));

        adapter = new TrainingPlanAdapter(this, items, this, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if (loadTask == null || loadTask.isCancelled()) {
            loadTask = new LoadPlansTask(this);
            // Uses the thread-pool executor so the load does not wait behind other AsyncTasks on
            // the default serial executor.
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        findViewById(R.id.shopp_activity_relativelayout_buyCoins).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopActivity.this, BuyCoinsActivity.class));
            }
        });

        applyFonts();
    }

    /**
     * Sets Roboto Regular on the balance and buy labels listed in ids.
     */
    private void applyFonts() {
        Typeface tpRegular = FontLoader.load(this, "Roboto-Regular.ttf");
        Typeface tpMedium = FontLoader.load(this, "Roboto-Medium.ttf");
        int[] ids = new int[] {
                R.id.shopp_activity_textview_balance,
                R.id.shopp_activity_textview_buy
        };

        for (int id : ids) {
            ((TextView)findViewById(id)).setTypeface(tpRegular);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calling this in onPause applies the fade animations to the transition away from this
        // screen.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    public void onItemSelected(View view, int position) {
        Intent intent = new Intent(getApplicationContext(), DetailedTrainingPlan.class);
        // Passes the plan's number rather than its list position, so the detail screen does not
        // depend on list order.
        intent.putExtra("planNumber", items.get(position).getNumber());
        startActivity(intent);
    }

    /**
     * Required by OnRangeChangedListener; this screen does nothing when the range changes.
     */
    @Override
    public void onRangeChanged(int startWeek, int endWeek) {
    }
}
