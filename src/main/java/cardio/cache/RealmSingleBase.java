/*
 * Base for Realm data sources: buildSingle returns an Observable that, once subscribed on the io
 * scheduler, emits the secondary Realm a single time and then completes, for subclasses to map
 * into results.
 */
package cardio.cache;

import data.RealmDataSource;

import io.realm.Realm;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import app.common2.RealmUtils;

public abstract class RealmSingleBase extends RealmDataSource {

    RealmSingleBase(Realm realm) {
        super(realm);
    }

    private static void emitResult(ObservableEmitter emitter) {
        emitter.onNext(RealmUtils.getSecondaryRealm());
        emitter.onComplete();
    }

    protected Observable buildSingle() {
        return Observable.create(RealmSingleBase::emitResult).subscribeOn(Schedulers.io());
    }
}
