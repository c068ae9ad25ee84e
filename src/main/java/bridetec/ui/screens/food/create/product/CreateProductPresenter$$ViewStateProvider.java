/*
 * Returns a new NutritionViewState whenever Moxy asks for a view state, so this presenter's view
 * commands pass through it.
 */
package bridetec.ui.screens.food.create.product;

import nutrition.view.NutritionViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class CreateProductPresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new NutritionViewState();
  }
}
