/*
 * Sends the GetCardioExerciseList message with the language, the language code, a value derived
 * from scale, the app version code and the device's Android id. loadCardioExercises runs the send
 * through sendInBackground, parses the reply string with CardioExerciseRepo.parseExercises and
 * delivers the list on the Android main thread.
 */
package cardio.request;

import app.common2.AppUtils2;
import app.message.BaseMessage;
import app.parse.CardioExerciseRepo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import bridetec.ui.Xbb;

public class GetCardioExerciseListRequest extends BaseMessage {
    private String lang;
    private int langCode;
    private float scale;

    public GetCardioExerciseListRequest(String lang, int langCode, float scale) {
        super();
        this.lang = lang;
        this.langCode = langCode;
        this.scale = scale;
    }

    public GetCardioExerciseListRequest(String type, String id, String id1) {
        super(type, id, id1);
    }

    @Override
    public String getMethodName() {
        return "GetCardioExerciseList";
    }

    @Override
    public JSONObject getData() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("lang", lang);
        object.put("langCode", langCode);
        object.put("a", .09);
        // For scale 1.5 this gives 2 * 1.5 / 100 = 0.03.
        object.put("c", 2 * scale / 100);
        object.put("g", 1.26);
        object.put("cv", AppUtils2.getVersionCode());
        // JSONObject.put replaces an existing key, so the sent "a" holds the Android id and not
        // .09.
        object.put("a", AppUtils2.getAndroidId(Xbb.getInstance()));

        return object;
    }

    public Observable<ArrayList> loadCardioExercises() {
        // The reply is cast to String before parsing, so a non-string reply fails inside map with
        // ClassCastException, and that error reaches the subscriber.
        return sendInBackground()
                .map(argument -> CardioExerciseRepo.parseExercises((String) argument))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
