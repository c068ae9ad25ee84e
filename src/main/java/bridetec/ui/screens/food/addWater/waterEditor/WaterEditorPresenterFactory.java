/*
 * Builds a new WaterEditorPresenter from its two dependencies on every providePresenter call; the
 * abstract class offers nothing but this static method.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import app.core.DisplayPreferences;
import app.core.MealsManager;

public abstract class WaterEditorPresenterFactory implements dagger.internal.Factory {

    public static WaterEditorPresenter providePresenter(MealsManager repository,
                                                        DisplayPreferences limitChecker) {
        return new WaterEditorPresenter(repository, limitChecker);
    }
}
