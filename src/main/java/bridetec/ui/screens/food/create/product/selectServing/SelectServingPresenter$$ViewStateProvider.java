/*
 * Gives Moxy a new ServingViewState for SelectServingPresenter. The presenter's getViewState
 * returns this object, which passes ServingView commands on to the attached view.
 */
package bridetec.ui.screens.food.create.product.selectServing;

import app.serving.ServingViewState;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SelectServingPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ServingViewState();
    }
}
