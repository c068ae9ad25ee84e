package bridetec.ui.screens.evdaFen;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

/**
 * Supplies a new EvdaFenViewState on every call, so no view state is shared between presenters.
 */
public class CardioExercisePresenter$$ViewStateProvider extends ViewStateProvider {
  @Override
  public MvpViewState<? extends MvpView> getViewState() {
    return new EvdaFenViewState();
  }
}
