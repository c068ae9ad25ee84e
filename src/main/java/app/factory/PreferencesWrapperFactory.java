package app.factory;

import app.core.PreferencesHelper;

public final class PreferencesWrapperFactory implements u9.b_2 {

    private final ya.a_2 provider;

    public PreferencesWrapperFactory(ya.a_2 preferencesHelper) {
        provider = preferencesHelper;
    }

    public static PreferencesWrapperFactory create(ya.a_2 provider) {
        return new PreferencesWrapperFactory(provider);
    }

    public static PreferencesWrapper newInstance(PreferencesHelper preferencesHelper) {
        return new PreferencesWrapper(preferencesHelper);
    }


    @Override
    public PreferencesWrapper get() {
        // Resolves the helper from the provider on every call and returns a new wrapper each time,
        // never a shared one.
        return newInstance((PreferencesHelper) provider.get());
    }
}
