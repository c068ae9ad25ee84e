package app.product.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.common2.AppUtils2;
import app.message.BaseMessage;
import app.parse.ProductJsonParser;

import w9.p_2;

import bridetec.ui.Xbb;

public class FindProductByBarCodeMessage extends BaseMessage {

	private String barCode;

	public FindProductByBarCodeMessage(String barCode) {
		// Trimmed once here, so a null barcode throws NullPointerException.
		this.barCode = barCode.trim();
	}

	@Override
	public String getCommand() {
		return "FindProductByBarCode";
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("barCode", barCode);
		data.put("cv", AppUtils2.getAppVersion());
		data.put("a", AppUtils2.getDeviceId(Xbb.getInstance()));
		return data;
	}

	public p_2 getSearchResult() {
		// The reply arrives as a String and is parsed into products.
		return sendInBackground()
				.E((result) -> ProductJsonParser.parseProducts((String) result))
				.F(z9.a_2.c());
	}
}
