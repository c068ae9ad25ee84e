package app.mvp;

import moxy.MvpView;

/**
 * View contract shared by the base activity and fragments. Each method switches the screen to one
 * state. showProgress takes the count of completed steps.
 */
public interface AppView extends MvpView {

    /* ================================
        Content
       ================================
     */

    void showContent();

    void showWarning();

    /* ================================
        Loading
       ================================
     */

    void showLoading();

    void showProgress(int completed);

    void hideProgress();

    /* ================================
        Retry
       ================================
     */

    void showRetry();

    /* ================================
        Empty
       ================================
     */

    void showEmpty();

    /* ================================
        Hint
       ================================
     */

    void showHint();

    /* ================================
        Other
       ================================
     */

    void showDialog();

    void hideDialog();

    void close();

    void showMessage(String message);

    void showCount(int count);

}
