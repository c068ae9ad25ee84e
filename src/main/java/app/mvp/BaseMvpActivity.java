/*
 * Binds the presenter from getPresenter to the activity lifecycle, each time after the super call:
 * it is attached in onResume, detached in onPause and given destroyView in onDestroy. A null
 * presenter skips all three.
 */
package app.mvp;

import moxy.MvpAppCompatActivity;

import bridetec.main.mvp.BasePresenter;

public abstract class BaseMvpActivity extends MvpAppCompatActivity implements AppView {

    private BasePresenter presenter = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getPresenter() != null) getPresenter().destroyView(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getPresenter() != null) getPresenter().detachView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getPresenter() != null) getPresenter().attachView(this);
    }

    protected BasePresenter getPresenter() {
        return presenter;
    }

}
