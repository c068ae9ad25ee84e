/*
 * Assigns the given presenter directly to the activity's package-visible presenter field.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

public abstract class WaterEditorInjector {

    public static void inject(WaterEditorActivity activity, WaterEditorPresenter presenter) {
        activity.presenter = presenter;
    }
}
