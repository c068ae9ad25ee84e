/*
 * Builds the SelectCardioExercise message from a CardioExerciseHistory entry: the key, minute
 * count, burned value and value come from the entry, while weight and the selected flag come from
 * the caller. getData sends these as JSON, and the save key appends the exercise id to the base
 * key.
 */
package cardio.request;

import app.cardio.CardioExerciseHistory;
import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectCardioExerciseRequest extends BaseMessage {

    private String exerciseId;
    private int time;
    private double burned;
    private double weight;
    private double calories;
    private boolean selected;

    public SelectCardioExerciseRequest(double weight, boolean selected, CardioExerciseHistory cardioExercise) {
        super();
        this.weight = weight;
        this.selected = selected;

        // The values are copied at construction, so later changes to the history entry do not
        // reach a request that already exists. A null entry throws NullPointerException here.
        exerciseId = cardioExercise.getKey();
        time = cardioExercise.getMinute();
        burned = cardioExercise.getBurnedValue();
        calories = cardioExercise.getValue();
    }

    @Override
    public String getMethodName() {
        return "SelectCardioExercise";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("id", exerciseId);
        object.put("time", time);
        object.put("burned", burned);
        object.put("weight", weight);
        object.put("b", selected);
        object.put("a", calories);

        return object;
    }

    @Override
    public String getSaveKey() {
        return super.getSaveKey() + exerciseId;
    }
}
