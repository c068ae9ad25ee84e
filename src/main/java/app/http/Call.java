package app.http;

/**
 * A prepared request that can be executed or canceled.
 */
public interface Call extends Cloneable {
    /**
     * Cancels this call.
     */
    void cancel();

    /**
     * Executes the request and returns its response.
     */
    Response execute();

    /**
     * Factory for {@linkplain Call calls}.
     */
    interface CallFactory {
        /**
         * Creates a call for the given {@code request}.
         */
        Call newCall(Request request);
    }

}
