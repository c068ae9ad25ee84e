/*
 * Registers CardioExerciseModel as a library Realm module for cached data.
 */
package bridetec.main.realmDb.cache;

import io.realm.annotations.RealmModule;

import bridetec.main.realmDb.cache.models.CardioExerciseModel;

@RealmModule(
        classes = {
                CardioExerciseModel.class
        },
        library = true
)
public class CacheModule {
}
