package app.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;

/**
 * Each get builds a new Gson from the module; the component wraps it in DoubleCheck.
 */
public final class NetworkModuleFactory implements Factory<Gson> {
    private final NetworkModule module;

    public NetworkModuleFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkModuleFactory create(NetworkModule module) {
        return new NetworkModuleFactory(module);
    }

    public static Gson provideGson(NetworkModule module) {
        return module.provideGson();
    }

    @Override
    public Gson get() {
        return provideGson(module);
    }
}
