/*
 * Loads the servings of one product and holds the list the dialog shows in a single items list.
 * bindView attaches the view, shows a header and a loading row, then starts loadServings. A
 * successful reply replaces the list with the header followed by the results. An error leaves the
 * header alone and adds an error message. Clicks arrive as positions into this same list, and
 * detachView disposes a load that is still pending.
 */
package bridetec.ui.screens.food.create.product.selectServing;

import app.common2.AppLog;
import app.common2.AppUtils;

import com.bridetec.lite.R;

import app.serving.ServingView;

import app.items.TypedItem;

import java.util.ArrayList;

import moxy.InjectViewState;

import app.product.message.GetProductServingsMessage;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;

import app.serving.items.HeaderItem;
import app.serving.items.LoadingItem;
import app.serving.items.ServingItem;

@InjectViewState
public class SelectServingPresenter extends BasePresenter<ServingView> {

    private io.reactivex.disposables.Disposable subscription;

    /**
     * Each fill starts with clear and then a HeaderItem, so the header is always at index 0 and
     * loaded servings begin at index 1.
     */
    private ArrayList items;

    SelectServingPresenter() {
        items = new ArrayList<>();
    }

    private void onServingsLoaded(ArrayList result) {
        AppLog.trace("servings:" + result.size());

        items.clear();
        // Example: three loaded servings make a list of four, with the header at 0 and the
        // servings at 1 to 3.
        items.add(new HeaderItem());
        items.addAll(result);

        getViewState().setItems(items);
    }

    private void onServingsLoadError(Throwable throwable) {
        AppLog.trace("loadServings, error:" + throwable);
        handleError(throwable);

        items.clear();
        items.add(new HeaderItem());

        getViewState().setItems(items);
        getViewState().showCount(R.string.dialog_select_serving_error_loading);
    }

    private static void onServingsLoadComplete() {
        AppLog.trace("loadServings, complete");
    }

    private void loadServings(String productName) {
        AppLog.trace("loadServings, productName:" + productName);

        // With no network the method returns before subscribing, so the list stays as header plus
        // loading row and no error appears.
        if (!AppUtils.isNetworkAvailable(Xbb.getInstance())) {
            return;
        }

        subscription = new GetProductServingsMessage(productName)
                .getProductServingsResult()
                .subscribe(result -> onServingsLoaded((ArrayList) result),
                        throwable -> onServingsLoadError((Throwable) throwable),
                        SelectServingPresenter::onServingsLoadComplete);
    }

    public void bindView(ServingView view, String productName) {
        super.attachView(view);
        items.clear();
        items.add(new HeaderItem());
        items.add(new LoadingItem());
        getViewState().setItems(items);
        loadServings(productName);
    }

    @Override
    public void detachView(ServingView view) {
        super.detachView(view);
        // Disposing stops a late reply from reaching the view. The null check covers a first bind
        // made offline, where no subscription was created.
        if(subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * The position indexes items directly, so it must match the adapter's rows. An item of type 1
     * is cast to ServingItem to read its name.
     */
    void onItemClick(int position) {

        // type 1 is a loaded serving, anything else starts a new one
        if (((TypedItem) items.get(position)).getType() == 1) {

            getViewState().selectServing(((ServingItem)items.get(position)).getName());
        } else {
            getViewState().createNewServing();
        }
    }
}
