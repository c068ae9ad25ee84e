package app.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.goal.PfcWeekResult;

/**
 * Reads the server's answer to GetUserDailyPfckw: a "weeks" array with one row per run of weeks
 * (label, weeks, protein, fat, carbs, kCal, weight, water).
 */
public abstract class WeeklyResultJsonParser {

    public static ArrayList<PfcWeekResult> parseWeeklyResults(String data) throws JSONException {
        ArrayList<PfcWeekResult> results = new ArrayList<>();
        JSONArray weeks = new JSONObject(data).getJSONArray("weeks");
        for (int i = 0; i < weeks.length(); i++) {
            JSONObject row = weeks.getJSONObject(i);
            String label = row.getString("label");
            results.add(new PfcWeekResult(row.optString("name", label), label, row.getInt("weeks"),
                    row.getInt("protein"), row.getInt("fat"), row.getInt("carbs"), row.getInt("kCal"),
                    row.getInt("weight"), row.getInt("water")));
        }
        return results;
    }
}
