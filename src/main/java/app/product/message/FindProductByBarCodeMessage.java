/*
 * Looks up products on the server by barcode and returns the parsed matches as an Observable that
 * emits on the Android main thread. The request also carries the app version code and the device's
 * Android id.
 */
package app.product.message;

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

public class FindProductByBarCodeMessage extends BaseMessage {

	private String barCode;

	public FindProductByBarCodeMessage(String barCode) {
		// Trims spaces around scanned or typed codes before they are sent.
		this.barCode = barCode.trim();
	}

	@Override
	public String getMethodName() {
		return "FindProductByBarCode";
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("barCode", barCode);
		// "cv" is the version code and "a" is the Android id, as returned by AppUtils2.
		data.put("cv", AppUtils2.getVersionCode());
		data.put("a", AppUtils2.getAndroidId(Xbb.getInstance()));
		return data;
	}

	/**
	 * Parsing runs inside map, before observeOn, so it runs on the thread that sendInBackground
	 * emits on. Only the delivery of the list is moved to the main thread.
	 */
	public Observable<ArrayList<ProductItem>> getSearchResult() {
		return sendInBackground()
				.map((result) -> ProductJsonParser.parseProducts((String) result))
				.observeOn(AndroidSchedulers.mainThread());
	}
}
