/*
 * Base Moxy presenter with two cleanup lists. Disposables added through addDisposable are cleared
 * each time a view is destroyed, while repositories registered through addOnDestroyAction are
 * closed when the presenter itself is destroyed. handleError forwards errors to Xbb.
 */
package bridetec.main.mvp;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import base.ClosableRepository;

import app.mvp.AppView;

import java.util.ArrayList;

import moxy.MvpPresenter;

import bridetec.ui.Xbb;

public abstract class BasePresenter<T extends AppView> extends MvpPresenter<T> {

   private CompositeDisposable disposables = new CompositeDisposable();
   private ArrayList<ClosableRepository> onDestroyActions = new ArrayList<>();

   protected void addDisposable(Disposable disposable) {
      disposables.add(disposable);
   }

   @Override
   public void destroyView(T view) {
      super.destroyView(view);
      // clear disposes the current subscriptions but leaves the composite usable for a later view.
      disposables.clear();
   }

   protected void handleError(Throwable error) {
      Xbb.getInstance().onError(error);
   }

   protected void addOnDestroyAction(ClosableRepository action) {
      onDestroyActions.add(action);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Repositories are closed in registration order, and the list itself is not emptied
      // afterwards.
      for (ClosableRepository action : onDestroyActions) {
         action.close();
      }
   }
}
