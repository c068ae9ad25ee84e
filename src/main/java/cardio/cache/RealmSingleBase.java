package cardio.cache;

import data.RealmDataSource;

import io.realm.Realm;

import w9.p_2;
import w9.q_2;

import app.common2.RealmUtils;

public abstract class RealmSingleBase extends RealmDataSource {

    RealmSingleBase(Realm realm) {
        super(realm);
    }

    /**
     * Emits one realm from getSecondaryRealm, then completes; this class never closes that realm.
     */
    private static void emitResult(q_2 emitter) {
        emitter.b(RealmUtils.getSecondaryRealm());
        emitter.onComplete();
    }

    protected p_2 buildSingle() {
        return p_2.e(RealmSingleBase::emitResult).T(va.a_2.b());
    }
}
