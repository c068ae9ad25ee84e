/*
 * Base for messages wrapped in an envelope with type, uid, cuid, data and time fields, which is
 * either stored in the local message pool for the poll scheduler to send later, or sent straight
 * to the server with the reply parsed. getMethodName supplies both the type and the default save
 * key, and subclasses shape the payload through getData and can veto saving through
 * canSaveMessage2. The save path checks canSaveMessage2, builds the envelope, saves a MessagesPool
 * record, then restarts the poll scheduler. Subscriptions from async saves and server sends are
 * held in one CompositeDisposable.
 */
package app.message;

import app.api.ApiSync;
import app.common2.AppLog;
import app.common2.RealmUtils;
import app.db.MessageDatabase;
import result.ApiResult;
import io.reactivex.schedulers.Schedulers;
import app.sync.SyncMessage;
import io.reactivex.disposables.CompositeDisposable;
import polling.PollScheduler;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import bridetec.main.realmDb.api.models.MessagesPool;
import bridetec.ui.Xbb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseMessage implements AlarmsManager {

    protected String cuid;
    /**
     * Each instance starts with a fresh generated uid; the three-argument constructor replaces it
     * only when the given uid is non-null.
     */
    protected String uid = RealmUtils.generateUuid();
    protected String dataObject;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Resolved when the instance is constructed, so the application component must already be
     * available before any message is created.
     */
    private final PollScheduler messageStore = Xbb.getInstance().getAppComponent().getPollScheduler();

    public BaseMessage() {
    }

    public BaseMessage(String uid, String dataObject, String cuid) {
        this();
        if (uid != null) this.uid = uid;
        this.cuid = cuid;
        this.dataObject = dataObject;
    }

    /**
     * When this returns false, saveMessage logs an error and returns without saving anything.
     */
    public boolean canSaveMessage2() {
        return true;
    }

    /**
     * The default payload is an empty object, which becomes the text "{}" in the envelope's data
     * field.
     */
    public JSONObject getData() throws JSONException {
        return new JSONObject();
    }

    public String getSaveKey() {
        return getMethodName();
    }

    public final String getCuid() {
        return cuid;
    }

    protected int getMaxRetries() {
        return Integer.MAX_VALUE;
    }

    /**
     * Stored in the pool record, not the envelope: epoch seconds plus the 600-second DEFAULT
     * offset, e.g. 1000 becomes 1600.
     */
    public int getTimestamp() {
        return currentTimestamp();
    }

    public final String getType2() {
        return getMethodName();
    }

    public final String getUid() {
        return uid;
    }

    /**
     * Acknowledges this message by calling saveSync(false) on a SyncMessage whose cuid is set to
     * this message's uid; a null or empty uid skips it.
     */
    public void onReceive() {
        AppLog.trace("ApiThreads", "BaseMessage::onReceive::thread:" + Thread.currentThread().getName());
        if (uid != null && !uid.isEmpty()) {
            SyncMessage msg = new SyncMessage();
            msg.setCuid(uid);
            msg.saveSync(false);
        }
    }

    public void saveAsync() {
        saveAsync(true);
    }

    public void saveAsync(boolean callSync) {
        saveMessage(true, callSync);
    }

    @Override
    public String toString() {
        return "BaseMessage{" +
                "uid='" + uid + '\'' +
                ", cuid='" + cuid + '\'' +
                ", dataObject='" + dataObject + '\'' +
                '}';
    }

    public void saveSync() {
        saveSync(true);
    }

    public void saveSync(boolean callSync) {
        saveMessage(false, callSync);
    }

    /**
     * The Observable is cold: nothing is sent until it is subscribed, then sendToServer runs on an
     * io scheduler thread and each reply is mapped by parseResponse into a payload string.
     */
    public Observable<String> sendInBackground() {
        AppLog.trace("ApiThreads", "BaseMessage::sendMessageToBack::thread:" + Thread.currentThread().getName());
        AppLog.debug("BaseMessage#sendMessage, getType:" + getType2());
        return Observable.create(emitter -> {
            sendToServer(emitter);
        })
                .map(o -> parseResponse((ApiResult) o))
                .subscribeOn(Schedulers.io());
    }

    public final void setCuid(String cuid) {
        this.cuid = cuid;
    }

    private int currentTimestamp() {
        return (int) (System.currentTimeMillis() / 1000 + TimeOffset.DEFAULT.timeoutSeconds);
    }

    /**
     * The top-level "data" field holds a JSON array as a string; a reply without it throws
     * JSONException.
     */
    private String parseResponse(ApiResult response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response.getBody());
        JSONArray data = new JSONArray(jsonObject.getString("data"));

        for (int i = 0; i < data.length(); i++) {
            JSONObject msg = data.getJSONObject(i);
            String uid = null;
            if (msg.has("uid")) {
                uid = msg.getString("uid");
            }
            String type = null;
            if (msg.has("type")) {
                type = msg.getString("type");
            }
            String data2 = null;
            if (msg.has("data")) {
                data2 = msg.getString("data");
            }
            String cuid2 = null;
            if (msg.has("cuid")) {
                cuid2 = msg.getString("cuid");
            }
            AppLog.debug(String.format("getResponseData, uid:%s, type:%s, data:%s, cuid:%s",
                    uid, type, data2, cuid2));

            // Only the first entry whose type equals this message's type and that has a data field
            // is used; its uid is acknowledged through a background SyncMessage, and its data is
            // returned. Otherwise the method returns "".
            if (type != null && type.equals(getType2())) {
                if (data2 != null) {
                    SyncMessage syncMessage = new SyncMessage();
                    syncMessage.setCuid(uid);
                    syncMessage.sendInBackground().subscribe();
                    return data2;
                }
            }
        }

        return "";
    }

    /**
     * The saved flag is ignored, so every completed async save restarts the scheduler, whatever
     * callSync was.
     */
    private void flushStore(Boolean saved) {
        messageStore.restart();
    }

    /**
     * Builds the same envelope as saveMessage and forwards each reply, error and completion from
     * the API call to the emitter.
     */
    private void sendToServer(ObservableEmitter emitter) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getType2());
        json.put("uid", getUid());
        json.put("cuid", getCuid());
        json.put("data", getData().toString());
        json.put("time", System.currentTimeMillis() / 1000);
        disposables.add(ApiSync.getInstance().sendMessage(json.toString())
                .subscribe(object -> emitter.onNext(object),
                        error -> emitter.onError(error),
                        emitter::onComplete));
    }

    private void saveMessage(boolean async, boolean callSync) {
        AppLog.trace("ApiThreads", "BaseMessage::saveMessage::thread:" + Thread.currentThread().getName()
                + ", async:" + async + ", callSync:" + callSync + ", getType():" + getType2());
        AppLog.debug("BaseMessage#saveMessage, getType:" + getType2());
        if (!canSaveMessage2()) {
            AppLog.error("BaseMessage#saveMessage, can't save message, canSaveMessage() is false, msg:" + getMethodName());
            return;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("type", getType2());
            json.put("uid", getUid());
            json.put("cuid", getCuid());
            json.put("data", getData().toString());
            //in seconds
            json.put("time", System.currentTimeMillis() / 1000);

            // The record holds uid, save key, envelope text, type, cuid and the offset timestamp
            // from getTimestamp.
            MessagesPool record = new MessagesPool(getUid(), getSaveKey(), json.toString(),
                    getType2(), getCuid(), getTimestamp());

            AppLog.debug("saveMessage, message:" + record.toString());

            // The async path restarts the scheduler through flushStore once the save completes;
            // the sync path saves on the calling thread and restarts only when callSync is true.
            if (async) {
                disposables.add(MessageDatabase.getInstance().saveObservable(record)
                        .subscribe(this::flushStore));
            } else {
                MessageDatabase.getInstance().save(record);
                if (callSync) messageStore.restart();
            }
        } catch (JSONException e) {
            // A failure while building the envelope is printed and passed to the app's error
            // handler, and no record is saved.
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    public enum TimeOffset {
        /**
         * The single offset that currentTimestamp adds, 600 seconds.
         */
        DEFAULT(600);

        public final int timeoutSeconds;

        TimeOffset(int timeoutSeconds) {
            this.timeoutSeconds = timeoutSeconds;
        }
    }

}
