package app.di.modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Bindings for talking to the server. The Gson reads and writes only fields marked @Expose, as the
 * server models (UserModel, ...) mark them.
 */
public class NetworkModule {

    public Gson provideGson() {
        return new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }
}
