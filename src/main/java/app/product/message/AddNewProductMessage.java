/*
 * Sends a new local product to the server as the "AddNewProduct" method. getData carries the
 * product's name, barcode, protein, fat, carbs, kcal, extra JSON and local id. When the reply
 * arrives, onReceive passes the received dataObject to the product repository, which stores the
 * backend id on that local product. Success and failure are only logged and tracked as events.
 */
package app.product.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.common2.AppLog;
import app.common2.EventUtil;
import app.message.BaseMessage;
import product2.ProductModel;

import bridetec.ui.Xbb;

public class AddNewProductMessage extends BaseMessage {

	private ProductModel product;

	/**
	 * Restores a message from its stored uid, data and cuid. The product field stays null here.
	 */
	public AddNewProductMessage(String uid, String data, String cuid) {
		super(uid, data, cuid);
		AppLog.trace("AddNewProduct", "AddNewProductMessage::constructor, data:" + data + ", this:" + this);
	}

	public AddNewProductMessage(ProductModel product) {
		this.product = product;
	}

	@Override
	public String getMethodName() {
		return "AddNewProduct";
	}

	@Override
	public String getSaveKey() {
		// The parent key is extended with "_" and the product name, so two pending adds of the
		// same name share a key.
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
		return data;
	}

	@Override
	public int getTimestamp() {
		return getMaxRetries();
	}

	@Override
	public void onReceive() {
		super.onReceive();

		AppLog.trace("AddNewProduct", "AddNewProductMessage::onReceive, dataObject:" + dataObject);

		// Saves the backend id carried by the received dataObject on the local product it names,
		// in the local product database. Both outcomes only log and track an event; neither
		// changes this message.
		Xbb.getInstance()
				.getAppComponent()
				.getProductRepository()
				.saveBackendId(dataObject)
				.subscribe((result) -> onBackendIdSaved((Boolean) result)
						, (error) -> onBackendIdSaveFailed((Throwable) error));
	}

	private static void onBackendIdSaved(Boolean result) {
		AppLog.trace("AddNewProduct", "AddNewProductMessage::onReceive::updateProductBackendId, success");
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SAVE_BACKEND_ID_SUCCESS);
	}

	private static void onBackendIdSaveFailed(Throwable error) {
		// Prints and logs the error, reports it, then tracks the failure event. The message itself
		// is left unchanged.
		error.printStackTrace();
		AppLog.trace("AddNewProduct", "AddNewProductMessage::onReceive::updateProductBackendId, unsuccess");
		Xbb.getInstance().onError(error);
		Xbb.getInstance().logEvent(EventUtil.TrackedEvent.SAVE_BACKEND_ID_UNSUCCESS);
	}
}
