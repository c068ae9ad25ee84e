/*
 * Asks the server for the account's products, with no payload fields of its own, and parses the
 * reply into a list of ProductItems. The list is emitted on the main thread.
 */
package app.product.message;

import app.message.BaseMessage;
import app.parse.ProductJsonParser;
import app.products.ProductItem;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GetAccountProductsMessage extends BaseMessage {

	@Override
	public String getMethodName() {
		return "GetAccountProducts";
	}

	public Observable<ArrayList<ProductItem>> getAccountProductsResult() {
		// Parsing runs on the thread sendInBackground emits on. Only the result is moved to the
		// main thread.
		return sendInBackground()
				.map((result) -> ProductJsonParser.parseProducts((String) result))
				.observeOn(AndroidSchedulers.mainThread());
	}
}
