package app.database2;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new MainDataBaseHelper on each get from the provider's Context. The component wraps
 * it in DoubleCheck, so the app keeps one helper.
 */
public final class DatabaseHelperFactory implements Factory {
  private final Provider contextProvider;

  public DatabaseHelperFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static DatabaseHelperFactory create(Provider contextProvider) {
    return new DatabaseHelperFactory(contextProvider);
  }

  public static MainDataBaseHelper newInstance(Context context) {
    return new MainDataBaseHelper(context);
  }

  @Override
  public MainDataBaseHelper get() {
    return newInstance((Context) contextProvider.get());
  }
}
