package app.core;

import android.content.Context;
import u9.b_2;
import ya.a_2;

/**
 * Each get() builds a new ResourceStrings from the Context the provider supplies.
 */
public final class ResourceStringsFactory implements b_2 {
    private final a_2 provider;

    public ResourceStringsFactory(a_2 provider) {
        this.provider = provider;
    }

    public static ResourceStringsFactory create(a_2 provider) {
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
