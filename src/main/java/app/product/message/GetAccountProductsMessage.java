package app.product.message;

import app.message.BaseMessage;
import app.parse.ProductJsonParser;

import w9.p_2;

public class GetAccountProductsMessage extends BaseMessage {

	@Override
	public String getCommand() {
		return "GetAccountProducts";
	}

	public p_2 getAccountProductsResult() {
		// No getData override, so only the command is specific to this message; the String reply
		// is parsed as products.
		return sendInBackground()
				.E((result) -> ProductJsonParser.parseProducts((String) result))
				.F(z9.a_2.c());
	}
}
