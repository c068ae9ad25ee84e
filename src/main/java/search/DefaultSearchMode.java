package search;

/**
 * The search for a meal: products and dishes, favourites first.
 */
public class DefaultSearchMode extends SearchMode {

    @Override
    public boolean includesDishes() {
        return true;
    }

    @Override
    public boolean favoritesFirst() {
        return true;
    }
}
