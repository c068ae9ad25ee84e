package app.core;

import android.content.Context;

import app.database2.MainDataBaseHelper;

import u9.b_2;

import ya.a_2;

/**
 * Builds a new MainDbRepository on every get call. The first provider must yield a Context and the
 * second a MainDataBaseHelper, or the casts fail.
 */
public final class MainDbRepositoryFactory implements b_2 {
  private final a_2 contextProvider;
  private final a_2 dataProvider;

  public MainDbRepositoryFactory(a_2 contextProvider, a_2 dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  public static MainDbRepositoryFactory create(a_2 contextProvider, a_2 dataProvider) {
    return new MainDbRepositoryFactory(contextProvider, dataProvider);
  }

  public static MainDbRepository provide(Context context, MainDataBaseHelper dataBaseHelper) {
    return new MainDbRepository(context, dataBaseHelper);
  }

  @Override
  public MainDbRepository get() {
    return provide((Context) contextProvider.get(), (MainDataBaseHelper) dataProvider.get());
  }
}
