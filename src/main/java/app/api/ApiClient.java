/*
 * Sends HTTP POST requests through one shared OkHttp client and wraps each in a cold RxJava
 * Observable that runs on the io scheduler once subscribed. postJson and uploadImage follow the
 * same path: they build and execute the request synchronously, log the response and record its
 * status code with StatusTracker. They then emit one ApiResult and complete on a successful reply
 * with a body, or emit an error otherwise. The server base is read from the app.server system
 * property on every call, with a built-in default.
 */
package app.api;

import java.io.File;
import java.io.IOException;

import app.common2.AppLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import result.ApiResult;
import util.StatusTracker;

public class ApiClient {

    /**
     * Created lazily in getInstance, which is synchronized so concurrent first calls build only
     * one client.
     */
    private static ApiClient instance;
    private final OkHttpClient client = new OkHttpClient();
    private final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    private void postJson(String data, ObservableEmitter emitter) throws IOException {
        final RequestBody requestBody = RequestBody.create(data, jsonMediaType);
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .url(System.getProperty("app.server", "https://www.fitness-app.example") + "/api")
                    .post(requestBody)
                    .build();
            response = client.newCall(request).execute();
        } catch (Throwable t) {
            // A transport failure is reported here and execution falls through with a null
            // response. RxJava's emitter counts as disposed after onError, so the later branch
            // does not signal a second error.
            if (!emitter.isDisposed()) {
                emitter.onError(t);
            }
        }
        AppLog.trace("response status:" + (response != null ? response.toString() : "null"));
        if (response != null) {
            StatusTracker.recordStatus(response.code());
        }
        try {
            // Only a successful status with a non-null body yields a value. A 404, or a 200
            // without a body, becomes a ResponseException that carries the response.
            if (response != null && response.isSuccessful() && response.body() != null) {
                if (!emitter.isDisposed()) {
                    // The body is read fully into a string before the finally block closes the
                    // response, so the ApiResult does not depend on the open connection.
                    emitter.onNext(new ApiResult(response.body().string(), response.code()));
                    emitter.onComplete();
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new ResponseException(response));
                }
            }
        } finally {
            if (response != null && response.body() != null) {
                response.close();
            }
        }
    }

    private void uploadImage(String src, String token, ObservableEmitter emitter) throws IOException {
        File file = new File(src);
        // The file at src is sent as a multipart form part named img, with file name name and type
        // image/jpeg. The token travels as a request header, not in the body.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("img", "name", RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();
        Response response = null;
        try {
            Request request = new Request.Builder()
                    .header("token", token)
                    .url(System.getProperty("app.server", "https://www.fitness-app.example") + "/upload")
                    .post(requestBody)
                    .build();
            response = client.newCall(request).execute();
        } catch (Throwable t) {
            t.printStackTrace();
            if (!emitter.isDisposed()) {
                emitter.onError(t);
            }
        }
        AppLog.trace("response status:" + (response != null ? response.toString() : "null"));
        if (response != null) {
            StatusTracker.recordStatus(response.code());
        }
        try {
            if (response != null && response.isSuccessful() && response.body() != null) {
                if (!emitter.isDisposed()) {
                    emitter.onNext(new ApiResult(response.body().string(), response.code()));
                    emitter.onComplete();
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new ResponseException(response));
                }
            }
        } finally {
            if (response != null && response.body() != null) {
                response.close();
            }
        }
    }

    /**
     * Each subscription performs a fresh POST, and nothing is sent until someone subscribes.
     */
    public Observable sendJson(String data) {
        return Observable.create(emitter -> postJson(data, emitter))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Package-private; ApiSync calls it after it has resolved the session token.
     */
    Observable uploadImageAsync(String src, String token) {
        return Observable.create(emitter -> uploadImage(src, token, emitter))
                .subscribeOn(Schedulers.io());
    }

}
