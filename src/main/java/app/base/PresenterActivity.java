/*
 * Activity base whose getPresenter returns null, for screens without a presenter.
 */
package app.base;

import bridetec.main.mvp.BasePresenter;

public abstract class PresenterActivity extends SimpleBaseActivity {
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
