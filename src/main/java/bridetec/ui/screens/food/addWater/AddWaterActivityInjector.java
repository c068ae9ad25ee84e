/*
 * Lets the dependency graph assign AddWaterActivity's package-private presenter field directly.
 */
package bridetec.ui.screens.food.addWater;

public abstract class AddWaterActivityInjector {
    public static void injectPresenter(AddWaterActivity target, AddWaterPresenter presenter) {
        target.presenter = presenter;
    }
}
