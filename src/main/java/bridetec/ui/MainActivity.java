/*
 * Launch screen that prepares the app's databases and then hands over to HomeActivity. Each
 * onResume routes the start. On a first start it creates the product, training-plan and exercise
 * databases on an IO thread with retries, runs table checks, and opens HomeActivity only after
 * both steps finish. Otherwise it opens HomeActivity directly, and in debug mode it first touches
 * the main database. openHomeActivity finishes this screen, so the screen is not left on the back
 * stack.
 */
package bridetec.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.base.BaseActivity;
import cache.DataCache;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.core.WorkTimeManager;
import app.database2.ProductDatabaseHelper;
import exercises.ExerciseDatabaseHelper;
import app.db2.TrainingPlanDatabase;

import com.bridetec.lite.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import setup.InitialSetupTask;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import bridetec.main.exceptions.CreateExercisesException;
import bridetec.main.exceptions.CreateProductException;
import bridetec.main.exceptions.CreateTrainingPlansForSaleException;

@SuppressLint("NonConstantResourceId")
public class MainActivity extends BaseActivity {

    /**
     * These views are filled by ButterKnife.bind in onCreate through MainActivity_ViewBinding;
     * they are null before that and after unbinding.
     */
    @BindView(R.id.tvLogo)
    TextView tvLogo;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    private final String updateDbTag = "updateDB";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts timing the AfterLaunch interval at the very start of the launch screen.
        Xbb.getInstance().getAppComponent().getWorkTimeManager().start(WorkTimeManager.WorkTimeName.AfterLaunch);
        setContentView(R.layout.setdata_activity);
        ButterKnife.bind(this);

        Typeface tf = FontLoader.getTypeface(this, "Roboto-Thin.ttf");
        tvLogo.setTypeface(tf);

        // The setup task runs only while the shared cache holds no items, so a later re-creation
        // of this screen does not repeat it.
        if (DataCache.getInstance().getItems().isEmpty()) {
            new InitialSetupTask().execute();
        }

        Xbb.getInstance().getAppComponent().getDataInitializer().initialize();
    }


    /**
     * Runs createDatabasesFromAssets on an IO thread and delivers results on the main thread. The
     * retry handler pairs each failure with a counter from 1 to 100. Failures 1 to 99 wait one
     * second and resubscribe, which reruns all three stages from the start. The 100th failure
     * becomes an error that reaches the error consumer, so onCreateDbComplete, and with it
     * HomeActivity, is reached only when one attempt completes.
     */
    @SuppressLint("CheckResult")
    private void createDbWithRetry() {
        // Each failure is reported and retried one second later, up to 100 attempts
        Observable
                .create(this::createDatabasesFromAssets)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(e -> e
                        .zipWith(Observable.range(1, 100),
                                (t, r) -> {
                                    // Every failure is passed to the app error hook before the
                                    // counter decides whether to retry.
                                    Xbb.getInstance().onError(t);
                                    return r;
                                })
                        .flatMap(r -> {
                            if (r < 100) {
                                return Observable.timer(1, TimeUnit.SECONDS);
                            } else {
                                Xbb.getInstance().logStage("DbCreate", "Create", "AllCreateFailed");
                                // The explicit Long type matches the timer branch, so both arms of
                                // flatMap have the same element type.
                                return Observable.<Long>error(new Throwable("All is bad"));
                            }
                        }))
                .subscribe(
                        o -> AppLog.trace("MainActivity", "createDbFromAssets::done"),
                        throwable -> {
                            Xbb.getInstance().onError(throwable);
                            AppLog.error("MainActivity", "createDbFromAssets::failed");
                        },
                        this::onCreateDbComplete);
    }

    /**
     * Opens HomeActivity without building the databases. A zero-length fade from 0 to 1 shows the
     * logo at full opacity at once. In debug mode the main database is opened writable after 50 ms
     * first, and HomeActivity is opened even if that fails.
     */
    private void defaultLaunch() {
        AppLog.trace("MainActivity", "defaultLaunch");
        Animation anim = new AlphaAnimation(0.00f, 1.00f);
        anim.setDuration(0);
        tvLogo.startAnimation(anim);
        if (AppPreferences.isDebugOn(this)) {
            Observable.timer(50, TimeUnit.MILLISECONDS)
                    .doOnNext(t -> {
                        Xbb.getInstance().getAppComponent().getMainDatabase().getWritableDatabase();
                    })
                    .subscribe(t -> openHomeActivity(), throwable -> {
                        Xbb.getInstance().onError(throwable);
                        openHomeActivity();
                    });
        } else {
            openHomeActivity();
        }
    }

    /**
     * Builds the databases in three ordered stages (products, training plans for sale, exercises),
     * each in its own try block. A failing stage signals onError with its own exception type and
     * returns, so later stages never run in that attempt and a retry restarts from products. Only
     * when all three succeed is the main database opened writable and one item followed by
     * completion emitted.
     */
    private void createDatabasesFromAssets(final ObservableEmitter<Integer> e) {
        try {
            ProductDatabaseHelper db = Xbb.getInstance().getAppComponent().getProductDatabaseHelper();
            File productDbFile = getApplicationContext().getDatabasePath("xbbproducts");

            // mkdirs returns true only when the directory was missing and got created, so the
            // MkDirs stage is logged only in that case.
            boolean mkDirs = productDbFile.getParentFile().mkdirs();
            boolean exists = productDbFile.exists();
            boolean removed = false;
            if (mkDirs) {
                Xbb.getInstance().logStage("DbCreate", "Stage", "MkDirs");
            }
            int productCount = 0;
            int dishesCount = 0;
            if (exists) {
                Xbb.getInstance().logStage("DbCreate", "Stage", "ProductPreCreated");
                productCount = db.countUserProducts();
                dishesCount = db.countDishes();
                // A pre-existing product file is deleted only if it has neither user products nor
                // dishes, so any user data in it is kept. The logs below tell apart the deleted,
                // empty-but-not-deleted and non-empty cases.
                if (productCount == 0 && dishesCount == 0) {
                    removed = productDbFile.delete();
                }

                if (removed) {
                    Xbb.getInstance().logStage("DbCreate", "Stage", "ProductPreCreatedRemoved");
                } else if (productCount == 0 && dishesCount == 0) {
                    Xbb.getInstance().logStage("DbCreate", "Stage", "ProductPreCreatedNotRemovedEmptyData-BAD");
                } else {
                    Xbb.getInstance().logStage("DbCreate", "Stage", "ProductPreCreatedNotRemovedNotEmptyData");
                }
            }
            AppLog.trace("MainActivity", "productDbFile:" + productDbFile + ", exists:" + exists + ", mkDirs:" + mkDirs + ", productCount:" + productCount + ", dishesCount:" + dishesCount + ", removed:" + removed);

            // Timeouts are disabled only around createDataBase and restored right after it
            // returns.
            db.disableTimeouts();
            boolean createDatabase = db.createDataBase();
            db.resetTimeouts();
            AppLog.trace("MainActivity", "Create products db success:" + createDatabase);
            if (!createDatabase) {
                Xbb.getInstance().logStage("DbCreate", "Stage", "ProductFailed");
                e.onError(new CreateProductException("createDataBase == false"));
                return;
            } else {
                Xbb.getInstance().logStage("DbCreate", "Stage", "ProductSuccess");
            }
        } catch (Throwable err) {
            Xbb.getInstance().onError(err);
            Xbb.getInstance().logStage("DbCreate", "Stage", "ProductFailedWithException");
            e.onError(new CreateProductException(err));
            return;
        }

        try {
            // Any existing training-plans-for-sale file is deleted on each attempt, so
            // ensureDatabase below starts without it.
            File sellTrainingPlansDBFile = getDatabasePath("trainingPlansForSell");
            boolean deleteThis = false;
            if (sellTrainingPlansDBFile.exists()) {
                deleteThis = sellTrainingPlansDBFile.delete();
            }
            AppLog.trace("MainActivity", "sellTrainingPlansDBFile: " + sellTrainingPlansDBFile + ", exists(): " + sellTrainingPlansDBFile.exists() + ", deleteThis: " + deleteThis);

            TrainingPlanDatabase trainingPlanDatabase = new TrainingPlanDatabase(getApplicationContext());
            // close runs in finally, so the database is released even if ensureDatabase or the
            // read fails; the failure still reaches the outer catch.
            try {
                trainingPlanDatabase.ensureDatabase();
                trainingPlanDatabase.getSoldTrainingPlans();
            } finally {
                trainingPlanDatabase.close();
            }
            AppLog.trace("MainActivity", "Create training plans for sale db success");
            Xbb.getInstance().logStage("DbCreate", "Stage", "TrainingPlanDone");
        } catch (Throwable err) {
            Xbb.getInstance().onError(err);
            Xbb.getInstance().logStage("DbCreate", "Stage", "TrainingPlanFailed");
            e.onError(new CreateTrainingPlansForSaleException(err));
            return;
        }

        try {
            ExerciseDatabaseHelper exercisesDB = new ExerciseDatabaseHelper();
            exercisesDB.create();
            AppLog.trace("MainActivity", "Create exercises db success");
            Xbb.getInstance().logStage("DbCreate", "Stage", "ExercisesDone");
        } catch (Throwable err) {
            Xbb.getInstance().onError(err);
            Xbb.getInstance().logStage("DbCreate", "Stage", "ExercisesFailed");
            e.onError(new CreateExercisesException(err));
            return;
        }

        Xbb.getInstance().getAppComponent().getMainDatabase().getWritableDatabase();
        Xbb.getInstance().logStage("DbCreate", "Create", "AllCreateSuccess");
        AppLog.trace("MainActivity", "createDbFromAssets::all done");
        // The subscriber ignores the emitted 0; completion is what triggers onCreateDbComplete.
        e.onNext(0);
        e.onComplete();
    }

    private void onCreateDbComplete() {
        AppLog.trace("MainActivity", "createDbFromAssets::onComplete");
        startCreateDbCheck();
    }

    /**
     * finish removes the launch screen, so Back from HomeActivity does not return here; the
     * override then applies the fade transition.
     */
    private void openHomeActivity() {
        AppLog.trace("MainActivity", "startHomeActivity");
        startActivity(new Intent(MainActivity.this, HomeActivity.class));
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Routing happens on every resume, not only on create.
        routeFirstScreen();
    }

    /**
     * An app update and the default case both lead to defaultLaunch. Only a first start takes the
     * database path and shows the progress bar.
     */
    private void routeFirstScreen() {
        AppLog.trace("MainActivity", "showWhatUserSee");
        if (AppUtils.isFirstStart(getApplicationContext())) {
            AppLog.trace("MainActivity", "firstLaunch");
            progressBar.setVisibility(View.VISIBLE);
            createDbWithRetry();
        } else if (AppUtils.isAppUpdated(getApplicationContext())) {
            defaultLaunch();
        } else {
            defaultLaunch();
        }
    }

    /**
     * Runs the table-count and error-count checks together on an IO thread; zip pairs their
     * results and discards them as 0. HomeActivity opens only through onCheckComplete, so if
     * either check errors, the error is logged and this screen stays open.
     */
    @SuppressLint("CheckResult")
    private void startCreateDbCheck() {

        Observable
                .zip(
                        Xbb.getInstance().getAppComponent().getCountCheck().checkTables(),
                        Xbb.getInstance().getAppComponent().getErrorCountCheck().checkMainTables(),
                        (count, countOfErrors) -> 0
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        count -> AppLog.trace("MainActivity", "startCreateDbCheck::done"),
                        throwable -> {
                            Xbb.getInstance().onError(throwable);
                            AppLog.error("MainActivity", "startCreateDbCheck::failed");
                        },
                        this::onCheckComplete);
    }

    private void onCheckComplete() {
        AppLog.trace("MainActivity", "startCreateDbCheck::onComplete");
        openHomeActivity();
    }
}
