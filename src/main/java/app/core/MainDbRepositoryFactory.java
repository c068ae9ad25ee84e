/*
 * Builds a new MainDbRepository on every get call from two providers: the first yields a Context
 * and the second a MainDataBaseHelper. Both are passed to the static provide method, which can
 * also be called directly with ready objects.
 */
package app.core;

import android.content.Context;

import app.database2.MainDataBaseHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainDbRepositoryFactory implements Factory {
  private final Provider contextProvider;
  private final Provider dataProvider;

  public MainDbRepositoryFactory(Provider contextProvider, Provider dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  public static MainDbRepositoryFactory create(Provider contextProvider, Provider dataProvider) {
    return new MainDbRepositoryFactory(contextProvider, dataProvider);
  }

  public static MainDbRepository provide(Context context, MainDataBaseHelper dataBaseHelper) {
    return new MainDbRepository(context, dataBaseHelper);
  }

  @Override
  public MainDbRepository get() {
    // Both providers are queried on each call. A provider that returns the wrong type makes the
    // cast throw ClassCastException before any repository is built.
    return provide((Context) contextProvider.get(), (MainDataBaseHelper) dataProvider.get());
  }
}
