/*
 * Dagger factory: each get() casts the provider's value to Context and builds a new FileCopier
 * from it. newInstance builds one directly from a given Context.
 */
package app.core;

import android.content.Context;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextFactory2 implements Factory {
    private final Provider provider;

    public ContextFactory2(Provider provider) {
        this.provider = provider;
    }

    public static ContextFactory2 create(Provider provider) {
        return new ContextFactory2(provider);
    }

    @Override
    public FileCopier get() {
        return newInstance((Context) this.provider.get());
    }

    public static FileCopier newInstance(Context context) {
        return new FileCopier(context);
    }
}
