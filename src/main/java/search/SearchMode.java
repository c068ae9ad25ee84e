package search;

/**
 * What a product search over the local database returns and in which order.
 */
public abstract class SearchMode {

    /**
     * Whether the user's dishes are searched along with the products.
     */
    public abstract boolean includesDishes();

    /**
     * Whether favourites lead the results.
     */
    public abstract boolean favoritesFirst();
}
