package app.events;

/**
 * Receives a stream of events.
 */
public interface Emitter {

    /**
     * Signals a successful completion.
     */
    void onComplete();

    /**
     * Signals an error.
     *
     * @param error Exception thrown.
     */
    void onError(Throwable error);

    /**
     * Delivers an event.
     *
     * @param value Event data.
     */
    void onNext(Object value);

    /**
     * Receives the subscription.
     *
     * @param subscription the subscription
     */
    void onSubscribe(Subscription subscription);
}
