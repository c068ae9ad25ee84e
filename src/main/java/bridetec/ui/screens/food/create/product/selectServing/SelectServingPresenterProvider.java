/*
 * Creates SelectServingPresenter objects for Dagger. get returns a new presenter on every call.
 * The factory itself is one shared instance kept in a nested holder class, which Java initializes
 * on the first getInstance call.
 */
package bridetec.ui.screens.food.create.product.selectServing;

import dagger.internal.Factory;

public final class SelectServingPresenterProvider implements Factory {

    public static SelectServingPresenterProvider getInstance() {
        return BuilderCollection.INSTANCE;
    }

    public static SelectServingPresenter createPresenter() {
        return new SelectServingPresenter();
    }

    @Override
    public SelectServingPresenter get() {
        return createPresenter();
    }

    private abstract static class BuilderCollection {

        private static final SelectServingPresenterProvider INSTANCE = new SelectServingPresenterProvider();
    }
}
