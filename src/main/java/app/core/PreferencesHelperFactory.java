package app.core;

import android.content.Context;

import u9.b_2;

import ya.a_2;

/**
 * Creates a new PreferencesHelper on each get call from the provider's Context. No instance is
 * shared between calls.
 */
public final class PreferencesHelperFactory implements b_2 {
  private final a_2 contextProvider;

  public PreferencesHelperFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static PreferencesHelperFactory create(a_2 contextProvider) {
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
