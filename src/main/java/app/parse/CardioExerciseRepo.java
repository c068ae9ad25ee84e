package app.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.cardio.CardioExercise;
import io.realm.Realm;

import bridetec.main.realmDb.cache.models.CardioExerciseModel;
import bridetec.ui.Xbb;

/**
 * Cardio exercises from the server ("exercises": _id, name, value in kcal a minute for the weight
 * asked for, isCreate for the user's own), from the cache Realm, and the backend id of an
 * exercise the user made.
 */
public abstract class CardioExerciseRepo {

    public static ArrayList parseExercises(String data) throws JSONException {
        ArrayList<CardioExercise> exercises = new ArrayList<>();
        JSONArray array = new JSONObject(data).getJSONArray("exercises");
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            exercises.add(new CardioExercise(json.getString("_id"), json.getString("name"),
                    json.getDouble("value"), json.optBoolean("isCreate")));
        }
        return exercises;
    }

    /**
     * The answer to AddNewCardioExercise: the exercise's "uid", kept with the exercise of that
     * "name".
     */
    public static void saveBackendId(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        Xbb.getInstance().getDataComponent().updateCardioExerciseBId(json.getString("name"), json.getString("uid"));
    }

    /**
     * The cache keeps values for 1 kg (CardioExerciseModel); weight scales them back.
     */
    public static ArrayList<CardioExercise> loadCardioExercises(Realm realm, float weight) {
        ArrayList<CardioExercise> exercises = new ArrayList<>();
        for (CardioExerciseModel model : realm.where(CardioExerciseModel.class).findAll()) {
            exercises.add(new CardioExercise(model.get_id(), model.getName(), model.getValue() * weight, model.isCreate()));
        }
        return exercises;
    }
}
