package result;

/**
 * One answer of the server: the body text and the HTTP status it came with.
 */
public class ApiResult {

    private final String body;
    private final int code;

    public ApiResult(String body, int code) {
        this.body = body;
        this.code = code;
    }

    public String getBody() {
        return body;
    }
}
