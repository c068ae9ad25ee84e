/*
 * Ties the presenter from getPresenter to the dialog's lifecycle, each time after the super call.
 * It is attached in onStart and detached in onStop, gets destroyView in onDestroyView and gets its
 * own onDestroy in onDestroy.
 */
package app.mvp;

import moxy.MvpAppCompatDialogFragment;

import bridetec.main.mvp.BasePresenter;

public abstract class BaseMvpDialogFragment extends MvpAppCompatDialogFragment implements AppView {

    /**
     * Returns null, so every hook does nothing unless a subclass overrides this.
     */
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) getPresenter().onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) getPresenter().destroyView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getPresenter() != null) getPresenter().attachView(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getPresenter() != null) getPresenter().detachView(this);
    }

}
