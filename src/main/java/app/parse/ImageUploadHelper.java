package app.parse;

import org.json.JSONObject;

import io.reactivex.Observable;

import result.ApiResult;

/**
 * The server's answer to an image upload: the image's address under "url".
 */
public abstract class ImageUploadHelper {

    public static Observable<String> toSingle(ApiResult response) {
        return Observable.fromCallable(() -> new JSONObject(response.getBody()).getString("url"));
    }
}
