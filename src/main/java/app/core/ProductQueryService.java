package app.core;

import app.api.ApiSync;
import io.reactivex.Observable;

public class ProductQueryService {

    /**
     * Returns whatever ApiSync's uploadImage yields for filePath.
     */
    public Observable<String> uploadImage(final String filePath) {
        return ApiSync.getInstance().uploadImage(filePath);
    }
}
