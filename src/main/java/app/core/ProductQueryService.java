package app.core;

import app.api.ApiSync;
import io.reactivex.Observable;

public class ProductQueryService {

    /**
     * Returns whatever ApiSync's uploadImage yields for backId.
     */
    public Observable<String> queryProducts(final String backId) {
        return ApiSync.getInstance().uploadImage(backId);
    }
}
