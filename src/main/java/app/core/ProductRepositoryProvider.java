package app.core;

import app.database2.ProductDatabaseHelper;
import u9.b_2;
import ya.a_2;

/**
 * Each get() builds a new ProductRepository from the helper the provider supplies. A value of
 * another type fails the cast.
 */
public final class ProductRepositoryProvider implements b_2 {
    private final a_2 provider;

    public ProductRepositoryProvider(a_2 provider) {
        this.provider = provider;
    }

    public static ProductRepositoryProvider create(a_2 provider) {
        return new ProductRepositoryProvider(provider);
    }

    @Override
    public ProductRepository get() {
        return newInstance((ProductDatabaseHelper) this.provider.get());
    }

    public static ProductRepository newInstance(ProductDatabaseHelper database) {
        return new ProductRepository(database);
    }
}
