/*
 * Reports a product to the server as "ProductReport", with the report type taken from
 * reportSource. The local id and the backend id are each sent only when they have a value.
 */
package app.product.message;

import org.json.JSONException;
import org.json.JSONObject;

import app.message.BaseMessage;

import app.products.ReportSource;

public class ProductReportMessage extends BaseMessage {

	private int localId;
	private String backId = "";
	private ReportSource reportSource;

	public ProductReportMessage(int localId, ReportSource reportSource) {
		this.localId = localId;
		this.reportSource = reportSource;
	}

	@Override
	public String getMethodName() {
		return "ProductReport";
	}

	@Override
	public JSONObject getData() throws JSONException {
		JSONObject data = new JSONObject();
		// A localId of -1 means there is no local product, so the key is left out.
		if (localId != -1) {
			data.put("localId", localId);
		}
		// An empty backId leaves out "backId". In this code it is never assigned anything but "".
		if (!backId.isEmpty()) {
			data.put("backId", backId);
		}
		data.put("type", reportSource.getType());
		return data;
	}

	@Override
	public String getSaveKey() {
		// Appends the ids with no separator, so localId 12 and an empty backId give parent key +
		// "12".
		return super.getSaveKey() + localId + backId;
	}
}
