package app.db;

import app.realm.RealmConfigs;
import bridetec.main.realmDb.api.models.MessagesPool;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The messages waiting to be sent (api.realm), in the order they were saved. A saved message
 * replaces the waiting one with the same collapse key (its save key). Reads use a Realm opened on
 * the calling thread, which close() releases.
 */
public class MessageDatabase {

    private Realm realm;

    public static MessageDatabase getInstance() {
        return new MessageDatabase();
    }

    private Realm realm() {
        if (realm == null) {
            realm = Realm.getInstance(RealmConfigs.createConfiguration());
        }
        return realm;
    }

    /**
     * Live results: a deleted pool leaves them at once.
     */
    public RealmResults<MessagesPool> findAllMessages() {
        return realm().where(MessagesPool.class).findAll();
    }

    public void deletePool(String uid, boolean closeAfter) {
        realm().beginTransaction();
        realm().where(MessagesPool.class).equalTo("uid", uid).findAll().deleteAllFromRealm();
        realm().commitTransaction();
        if (closeAfter) close();
    }

    public void save(MessagesPool record) {
        Realm realm = Realm.getInstance(RealmConfigs.createConfiguration());
        try {
            realm.beginTransaction();
            realm.where(MessagesPool.class).equalTo("collapseKey", record.getCollapseKey()).findAll().deleteAllFromRealm();
            realm.copyToRealmOrUpdate(record);
            realm.commitTransaction();
        } finally {
            realm.close();
        }
    }

    /**
     * Saves on the io scheduler and emits true once saved.
     */
    public Single<Boolean> saveObservable(MessagesPool record) {
        return Single.fromCallable(() -> {
            save(record);
            return true;
        }).subscribeOn(Schedulers.io());
    }

    public void close() {
        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
