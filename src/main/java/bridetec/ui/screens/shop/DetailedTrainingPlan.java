/*
 * Shows one shop training plan and, when the user pays with coins, imports that plan into the
 * user's own workout database. onCreate loads the plan from the "planNumber" intent extra, sets up
 * a header image that fades and shifts as the content scrolls, and fills the text. The buy row
 * either opens the coin purchase screen or starts PlanImportTask on a thread pool behind a
 * spinner. The task compares the plan's exercises with the user's by exercise, muscle group,
 * measure and unit names, and copies the shop tables into SQLite temporary tables on the user's
 * connection. Inside one transaction it points the plan rows at matching user summary rows,
 * inserts what the user lacks, and writes the plan and its resting times under a new plan number.
 * onPostExecute takes the coins only on success, and closes the screen whether the import worked
 * or failed.
 */
package bridetec.ui.screens.shop;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.FontLoader;
import app.common2.TrainingImages;
import app.database2.MainDataBaseHelper;
import app.db2.TrainingPlanDatabase;
import app.dialogs.ProgressSpinnerDialog;

import com.squareup.picasso.Picasso;
import com.bridetec.lite.R;

import java.util.ArrayList;

import app.plans.TrainingPlan;

import bridetec.ui.Xbb;

/**
 * Owns the loaded plan and the single import task. The task is an inner class, so it reads plan
 * and progressDialog and calls the activity's context methods directly instead of being handed
 * them.
 */
public class DetailedTrainingPlan extends Activity {

    /**
     * Created anew each time an import starts and dismissed in the task's onPostExecute; it stays
     * null until the first purchase attempt.
     */
    private ProgressSpinnerDialog progressDialog;
    /**
     * Set only in onCreate. Every later reader, including the task constructor and onPostExecute,
     * relies on onCreate having got past its null check.
     */
    private TrainingPlan plan;
    private ImageView planBgView, backArrow;
    private LinearLayout imageContainer;
    /**
     * Header image height in pixels. The scroll listener uses it as the range over which the
     * header fades and shifts, and as the reference point for hiding the back arrow.
     */
    private float imageHeight;
    private ScrollView scrollView;

    /**
     * Kept so that a second tap on the buy row while an import is running does not start another
     * one. It is replaced only when it is null or cancelled.
     */
    private PlanImportTask importTask;

    /**
     * Fills the text views from plan and wires the buy row. It must run after setContentView and
     * after plan is known to be non-null, because every line reads one of them. The buy label is
     * decided once, here, from the coin balance at that moment. The click handler reads the
     * balance again when the row is tapped.
     */
    private void fillPlanDetails(){
        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_name)).setText(plan.getName());

        // Gender 0 selects the female label; any other value selects the male label.
        String gender = getString(plan.getGender() == 0?R.string.shopp_activity_listitem_textview_gender_female:R.string.shopp_activity_listitem_textview_gender_male);
        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_gender)).setText(gender);

        // Each label resource is joined to its value with a single space, for example the type
        // label, then " ", then the plan type.
        String type = getString(R.string.shopp_activity_listitem_textview_type)+" "+plan.getType();
        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_type)).setText(type);

        String trainingCount = getString(R.string.shop_detailed_training_plan_textview_trainingCount)+" "+plan.getTrainingCount();
        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_trainingCount)).setText(trainingCount);

        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_description)).setText(plan.getDescription());

        // Equality counts as enough coins. With a balance of 120 and a cost of 100, the label is
        // the success text followed by " 100". With a balance of 90, only the unsuccess text
        // appears and no cost is shown.
        String buy = AppPreferences.getCoins(this) >= plan.getCost()?getString(R.string.shop_detailed_training_plan_textview_buy_succes)+" "+plan.getCost():getString(R.string.shop_detailed_training_plan_textview_buy_unSucces);
        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_buy)).setText(buy);

        ((TextView) findViewById(R.id.shop_detailed_training_plan_textview_trainingCost)).setText(String.format(getString(R.string.shop_detailed_training_plan_textview_cost),String.valueOf(plan.getCost())));

        LinearLayout layout = (LinearLayout) findViewById(R.id.shop_detailed_training_plan_linearlayout_buy);
        // The whole buy row is the click target, not just the label inside it.
        layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The balance is read again at tap time instead of reusing the label's earlier
                // decision, so the branch follows the current coins. No coins are taken here; they
                // are subtracted only after the import reports success.
                if(AppPreferences.getCoins(getApplicationContext()) >= plan.getCost()){
                    // Blocks double taps: an existing task that is neither null nor cancelled
                    // prevents a new one from starting.
                    if(importTask == null || importTask.isCancelled()){
                        // The task is built on the main thread, so its constructor reads plan and
                        // the language setting here, before any background work begins.
                        importTask = new PlanImportTask(getApplicationContext());
                        // The spinner takes the activity as its context, because a dialog needs a
                        // window. It is shown before the task runs and dismissed in onPostExecute.
                        progressDialog = new ProgressSpinnerDialog(DetailedTrainingPlan.this);
                        progressDialog.show();
                        // Runs on the shared thread pool executor instead of AsyncTask's default
                        // serial executor, so this import does not wait in line behind other
                        // AsyncTasks in the app.
                        importTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }else{
                    // Not enough coins: opens the coin purchase screen on top of this one and
                    // leaves this screen in the back stack.
                    Intent intent = new Intent(DetailedTrainingPlan.this, BuyCoinsActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets typefaces only and does not touch text, so it can run in any order after
     * setContentView. Body fields get the regular face; the plan name and the buy label get the
     * medium face.
     */
    private void applyFonts(){
        Typeface robotoRegularFont = FontLoader.load(this, "Roboto-Regular.ttf");
        Typeface robotoMediumFont = FontLoader.load(this, "Roboto-Medium.ttf");
        // A text view added to the layout keeps the layout's font unless its id is listed in one
        // of these two arrays.
        int[] ids1 = new int[]{R.id.shop_detailed_training_plan_textview_gender, R.id.shop_detailed_training_plan_textview_type, R.id.shop_detailed_training_plan_textview_trainingCount,R.id.shop_detailed_training_plan_textview_description,R.id.shop_detailed_training_plan_textview_trainingCost};
        int[] ids2 = new int[]{R.id.shop_detailed_training_plan_textview_name,R.id.shop_detailed_training_plan_textview_buy};
        for(int id:ids1) ((TextView) findViewById(id)).setTypeface(robotoRegularFont);
        for(int id:ids2) ((TextView) findViewById(id)).setTypeface(robotoMediumFont);
    }

    /**
     * Applies a fade to the transition that is pausing this screen, whether the screen is
     * finishing or opening the coin purchase screen.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * The order matters. The layout is set first, then the plan is loaded and checked, and only
     * then are views bound, because the image choice and fillPlanDetails both read plan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_detailed_training_plan);
        // A missing extra gives -1, which is passed to the lookup unchanged. Whatever number is
        // used, a null result is handled just below.
        int planNumber = getIntent().getIntExtra("planNumber", -1);
        // The lookup opens its own TrainingPlanDatabase and closes it right after this single
        // read. The import task opens a separate instance later.
        TrainingPlanDatabase database = new TrainingPlanDatabase(this);
        plan = database.getTrainingPlan(planNumber);
        database.close();
        // A null plan ends the screen with an error toast. The return stops the rest of onCreate
        // from dereferencing plan.
        if(plan == null){
            Toast.makeText(this, "Упс, произошла ошибка!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        planBgView = (ImageView) findViewById(R.id.ivPlanBg);

        // The image pickers take a zero-based position, so plan number 1 becomes 0, plan number 2
        // becomes 1, and so on.
        int i = plan.getNumber()-1;
        int resource;
        // Gender 2 picks from the unisex images, 1 from the male images, and any other value from
        // the female set.
        if(plan.getGender() == 2){
            resource = TrainingImages.randomTrainingPlanUnisexImage(i);
        }else if(plan.getGender() == 1){
            resource = TrainingImages.randomTrainingPlanMaleImage(i);
        }else{
            resource = TrainingImages.randomTrainingPlanFemaleSetImage(i);
        }
        // fit() makes Picasso wait until the view has been measured and then scale the drawable to
        // that size.
        Picasso.get().load(resource).fit().into(planBgView);

        backArrow = (ImageView) findViewById(R.id.ivBackArrow);
        // The back arrow only closes the screen; onPause then applies the fade transition.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imageContainer = (LinearLayout) findViewById(R.id.llIvContainer);
        // getDimension returns pixels, so all the scroll arithmetic below is in pixels, the same
        // unit as getScrollY.
        imageHeight = getResources().getDimension(R.dimen.shop_detailedTrainingPlan_imageHeight);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Listens on the view tree observer, so it runs on every scroll change of the content and
        // recomputes the header state from the current scrollY alone.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // The fade and shift update only while scrollY is within one image height. Past
                // that point, the last values set stay in place until the user scrolls back into
                // range.
                if(scrollView.getScrollY() <= imageHeight){
                    // Opacity falls linearly from 255 at the top. With imageHeight 300 px and
                    // scrollY 150, 1 - 150/600 = 0.75, which gives 191. Because imageHeight is a
                    // float, the division is floating point, not integer.
                    int alpha = (int) ((1 - scrollView.getScrollY()/(imageHeight*2))*255);
                    // Clamps opacity at 150. At scrollY 300 the formula gives 0.5 × 255 = 127,
                    // which is raised to 150.
                    if(alpha < 150) alpha = 150;
                    planBgView.setAlpha(alpha);
                    // Runs from 0 at the top to 1 at one image height.
                    float percentage = scrollView.getScrollY()/imageHeight;

                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
                    // Moves the image container up by at most 20% of the image height, so the
                    // image scrolls more slowly than the content. With 300 px and scrollY 150, the
                    // top margin is -(0.5 × 60) = -30 px.
                    layoutParams.topMargin = -(int)(percentage*(imageHeight*0.2f));
                    imageContainer.setLayoutParams(layoutParams);
                }
                // Hides the arrow once the header height left below the scroll offset is no taller
                // than the arrow. With a 300 px image and a 48 px arrow, it hides from scrollY 252
                // onward and shows again when scrolled back. Unlike the fade, this check runs at
                // every scroll position.
                boolean totalImageScrolled = (imageHeight-scrollView.getScrollY()) <= backArrow.getHeight();
                backArrow.setVisibility(totalImageScrolled?View.GONE:View.VISIBLE);
            }
        });

        fillPlanDetails();
        applyFonts();
    }

    /**
     * Imports plan into the user's database in the background. The constructor runs on the main
     * thread and captures what the work needs. doInBackground does all the database work, and
     * onPostExecute, back on the main thread, settles the coins and closes the screen. Every
     * exception from the import is caught, so onPostExecute always runs.
     */
    private class PlanImportTask extends AsyncTask<Void, Void, Void> {

        /**
         * The user's database helper, taken from Xbb. Its writable database receives every insert
         * and update the import makes.
         */
        private MainDataBaseHelper appDb;
        /**
         * The shop plan database. The task queries it for the comparison, closes it, and then
         * reaches the same file again by attaching it to the user connection by path.
         */
        private TrainingPlanDatabase planDb;
        private int planNumber;
        /**
         * Language number used to filter exercises in both databases. It is also stored on every
         * unit, measure, muscle group and exercise the import creates.
         */
        private int langCode;
        /**
         * Starts true and is cleared only when copyPlanToTempTables throws. onPostExecute reads it
         * to decide whether to take the coins.
         */
        private boolean importSucceeded;

        /**
         * Runs on the main thread from the click handler. It copies the plan number and language
         * now, so doInBackground works from fixed values captured at tap time.
         */
        public PlanImportTask(Context context) {
            importSucceeded = true;
            appDb = Xbb.getInstance().getDataComponent();
            planDb = new TrainingPlanDatabase(context);
            planNumber = plan.getNumber();
            langCode = AppUtils.getDefaultLanguage(context);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            long start = System.currentTimeMillis();
            try {
                copyPlanToTempTables();
            } catch (Exception e) {
                // Any exception marks the import as failed and is passed to Xbb's onError. It is
                // not rethrown, so onPostExecute still runs and no coins are taken.
                importSucceeded = false;
                Xbb.getInstance().onError(e);
            }
            AppLog.trace("Work time: " + (System.currentTimeMillis() - start) + "ms");
            return null;
        }

        /**
         * Works in phases on the user's connection. First it compares the plan's exercises with
         * the user's through two cursors to find matches. Then it copies the shop tables into
         * temporary tables. Inside one transaction it remaps matched exercises, inserts missing
         * ones, and writes the plan and its resting times. A throw inside the transaction rolls
         * back every change made within it.
         */
        private void copyPlanToTempTables() {
            SQLiteDatabase mDB = appDb.getWritableDatabase();
            SQLiteDatabase fDB = planDb.openWritableDatabase();
            // Lists every user exercise in langCode as one row per distinct combination of number,
            // name, muscle group, measure and units. The inner joins keep only exercises that have
            // summary rows. Sorting by number first keeps each exercise's rows together, and the
            // identical sort on both sides lets the matching loop compare rows in order.
            String mDBQuery = "SELECT DISTINCT trainingExercisesExerciseNumber,trainingExercisesExerciseName,muscleGroupsMuscleGroupName,trainingMeasuresMeasureName,trainingUnitsLongName,trainingUnitsShortName FROM trainingExercises JOIN muscleGroups ON _muscleGroupsID=trainingExercisesMuscleGroupID JOIN trainingSummaryExercises ON trainingSummaryExercisesExerciseID=_trainingExercisesID JOIN trainingMeasures ON _trainingMeasuresID=trainingSummaryExercisesMeasureid JOIN trainingUnits ON _trainingUnitsID=trainingMeasuresUnitID WHERE trainingExercisesLanguageNumber=" + langCode + " ORDER BY trainingExercisesExerciseNumber asc,trainingExercisesExerciseName asc,trainingMeasuresMeasureName asc,trainingUnitsLongName asc,trainingUnitsShortName asc";
            StringBuilder mDBSQL = new StringBuilder(mDBQuery);
            // Same row shape and sort order from the shop database, limited to the rows used by
            // this plan's trainingPlans entries. One exercise number can span several rows, one
            // for each sub-exercise name and measure.
            String fDBQuery = "SELECT DISTINCT trainingExercisesExerciseNumber,trainingExercisesExerciseName,muscleGroupsMuscleGroupName,trainingMeasuresMeasureName,trainingUnitsLongName,trainingUnitsShortName FROM trainingExercises JOIN muscleGroups ON _muscleGroupsID=trainingExercisesMuscleGroupID JOIN trainingSummaryExercises ON trainingSummaryExercisesExerciseID=_trainingExercisesID JOIN trainingMeasures ON _trainingMeasuresID=trainingSummaryExercisesMeasureid JOIN trainingUnits ON _trainingUnitsID=trainingMeasuresUnitID JOIN trainingPlans ON trainingPlansSummaryExerciseID=_trainingSummaryExercisesID WHERE trainingExercisesLanguageNumber=" + langCode + " AND trainingPlansTrainingPlanNumber=" + planNumber + " ORDER BY trainingExercisesExerciseNumber asc,trainingExercisesExerciseName asc,trainingMeasuresMeasureName asc,trainingUnitsLongName asc,trainingUnitsShortName asc";
            StringBuilder fDBSQL = new StringBuilder(fDBQuery);

            Cursor mDBCursor = mDB.rawQuery(mDBSQL.toString(), null);
            Cursor fDBCursor = fDB.rawQuery(fDBSQL.toString(), null);

            AppLog.trace("trainingPlanNumber: " + planNumber);
            AppLog.trace("langCode: " + langCode);
            AppLog.trace("mDBCursor.getCount(): " + mDBCursor.getCount());
            AppLog.trace("fDBCursor.getCount(): " + fDBCursor.getCount());

            // Сравниваем упражнения плана с упражнениями в бд пользователя; совпадающие по всем полям попадают в список на замену
            ArrayList<Integer> exercisesFromDB = new ArrayList<>();
            // Position in mDBCursor where the current user exercise's run of matching rows began,
            // or -1 when no run has started or the run broke.
            int fromExerciseIndex;
            // Each entry pairs a plan exercise number with a user exercise number whose rows all
            // match it. Watch the argument order at the add calls: the plan number goes into
            // fromExerciseNumber and the user number into toExerciseNumber.
            ArrayList<ExerciseSwap> swapExercises = new ArrayList<>();

            // fDBCursor position of the first row of the current plan exercise. Each pass advances
            // it by a whole group.
            int i = 0;
            // moveToPosition fails once i reaches the row count, which ends the loop. With an
            // empty plan cursor, nothing is matched and nothing is marked missing.
            while (fDBCursor.moveToPosition(i)) {
                AppLog.trace("Ищем упражнение: " + fDBCursor.getString(fDBCursor.getColumnIndex("trainingExercisesExerciseName")) + ", " + fDBCursor.getString(fDBCursor.getColumnIndex("muscleGroupsMuscleGroupName")) + ", " + fDBCursor.getString(fDBCursor.getColumnIndex("trainingMeasuresMeasureName")) + ", " + fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsLongName")) + ", " + fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsShortName")));

                AppLog.trace("i: " + i);

                // Counts the rows of this plan exercise: iOffset ends as the number of consecutive
                // rows that share its number. For example, numbers 4, 4, 4, 7 starting at i = 0
                // give iOffset 3, and the next pass starts at i = 3.
                int subExerciseNumber = fDBCursor.getInt(fDBCursor.getColumnIndex("trainingExercisesExerciseNumber"));
                int iOffset = 1;
                while (fDBCursor.moveToPosition(i + iOffset)) {  //find sub exercise
                    if (subExerciseNumber != fDBCursor.getInt(fDBCursor.getColumnIndex("trainingExercisesExerciseNumber"))) {
                        break;
                    }
                    iOffset += 1;
                }

                // Each plan exercise is recorded here once. It stays in the missing list unless a
                // swap is found for it.
                exercisesFromDB.add(subExerciseNumber);

                // The counting loop moved the cursor past the group, so it is put back on the
                // group's first row before the comparison.
                fDBCursor.moveToPosition(i);
                // An empty user result skips matching, so every plan exercise counts as missing
                // and is inserted later.
                if (mDBCursor.moveToFirst()) {
                    // isEqual 0 means the user exercise being scanned still matches, and 1 means
                    // it has failed. fromUniqueExerciseNumber is that user exercise's number,
                    // starting from the first user row. toUniqueExerciseNumber is the plan
                    // exercise being looked for.
                    fromExerciseIndex = -1;
                    int isEqual = 0;
                    int fromUniqueExerciseNumber = mDBCursor.getInt(mDBCursor.getColumnIndex("trainingExercisesExerciseNumber"));
                    int toUniqueExerciseNumber = subExerciseNumber;
                    // Walks every user row once for each plan exercise. Within one user exercise,
                    // the rows must equal the plan group's rows one for one and in order;
                    // fDBCursor steps along the plan group as user rows match.
                    do {
                        int mGetInt = mDBCursor.getInt(mDBCursor.getColumnIndex("trainingExercisesExerciseNumber"));
                        // Still inside the same user exercise as the previous row.
                        if (fromUniqueExerciseNumber == mGetInt) {
                            // A row that differs on any of the five names, or any row after an
                            // earlier mismatch, fails the whole user exercise. The plan cursor
                            // goes back to the group start and the run is cleared. Names are
                            // compared exactly with equals, so any difference in case or spacing
                            // counts as different.
                            if (isEqual != 0
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingExercisesExerciseName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingExercisesExerciseName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("muscleGroupsMuscleGroupName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("muscleGroupsMuscleGroupName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingMeasuresMeasureName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingMeasuresMeasureName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsLongName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingUnitsLongName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsShortName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingUnitsShortName")))) {
                                fDBCursor.moveToPosition(i);
                                fromExerciseIndex = -1;
                                isEqual = 1;
                            } else {
                                // The first matching row opens the run at this position.
                                if (fromExerciseIndex == -1) {
                                    fromExerciseIndex = mDBCursor.getPosition();
                                }
                                // Marks the user exercise as failed when pos - start - 1 exceeds
                                // iOffset. For example, a run start of 5, position 9 and iOffset 2
                                // give 9 - 5 - 1 = 3 > 2, so the exercise fails.
                                isEqual = fromExerciseIndex != -1 && (mDBCursor.getPosition() - fromExerciseIndex) - 1 > iOffset ? 1 : 0;
                                // Steps the plan cursor to the next row of the group, but never
                                // past the group's last row. With i = 0 and iOffset 2, it moves
                                // from 0 to 1 and then stays at 1. Since the user rows are
                                // DISTINCT, a further row of the same user exercise cannot equal
                                // that last row again, so it fails the comparison.
                                if (fDBCursor.getPosition() + 1 < iOffset + i) {
                                    fDBCursor.moveToNext();
                                }
                                AppLog.trace("Сместили курсор fDBCursor в 1 if'e, fDBCursor.getPosition(): " + fDBCursor.getPosition());
                            }
                        } else {
                            // The ended user exercise matches when it never failed, its run
                            // started, and the run length equals the plan group's row count. For
                            // example, a run start of 5, this row at 7 and iOffset 2 give 7 - 5 =
                            // 2, so a swap is recorded. A run with a single matching row gives 1
                            // and is skipped.
                            if (isEqual == 0 && fromExerciseIndex != -1 && (mDBCursor.getPosition() - fromExerciseIndex) == iOffset) {
                                swapExercises.add(new ExerciseSwap(toUniqueExerciseNumber, fromUniqueExerciseNumber));
                                AppLog.trace("Нашли: " + fromUniqueExerciseNumber + ", начальная позиция: " + fromExerciseIndex + ", конечная позиция? " + (mDBCursor.getPosition() - 1) + ", количество записей на упражнение: " + (mDBCursor.getPosition() - fromExerciseIndex) + ", исходное упражнение: " + toUniqueExerciseNumber + ", количество записей в исходном упражнении: " + iOffset);
                                AppLog.trace("----------------------");
                            }
                            // The scan then switches to the new user exercise and compares its
                            // first row with the first row of the plan group.
                            fromUniqueExerciseNumber = mGetInt;
                            fDBCursor.moveToPosition(i);
                            if (!fDBCursor.getString(fDBCursor.getColumnIndex("trainingExercisesExerciseName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingExercisesExerciseName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("muscleGroupsMuscleGroupName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("muscleGroupsMuscleGroupName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingMeasuresMeasureName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingMeasuresMeasureName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsLongName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingUnitsLongName")))
                                    || !fDBCursor.getString(fDBCursor.getColumnIndex("trainingUnitsShortName")).equals(mDBCursor.getString(mDBCursor.getColumnIndex("trainingUnitsShortName")))) {
                                fDBCursor.moveToPosition(i);
                                fromExerciseIndex = -1;
                                isEqual = 1;
                            } else {
                                // A matching first row starts a new run at this position, stored
                                // in fromExerciseIndex below, and may step the plan cursor forward
                                // one row.
                                int position = mDBCursor.getPosition();
                                isEqual = position != -1 && (mDBCursor.getPosition() - position) - 1 > iOffset ? 1 : 0;
                                if (fDBCursor.getPosition() + 1 < iOffset + i) {
                                    fDBCursor.moveToNext();
                                }
                                AppLog.trace("Сместили курсор fDBCursor во 2 if'e, fDBCursor.getPosition(): " + fDBCursor.getPosition());
                                fromExerciseIndex = position;
                            }
                        }
                    } while (mDBCursor.moveToNext());
                    // After the last user row, moveToNext leaves the cursor one past the end, so
                    // its position equals the row count and the final user exercise gets the same
                    // length check. For example, 10 user rows, a run starting at 8 and iOffset 2
                    // give 10 - 8 = 2, so a swap is recorded.
                    if (isEqual == 0 && fromExerciseIndex != -1 && (mDBCursor.getPosition() - fromExerciseIndex) == iOffset) {
                        swapExercises.add(new ExerciseSwap(toUniqueExerciseNumber, fromUniqueExerciseNumber));
                        AppLog.trace("Нашли после цикла: " + fromUniqueExerciseNumber + ", начальная позиция: " + fromExerciseIndex + ", конечная позиция? " + (mDBCursor.getPosition() - 1) + ", количество записей на упражнение: " + (mDBCursor.getPosition() - fromExerciseIndex) + ", исходное упражнение: " + toUniqueExerciseNumber + ", количество записей в исходном упражнении: " + iOffset);
                        AppLog.trace("----------------------");
                    }
                }
                // Jumps to the first row of the next plan exercise.
                i += iOffset;
            }

            AppLog.trace("Общее количество упражнений: " + exercisesFromDB.size());
            // Упражнения плана, для которых не нашлось замены в бд пользователя
            ArrayList<Integer> haveNotExercises = new ArrayList<>(exercisesFromDB);
            AppLog.trace("Упражнения на замену, swapExercise.size(): " + swapExercises.size());
            for (ExerciseSwap swapExercise : swapExercises) {
                AppLog.trace("from: " + swapExercise.fromExerciseNumber + ", to: " + swapExercise.toExerciseNumber);
                // Removes at most one entry per swap and then stops. Each plan number is in the
                // list once, so when two user exercises match the same plan exercise, the second
                // swap finds nothing left to remove.
                for (int j = 0, haveExercise = 0; j < haveNotExercises.size() && haveExercise == 0; j++) {
                    int mGetInt = haveNotExercises.get(j);
                    if (mGetInt == swapExercise.fromExerciseNumber) {
                        haveNotExercises.remove(j);
                        haveExercise = 1;
                    }
                }
            }

            // haveNotExercise если не пусто, то вставляем в базу данных новые упражнения
            StringBuilder haveNotExercise = new StringBuilder();
            // Joins the missing numbers with commas for the IN lists below; for example, [3, 7]
            // gives "3,7". The queries that use it run only when the list is non-empty, so IN ()
            // never receives an empty list.
            for (int j = 0; j < haveNotExercises.size(); j++) {
                haveNotExercise.append(haveNotExercises.get(j));
                if (j + 1 < haveNotExercises.size()) {
                    haveNotExercise.append(',');
                }
            }
            AppLog.trace("haveNotExercise.toString(): " + haveNotExercise.toString());

            // Строки запросов
            String attachString = "ATTACH DATABASE '" + getDatabasePath("trainingPlansForSell").toString() + "' AS trainingPlansForSell";

            String detachString = "DETACH trainingPlansForSell";

            String plansTempName = "plansTemp";
            // Only the bought plan's rows are copied; the lookup tables are copied whole. Each row
            // keeps its shop summary id in plansTempShopSummaryID, which the remapping below
            // matches on, so a row already given a user id is not remapped again.
            String plansTempSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + plansTempName + " AS SELECT *,trainingPlansSummaryExerciseID AS plansTempShopSummaryID FROM trainingPlansForSell.trainingPlans WHERE trainingPlansTrainingPlanNumber=" + planNumber;
            // Each temp table is dropped before it is created. CREATE ... IF NOT EXISTS would
            // otherwise keep rows left on this connection by an earlier run, such as one whose
            // transaction rolled back before its own drops ran.
            String plansTempDropQuery = "DROP TABLE IF EXISTS " + plansTempName;
            // Adds the resting-time column with -1 meaning no resting time. updatePlansTemp fills
            // it later.
            String plansTempAddLongColumnQuery = "ALTER TABLE " + plansTempName + " ADD COLUMN plansTempColumnRest INTEGER DEFAULT -1";

            String summaryExercisesTempName = "summaryExercisesTemp";
            // The lookup tables are copied whole, so later joins can resolve any shop id that a
            // plan row or a summary row refers to.
            String summaryExercisesTempSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + summaryExercisesTempName + " AS SELECT * FROM trainingPlansForSell.trainingSummaryExercises";
            String summaryExercisesTempDropQuery = "DROP TABLE IF EXISTS " + summaryExercisesTempName;

            String exercisesTempName = "exercisesTemp";
            String exercisesTemptableSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + exercisesTempName + " AS SELECT * FROM trainingPlansForSell.trainingExercises";
            String exercisesTempTableDropQuery = "DROP TABLE IF EXISTS " + exercisesTempName;

            String measuresTempName = "measuresTemp";
            String measuresTempTableSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + measuresTempName + " AS SELECT * FROM trainingPlansForSell.trainingMeasures";
            String measuresTempTableDropQuery = "DROP TABLE IF EXISTS " + measuresTempName;

            String unitsTempName = "unitsTemp";
            String unitsTempTableSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + unitsTempName + " AS SELECT * FROM trainingPlansForSell.trainingUnits";
            String unitsTempTableDropQuery = "DROP TABLE IF EXISTS " + unitsTempName;

            String muscleGroupsTempName = "muscleGroupsTemp";
            String muscleGroupsTempTableSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + muscleGroupsTempName + " AS SELECT * FROM trainingPlansForSell.muscleGroups";
            String muscleGroupsTempTableDropQuery = "DROP TABLE IF EXISTS " + muscleGroupsTempName;

            String restingTimeTempName = "restingTimeTemp";
            String restingTimeTempTableSelectQuery = "CREATE TEMPORARY TABLE IF NOT EXISTS " + restingTimeTempName + " AS SELECT * FROM trainingPlansForSell.restingTimeTable";
            String restingTimeTempTableDropQuery = "DROP TABLE IF EXISTS " + restingTimeTempName;

            // For each plan row, it looks up the shop resting time by plan, training and approach
            // number, plus the exercise number reached through the row's shop summary id. IFNULL
            // stores -1 when none exists. It must run before any remapping, while
            // trainingPlansSummaryExerciseID still holds shop ids that summaryExercisesTemp knows.
            String updatePlansTemp = "UPDATE plansTemp SET plansTempColumnRest= IFNULL((SELECT restingTimeTableTime FROM restingTimeTemp JOIN exercisesTemp ON trainingExercisesExerciseNumber=restingTimeTableEN JOIN summaryExercisesTemp ON _trainingSummaryExercisesID=trainingPlansSummaryExerciseID AND trainingSummaryExercisesExerciseID=_trainingExercisesID WHERE restingTimeTableNTP=trainingPlansTrainingPlanNumber AND restingTimeTableNT=trainingPlansTrainingNumber AND restingTimeTableAN=trainingPlansApproachNumber), -1)";

            // The comparison is finished, so the shop cursor and database are closed before the
            // same file is attached to the user connection.
            fDBCursor.close();
            fDB.close();

            // ATTACH and DETACH run before beginTransaction, because SQLite refuses both inside an
            // open transaction. The temp tables are created here too, outside the transaction, and
            // keep their contents after the detach.
            mDB.execSQL(attachString);
            AppLog.trace("Создание временных таблиц:");
            mDB.execSQL(plansTempDropQuery);
            mDB.execSQL(plansTempSelectQuery);
            mDB.execSQL(plansTempAddLongColumnQuery);
            mDB.execSQL(restingTimeTempTableDropQuery);
            mDB.execSQL(restingTimeTempTableSelectQuery);
            mDB.execSQL(summaryExercisesTempDropQuery);
            mDB.execSQL(summaryExercisesTempSelectQuery);
            mDB.execSQL(exercisesTempTableDropQuery);
            mDB.execSQL(exercisesTemptableSelectQuery);
            mDB.execSQL(measuresTempTableDropQuery);
            mDB.execSQL(measuresTempTableSelectQuery);
            mDB.execSQL(unitsTempTableDropQuery);
            mDB.execSQL(unitsTempTableSelectQuery);
            mDB.execSQL(muscleGroupsTempTableDropQuery);
            mDB.execSQL(muscleGroupsTempTableSelectQuery);
            // Runs only after all seven temp tables exist, because its subquery joins
            // restingTimeTemp, exercisesTemp and summaryExercisesTemp.
            mDB.execSQL(updatePlansTemp);
            // Everything after this line reads only the temp tables and the user's own tables.
            mDB.execSQL(detachString);

            // From here on, every change to the user's tables, including the drops of the temp
            // tables, commits together or not at all. A throw skips setTransactionSuccessful, so
            // endTransaction rolls back.
            mDB.beginTransaction();
            try {
                // Remaps only the matched plan exercises. Missing ones are created in the insert
                // step below.
                if (swapExercises.size() > 0) {
                    AppLog.trace("-----------------Update step-----------------");
                    //update all temporary training plans before saved into database
                    String subQuery = "SELECT DISTINCT summ._trainingSummaryExercisesID,exerc.trainingExercisesExerciseName,musc.muscleGroupsMuscleGroupName,meas.trainingMeasuresMeasureName,unit.trainingUnitsLongName,unit.trainingUnitsShortName FROM exercisesTemp AS exerc JOIN muscleGroupsTemp AS musc ON musc._muscleGroupsID=exerc.trainingExercisesMuscleGroupID JOIN summaryExercisesTemp AS summ ON summ.trainingSummaryExercisesExerciseID=exerc._trainingExercisesID JOIN measuresTemp AS meas ON meas._trainingMeasuresID=summ.trainingSummaryExercisesMeasureid JOIN unitsTemp AS unit ON unit._trainingUnitsID=meas.trainingMeasuresUnitID WHERE exerc.trainingExercisesExerciseNumber=fromNumber";
                    // Lists the shop summary ids of plan exercise fromNumber in langCode. It
                    // selects which plansTemp rows the update touches.
                    String summaryIdsQuery = "SELECT DISTINCT summ._trainingSummaryExercisesID FROM exercisesTemp AS exerc JOIN muscleGroupsTemp AS musc ON musc._muscleGroupsID=exerc.trainingExercisesMuscleGroupID JOIN summaryExercisesTemp AS summ ON summ.trainingSummaryExercisesExerciseID=exerc._trainingExercisesID JOIN measuresTemp AS meas ON meas._trainingMeasuresID=summ.trainingSummaryExercisesMeasureid JOIN unitsTemp AS unit ON unit._trainingUnitsID=meas.trainingMeasuresUnitID WHERE exerc.trainingExercisesLanguageNumber=" + langCode + " AND exerc.trainingExercisesExerciseNumber=fromNumber";
                    // Applies to each plansTemp row whose shop summary id belongs to plan exercise
                    // "fromNumber". For that row, it looks up the summary id of user exercise
                    // "toNumber" with the same five names. As a scalar subquery it takes the first
                    // row in the given order, or NULL when none matches.
                    String updatePlanResul = "UPDATE plansTemp SET trainingPlansSummaryExerciseID=(SELECT DISTINCT trainingSummaryExercises._trainingSummaryExercisesID FROM trainingExercises JOIN muscleGroups ON muscleGroups._muscleGroupsID=trainingExercises.trainingExercisesMuscleGroupID JOIN trainingSummaryExercises ON trainingSummaryExercises.trainingSummaryExercisesExerciseID=trainingExercises._trainingExercisesID JOIN trainingMeasures ON trainingMeasures._trainingMeasuresID=trainingSummaryExercises.trainingSummaryExercisesMeasureid JOIN trainingUnits ON trainingUnits._trainingUnitsID=trainingMeasures.trainingMeasuresUnitID JOIN (" + subQuery + ") AS subQuery ON subQuery.trainingExercisesExerciseName=trainingExercises.trainingExercisesExerciseName AND subQuery.muscleGroupsMuscleGroupName=muscleGroups.muscleGroupsMuscleGroupName AND subQuery.trainingMeasuresMeasureName=trainingMeasures.trainingMeasuresMeasureName AND subQuery.trainingUnitsLongName=trainingUnits.trainingUnitsLongName AND subQuery.trainingUnitsShortName=trainingUnits.trainingUnitsShortName WHERE trainingExercises.trainingExercisesLanguageNumber=" + langCode + " AND trainingExercises.trainingExercisesExerciseNumber=toNumber AND subQuery._trainingSummaryExercisesID=plansTemp.plansTempShopSummaryID ORDER BY trainingExercises.trainingExercisesExerciseNumber asc,trainingExercises.trainingExercisesExerciseName asc,trainingMeasures.trainingMeasuresMeasureName asc,trainingUnits.trainingUnitsLongName asc,trainingUnits.trainingUnitsShortName asc) WHERE plansTempShopSummaryID IN(" + summaryIdsQuery + ")";
                    AppLog.trace("before update");
                    // The dumps before and after the update only write each row's summary id to
                    // the trace log; they change nothing.
                    Cursor cursor = mDB.rawQuery("select * from " + plansTempName + " ORDER BY _trainingPlansID asc", null);
                    AppLog.trace("Записей во временной таблицы: " + cursor.getCount());
                    if (cursor.moveToFirst()) {
                        do {
                            AppLog.trace(cursor.getString(cursor.getColumnIndex("trainingPlansSummaryExerciseID")));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                    // replace the plan's summary exercise ids with the matching ids of the user's database
                    for (int y = 0; y < swapExercises.size(); y++) {
                        String updateTempTableQuery = new String(updatePlanResul);
                        // toNumber and fromNumber are plain text placeholders replaced for each
                        // swap: toNumber with the user number and fromNumber with the plan number.
                        // For example, a swap with plan 12 and user 40 points the rows of plan
                        // exercise 12 at summary rows of user exercise 40. When two swaps share
                        // one plan exercise, both run, and the later one's values remain, because
                        // the WHERE matches on the unchanged shop id.
                        mDB.execSQL(updateTempTableQuery.replace("toNumber", "" + swapExercises.get(y).toExerciseNumber).replace("fromNumber", "" + swapExercises.get(y).fromExerciseNumber));
                    }
                    AppLog.trace("after update");
                    cursor = mDB.rawQuery("select * from " + plansTempName + " ORDER BY _trainingPlansID asc", null);
                    AppLog.trace("Записей во временной таблицы: " + cursor.getCount());
                    if (cursor.moveToFirst()) {
                        do {
                            AppLog.trace(cursor.getString(cursor.getColumnIndex("trainingPlansSummaryExerciseID")));
                        } while (cursor.moveToNext());
                    }
                    cursor.close();
                }
                // Step insert new summaryExercise to db database
                if (haveNotExercises.size() > 0) {
                    AppLog.trace("-----------------Insert new step-----------------");
                    AppLog.trace("\nFind preinstalled measures with unit...");
                    // For each measure used by a missing exercise, it finds the user measure with
                    // the same measure name and unit names. The LEFT JOIN keeps unmatched
                    // measures, with -1 in both ids.
                    String Query = "SELECT DISTINCT measuresTemp.trainingMeasuresMeasureName,unitsTemp.trainingUnitsLongName,unitsTemp.trainingUnitsShortName,IFNULL(subQuery._trainingMeasuresID, -1) AS _trainingMeasuresID,IFNULL(subQuery._trainingUnitsID, -1) AS _trainingUnitsID FROM summaryExercisesTemp JOIN exercisesTemp ON exercisesTemp._trainingExercisesID=summaryExercisesTemp.trainingSummaryExercisesExerciseID JOIN measuresTemp ON measuresTemp._trainingMeasuresID=summaryExercisesTemp.trainingSummaryExercisesMeasureid JOIN unitsTemp ON unitsTemp._trainingUnitsID=measuresTemp.trainingMeasuresUnitID LEFT JOIN ( SELECT trainingMeasures._trainingMeasuresID,trainingMeasures.trainingMeasuresMeasureName,trainingUnits._trainingUnitsID,trainingUnits.trainingUnitsLongName,trainingUnits.trainingUnitsShortName FROM trainingMeasures JOIN trainingUnits ON trainingUnits._trainingUnitsID=trainingMeasures.trainingMeasuresUnitID) AS subQuery ON subQuery.trainingMeasuresMeasureName = measuresTemp.trainingMeasuresMeasureName AND subQuery.trainingUnitsLongName = unitsTemp.trainingUnitsLongName AND subQuery.trainingUnitsShortName = unitsTemp.trainingUnitsShortName WHERE exercisesTemp.trainingExercisesLanguageNumber=" + langCode + " AND exercisesTemp.trainingExercisesExerciseNumber IN (" + haveNotExercise.toString() + ")";
                    ArrayList<MeasureRow> measures = new ArrayList<>();
                    Cursor measuresCursor = mDB.rawQuery(Query, null);
                    AppLog.trace("measuresCursor.getCount(): " + measuresCursor.getCount());
                    if (measuresCursor.moveToFirst()) {
                        StringBuilder builder;
                        String getStringName;
                        // Writes the column names and then each row to the trace log as
                        // pipe-separated text. Only the id and name reads after it feed the
                        // import.
                        String[] names = measuresCursor.getColumnNames();
                        builder = new StringBuilder();
                        builder.append('|');
                        int index = 0;
                        while (index < names.length) {
                            getStringName = names[index];
                            builder.append(getStringName);
                            builder.append('|');
                            ++index;
                        }
                        AppLog.trace(builder.toString());

                        do {
                            builder = new StringBuilder();
                            builder.append('|');
                            int adj = 0;
                            while (adj < names.length) {
                                getStringName = measuresCursor.getString(measuresCursor.getColumnIndex(names[adj]));
                                builder.append(getStringName);
                                builder.append('|');
                                ++adj;
                            }
                            AppLog.trace(builder.toString());

                            int measureNameIndex = measuresCursor.getColumnIndex("_trainingMeasuresID");
                            // IFNULL has turned a missing user id into -1, which the insert loops
                            // below treat as not present yet.
                            int measureId = measuresCursor.getInt(measureNameIndex);
                            measureNameIndex = measuresCursor.getColumnIndex("trainingMeasuresMeasureName");
                            String measureName = measuresCursor.getString(measureNameIndex);
                            int unitIdIndex = measuresCursor.getColumnIndex("_trainingUnitsID");
                            int unitId = measuresCursor.getInt(unitIdIndex);
                            unitIdIndex = measuresCursor.getColumnIndex("trainingUnitsLongName");
                            String unitLnName = measuresCursor.getString(unitIdIndex);
                            unitIdIndex = measuresCursor.getColumnIndex("trainingUnitsShortName");
                            String unitSName = measuresCursor.getString(unitIdIndex);
                            measures.add(new MeasureRow(measureId, measureName, unitId, unitLnName, unitSName));
                        } while (measuresCursor.moveToNext());
                    }
                    measuresCursor.close();

                    AppLog.trace("\nFind preinstalled units...");
                    // The same kind of lookup for units, by long and short name. It covers the
                    // same exercises as the measures query, so every unit pair a measure row needs
                    // appears in units.
                    String unitsFindQuery = "SELECT DISTINCT unitsTemp.trainingUnitsLongName,unitsTemp.trainingUnitsShortName,IFNULL(trainingUnits._trainingUnitsID, -1) AS _trainingUnitsID FROM summaryExercisesTemp JOIN exercisesTemp ON exercisesTemp._trainingExercisesID=summaryExercisesTemp.trainingSummaryExercisesExerciseID JOIN measuresTemp ON measuresTemp._trainingMeasuresID=summaryExercisesTemp.trainingSummaryExercisesMeasureid JOIN unitsTemp ON unitsTemp._trainingUnitsID=measuresTemp.trainingMeasuresUnitID LEFT JOIN trainingUnits ON trainingUnits.trainingUnitsLongName = unitsTemp.trainingUnitsLongName AND trainingUnits.trainingUnitsShortName = unitsTemp.trainingUnitsShortName WHERE exercisesTemp.trainingExercisesLanguageNumber=" + langCode + " AND exercisesTemp.trainingExercisesExerciseNumber IN (" + haveNotExercise.toString() + ")";
                    ArrayList<UnitRow> units = new ArrayList<>();
                    Cursor unitCursor = mDB.rawQuery(unitsFindQuery, null);
                    AppLog.trace("unitsCursor.getCount(): " + unitCursor.getCount());
                    if (unitCursor.moveToFirst()) {
                        StringBuilder builder;
                        String getStringName;
                        String[] names = unitCursor.getColumnNames();
                        builder = new StringBuilder();
                        builder.append('|');
                        int index = 0;
                        while (index < names.length) {
                            getStringName = names[index];
                            builder.append(getStringName);
                            builder.append('|');
                            ++index;
                        }
                        AppLog.trace(builder.toString());
                        do {
                            builder = new StringBuilder();
                            builder.append('|');
                            int adj = 0;
                            while (adj < names.length) {
                                getStringName = unitCursor.getString(unitCursor.getColumnIndex(names[adj]));
                                builder.append(getStringName);
                                builder.append('|');
                                ++adj;
                            }
                            AppLog.trace(builder.toString());

                            int unitIdIndex = unitCursor.getColumnIndex("_trainingUnitsID");
                            int unitId = unitCursor.getInt(unitIdIndex);
                            int unitLnNameIndex = unitCursor.getColumnIndex("trainingUnitsLongName");
                            String unitLnName = unitCursor.getString(unitLnNameIndex);
                            unitLnNameIndex = unitCursor.getColumnIndex("trainingUnitsShortName");
                            String unitSName = unitCursor.getString(unitLnNameIndex);
                            units.add(new UnitRow(unitId, unitLnName, unitSName));
                        } while (unitCursor.moveToNext());
                    }
                    unitCursor.close();


                    AppLog.trace("\nFind preinstalled muscle groups...");
                    // Lists the muscle groups of the missing exercises with the user's id for the
                    // same name, or -1 when the user has none.
                    Query = "SELECT DISTINCT muscleGroupsTemp.muscleGroupsMuscleGroupName,IFNULL(muscleGroups._muscleGroupsID, -1) AS _muscleGroupsID FROM exercisesTemp JOIN muscleGroupsTemp ON muscleGroupsTemp._muscleGroupsID=exercisesTemp.trainingExercisesMuscleGroupID LEFT JOIN muscleGroups ON muscleGroups.muscleGroupsMuscleGroupName = muscleGroupsTemp.muscleGroupsMuscleGroupName WHERE exercisesTemp.trainingExercisesLanguageNumber=" + langCode + " AND exercisesTemp.trainingExercisesExerciseNumber IN (" + haveNotExercise.toString() + ")";
                    Cursor muscleGroupsCursor = mDB.rawQuery(Query, null);
                    AppLog.trace("muscleGroupsCursor.getCount(): " + muscleGroupsCursor.getCount());
                    ArrayList<MuscleGroupRow> muscleGroups = new ArrayList<>();
                    if (muscleGroupsCursor.moveToFirst()) {
                        StringBuilder builder;
                        String getStringName;
                        String[] names = muscleGroupsCursor.getColumnNames();
                        builder = new StringBuilder();
                        builder.append('|');
                        int index = 0;
                        while (index < names.length) {
                            getStringName = names[index];
                            builder.append(getStringName);
                            builder.append('|');
                            ++index;
                        }
                        AppLog.trace(builder.toString());

                        do {
                            builder = new StringBuilder();
                            builder.append('|');
                            int adj = 0;
                            while (adj < names.length) {
                                getStringName = muscleGroupsCursor.getString(
                                        muscleGroupsCursor.getColumnIndex(names[adj]));
                                builder.append(getStringName);
                                builder.append('|');
                                ++adj;
                            }
                            AppLog.trace(builder.toString());

                            int muscleGroupIdIndex = muscleGroupsCursor.getColumnIndex("_muscleGroupsID");
                            int muscleGroupId = muscleGroupsCursor.getInt(muscleGroupIdIndex);
                            muscleGroupIdIndex = muscleGroupsCursor.getColumnIndex("muscleGroupsMuscleGroupName");
                            String muscleGroupName = muscleGroupsCursor.getString(muscleGroupIdIndex);
                            muscleGroups.add(new MuscleGroupRow(muscleGroupId, muscleGroupName));
                        } while (muscleGroupsCursor.moveToNext());
                    }
                    muscleGroupsCursor.close();

                    AppLog.trace("\nInsert new units if its need...");
                    // IFNULL turns an empty table into 0, so the first new unit id is 1. For
                    // example, a current maximum of 7 and two missing units give ids 8 and 9.
                    Query = "SELECT IFNULL(MAX(_trainingUnitsID), 0) AS _trainingUnitsID FROM trainingUnits";
                    Cursor cursor9 = mDB.rawQuery(Query, null);
                    int maxUnitID;
                    if (cursor9.moveToFirst()) {
                        int indexOfID = cursor9.getColumnIndex("_trainingUnitsID");
                        maxUnitID = cursor9.getInt(indexOfID);
                    } else
                        maxUnitID = 1;
                    AppLog.trace("maxUnitID: " + maxUnitID);

                    for (int i11 = 0; i11 < units.size(); i11++) {
                        // Only units with no user match are inserted. The row's id is then set to
                        // the new value, so the measure step can use it.
                        if (units.get(i11).unitId == -1) {
                            ContentValues values = new ContentValues();
                            values.put("_trainingUnitsID", ++maxUnitID);
                            values.put("trainingUnitsLanguageNumber", langCode);
                            values.put("trainingUnitsLongName", units.get(i11).unitLongName);
                            values.put("trainingUnitsShortName", units.get(i11).unitShortName);
                            units.get(i11).unitId = maxUnitID;
                            mDB.insert("trainingUnits", null, values);

                            AppLog.trace("Вставляем отсутствующую ед. измерений в базу пользователя. unitLName: " + units.get(i11).unitLongName + ", unitSName" + units.get(i11).unitShortName + ", unitId: " + units.get(i11).unitId);
                        }
                    }
                    cursor9.close();

                    AppLog.trace("\nInsert new measures if its need...");
                    Query = "SELECT IFNULL(MAX(_trainingMeasuresID), 0) AS _trainingMeasuresID FROM trainingMeasures";

                    cursor9 = mDB.rawQuery(Query, null);
                    int maxMeasureID;
                    if (cursor9.moveToFirst()) {
                        int measurePosition = cursor9.getColumnIndex("_trainingMeasuresID");
                        maxMeasureID = cursor9.getInt(measurePosition);
                    } else
                        maxMeasureID = 1;
                    AppLog.trace("maxMeasureID: " + maxMeasureID);

                    for (int i12 = 0; i12 < measures.size(); i12++) {
                        // Unmatched measures carry unitId -1 from the query, so the unit id is
                        // looked up in units by long and short name. By now that list holds either
                        // the user's existing id or the one just inserted.
                        if (measures.get(i12).measureId == -1) {
                            boolean flag2 = false;
                            for (int i13 = 0; i13 < units.size() && !flag2; i13++) {
                                if (measures.get(i12).unitLongName.equals(units.get(i13).unitLongName) && measures.get(i12).unitShortName.equals(units.get(i13).unitShortName)) {
                                    measures.get(i12).unitId = units.get(i13).unitId;
                                    flag2 = true;
                                }
                            }
                            ContentValues values = new ContentValues();
                            // New measures take ids after the current maximum, in the same way as
                            // units; the row keeps the new id.
                            values.put("_trainingMeasuresID", ++maxMeasureID);
                            values.put("trainingMeasuresLanguageNumber", langCode);
                            values.put("trainingMeasuresMeasureName", measures.get(i12).measureName);
                            values.put("trainingMeasuresUnitID", measures.get(i12).unitId);
                            measures.get(i12).measureId = maxMeasureID;
                            mDB.insert("trainingMeasures", null, values);

                            AppLog.trace("Вставляем отсутствующую ед. измерений в базу пользователя. measureName: " + measures.get(i12).measureName + ", unitId: " + measures.get(i12).unitId + ", measureID: " + measures.get(i12).measureId);
                        }
                    }
                    cursor9.close();

                    AppLog.trace("\nInsert new muscle groups if its need...");
                    Query = "SELECT IFNULL(MAX(_muscleGroupsID), 0) AS _muscleGroupsID FROM muscleGroups";

                    cursor9 = mDB.rawQuery(Query, null);
                    int maxMGroupID;
                    if (cursor9.moveToFirst()) {
                        int muscleGroupsIdIndex = cursor9.getColumnIndex("_muscleGroupsID");
                        maxMGroupID = cursor9.getInt(muscleGroupsIdIndex);
                    } else
                        maxMGroupID = 1;
                    AppLog.trace("maxMGroupID: " + maxMGroupID);

                    for (int i12 = 0; i12 < muscleGroups.size(); i12++) {
                        // Missing muscle groups get ids after the user's current maximum. The
                        // exercise query below then finds them by name.
                        if (muscleGroups.get(i12).muscleGroupId == -1) {
                            ContentValues values = new ContentValues();
                            values.put("_muscleGroupsID", ++maxMGroupID);
                            values.put("muscleGroupsLanguageNumber", langCode);
                            values.put("muscleGroupsMuscleGroupName", muscleGroups.get(i12).muscleGroupName);
                            muscleGroups.get(i12).muscleGroupId = maxMGroupID;
                            mDB.insert("muscleGroups", null, values);

                            AppLog.trace("Вставляем отсутствующую м.группу в базу пользователя. groupName: " + muscleGroups.get(i12).muscleGroupName + ", groupId: " + muscleGroups.get(i12).muscleGroupId);
                        }
                    }
                    cursor9.close();

                    AppLog.trace("\nInsert new exercises...");
                    // Lists the missing exercises in the user's language, one row per plan
                    // exercise and measure, with the user's muscle group and measure ids found by
                    // name. These are inner joins, so the inserts above must run first; a row
                    // whose names find no user group or measure is left out. The sort by plan
                    // exercise number and then plan exercise id keeps the rows of one exercise,
                    // and of one sub-exercise, together.
                    String exercisesInsertQuery = "SELECT DISTINCT exercisesTemp.trainingExercisesExerciseNumber AS trainingExercisesExerciseNumber,exercisesTemp._trainingExercisesID AS _trainingExercisesID,exercisesTemp.trainingExercisesExerciseName AS trainingExercisesExerciseName,exercisesTemp.trainingExercisesBiomech AS trainingExercisesBiomech,summaryExercisesTemp._trainingSummaryExercisesID AS _trainingSummaryExercisesID,muscleGroups._muscleGroupsID AS _muscleGroupsID,subQuery._trainingMeasuresID AS _trainingMeasuresID FROM exercisesTemp JOIN muscleGroupsTemp ON muscleGroupsTemp._muscleGroupsID=exercisesTemp.trainingExercisesMuscleGroupID JOIN summaryExercisesTemp ON summaryExercisesTemp.trainingSummaryExercisesExerciseID=exercisesTemp._trainingExercisesID JOIN measuresTemp ON measuresTemp._trainingMeasuresID=summaryExercisesTemp.trainingSummaryExercisesMeasureid JOIN unitsTemp ON unitsTemp._trainingUnitsID=measuresTemp.trainingMeasuresUnitID JOIN muscleGroups ON muscleGroups.muscleGroupsMuscleGroupName=muscleGroupsTemp.muscleGroupsMuscleGroupName JOIN (SELECT trainingMeasures._trainingMeasuresID,trainingMeasures.trainingMeasuresMeasureName,trainingUnits.trainingUnitsLongName,trainingUnits.trainingUnitsShortName FROM trainingMeasures JOIN trainingUnits ON trainingUnits._trainingUnitsID=trainingMeasures.trainingMeasuresUnitID) AS subQuery ON subQuery.trainingMeasuresMeasureName=measuresTemp.trainingMeasuresMeasureName AND subQuery.trainingUnitsLongName=unitsTemp.trainingUnitsLongName AND subQuery.trainingUnitsShortName=unitsTemp.trainingUnitsShortName WHERE exercisesTemp.trainingExercisesLanguageNumber=" + langCode + " AND exercisesTemp.trainingExercisesExerciseNumber IN (" + haveNotExercise.toString() + ") ORDER BY exercisesTemp.trainingExercisesExerciseNumber asc,exercisesTemp._trainingExercisesID asc";

                    Cursor notExistsExercisesCursor = mDB.rawQuery(exercisesInsertQuery, null);
                    AppLog.trace("notExistsExercises.getCount(): " + notExistsExercisesCursor.getCount());
                    // The next exercise id, exercise number and summary id all continue from the
                    // user's current maxima. Each insert pre-increments its counter, so each new
                    // value is one above the last one used.
                    cursor9 = mDB.rawQuery("SELECT IFNULL(MAX(_trainingExercisesID), 0) AS _trainingExercisesID FROM trainingExercises", null);
                    int maxExerciseID = 0;
                    if (cursor9.moveToFirst()) {
                        int indexOfID2 = cursor9.getColumnIndex("_trainingExercisesID");
                        maxExerciseID = cursor9.getInt(indexOfID2);
                    }
                    AppLog.trace("maxExerciseID: " + maxExerciseID);

                    Cursor cursor10 = mDB.rawQuery("SELECT IFNULL(MAX(trainingExercisesExerciseNumber), 0) AS trainingExercisesExerciseNumber FROM trainingExercises", null);
                    int maxExerciseNumber = 0;
                    if (cursor10.moveToFirst()) {
                        int indexOfNumber = cursor10.getColumnIndex("trainingExercisesExerciseNumber");
                        maxExerciseNumber = cursor10.getInt(indexOfNumber);
                    }
                    AppLog.trace("maxExerciseNumber: " + maxExerciseNumber);

                    Cursor cursor11 = mDB.rawQuery("SELECT IFNULL(MAX(_trainingSummaryExercisesID), 0) AS _trainingSummaryExercisesID FROM trainingSummaryExercises", null);
                    int maxSummaryExercisesTableId = 0;
                    if (cursor11.moveToFirst()) {
                        int indexOfID3 = cursor11.getColumnIndex("_trainingSummaryExercisesID");
                        maxSummaryExercisesTableId = cursor11.getInt(indexOfID3);
                    }
                    AppLog.trace("maxSummaryExercisesTableId: " + maxSummaryExercisesTableId);

                    if (notExistsExercisesCursor.moveToFirst()) {
                        String[] columnName = notExistsExercisesCursor.getColumnNames();
                        StringBuilder builder = new StringBuilder();
                        builder.append('|');
                        for (int adj = 0; adj < columnName.length; ++adj) {
                            String colName = columnName[adj];
                            builder.append(colName);
                            builder.append('|');
                        }
                        AppLog.trace(builder.toString());
                        int notExistsExercisesNumber = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("trainingExercisesExerciseNumber"));
                        // The first plan exercise takes the next free number here, because its
                        // first row goes through the same-number branch below without another
                        // increment.
                        ++maxExerciseNumber;
                        // Shop exercise id of the last row turned into a user exercise, or -1
                        // before the first. Rows that share it add only a measure.
                        int indexBack2 = -1;
                        do {
                            builder = new StringBuilder();
                            builder.append('|');
                            for (int adj = 0; adj < columnName.length; ++adj) {
                                String colName = notExistsExercisesCursor.getString(notExistsExercisesCursor.getColumnIndex(columnName[adj]));
                                builder.append(colName);
                                builder.append('|');
                            }
                            AppLog.trace(builder.toString());

                            int summaryExercisesTableId = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_trainingSummaryExercisesID"));
                            String exerciseName = notExistsExercisesCursor.getString(notExistsExercisesCursor.getColumnIndex("trainingExercisesExerciseName"));
                            String exerciseNote = notExistsExercisesCursor.getString(notExistsExercisesCursor.getColumnIndex("trainingExercisesBiomech"));
                            int muscleGroupId = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_muscleGroupsID"));
                            int measureId = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_trainingMeasuresID"));

                            // Rows are sorted by plan exercise number and then by shop exercise
                            // id, so a change in either starts a new group. For example, with user
                            // maxima of id 100, number 50 and summary 200, and rows (5,20,m1),
                            // (5,20,m2), (5,21,m1), (9,30,m1): number 51 gets exercises 101 and
                            // 102 with summaries 201 to 203, and number 52 gets exercise 103 with
                            // summary 204.
                            if (notExistsExercisesNumber == notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("trainingExercisesExerciseNumber"))) {
                                // Same shop exercise as the previous row: this adds another
                                // measure to the user exercise just inserted, whose id is still
                                // maxExerciseID.
                                if (indexBack2 == notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_trainingExercisesID"))) {
                                    //insert measure only
                                    ContentValues values = new ContentValues();
                                    values.put("_trainingSummaryExercisesID", ++maxSummaryExercisesTableId);
                                    values.put("trainingSummaryExercisesExerciseID", maxExerciseID);
                                    values.put("trainingSummaryExercisesMeasureid", measureId);
                                    mDB.insert("trainingSummaryExercises", null, values);

                                    AppLog.trace("Вставили новую меру. subExerciseName: " + exerciseName + ", maxExerciseNumber: " + maxExerciseNumber + ", maxExerciseID: " + maxExerciseID + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId + ", measureId: " + measureId);
                                    //we need to insert changes to temporary table
                                    values = new ContentValues();
                                    values.put("trainingPlansSummaryExerciseID", maxSummaryExercisesTableId);
                                    // Points the plan rows that used this shop summary id at the
                                    // new user summary row.
                                    mDB.update(plansTempName, values, "plansTempShopSummaryID=" + summaryExercisesTableId, null);

                                    AppLog.trace("Обновили трен.планы. summaryExerciseTableIdOld: " + summaryExercisesTableId + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId);
                                } else {
                                    // A different shop exercise under the same plan number is a
                                    // sub-exercise. It gets a new id but keeps the current
                                    // maxExerciseNumber.
                                    int newExerciseId = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_trainingExercisesID"));

                                    // insert sub exercise with the current exercise number, then its measure
                                    ContentValues values = new ContentValues();
                                    values.put("_trainingExercisesID", ++maxExerciseID);
                                    values.put("trainingExercisesExerciseNumber", maxExerciseNumber);
                                    values.put("trainingExercisesExerciseName", exerciseName);
                                    values.put("trainingExercisesBiomech", exerciseNote);
                                    values.put("trainingExercisesLanguageNumber", langCode);
                                    values.put("trainingExercisesMuscleGroupID", muscleGroupId);
                                    mDB.insert("trainingExercises", null, values);

                                    AppLog.trace("Вставили новое суб-упражнение. subExerciseName: " + exerciseName + ", maxExerciseNumber: " + maxExerciseNumber + ", maxExerciseID: " + maxExerciseID + ", muscleGroupId: " + muscleGroupId);

                                    values = new ContentValues();
                                    values.put("_trainingSummaryExercisesID", ++maxSummaryExercisesTableId);
                                    values.put("trainingSummaryExercisesExerciseID", maxExerciseID);
                                    values.put("trainingSummaryExercisesMeasureid", measureId);
                                    mDB.insert("trainingSummaryExercises", null, values);

                                    AppLog.trace("Вставили новую меру. subExerciseName: " + exerciseName + ", maxExerciseNumber: " + maxExerciseNumber + ", maxExerciseID: " + maxExerciseID + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId + ", measureId: " + measureId);
                                    //we need to insert changes to temporary table
                                    values = new ContentValues();
                                    values.put("trainingPlansSummaryExerciseID", maxSummaryExercisesTableId);
                                    mDB.update(plansTempName, values, "plansTempShopSummaryID=" + summaryExercisesTableId, null);

                                    AppLog.trace("Обновили трен.планы. summaryExerciseTableIdOld: " + summaryExercisesTableId + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId);
                                    indexBack2 = newExerciseId;  //id new exercise store for reference
                                }
                            } else {
                                // A new plan exercise number starts a new user exercise number and
                                // becomes the group being followed.
                                notExistsExercisesNumber = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("trainingExercisesExerciseNumber"));
                                int newExerciseId = notExistsExercisesCursor.getInt(notExistsExercisesCursor.getColumnIndex("_trainingExercisesID"));

                                // insert exercise with a new exercise number, then its measure
                                ContentValues values = new ContentValues();
                                values.put("_trainingExercisesID", ++maxExerciseID);
                                values.put("trainingExercisesExerciseNumber", ++maxExerciseNumber);
                                values.put("trainingExercisesExerciseName", exerciseName);
                                values.put("trainingExercisesBiomech", exerciseNote);
                                values.put("trainingExercisesLanguageNumber", langCode);
                                values.put("trainingExercisesMuscleGroupID", muscleGroupId);
                                mDB.insert("trainingExercises", null, values);

                                AppLog.trace("Вставили новое суб-упражнение. subExerciseName: " + exerciseName + ", maxExerciseNumber: " + maxExerciseNumber + ", maxExerciseID: " + maxExerciseID + ", muscleGroupId: " + muscleGroupId);

                                values = new ContentValues();
                                values.put("_trainingSummaryExercisesID", ++maxSummaryExercisesTableId);
                                values.put("trainingSummaryExercisesExerciseID", maxExerciseID);
                                values.put("trainingSummaryExercisesMeasureid", measureId);
                                mDB.insert("trainingSummaryExercises", null, values);

                                AppLog.trace("Вставили новую меру. subExerciseName: " + exerciseName + ", maxExerciseNumber: " + maxExerciseNumber + ", maxExerciseID: " + maxExerciseID + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId + ", measureId: " + measureId);
                                //we need to insert changes to temporary table
                                values = new ContentValues();
                                values.put("trainingPlansSummaryExerciseID", maxSummaryExercisesTableId);
                                mDB.update(plansTempName, values, "plansTempShopSummaryID=" + summaryExercisesTableId, null);

                                AppLog.trace("Обновили трен.планы. summaryExerciseTableIdOld: " + summaryExercisesTableId + ", maxSummaryExercisesTableId: " + maxSummaryExercisesTableId);
                                indexBack2 = newExerciseId;
                            }
                        } while (notExistsExercisesCursor.moveToNext());
                    }
                    notExistsExercisesCursor.close();
                }

                // Step insert new train plan into database
                AppLog.trace("-----------------Insert training plan step-----------------");
                // find max train plan numbers
                String maxNumberTrainingPlanQuery = "SELECT IFNULL(MAX(trainingPlansTrainingPlanNumber), 0) AS trainingPlansTrainingPlanNumber FROM trainingPlans";
                // The imported plan takes the next number after the user's highest plan number.
                Cursor maxNumberTrainingPlanCursor = mDB.rawQuery(maxNumberTrainingPlanQuery, null);
                int maxTrainingPlanNumber = 0;
                if (maxNumberTrainingPlanCursor.moveToFirst()) {
                    int indexOfNumber = maxNumberTrainingPlanCursor.getColumnIndex("trainingPlansTrainingPlanNumber");
                    maxTrainingPlanNumber = maxNumberTrainingPlanCursor.getInt(indexOfNumber);
                }

                AppLog.trace("maxTrainingPlanNumber: " + maxTrainingPlanNumber);

                // Reads the remapped plan rows. trainingPlansSummaryExerciseID now holds user
                // summary ids for both matched and inserted exercises.
                Cursor cursor14 = mDB.query(plansTempName, null, null, null, null, null, null);

                // The new number is taken only when there are rows. An empty plan inserts nothing
                // and leaves the maximum unchanged.
                if (cursor14.moveToFirst()) {
                    ++maxTrainingPlanNumber;
                    do {
                        ContentValues values = new ContentValues();
                        // Copies each row column by column under the new plan number, with global
                        // id 0. _trainingPlansID and the two columns that exist only in plansTemp
                        // are not copied.
                        values.put("trainingPlansTrainingGlobalID", 0);
                        values.put("trainingPlansTrainingPlanNumber", maxTrainingPlanNumber);
                        values.put("trainingPlansTrainingPlanName", cursor14.getString(cursor14.getColumnIndex("trainingPlansTrainingPlanName")));
                        values.put("trainingPlansTrainingNumber", cursor14.getInt(cursor14.getColumnIndex("trainingPlansTrainingNumber")));
                        values.put("trainingPlansTrainingName", cursor14.getString(cursor14.getColumnIndex("trainingPlansTrainingName")));
                        values.put("trainingPlansFirstTrainingDateYear", cursor14.getInt(cursor14.getColumnIndex("trainingPlansFirstTrainingDateYear")));
                        values.put("trainingPlansFirstTrainingDateMonth", cursor14.getInt(cursor14.getColumnIndex("trainingPlansFirstTrainingDateMonth")));
                        values.put("trainingPlansFirstTrainingDateMonthDay", cursor14.getInt(cursor14.getColumnIndex("trainingPlansFirstTrainingDateMonthDay")));
                        values.put("trainingPlansFirstTrainingDateTimeHour", cursor14.getInt(cursor14.getColumnIndex("trainingPlansFirstTrainingDateTimeHour")));
                        values.put("trainingPlansFirstTrainingDateTimeMin", cursor14.getInt(cursor14.getColumnIndex("trainingPlansFirstTrainingDateTimeMin")));
                        values.put("trainingPlansNextTrainingDateRepeatValue", cursor14.getInt(cursor14.getColumnIndex("trainingPlansNextTrainingDateRepeatValue")));
                        values.put("trainingPlansLastTrainingDateYear", cursor14.getInt(cursor14.getColumnIndex("trainingPlansLastTrainingDateYear")));
                        values.put("trainingPlansLastTrainingDateMonth", cursor14.getInt(cursor14.getColumnIndex("trainingPlansLastTrainingDateMonth")));
                        values.put("trainingPlansLastTrainingDateMonthDay", cursor14.getInt(cursor14.getColumnIndex("trainingPlansLastTrainingDateMonthDay")));
                        values.put("trainingPlansLastTrainingDateTimeHour", cursor14.getInt(cursor14.getColumnIndex("trainingPlansLastTrainingDateTimeHour")));
                        values.put("trainingPlansLastTrainingDateTimeMin", cursor14.getInt(cursor14.getColumnIndex("trainingPlansLastTrainingDateTimeMin")));
                        values.put("trainingPlansSummaryExerciseID", cursor14.getInt(cursor14.getColumnIndex("trainingPlansSummaryExerciseID")));
                        values.put("trainingPlansApproachNumber", cursor14.getInt(cursor14.getColumnIndex("trainingPlansApproachNumber")));
                        values.put("trainingPlansValue", cursor14.getInt(cursor14.getColumnIndex("trainingPlansValue")));
                        values.put("trainingPlansExercisePosition", cursor14.getInt(cursor14.getColumnIndex("trainingPlansExercisePosition")));
                        mDB.insert("trainingPlans", null, values);
                    } while (cursor14.moveToNext());
                }
                cursor14.close();

                // Step insert new resting time into database
                AppLog.trace("-----------------Insert resting times step-----------------");
                // Joins the remapped summary ids to the user's tables, so the exercise number
                // stored is the user's own number, not the shop's. DISTINCT leaves one row per
                // training, exercise, approach and time.
                String restingTimeTimeQuery = "SELECT DISTINCT trainingPlansTrainingNumber,trainingExercisesExerciseNumber,trainingPlansApproachNumber,plansTempColumnRest FROM plansTemp JOIN trainingSummaryExercises ON _trainingSummaryExercisesID=trainingPlansSummaryExerciseID JOIN trainingExercises ON _trainingExercisesID=trainingSummaryExercisesExerciseID";
                Cursor restingTimeTimeCursor = mDB.rawQuery(restingTimeTimeQuery, null);
                AppLog.trace("restingTimesCursor.getCount(): " + restingTimeTimeCursor.getCount());
                // insert resting time into database
                if (restingTimeTimeCursor.moveToFirst()) {
                    do {
                        ContentValues values = new ContentValues();
                        // Stores each resting time under the new plan number. Where the shop had
                        // no resting time, -1 is stored.
                        values.put("restingTimeTableNTP", maxTrainingPlanNumber);
                        values.put("restingTimeTableNT", restingTimeTimeCursor.getInt(restingTimeTimeCursor.getColumnIndex("trainingPlansTrainingNumber")));
                        values.put("restingTimeTableEN", restingTimeTimeCursor.getInt(restingTimeTimeCursor.getColumnIndex("trainingExercisesExerciseNumber")));
                        values.put("restingTimeTableAN", restingTimeTimeCursor.getInt(restingTimeTimeCursor.getColumnIndex("trainingPlansApproachNumber")));
                        values.put("restingTimeTableTime", restingTimeTimeCursor.getInt(restingTimeTimeCursor.getColumnIndex("plansTempColumnRest")));
                        mDB.insert("restingTimeTable", null, values);
                    } while (restingTimeTimeCursor.moveToNext());
                }
                restingTimeTimeCursor.close();

                // Drops the temp tables inside the transaction. If the transaction rolls back they
                // remain, which is why each one is dropped again before it is created.
                mDB.execSQL(plansTempDropQuery);
                mDB.execSQL(restingTimeTempTableDropQuery);
                mDB.execSQL(summaryExercisesTempDropQuery);
                mDB.execSQL(exercisesTempTableDropQuery);
                mDB.execSQL(measuresTempTableDropQuery);
                mDB.execSQL(unitsTempTableDropQuery);
                mDB.execSQL(muscleGroupsTempTableDropQuery);

                // Marked successful only after every step above has returned without throwing.
                mDB.setTransactionSuccessful();
            } finally {
                mDB.endTransaction();
            }
            mDBCursor.close();
            fDBCursor.close();
            mDB.close();
            fDB.close();
        }

        /**
         * Pairs a plan exercise with a matching user exercise. Both call sites pass the plan
         * number first, so fromExerciseNumber is the plan's number, used in the missing list and
         * as fromNumber. toExerciseNumber is the user's number, used as toNumber in the user's
         * tables.
         */
        private class ExerciseSwap {
            public int fromExerciseNumber;
            public int toExerciseNumber;

            public ExerciseSwap(int from, int to) {
                fromExerciseNumber = from;
                toExerciseNumber = to;
            }
        }

        /**
         * One unit pair used by a missing exercise. unitId is the user's id, or -1 until the
         * insert loop gives it a new one.
         */
        private class UnitRow {
            public int unitId;
            public String unitLongName;
            public String unitShortName;

            public UnitRow(int unitId, String unitLongName, String unitShortName) {
                this.unitId = unitId;
                this.unitLongName = unitLongName;
                this.unitShortName = unitShortName;
            }
        }

        /**
         * A measure used by a missing exercise, with its unit names. measureId and unitId are -1
         * when the user has no such measure; the insert loop sets both.
         */
        private class MeasureRow {
            public int measureId;
            public String measureName;
            public int unitId;
            public String unitLongName;
            public String unitShortName;

            public MeasureRow(int meId, String measureNa, int unId, String unLongName, String unShortName) {
                measureId = meId;
                measureName = measureNa;
                unitId = unId;
                unitLongName = unLongName;
                unitShortName = unShortName;
            }
        }

        /**
         * A muscle group used by a missing exercise. muscleGroupId is -1 until the insert loop
         * gives it a new id.
         */
        private class MuscleGroupRow {
            public int muscleGroupId;
            public String muscleGroupName;

            public MuscleGroupRow(int mgId, String mgName) {
                muscleGroupId = mgId;
                muscleGroupName = mgName;
            }
        }

        /**
         * Runs on the main thread after doInBackground returns. The spinner is closed first. Coins
         * are subtracted only on success, and the screen finishes in both cases, so a failed
         * import leaves the balance unchanged.
         */
        @Override
        protected void onPostExecute(Void result) {
            if(progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if(DetailedTrainingPlan.this != null) {
                if (importSucceeded) {
                    // The cost is read from plan again here, because no coins were taken when the
                    // row was tapped.
                    AppPreferences.subtractCoins(getApplicationContext(), plan.getCost());
                    Toast.makeText(getApplicationContext(), R.string.shop_detailed_training_plan_toast_succes_buy_trainingPlan, Toast.LENGTH_LONG).show();
                    // Logs the purchase event, with the plan name and cost formatted into the
                    // event's name.
                    Xbb.getInstance().logCustomEvent(EventUtil.TrackedEvent.BUY_TRAINING.category, String.format(EventUtil.TrackedEvent.BUY_TRAINING.name, plan.getName(), plan.getCost()));
                } else {
                    // The failure is written to the local log and sent through Xbb before the
                    // failure toast is shown.
                    String logMsg = "DetailedTrainingPlan#MakeMagic#onPostExecute, success: " + importSucceeded;
                    AppLog.error(logMsg);
                    Xbb.getInstance().logMessage(logMsg);
                    Toast.makeText(getApplicationContext(), R.string.shop_detailed_training_plan_toast_unsucces_buy_trainingPlan, Toast.LENGTH_LONG).show();
                }
                // Closes the screen after both success and failure. onPause then applies the fade
                // transition.
                DetailedTrainingPlan.this.finish();
            }
        }
    }
}
