/*
 * Requests the server's servings for one product name, sent under "productName". The reply is
 * parsed with ProductJsonParser.parseServings, and the result is delivered on the main thread.
 */
package app.product.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.BaseMessage;
import app.parse.ProductJsonParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetProductServingsMessage extends BaseMessage {

	private String productName;

	public GetProductServingsMessage(String productName) {
		this.productName = productName;
	}

	@Override
	public String getMethodName() {
		return "GetProductServings";
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("productName", productName);
		return data;
	}

	/**
	 * Untyped: subscribers get whatever parseServings returns and must cast it themselves.
	 */
	public Observable getProductServingsResult() {
		return sendInBackground()
				.map((result) -> ProductJsonParser.parseServings((String) result))
				.observeOn(AndroidSchedulers.mainThread());
	}
}
