/*
 * Application subclass that exposes itself as a static singleton and owns the dependency-injection
 * component. onCreate fixes the start-up order: the uncaught-exception handler, the instance
 * reference, Firebase, the RxJava error hook, the component and its injection, Realm and the
 * cached main database. It then starts background services, schedules work and creates
 * notification channels. getInstance returns null until onCreate has run.
 */
package bridetec.ui;

import android.app.Application;
import android.content.Context;

import cache.DataCache;
import app.common2.AppUtils;
import app.common2.EventUtil;
import app.common2.InAppHelper;
import app.common2.NotificationHelper;
import app.database2.MainDataBaseHelper;
import app.di.AppComponent;
import app.di.ComponentFactory;

import com.google.firebase.FirebaseApp;

import io.realm.Realm;

import unnamed.CustomizedExceptionHandler;

public class Xbb extends Application {

	private AppComponent appComponent;
	private static MainDataBaseHelper dataComponent;

	private static Xbb instance;
	/**
	 * This is the start-up readiness flag, read and written only through the synchronized methods
	 * below.
	 */
	private static volatile boolean ready = false;

	public static synchronized void clearReady() {
		ready = false;
	}

	public static synchronized boolean isReady() {
		return ready;
	}

	public static synchronized void markReady(String startId) {
		ready = true;
	}

	public static Xbb getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex is installed here, before onCreate, so classes from secondary dex files can
		// load.
		androidx.multidex.MultiDex.install(this);
	}

	public AppComponent getAppComponent() {
		return appComponent;
	}

	public MainDataBaseHelper getDataComponent() {
		// The database is fetched lazily from the component if onCreate has not already cached it;
		// the field is static, so all callers share one reference.
		if (dataComponent == null) {
			dataComponent = appComponent.getMainDatabase();
		}
		return dataComponent;
	}

	public void initLogging() {
	}

	public void logStage(String category, String action, String label) {
		EventUtil.logEventWithValue(category, action, label);
	}

	public void logAction(EventUtil.EventAction action) {
		EventUtil.logAction(action);
	}

	public void initAnalytics() {
	}

	public void logEvent(EventUtil.TrackedEvent event) {
		EventUtil.logTrackedEvent(event);
	}

	public void logMessage(String msg) {
	}

	public void logCustomEvent(String category, String action) {
		EventUtil.logSimpleEvent(category, action);
	}

	public boolean shouldShowOnboarding() {
		// Returns true when the edition is lite or never enabled, the trial has not expired, and
		// isFirstRun, which returns the in-app-enabled state, is false.
		return (AppUtils.isLiteEdition(this) || AppUtils.isNeverEnabled(this)) && !AppUtils.isTrialExpired(this) && !isFirstRun();
	}

	public boolean isFirstRun() {
		return InAppHelper.isInAppEnabled(this);
	}

	public boolean isDebugBuild() {
		return false;
	}

	public void logTimedEvent(String category, String variable, long value) {
		EventUtil.logEventWithNumber(category, variable, value);
	}

	public void onError(Throwable throwable) {
	}

	public void logException(Throwable throwable, boolean isResumed) {
	}

	public void onActivityPaused() {
	}

	public void onActivityResumed() {
	}

	@Override
	public void onCreate() {
		Thread.setDefaultUncaughtExceptionHandler(new CustomizedExceptionHandler("StackTraces"));

		instance = this;



		FirebaseApp.initializeApp(this);
		super.onCreate();

		// RxJava errors that no subscriber handles are routed to onError.
		io.reactivex.plugins.RxJavaPlugins.setErrorHandler(this::onError);

		// The component must exist before getMainDatabase and the service calls below, and before
		// any activity calls getAppComponent.
		appComponent = ComponentFactory.factory().create(this);
		appComponent.inject(this);


		Realm.init(this);
		dataComponent = appComponent.getMainDatabase();
		if (!DataCache.getInstance().getItems().isEmpty()) {
		}

		appComponent.startServices();
		appComponent.scheduleWork();

		NotificationHelper.createAllChannels(this);
	}
}
