/*
 * Supplies a new ProductQueryService on every get call through one shared factory. The JVM creates
 * that factory when InstanceHolder is first loaded, on the first instance call.
 */
package app.core;

import dagger.internal.Factory;

public final class ProductQueryServiceFactory implements Factory {

    private static abstract class InstanceHolder {
        private static final ProductQueryServiceFactory instance = new ProductQueryServiceFactory();
    }

    public static ProductQueryServiceFactory instance() {
        return InstanceHolder.instance;
    }

    @Override
    public ProductQueryService get() {
        return provide();
    }

    public static ProductQueryService provide() {
        return new ProductQueryService();
    }
}
