package app.core;

import android.content.Context;

import app.database2.MainDataBaseHelper;

import u9.b_2;

import ya.a_2;

/**
 * Creates a new ReminderNotifier on every get(). Providers are read in the order database,
 * context, settings, matching the constructor's parameters. The casts fail if a provider yields
 * another type.
 */
public final class ReminderNotifierFactory implements b_2 {
  private final a_2 dbProvider;
  private final a_2 contextProvider;
  private final a_2 settingsProvider;

  public ReminderNotifierFactory(a_2 dbProvider,
      a_2 contextProvider, a_2 settingsProvider) {
    this.dbProvider = dbProvider;
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  public static ReminderNotifierFactory create(a_2 dbProvider,
      a_2 contextProvider, a_2 settingsProvider) {
    return new ReminderNotifierFactory(dbProvider, contextProvider, settingsProvider);
  }

  public static ReminderNotifier newInstance(MainDataBaseHelper db, Context context,
      AlarmScheduler settings) {
    return new ReminderNotifier(db, context, settings);
  }

  @Override
  public ReminderNotifier get() {
    return newInstance((MainDataBaseHelper) dbProvider.get(), (Context) contextProvider.get(), (AlarmScheduler) settingsProvider.get());
  }
}
