/*
 * Static setters that assign HomeActivity's three package-private collaborator fields, one per
 * method, with no checks; being in the same package is what gives them that access.
 */
package bridetec.ui;

import app.core.ActivityPreferenceHelper;
import app.core.BillingManager;
import app.core.MealSyncCoordinator;

public abstract class HomeActivityInjector {


	public static void injectDataHolder(HomeActivity instance, MealSyncCoordinator dataHolder){
		instance.dataHolder = dataHolder;
	}

	public static void injectStateHolder(HomeActivity instance, BillingManager stateHolder) {
		instance.stateHolder = stateHolder;
	}

	public static void injectSettingsHolder(HomeActivity instance, ActivityPreferenceHelper settingsHolder) {
		instance.settingsHolder = settingsHolder;
	}
}
