package search;

/**
 * The search for additions to a water preset: single products only, ordered by use and name.
 */
public class AlternateSearchMode extends SearchMode {

    @Override
    public boolean includesDishes() {
        return false;
    }

    @Override
    public boolean favoritesFirst() {
        return false;
    }
}
