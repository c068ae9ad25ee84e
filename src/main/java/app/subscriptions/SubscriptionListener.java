package app.subscriptions;

/**
 * Implemented by the host. It receives the subscriptionType of the tapped page.
 */
public interface SubscriptionListener
{
    /**
     * Called when subscription is selected
     * @param subscriptionId subscription id
     */
    void onSubscriptionSelected(String subscriptionId);
}
