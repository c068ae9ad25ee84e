/*
 * Sends the user's weight goal, body figures and activity level, and parses the reply with
 * WeeklyResultJsonParser.parseWeeklyResults, emitting the result on the main thread. getData puts
 * all eight fields on every call.
 */
package app.api.request;

import app.parse.WeeklyResultJsonParser;

import app.message.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserDailyPfckwRequest extends BaseMessage {

    /**
     * Weights, height, age and the other figures are ints; only weightPerWeek is a double.
     */
    private int currentWeight;
    private int wantedWeight;
    private double weightPerWeek;
    private int weekToGoal;
    private int gender;
    private int height;
    private int age;
    private int activity;

    public UserDailyPfckwRequest(int currentWeight,
                                 int wantedWeight,
                                 double weightPerWeek,
                                 int weekToGoal,
                                 int gender,
                                 int height,
                                 int age,
                                 int activity) {
        // Values are stored without any range check.
        this.currentWeight = currentWeight;
        this.wantedWeight = wantedWeight;
        this.weightPerWeek = weightPerWeek;
        this.weekToGoal = weekToGoal;
        this.gender = gender;
        this.height = height;
        this.age = age;
        this.activity = activity;
    }



    /**
     * Leaves every figure at 0, so getData then sends 0 for all eight keys.
     */
    public UserDailyPfckwRequest(String accountUid, String accountPsw, String bodyUid) {
        super(accountUid, accountPsw, bodyUid);
    }

    @Override
    public String getMethodName() {
        return "GetUserDailyPfckw";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject data = new JSONObject();

        // No unset check here: zero or negative values are sent as they are.
        data.put("currentWeight", currentWeight);
        data.put("wantedWeight", wantedWeight);
        data.put("weightPerWeek", weightPerWeek);
        data.put("weekToGoal", weekToGoal);
        data.put("gender", gender);
        data.put("height", height);
        data.put("age", age);
        data.put("activity", activity);

        return data;
    }

    /**
     * Raw Observable; its items are whatever parseWeeklyResults returns, and any exception it
     * throws ends the stream with onError.
     */
    public Observable loadDailyPfckw() {
        return sendInBackground()
                .map(returnObject -> WeeklyResultJsonParser.parseWeeklyResults((String) returnObject))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
