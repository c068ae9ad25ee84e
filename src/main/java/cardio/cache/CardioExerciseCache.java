/*
 * Reads and rewrites the cardio exercises kept in the secondary Realm, handing results back as
 * RxJava observables. Each public method takes the Realm that buildSingle emits on the io
 * scheduler, maps it through a static helper that loads through CardioExerciseRepo or replaces the
 * stored rows, and delivers the list on the Android main thread. The save helper closes that Realm
 * itself once the write ends.
 */
package cardio.cache;

import app.cardio.CardioExercise;
import app.common2.RealmUtils;
import app.parse.CardioExerciseRepo;

import io.realm.Realm;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import bridetec.main.realmDb.cache.models.CardioExerciseModel;
import bridetec.ui.Xbb;

public class CardioExerciseCache extends RealmSingleBase {

    /**
     * Private so instances come only from create(); the base class receives the secondary Realm.
     */
    private CardioExerciseCache() {
        super(RealmUtils.getSecondaryRealm());
    }

    public static CardioExerciseCache create() {
        return new CardioExerciseCache();
    }

    private static ArrayList<CardioExercise> fetchCardioExercises(float bodyWeight, Realm realm) {
        return CardioExerciseRepo.loadCardioExercises(realm, bodyWeight);
    }

    // Replaces all stored cardio exercises with the given ones, then closes the realm.
    private static ArrayList<CardioExercise> saveCardioExercises(ArrayList<CardioExercise> cardioExercises, float bodyWeight, Realm realm) {
        try {
            ArrayList<CardioExerciseModel> models = new ArrayList<>();
            realm.beginTransaction();
            // Clearing the table inside the same transaction leaves exactly the given list stored
            // after a commit, or the old rows untouched after a rollback.
            realm.delete(CardioExerciseModel.class);
            // The same bodyWeight is stored with every model built from the list.
            for (CardioExercise cardioExercise : cardioExercises) models.add(new CardioExerciseModel(cardioExercise, bodyWeight));
            realm.insert(models);
            realm.commitTransaction();
        } catch (Throwable throwable) {
            // The write is rolled back, and the error is reported and swallowed, so the returned
            // result still succeeds after a failed write.
            if (realm.isInTransaction()) realm.cancelTransaction();
            Xbb.getInstance().onError(throwable);
        }
        // Reached after both a commit and a rollback, since the catch does not rethrow.
        realm.close();
        // Returns the input list as given, not a reread of what was stored.
        return cardioExercises;
    }

    public Observable<ArrayList<CardioExercise>> loadCardioExercises(float weight) {
        return buildSingle()
                       .map(o -> fetchCardioExercises(weight, (Realm) o))
                       .subscribeOn(Schedulers.io())
                       .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArrayList<CardioExercise>> replaceCardioExercises(float bodyWeight, ArrayList<CardioExercise> cardioExercises) {
        // No subscribeOn here, because buildSingle already subscribes on io, so the write also
        // runs off the main thread.
        return buildSingle()
                       .map(o -> saveCardioExercises(cardioExercises, bodyWeight, (Realm) o))
                       .observeOn(AndroidSchedulers.mainThread());
    }
}
