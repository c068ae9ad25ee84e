/*
 * Dagger factory for ProductDatabaseHelper: create() wraps two providers, and get() asks each for
 * a value and hands both to newInstance(). The providers are raw types, so get() casts their
 * results.
 */
package app.database2;

import android.content.Context;

import app.core.ValueMatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates a new ProductDatabaseHelper on each get, with the Context and ValueMatcher the providers
 * yield at that moment.
 */
public final class ProductDatabaseHelperFactory implements Factory {
  /**
   * Holds the providers that get() reads on every call. A provider of the wrong type fails only at
   * get() time, with a ClassCastException.
   */
  private final Provider contextProvider;
  private final Provider matcherProvider;

  public ProductDatabaseHelperFactory(Provider contextProvider, Provider matcherProvider) {
    this.contextProvider = contextProvider;
    this.matcherProvider = matcherProvider;
  }

  public static ProductDatabaseHelperFactory create(Provider contextProvider, Provider matcherProvider) {
    return new ProductDatabaseHelperFactory(contextProvider, matcherProvider);
  }

  /**
   * Builds a helper directly from ready values, without going through any provider.
   */
  public static ProductDatabaseHelper newInstance(Context context, ValueMatcher matcher) {
    return new ProductDatabaseHelper(context, matcher);
  }

  @Override
  public ProductDatabaseHelper get() {
    // Java evaluates arguments left to right, so the Context provider is always asked before the
    // matcher provider.
    return newInstance((Context) contextProvider.get(), (ValueMatcher) matcherProvider.get());
  }
}
