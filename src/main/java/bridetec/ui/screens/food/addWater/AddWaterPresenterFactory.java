/*
 * Dependency-injection factory that builds AddWaterPresenter from four providers. get takes a
 * value from each provider and casts it to the type the constructor expects, so a provider of the
 * wrong type throws ClassCastException. create only wraps the providers, and newInstance calls the
 * package-private constructor directly.
 */
package bridetec.ui.screens.food.addWater;

import app.core.DisplayPreferences;
import app.core.MealsManager;
import app.core.PreferencesHelper;
import app.core.ResourceStrings;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddWaterPresenterFactory implements Factory {
	private final Provider interactorProvider;
	private final Provider settingsProvider;
	private final Provider premiumCheckerProvider;
	private final Provider dataRepositoryProvider;

	public AddWaterPresenterFactory(Provider interactorProvider, Provider settingsProvider, Provider premiumCheckerProvider, Provider dataRepositoryProvider) {
		this.interactorProvider = interactorProvider;
		this.settingsProvider = settingsProvider;
		this.premiumCheckerProvider = premiumCheckerProvider;
		this.dataRepositoryProvider = dataRepositoryProvider;
	}

	@Override
	public AddWaterPresenter get() {
		// The providers are read in constructor order: interactor, settings, premium checker, then
		// data repository.
		return newInstance((MealsManager) interactorProvider.get(), (PreferencesHelper) settingsProvider.get(), (DisplayPreferences) premiumCheckerProvider.get(), (ResourceStrings) dataRepositoryProvider.get());
	}
	public static AddWaterPresenterFactory create(Provider interactorProvider, Provider settingsProvider, Provider premiumCheckerProvider, Provider dataRepositoryProvider) {
		return new AddWaterPresenterFactory(interactorProvider, settingsProvider, premiumCheckerProvider, dataRepositoryProvider);
	}

	public static AddWaterPresenter newInstance(MealsManager interactor, PreferencesHelper settings, DisplayPreferences premiumChecker, ResourceStrings dataRepository) {
		return new AddWaterPresenter(interactor, settings, premiumChecker, dataRepository);
	}
}
