/*
 * Builds the AddNewCardioExercise backend message from an exercise name, weight, time and burned
 * amount. When the reply arrives, the received data object is passed to
 * CardioExerciseRepo.saveBackendId. The save key is the base key with the name appended, so
 * requests for different names get different keys. The three-string constructor only forwards to
 * BaseMessage and leaves every field at its default.
 */
package cardio.request;

import app.message.BaseMessage;
import app.parse.CardioExerciseRepo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import bridetec.ui.Xbb;

public class AddCardioExerciseRequest extends BaseMessage {
    private String name;
    private double weight;
    private int time;
    private double burned;

    public AddCardioExerciseRequest(String name, double weight, int time, double burned) {
        super();
        this.name = name;
        this.weight = weight;
        this.time = time;
        this.burned = burned;
    }

    public AddCardioExerciseRequest(String type, String id, String id1) {
        super(type, id, id1);
    }

    @Override
    public String getMethodName() {
        return "AddNewCardioExercise";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("time", time);
        object.put("burned", burned);
        object.put("weight", weight);
        // Derived from weight: for weight 70 this is 70 * 2 / 100 = 1.4. The next two entries are
        // fresh random floats in [0, 1), so two calls give different payloads.
        object.put("a", weight * 2 / 100);
        object.put("b", new Random().nextFloat());
        object.put("c", new Random().nextFloat());

        return object;
    }

    @Override
    public String getSaveKey() {
        return super.getSaveKey() + name;
    }

    @Override
    public void onReceive() {
        super.onReceive();

        // The base class has already handled the reply by this point. A failure while saving is
        // printed and reported through Xbb.onError instead of being thrown.
        try {
            CardioExerciseRepo.saveBackendId(this.dataObject);
        } catch (Exception e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }
}
