/*
 * Moves queued messages between the local message store and the server, and runs image uploads.
 * sync drains stored MessagesPool entries into one JSON pack and posts it through ApiClient, while
 * sendMessage posts a single message supplied by the caller. Both pass the reply to
 * processMessages, which turns each returned entry into a BaseMessage and calls its onReceive.
 * syncDisposable holds the sync that is in flight, so a new sync is skipped until that one ends.
 */
package app.api;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.realm.RealmResults;

import java.net.SocketTimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common2.EventUtil;
import app.db.MessageDatabase;
import database.SessionManager;
import app.message.BaseMessage;
import app.parse.ImageUploadHelper;
import result.ApiResult;

import polling.PollScheduler;

import bridetec.main.api.messages.ApiMessageFactory;
import bridetec.main.realmDb.api.models.MessagesPool;
import bridetec.ui.Xbb;

public class ApiSync {

    private static ApiSync instance;
    /**
     * Subscription of the last sync post; when it is non-null and not disposed, a post is still
     * pending.
     */
    private Disposable syncDisposable;
    private final PollScheduler completer = Xbb.getInstance().getAppComponent().getPollScheduler();

    public static synchronized ApiSync getInstance() {
        if (instance == null) {
            instance = new ApiSync();
        }
        return instance;
    }

    /**
     * Expects a JSON object whose data field is read as a string and parsed as an array. Each
     * element's uid, type, data and cuid become null when absent, and an empty or null body does
     * nothing.
     */
    private void processMessages(ApiResult response) throws JSONException {
        if (response.getBody() != null && !response.getBody().isEmpty()) {
            JSONObject jsonObject = new JSONObject(response.getBody());
            JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject fileJSONObject = jsonArray.getJSONObject(i);
                String uid = fileJSONObject.has("uid") ? fileJSONObject.getString("uid") : null;
                String type = fileJSONObject.has("type") ? fileJSONObject.getString("type") : null;
                String messageData = fileJSONObject.has("data") ? fileJSONObject.getString("data") : null;
                String cuid = fileJSONObject.has("cuid") ? fileJSONObject.getString("cuid") : null;
                BaseMessage message = ApiMessageFactory.createMessage(uid, type, messageData, cuid);
                if (message != null) {
                    message.onReceive();
                }
            }
        }
    }

    private static void logError(Throwable e) {
        // Socket timeouts are dropped silently; any other error is printed and passed to Xbb.
        if (e instanceof SocketTimeoutException) {
            return;
        }
        e.printStackTrace();
        Xbb.getInstance().onError(e);
    }

    private static void emitToken(ObservableEmitter emitter) {
        String token = SessionManager.getInstance().getToken();
        if (token.isEmpty()) {
            emitter.onError(new Throwable("Empty token in ApiSync::uploadImage"));
        } else {
            emitter.onNext(token);
            emitter.onComplete();
        }
    }

    private static ObservableSource createUploadObservable(String src, String token) {
        return ApiClient.getInstance().uploadImageAsync(src, token);
    }

    private static void notifyUploadSuccess(String id) {
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UploadImageSuccess);
    }

    private static void notifyUploadError(Throwable e) {
        Xbb.getInstance().onError(e);
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UploadImageUnsuccess);
    }

    private void sendPendingMessages() throws JSONException {
        // Guards against overlapping syncs: while the previous post's subscription is live, the
        // call returns without reading the store.
        if (syncDisposable != null && !syncDisposable.isDisposed()) {
            return;
        }
        JSONArray data = new JSONArray();
        String token = SessionManager.getInstance().getToken();
        MessageDatabase database = MessageDatabase.getInstance();
        try {
            RealmResults<MessagesPool> messages = database.findAllMessages();
            for (int i = 0; i < messages.size(); i++) {
                MessagesPool pool = messages.get(i);
                if (pool != null && pool.isValid()) {
                    // ttl is compared in whole epoch seconds, so a pool whose ttl equals the
                    // current second already counts as expired and is deleted unsent.
                    boolean isExpired = System.currentTimeMillis() / 1000 >= pool.getTtl();
                    if (isExpired) {
                        database.deletePool(pool.getUid(), false);
                        // i is stepped back, which relies on the deleted pool leaving the results
                        // so that the next pool moves into slot i and is not skipped.
                        i--;
                        continue;
                    }
                    // Without a session token only Register pools are sent; with a token, every
                    // valid pool that has not expired is sent.
                    if (!token.isEmpty() || pool.getType().equals("Register")) {
                        data.put(pool.getJson());
                    }
                    // Success pools are removed from the store as soon as they join the pack.
                    // Other pools stay stored and go out again on later syncs until they expire.
                    if (pool.getType().equals("Success") && !token.isEmpty()) {
                        database.deletePool(pool.getUid(), false);
                        i--;
                    }
                    // Caps the pack at about 1 MiB, counting two bytes per character: 524,289
                    // characters gives 1,048,578 > 1,048,576 and stops the loop. The pool that
                    // crossed the limit is already in the pack.
                    if (data.toString().length() * 2 > 1024 * 1024) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        } finally {
            // The store is closed even when reading fails, and whatever was collected before the
            // failure is still posted.
            database.close();
        }
        JSONObject pack = new JSONObject();
        pack.put("data", data);
        pack.put("token", token);
        // atoken is added only when the user repository holds a non-empty token, while the session
        // token is always sent, even when empty.
        String accessToken = Xbb.getInstance().getAppComponent().getUserRepository().getToken();
        if (accessToken != null) {
            if (!accessToken.isEmpty()) {
                pack.put("atoken", accessToken);
            }
        }
        if (data.length() > 0) {
            // Nothing is posted when no pool qualified. Errors are only logged, and
            // completer.restart runs only when the post completes.
            syncDisposable = ApiClient.getInstance().sendJson(pack.toString())
                    .subscribe(responseResult -> processMessages(((ApiResult) responseResult)),
                            error -> {
                                logError(((Throwable) error));
                            },
                            completer::restart);
        }
    }

    public Observable<ApiResult> sendMessage(String data) throws JSONException {
        String token = SessionManager.getInstance().getToken();
        // With no session token the poll scheduler is restarted and the call throws instead of
        // returning an Observable.
        if (token.isEmpty()) {
            completer.restart();
            throw new RuntimeException("Token is empty");
        }
        JSONArray array = new JSONArray();
        array.put(data);
        JSONObject pack = new JSONObject();
        pack.put("data", array);
        pack.put("token", token);
        String accessToken = Xbb.getInstance().getAppComponent().getUserRepository().getToken();
        if (accessToken != null) {
            if (!accessToken.isEmpty()) {
                pack.put("atoken", accessToken);
            }
        }
        if (array.length() > 0) {
            return ApiClient.getInstance()
                    .sendJson(pack.toString())
                    .doOnNext(responseResult -> processMessages(((ApiResult) responseResult)));
        } else {
            throw new RuntimeException("Data is empty");
        }
    }

    /**
     * synchronized, so two callers cannot both pass the in-flight check and start two posts.
     * Errors raised while building the pack are reported, not thrown.
     */
    public synchronized void sync() {
        try {
            sendPendingMessages();
        } catch (Exception e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    /*
     * Fetches the session token, uploads the image with it and reports the outcome.
     * */
    public Observable uploadImage(String src) {
        // The start event is logged when this method is called, even if the returned Observable is
        // never subscribed.
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.UploadImageStart);
        // The token lookup, upload, conversion and both notification hooks run on the io
        // scheduler; only the subscriber receives results on the Android main thread.
        return Observable.create(emitter -> emitToken(emitter))
                .flatMap(token -> createUploadObservable(src, ((String) token)))
                .flatMap(response -> ImageUploadHelper.toSingle(((ApiResult) response)))
                .doOnNext(resultString -> notifyUploadSuccess(((String) resultString)))
                .doOnError(errorThrowable -> notifyUploadError(((Throwable) errorThrowable)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
