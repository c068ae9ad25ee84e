/*
 * Dagger factory: each get() casts the provider's value to ProductDatabaseHelper and builds a new
 * ProductRepository. This factory sits in the same package, as the repository's package-private
 * constructor requires.
 */
package app.core;

import app.database2.ProductDatabaseHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProductRepositoryProvider implements Factory {
    private final Provider provider;

    public ProductRepositoryProvider(Provider provider) {
        this.provider = provider;
    }

    public static ProductRepositoryProvider create(Provider provider) {
        return new ProductRepositoryProvider(provider);
    }

    @Override
    public ProductRepository get() {
        // The cast fails if the provider supplies anything other than a ProductDatabaseHelper.
        return newInstance((ProductDatabaseHelper) this.provider.get());
    }

    public static ProductRepository newInstance(ProductDatabaseHelper database) {
        return new ProductRepository(database);
    }
}
