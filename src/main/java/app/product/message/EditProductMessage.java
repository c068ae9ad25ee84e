/*
 * Sends a changed product to the server as "EditProduct". The payload has the same fields as
 * AddNewProductMessage plus "id", the product's backend id, which is assumed to be set already. No
 * reply handling is defined here.
 */
package app.product.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.BaseMessage;
import product2.ProductModel;

public class EditProductMessage extends BaseMessage {

	private ProductModel product;

	public EditProductMessage(ProductModel product) {
		this.product = product;
	}

	@Override
	public String getMethodName() {
		return "EditProduct";
	}

	@Override
	public String getSaveKey() {
		// The key is parent key + "_" + product name, so repeated edits of one product share a
		// key.
		return super.getSaveKey() + "_" + product.getProductName();
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("name", product.getProductName());
		data.put("barCode", product.getProductBarCode());
		data.put("protein", product.getProteinPercent());
		data.put("fat", product.getFatPercent());
		data.put("carbs", product.getCarbsPercent());
		data.put("kCal", product.getKcalPercent());
		data.put("extra", product.getJson());
		data.put("localId", product.getProductId());
		// Besides localId, this is the only field that differs from the add payload.
		data.put("id", product.getBackendId());
		return data;
	}

	@Override
	public int getTimestamp() {
		return getMaxRetries();
	}
}
