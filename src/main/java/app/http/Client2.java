package app.http;

public interface Client2 {
    /**
     * 拦截器
     */
    Response execute(Chain chain);

    /**
     * Handed to execute so it can read the current request and call, then proceed.
     */
    interface Chain {

        /**
         * Returns the request currently being executed.
         * 返回当前正在执行的请求。
         */
        Request request();

        Call call();

        /**
         * Executes the request.
         * 执行请求。
         */
        Response proceed(Request request);

    }
}
