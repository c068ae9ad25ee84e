/*
 * Adapts AuthModule's AlarmManager binding to Dagger's Factory interface: create builds the
 * factory, and get goes through the static provideAlarmManager, which callers can also use
 * directly with a module and a Context.
 */
package app.di.modules;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get asks the module for the AlarmManager of the Context the provider yields at that moment.
 */
public final class AuthModuleFactory implements Factory<AlarmManager> {
    private final AuthModule module;
    private final Provider contextProvider;

    public AuthModuleFactory(AuthModule module, Provider contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AuthModuleFactory create(AuthModule module, Provider contextProvider) {
        return new AuthModuleFactory(module, contextProvider);
    }

    public static AlarmManager provideAlarmManager(AuthModule module, Context context) {
        return module.provideAlarmManager(context);
    }

    @Override
    public AlarmManager get() {
        // The provider is untyped, so its value is cast here; a provider yielding anything but a
        // Context throws ClassCastException.
        return provideAlarmManager(module, (Context) contextProvider.get());
    }
}
