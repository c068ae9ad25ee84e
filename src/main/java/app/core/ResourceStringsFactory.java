/*
 * Dagger factory: each get() casts the provider's value to Context and builds a new
 * ResourceStrings. It sits in the same package, which the package-private constructor requires.
 */
package app.core;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ResourceStringsFactory implements Factory {
    private final Provider provider;

    public ResourceStringsFactory(Provider provider) {
        this.provider = provider;
    }

    public static ResourceStringsFactory create(Provider provider) {
        return new ResourceStringsFactory(provider);
    }

    @Override
    public ResourceStrings get() {
        return newInstance((Context) this.provider.get());
    }

    public static ResourceStrings newInstance(Context context) {
        return new ResourceStrings(context);
    }
}
