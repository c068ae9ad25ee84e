package app.core;

import android.content.Context;
import u9.b_2;
import ya.a_2;

/**
 * Each get() builds a new FileCopier from the Context the provider supplies.
 */
public final class ContextFactory2 implements b_2 {
    private final a_2 provider;

    public ContextFactory2(a_2 provider) {
        this.provider = provider;
    }

    public static ContextFactory2 create(a_2 provider) {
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
