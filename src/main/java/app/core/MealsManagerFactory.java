/*
 * Dagger factory for MealsManager. get resolves a PreferencesHelper and a MainDataBaseHelper from
 * the two stored providers and passes them to newInstance. newInstance calls the package-private
 * constructor, so each get returns a new manager.
 */
package app.core;

import app.database2.MainDataBaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MealsManagerFactory implements Factory {
  private final Provider prefsProvider;
  private final Provider dbProvider;

  public MealsManagerFactory(Provider prefsProvider,
      Provider dbProvider) {
    this.prefsProvider = prefsProvider;
    this.dbProvider = dbProvider;
  }

  public static MealsManagerFactory create(Provider prefsProvider,
      Provider dbProvider) {
    return new MealsManagerFactory(prefsProvider, dbProvider);
  }

  public static MealsManager newInstance(PreferencesHelper prefs, MainDataBaseHelper database) {
    return new MealsManager(prefs, database);
  }

  @Override
  public MealsManager get() {
    return newInstance((PreferencesHelper) prefsProvider.get(), (MainDataBaseHelper) dbProvider.get());
  }
}
