/*
 * Creates a new PreferencesHelper around the provider's Context on each get call. Because that
 * constructor is package-private, this factory and provide are how code outside app.core obtains
 * one.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelperFactory implements Factory {
  private final Provider contextProvider;

  public PreferencesHelperFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PreferencesHelperFactory create(Provider contextProvider) {
    return new PreferencesHelperFactory(contextProvider);
  }

  public static PreferencesHelper provide(Context context) {
    return new PreferencesHelper(context);
  }

  @Override
  public PreferencesHelper get() {
    return provide((Context) contextProvider.get());
  }
}
