package app.core;

import android.content.Context;

import u9.b_2;

import ya.a_2;

/**
 * Factory that builds a new PfcRepository on every get call, using the Context taken from the
 * stored provider.
 */
public final class ContextProviderFactory implements b_2 {
  private final a_2 contextProvider;

  public ContextProviderFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextProviderFactory create(a_2 contextProvider) {
    return new ContextProviderFactory(contextProvider);
  }

  public static PfcRepository provide(Context context) {
    return new PfcRepository(context);
  }

  @Override
  public PfcRepository get() {
    return provide((Context) contextProvider.get());
  }
}
