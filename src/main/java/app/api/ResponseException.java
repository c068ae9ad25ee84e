/*
 * Throwable carrying an HTTP response's text and its status code, or -1 when there was no
 * response.
 */
package app.api;

import okhttp3.Response;

public class ResponseException extends Throwable {

    private int code;

    public ResponseException(Response response) {
        super("ResponseError, response:" + response);
        code = response != null ? response.code() : -1;
    }

}
