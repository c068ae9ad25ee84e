/*
 * Creates a new PfcRepository from the provider's Context on every get call. The static provide
 * method does the same construction without a provider. The provider must yield a Context, or the
 * cast in get fails.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextProviderFactory implements Factory {
  private final Provider contextProvider;

  public ContextProviderFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextProviderFactory create(Provider contextProvider) {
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
