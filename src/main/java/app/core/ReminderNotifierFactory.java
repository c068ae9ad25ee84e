/*
 * Dagger factory for ReminderNotifier. get resolves the database helper, Context and
 * AlarmScheduler from the three stored providers, casts them and passes them to newInstance, so
 * each get returns a new notifier.
 */
package app.core;

import android.content.Context;

import app.database2.MainDataBaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReminderNotifierFactory implements Factory {
  private final Provider dbProvider;
  private final Provider contextProvider;
  private final Provider settingsProvider;

  public ReminderNotifierFactory(Provider dbProvider,
      Provider contextProvider, Provider settingsProvider) {
    this.dbProvider = dbProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ReminderNotifierFactory create(Provider dbProvider,
      Provider contextProvider, Provider settingsProvider) {
    return new ReminderNotifierFactory(dbProvider, contextProvider, settingsProvider);
  }

  /**
   * The argument order db, context, settings follows the package-private constructor, and create
   * and get keep the providers in that same order.
   */
  public static ReminderNotifier newInstance(MainDataBaseHelper db, Context context,
      AlarmScheduler settings) {
    return new ReminderNotifier(db, context, settings);
  }

  @Override
  public ReminderNotifier get() {
    return newInstance((MainDataBaseHelper) dbProvider.get(), (Context) contextProvider.get(), (AlarmScheduler) settingsProvider.get());
  }
}
