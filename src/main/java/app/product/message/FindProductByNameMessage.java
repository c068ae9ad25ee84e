/*
 * Searches server products by name. The trimmed name is split into a JSON array of words and sent
 * along with a "load" value, the app version code and the Android id. getSearchResult parses the
 * reply into ProductItems and delivers them on the main thread.
 */
package app.product.message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common2.AppUtils2;
import app.message.BaseMessage;
import app.parse.ProductJsonParser;
import app.products.ProductItem;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import bridetec.ui.Xbb;

public class FindProductByNameMessage extends BaseMessage {

	private String name;
	private int load;

	public FindProductByNameMessage(String name, int load) {
		this.name = name.trim();
		this.load = load;
	}

	@Override
	public String getMethodName() {
		return "FindProductByName";
	}

	@Override
	public boolean canSaveMessage2() {
		// Only a non-empty trimmed name lets the message be saved. A blank search is not kept.
		return name != null && !name.isEmpty();
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		JSONArray jsonArray = new JSONArray();
		// Splits on single spaces, so "green  tea" becomes ["green", "", "tea"], and an empty name
		// becomes [""].
		String[] words = name.split(" ");
		for (String word : words) {
			jsonArray.put(word);
		}

		jsonObject.put("name", jsonArray);
		jsonObject.put("load", load);
		jsonObject.put("cv", AppUtils2.getVersionCode());
		jsonObject.put("a", AppUtils2.getAndroidId(Xbb.getInstance()));

		return jsonObject;
	}

	public Observable<ArrayList<ProductItem>> getSearchResult() {
		return sendInBackground()
				.map((result) -> ProductJsonParser.parseProducts((String) result))
				.observeOn(AndroidSchedulers.mainThread());
	}
}
