/*
 * Caches one cardio exercise in Realm as read-only fields copied from a CardioExercise, with its
 * value scaled down by a divisor. The class has no primary key.
 */
package bridetec.main.realmDb.cache.models;

import io.realm.RealmObject;

import app.cardio.CardioExercise;

public class CardioExerciseModel extends RealmObject {
    private String _id;
    private String name;
    private double value;
    private boolean isCreate;

    public CardioExerciseModel() {
    }

    /**
     * Divides the exercise value by koeff, so a value of 10 with koeff 2 is stored as 5.0. The
     * division is floating point, so a koeff of 0 gives Infinity or NaN rather than throwing.
     */
    public CardioExerciseModel(CardioExercise item, float koeff) {
        this._id = item.getKey();
        this.name = item.getName();
        this.value = item.getValue() / koeff;
        this.isCreate = item.getIsCreate();
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public String get_id() {
        return _id;
    }

    public boolean isCreate() {
        return isCreate;
    }
}
