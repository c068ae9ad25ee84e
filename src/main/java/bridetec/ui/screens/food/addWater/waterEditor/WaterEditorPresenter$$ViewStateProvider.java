/*
 * Supplies Moxy with the view state for WaterEditorPresenter: each call returns a new
 * NutritionViewState, through which the presenter's view commands reach the activity.
 */
package bridetec.ui.screens.food.addWater.waterEditor;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import nutrition.NutritionViewState;

public class WaterEditorPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new NutritionViewState();
    }
}
