package app.core;

import app.api.ApiSync;
import w9.p_2;

public class ProductQueryService {

    /**
     * Returns whatever ApiSync's uploadImage yields for backId.
     */
    public p_2 queryProducts(final String backId) {
        return ApiSync.getInstance().uploadImage(backId);
    }
}
