package app.core;

import app.database2.MainDataBaseHelper;

import u9.b_2;

import ya.a_2;

/**
 * Creates a new MealsManager on every get(), reading both providers each time. The casts fail if a
 * provider yields another type.
 */
public final class MealsManagerFactory implements b_2 {
  private final a_2 prefsProvider;
  private final a_2 dbProvider;

  public MealsManagerFactory(a_2 prefsProvider,
      a_2 dbProvider) {
    this.prefsProvider = prefsProvider;
    this.dbProvider = dbProvider;
  }

  public static MealsManagerFactory create(a_2 prefsProvider,
      a_2 dbProvider) {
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
