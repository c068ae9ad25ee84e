/*
 * Buffers calls from the find-product presenter to its FindProductView so that none are lost while
 * no view is attached. Each public method wraps its arguments in a nested ViewCommand and hands it
 * to viewCommands.beforeApply. If views are attached, it then calls the same method on each of
 * them, and only after that calls afterApply. Every command here uses OneExecutionStateStrategy,
 * which keeps a command queued until it has run once. So a method that returns early because no
 * view is attached leaves its command for the next view that attaches, whose apply replays the
 * call. The views collection and the viewCommands queue come from the MvpViewState base class and
 * are shared by all the methods below.
 */
package bridetec.ui.screens.food.findProduct;

import androidx.recyclerview.widget.RecyclerView;

import app.food.FoodEntry;
import measurement.Quantity;
import product2.ProductModel;
import app.products.ProductItem;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements FindProductView itself so the presenter can hold this object as if it were the view.
 * The real view instances sit in the inherited views collection and are reached only through the
 * dispatch methods below or through a queued command's apply.
 */
public class FindProductViewState extends MvpViewState<FindProductView> implements FindProductView {
    /**
     * Queues the barcode before touching any view, so the command survives if nothing is attached.
     * With views attached, each one gets the barcode directly, and afterApply then drops the
     * command so a later reattach does not run it a second time.
     */
    @Override
    public void matchBarCodeToTheProduct(final String barCode) {
        MatchBarCodeCommand matchBarCodeCommand = new MatchBarCodeCommand(barCode);
        // beforeApply has to come before the view loop. If it ran afterwards, a call made while
        // detached would return early without ever being stored, and the barcode would be lost
        // instead of replayed.
        viewCommands.beforeApply(matchBarCodeCommand);

        // hasNotView is true when no view is attached. Returning here skips afterApply, and that
        // skip is what leaves the command in the queue for replay.
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the same argument. With two views attached, both run
        // matchBarCodeToTheProduct and the command is still removed from the queue just once,
        // below.
        for (FindProductView view : views) {
            view.matchBarCodeToTheProduct(barCode);
        }

        // Reached only after all views have run the call. If one of them throws, this line is
        // never reached and the command stays queued.
        viewCommands.afterApply(matchBarCodeCommand);
    }

    /**
     * Replay holder for matchBarCodeToTheProduct. Its apply is what a newly attached view runs for
     * a call that was made while no view was attached.
     */
    public class MatchBarCodeCommand extends ViewCommand<FindProductView> {
        /**
         * Final, so the value queued is fixed at call time. A later call creates a new command
         * rather than changing this one.
         */
        public final String barCode;

        MatchBarCodeCommand(final String barCode) {
            // The tag string identifies the command in the queue. OneExecutionStateStrategy adds
            // the command on beforeApply and removes it on afterApply.
            super("matchBarCodeToTheProduct", OneExecutionStateStrategy.class);
            this.barCode = barCode;
        }

        @Override
        public void apply(FindProductView view) {
            view.matchBarCodeToTheProduct(barCode);
        }
    }

    /**
     * Same queue-then-dispatch sequence with no arguments. A clear requested while detached is
     * applied once, to the next view that attaches.
     */
    @Override
    public void clearSearchField() {
        ClearSearchFieldCommand clearSearchFieldCommand = new ClearSearchFieldCommand();
        viewCommands.beforeApply(clearSearchFieldCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.clearSearchField();
        }

        viewCommands.afterApply(clearSearchFieldCommand);
    }

    /**
     * Carries no data. Its apply simply calls clearSearchField on the view being restored.
     */
    public class ClearSearchFieldCommand extends ViewCommand<FindProductView> {
        ClearSearchFieldCommand() {
            // Tagged clearSerachField, which is spelled differently from the method name. Anything
            // that looks this command up by tag must use that exact string.
            super("clearSerachField", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.clearSearchField();
        }
    }

    /**
     * Stores the list position as an int copied into the command. On replay the view receives the
     * position from the time of the call, even if the list has changed in between.
     */
    @Override
    public void editDish(final int position) {
        EditDishCommand editDishCommand = new EditDishCommand(position);
        viewCommands.beforeApply(editDishCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.editDish(position);
        }

        viewCommands.afterApply(editDishCommand);
    }

    /**
     * Replay holder for editDish. The position field is read back unchanged in apply.
     */
    public class EditDishCommand extends ViewCommand<FindProductView> {
        public final int position;

        EditDishCommand(final int position) {
            super("editDish", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(FindProductView view) {
            view.editDish(position);
        }
    }

    /**
     * Reports a changed row by position. Several calls made while detached are each queued
     * separately and replayed in call order, one itemChanged per call.
     */
    @Override
    public void itemChanged(final int position) {
        ItemChangedCommand itemChangedCommand = new ItemChangedCommand(position);
        viewCommands.beforeApply(itemChangedCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.itemChanged(position);
        }

        viewCommands.afterApply(itemChangedCommand);
    }

    /**
     * Replay holder for itemChanged. Each instance holds exactly one position.
     */
    public class ItemChangedCommand extends ViewCommand<FindProductView> {
        public final int position;

        ItemChangedCommand(final int position) {
            super("itemChanged", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(FindProductView view) {
            view.itemChanged(position);
        }
    }

    /**
     * No arguments. The keyboard request is queued, so if no view is attached it fires once when
     * one attaches.
     */
    @Override
    public void showKeyboardOnWeight() {
        ShowKeyboardOnWeightCommand showKeyboardOnWeightCommand = new ShowKeyboardOnWeightCommand();
        viewCommands.beforeApply(showKeyboardOnWeightCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showKeyboardOnWeight();
        }

        viewCommands.afterApply(showKeyboardOnWeightCommand);
    }

    /**
     * Stateless command whose apply calls showKeyboardOnWeight.
     */
    public class ShowKeyboardOnWeightCommand extends ViewCommand<FindProductView> {
        ShowKeyboardOnWeightCommand() {
            super("showKeyboardOnWeight", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showKeyboardOnWeight();
        }
    }

    /**
     * Puts both the position and the raw ArrayList into one command. The list reference is stored
     * as is, so items added to or removed from that same list before replay show up in the
     * replayed dialog.
     */
    @Override
    public void showReportProductDialog(final int position, final ArrayList products) {
        ShowReportProductDialogCommand showReportProductDialogCommand = new ShowReportProductDialogCommand(position, products);
        viewCommands.beforeApply(showReportProductDialogCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showReportProductDialog(position, products);
        }

        viewCommands.afterApply(showReportProductDialogCommand);
    }

    public class ShowReportProductDialogCommand extends ViewCommand<FindProductView> {
        public final int position;
        /**
         * Raw ArrayList: no element type is checked here, so whatever the presenter passes is
         * forwarded unchanged to the view.
         */
        public final ArrayList products;

        ShowReportProductDialogCommand(final int position, final ArrayList products) {
            super("showReportProductDialog", OneExecutionStateStrategy.class);
            this.position = position;
            this.products = products;
        }

        @Override
        public void apply(FindProductView view) {
            view.showReportProductDialog(position, products);
        }
    }

    /**
     * Each call makes its own command. OneExecutionStateStrategy does not replace earlier
     * unexecuted ones, so a view that was detached across several calls receives each list in call
     * order, and the last one wins.
     */
    @Override
    public void setProductList(final ArrayList products) {
        SetProductListCommand setProductListCommand = new SetProductListCommand(products);
        viewCommands.beforeApply(setProductListCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.setProductList(products);
        }

        viewCommands.afterApply(setProductListCommand);
    }

    /**
     * Keeps the list reference given to setProductList and hands that same reference to the view
     * in apply.
     */
    public class SetProductListCommand extends ViewCommand<FindProductView> {
        public final ArrayList products;

        SetProductListCommand(final ArrayList products) {
            super("setProductList", OneExecutionStateStrategy.class);
            this.products = products;
        }

        @Override
        public void apply(FindProductView view) {
            view.setProductList(products);
        }
    }

    /**
     * Stores the boolean as given. If this is called twice while detached, first with true and
     * then with false, both are replayed in turn and the view ends up with false.
     */
    @Override
    public void setCountCategoryVisibility(final boolean visibility) {
        SetCountCategoryVisibilityCommand setCountCategoryVisibilityCommand = new SetCountCategoryVisibilityCommand(visibility);
        viewCommands.beforeApply(setCountCategoryVisibilityCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.setCountCategoryVisibility(visibility);
        }

        viewCommands.afterApply(setCountCategoryVisibilityCommand);
    }

    /**
     * Replay holder for the count-category visibility flag.
     */
    public class SetCountCategoryVisibilityCommand extends ViewCommand<FindProductView> {
        public final boolean visibility;

        SetCountCategoryVisibilityCommand(final boolean visibility) {
            super("setCountCategoryVisibility", OneExecutionStateStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(FindProductView view) {
            view.setCountCategoryVisibility(visibility);
        }
    }

    /**
     * Dispatches showWarning through the class HideKeyboardCommand with the tag hideKeyboard. The
     * class name and the tag differ from the call being replayed, so trace this path by the method
     * called in apply, not by the tag.
     */
    @Override
    public void showWarning() {
        HideKeyboardCommand hideKeyboardCommand = new HideKeyboardCommand();
        viewCommands.beforeApply(hideKeyboardCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showWarning();
        }

        viewCommands.afterApply(hideKeyboardCommand);
    }

    /**
     * Stateless command whose apply calls showWarning on the view.
     */
    public class HideKeyboardCommand extends ViewCommand<FindProductView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showWarning();
        }
    }

    /**
     * showRetry travels through HideLoadingCommand, tagged hideLoading. Queuing and replay work as
     * in every other method here.
     */
    @Override
    public void showRetry() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    /**
     * Stateless command whose apply calls showRetry, not a method matching its class name.
     */
    public class HideLoadingCommand extends ViewCommand<FindProductView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showRetry();
        }
    }

    /**
     * showHint is carried by ShowKeyboardCommand, tagged showKeyboard.
     */
    @Override
    public void showHint() {
        ShowKeyboardCommand showKeyboardCommand = new ShowKeyboardCommand();
        viewCommands.beforeApply(showKeyboardCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showHint();
        }

        viewCommands.afterApply(showKeyboardCommand);
    }

    /**
     * Stateless command whose apply calls showHint.
     */
    public class ShowKeyboardCommand extends ViewCommand<FindProductView> {
        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showHint();
        }
    }

    /**
     * No arguments. A request made while detached is shown once, on the next attached view.
     */
    @Override
    public void showProFunctionAddToListAndFavorite() {
        ShowProFunctionCommand showProFunctionCommand = new ShowProFunctionCommand();
        viewCommands.beforeApply(showProFunctionCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showProFunctionAddToListAndFavorite();
        }

        viewCommands.afterApply(showProFunctionCommand);
    }

    /**
     * Stateless command whose apply calls showProFunctionAddToListAndFavorite.
     */
    public class ShowProFunctionCommand extends ViewCommand<FindProductView> {
        ShowProFunctionCommand() {
            super("showProFunctionAddToListAndFavorite", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showProFunctionAddToListAndFavorite();
        }
    }

    /**
     * The int argument goes into ShowToastCommand, tagged showToast, and is replayed through
     * showProgress rather than through a toast call.
     */
    @Override
    public void showProgress(final int messageId) {
        ShowToastCommand showToastCommand = new ShowToastCommand(messageId);
        viewCommands.beforeApply(showToastCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showProgress(messageId);
        }

        viewCommands.afterApply(showToastCommand);
    }

    public class ShowToastCommand extends ViewCommand<FindProductView> {
        /**
         * Holds the int passed to showProgress, which is given back to showProgress unchanged in
         * apply.
         */
        public final int messageResId;

        ShowToastCommand(final int messageResId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(FindProductView view) {
            view.showProgress(messageResId);
        }
    }

    /**
     * hideProgress is carried by ShowErrorCommand, tagged showError. On replay the view runs
     * hideProgress.
     */
    @Override
    public void hideProgress() {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand();
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(showErrorCommand);
    }

    public class ShowErrorCommand extends ViewCommand<FindProductView> {
        ShowErrorCommand() {
            // The tag showError is also used by ShowErrorCodeCommand further down, so two
            // different calls share one tag string.
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.hideProgress();
        }
    }

    /**
     * The barCode argument is stored in the command field called name and passed back as the
     * single argument of createDish on replay.
     */
    @Override
    public void createDish(final String barCode) {
        CreateDishCommand createDishCommand = new CreateDishCommand(barCode);
        viewCommands.beforeApply(createDishCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.createDish(barCode);
        }

        viewCommands.afterApply(createDishCommand);
    }

    /**
     * Replay holder for createDish. The name field holds whatever string createDish was given.
     */
    public class CreateDishCommand extends ViewCommand<FindProductView> {
        public final String name;

        CreateDishCommand(final String name) {
            super("createDish", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(FindProductView view) {
            view.createDish(name);
        }
    }

    /**
     * count is queued in ShowErrorCodeCommand as its code field and comes back out through
     * showCount on replay.
     */
    @Override
    public void showCount(final int count) {
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(count);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showCount(count);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    /**
     * Holds the count from showCount under the field name code. It shares the tag showError with
     * ShowErrorCommand.
     */
    public class ShowErrorCodeCommand extends ViewCommand<FindProductView> {
        public final int code;

        ShowErrorCodeCommand(final int code) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(FindProductView view) {
            view.showCount(code);
        }
    }

    /**
     * Pairs with showWeightLayout. Both are one-shot commands, so a hide and a show issued while
     * detached are replayed in the order they were called.
     */
    @Override
    public void hideWeightLayout() {
        HideWeightLayoutCommand hideWeightLayoutCommand = new HideWeightLayoutCommand();
        viewCommands.beforeApply(hideWeightLayoutCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.hideWeightLayout();
        }

        viewCommands.afterApply(hideWeightLayoutCommand);
    }

    public class HideWeightLayoutCommand extends ViewCommand<FindProductView> {
        HideWeightLayoutCommand() {
            super("hideWeightLayout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.hideWeightLayout();
        }
    }

    /**
     * showDialog is carried by StartUpdateAppCommand, tagged startUpdateApp. On replay the view
     * runs showDialog.
     */
    @Override
    public void showDialog() {
        StartUpdateAppCommand startUpdateAppCommand = new StartUpdateAppCommand();
        viewCommands.beforeApply(startUpdateAppCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showDialog();
        }

        viewCommands.afterApply(startUpdateAppCommand);
    }

    /**
     * Stateless command whose apply calls showDialog.
     */
    public class StartUpdateAppCommand extends ViewCommand<FindProductView> {
        StartUpdateAppCommand() {
            super("startUpdateApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showDialog();
        }
    }

    /**
     * Order matters here: barCode is stored in name and fNumber in category, and apply passes them
     * back in that same order, so the view receives the two original arguments unchanged.
     */
    @Override
    public void createProduct(final String barCode, final String fNumber) {
        CreateProductCommand createProductCommand = new CreateProductCommand(barCode, fNumber);
        viewCommands.beforeApply(createProductCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.createProduct(barCode, fNumber);
        }

        viewCommands.afterApply(createProductCommand);
    }

    /**
     * Replay holder for createProduct. The fields name and category hold the barCode and fNumber
     * arguments respectively.
     */
    public class CreateProductCommand extends ViewCommand<FindProductView> {
        public final String name;
        public final String category;

        CreateProductCommand(final String name, final String category) {
            super("createProduct", OneExecutionStateStrategy.class);
            this.name = name;
            this.category = category;
        }

        @Override
        public void apply(FindProductView view) {
            view.createProduct(name, category);
        }
    }

    /**
     * Refresh request with no data. While detached, each call queues one more updateList, and all
     * of them replay in order.
     */
    @Override
    public void updateList() {
        UpdateListCommand updateListCommand = new UpdateListCommand();
        viewCommands.beforeApply(updateListCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.updateList();
        }

        viewCommands.afterApply(updateListCommand);
    }

    public class UpdateListCommand extends ViewCommand<FindProductView> {
        UpdateListCommand() {
            super("updateList", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.updateList();
        }
    }

    /**
     * Queues the listener object itself. A listener set while detached is held by this view state
     * until it is replayed onto a view.
     */
    @Override
    public void setScrollListener(final RecyclerView.OnScrollListener scrollListener) {
        SetScrollListenerCommand setScrollListenerCommand = new SetScrollListenerCommand(scrollListener);
        viewCommands.beforeApply(setScrollListenerCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.setScrollListener(scrollListener);
        }

        viewCommands.afterApply(setScrollListenerCommand);
    }

    /**
     * Keeps the RecyclerView.OnScrollListener reference until apply hands it to the view.
     */
    public class SetScrollListenerCommand extends ViewCommand<FindProductView> {
        public final RecyclerView.OnScrollListener scrollListener;

        SetScrollListenerCommand(final RecyclerView.OnScrollListener scrollListener) {
            super("setScrollListener", OneExecutionStateStrategy.class);
            this.scrollListener = scrollListener;
        }

        @Override
        public void apply(FindProductView view) {
            view.setScrollListener(scrollListener);
        }
    }

    /**
     * Queues the FoodEntry reference, so the view that finally runs returnProduct sees the object
     * in whatever state it is in at replay time.
     */
    @Override
    public void returnProduct(final FoodEntry product) {
        ReturnProductCommand returnProductCommand = new ReturnProductCommand(product);
        viewCommands.beforeApply(returnProductCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.returnProduct(product);
        }

        viewCommands.afterApply(returnProductCommand);
    }

    public class ReturnProductCommand extends ViewCommand<FindProductView> {
        public final FoodEntry product;

        ReturnProductCommand(final FoodEntry product) {
            super("returnProduct", OneExecutionStateStrategy.class);
            this.product = product;
        }

        @Override
        public void apply(FindProductView view) {
            view.returnProduct(product);
        }
    }

    /**
     * The list and the callback are replayed together. A selection made on a reattached view
     * therefore still reaches the WeightMeasureListener that was given at call time.
     */
    @Override
    public void showWeightMeasureSelectDialog(final ArrayList weightMeasureList, final WeightMeasureListener measureSelectCallback) {
        ShowWeightMeasureSelectDialogCommand showWeightMeasureSelectDialogCommand = new ShowWeightMeasureSelectDialogCommand(weightMeasureList, measureSelectCallback);
        viewCommands.beforeApply(showWeightMeasureSelectDialogCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showWeightMeasureSelectDialog(weightMeasureList, measureSelectCallback);
        }

        viewCommands.afterApply(showWeightMeasureSelectDialogCommand);
    }

    /**
     * Stores the weight measure list in a field called products, next to the callback that apply
     * passes along with it.
     */
    public class ShowWeightMeasureSelectDialogCommand extends ViewCommand<FindProductView> {
        public final ArrayList products;
        public final WeightMeasureListener measureSelectCallback;

        ShowWeightMeasureSelectDialogCommand(final ArrayList products, final WeightMeasureListener measureSelectCallback) {
            super("showWeightMeasureSelectDialog", OneExecutionStateStrategy.class);
            this.products = products;
            this.measureSelectCallback = measureSelectCallback;
        }

        @Override
        public void apply(FindProductView view) {
            view.showWeightMeasureSelectDialog(products, measureSelectCallback);
        }
    }

    /**
     * Queues the Quantity by reference. The view receives that same object on replay.
     */
    @Override
    public void updateCurrentWeightValue(final Quantity weightValue) {
        UpdateCurrentWeightValueCommand updateCurrentWeightValueCommand = new UpdateCurrentWeightValueCommand(weightValue);
        viewCommands.beforeApply(updateCurrentWeightValueCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.updateCurrentWeightValue(weightValue);
        }

        viewCommands.afterApply(updateCurrentWeightValueCommand);
    }

    public class UpdateCurrentWeightValueCommand extends ViewCommand<FindProductView> {
        public final Quantity weightValue;

        UpdateCurrentWeightValueCommand(final Quantity weightValue) {
            super("updateCurrentWeightValue", OneExecutionStateStrategy.class);
            this.weightValue = weightValue;
        }

        @Override
        public void apply(FindProductView view) {
            view.updateCurrentWeightValue(weightValue);
        }
    }

    /**
     * One of two edit paths: this one takes a ProductModel, while editProduct takes a ProductItem.
     * Each has its own command and tag.
     */
    @Override
    public void editBackendProduct(final ProductModel model) {
        EditBackendProductCommand editBackendProductCommand = new EditBackendProductCommand(model);
        viewCommands.beforeApply(editBackendProductCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.editBackendProduct(model);
        }

        viewCommands.afterApply(editBackendProductCommand);
    }

    /**
     * Replay holder for editBackendProduct. Its backendProduct field is the ProductModel that was
     * passed in.
     */
    public class EditBackendProductCommand extends ViewCommand<FindProductView> {
        public final ProductModel backendProduct;

        EditBackendProductCommand(final ProductModel backendProduct) {
            super("editBackendProduct", OneExecutionStateStrategy.class);
            this.backendProduct = backendProduct;
        }

        @Override
        public void apply(FindProductView view) {
            view.editBackendProduct(backendProduct);
        }
    }

    /**
     * Weight-category visibility is queued per call. When several calls are replayed, the last one
     * decides the final state, as with the count and serving flags.
     */
    @Override
    public void setWeightCategoryVisibility(final boolean visibility) {
        SetWeightCategoryVisibilityCommand setWeightCategoryVisibilityCommand = new SetWeightCategoryVisibilityCommand(visibility);
        viewCommands.beforeApply(setWeightCategoryVisibilityCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.setWeightCategoryVisibility(visibility);
        }

        viewCommands.afterApply(setWeightCategoryVisibilityCommand);
    }

    public class SetWeightCategoryVisibilityCommand extends ViewCommand<FindProductView> {
        public final boolean visibility;

        SetWeightCategoryVisibilityCommand(final boolean visibility) {
            super("setWeightCategoryVisibility", OneExecutionStateStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(FindProductView view) {
            view.setWeightCategoryVisibility(visibility);
        }
    }

    /**
     * Same boolean replay as the other two category visibility setters, with its own tag
     * setServingCategoryVisibility.
     */
    @Override
    public void setServingCategoryVisibility(final boolean visibility) {
        SetServingCategoryVisibilityCommand setServingCategoryVisibilityCommand = new SetServingCategoryVisibilityCommand(visibility);
        viewCommands.beforeApply(setServingCategoryVisibilityCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.setServingCategoryVisibility(visibility);
        }

        viewCommands.afterApply(setServingCategoryVisibilityCommand);
    }

    public class SetServingCategoryVisibilityCommand extends ViewCommand<FindProductView> {
        public final boolean visibility;

        SetServingCategoryVisibilityCommand(final boolean visibility) {
            super("setServingCategoryVisibility", OneExecutionStateStrategy.class);
            this.visibility = visibility;
        }

        @Override
        public void apply(FindProductView view) {
            view.setServingCategoryVisibility(visibility);
        }
    }

    /**
     * Counterpart of hideWeightLayout. Whichever of the two was called last before a reattach
     * leaves the final layout state.
     */
    @Override
    public void showWeightLayout() {
        ShowWeightLayoutCommand showWeightLayoutCommand = new ShowWeightLayoutCommand();
        viewCommands.beforeApply(showWeightLayoutCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showWeightLayout();
        }

        viewCommands.afterApply(showWeightLayoutCommand);
    }

    public class ShowWeightLayoutCommand extends ViewCommand<FindProductView> {
        ShowWeightLayoutCommand() {
            super("showWeightLayout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showWeightLayout();
        }
    }

    /**
     * The five values are stored by position: position, protein, fat, carbs
     * and kcal are kept in the command in that order. Reordering the parameters
     * on one side only would mix up the values on replay.
     */
    @Override
    public void showAddGlobalProductFavoriteErrorDialog(final int position, final String protein, final String fat, final String carbs,
             final String kcal) {
        // All five values are captured in one command before dispatch, so a dialog requested while
        // detached still shows the figures from the moment of the call.
        ShowAddGlobalProductFavoriteErrorDialogCommand showAddGlobalProductFavoriteErrorDialogCommand = new ShowAddGlobalProductFavoriteErrorDialogCommand(position,
                protein, fat, carbs, kcal);
        viewCommands.beforeApply(showAddGlobalProductFavoriteErrorDialogCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showAddGlobalProductFavoriteErrorDialog(position, protein, fat, carbs,
                kcal);
        }

        viewCommands.afterApply(showAddGlobalProductFavoriteErrorDialogCommand);
    }

    /**
     * Replay holder for the favorite error dialog. apply passes its five fields back in the same
     * order they were stored in.
     */
    public class ShowAddGlobalProductFavoriteErrorDialogCommand extends ViewCommand<FindProductView> {
        public final int position;
        public final String protein;
        public final String fat;
        public final String carbs;
        public final String kcal;

        ShowAddGlobalProductFavoriteErrorDialogCommand(final int position, final String protein, final String fat,
                final String carbs, final String kcal) {
            super("showAddGlobalProductFavoriteErrorDialog", OneExecutionStateStrategy.class);
            this.position = position;
            this.protein = protein;
            this.fat = fat;
            this.carbs = carbs;
            this.kcal = kcal;
        }

        @Override
        public void apply(FindProductView view) {
            view.showAddGlobalProductFavoriteErrorDialog(position, protein, fat, carbs, kcal);
        }
    }

    /**
     * Stateless loading request. Whether it replays depends only on whether a view was attached
     * when it was called.
     */
    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    public class ShowLoadingCommand extends ViewCommand<FindProductView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.showLoading();
        }
    }

    /**
     * Queues the position for the edit-report dialog. It is replayed once on the next attached
     * view.
     */
    @Override
    public void showEditReportProductDialog(final int position) {
        ShowEditReportProductDialogCommand showEditReportProductDialogCommand = new ShowEditReportProductDialogCommand(position);
        viewCommands.beforeApply(showEditReportProductDialogCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showEditReportProductDialog(position);
        }

        viewCommands.afterApply(showEditReportProductDialogCommand);
    }

    public class ShowEditReportProductDialogCommand extends ViewCommand<FindProductView> {
        public final int position;

        ShowEditReportProductDialogCommand(final int position) {
            super("showEditReportProductDialog", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(FindProductView view) {
            view.showEditReportProductDialog(position);
        }
    }

    /**
     * Same single-position pattern as showEditReportProductDialog, but replayed through
     * showHideReportProductDialog.
     */
    @Override
    public void showHideReportProductDialog(final int position) {
        ShowHideReportProductDialogCommand showHideReportProductDialogCommand = new ShowHideReportProductDialogCommand(position);
        viewCommands.beforeApply(showHideReportProductDialogCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.showHideReportProductDialog(position);
        }

        viewCommands.afterApply(showHideReportProductDialogCommand);
    }

    public class ShowHideReportProductDialogCommand extends ViewCommand<FindProductView> {
        public final int position;

        ShowHideReportProductDialogCommand(final int position) {
            super("showHideReportProductDialog", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(FindProductView view) {
            view.showHideReportProductDialog(position);
        }
    }

    /**
     * The reset is itself queued as a one-shot command. A reset requested while detached runs on
     * the next attached view, after any commands that were queued before it.
     */
    @Override
    public void onResetViewState() {
        ResetViewStateCommand resetViewStateCommand = new ResetViewStateCommand();
        viewCommands.beforeApply(resetViewStateCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.onResetViewState();
        }

        viewCommands.afterApply(resetViewStateCommand);
    }

    /**
     * Stateless command whose apply calls onResetViewState.
     */
    public class ResetViewStateCommand extends ViewCommand<FindProductView> {
        ResetViewStateCommand() {
            super("onResetViewState", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.onResetViewState();
        }
    }

    @Override
    public void editProduct(final ProductItem model) {
        EditProductCommand editProductCommand = new EditProductCommand(model);
        viewCommands.beforeApply(editProductCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.editProduct(model);
        }

        viewCommands.afterApply(editProductCommand);
    }

    public class EditProductCommand extends ViewCommand<FindProductView> {
        public final ProductItem productModel;

        EditProductCommand(final ProductItem model) {
            super("editProduct", OneExecutionStateStrategy.class);
            this.productModel = model;
        }

        @Override
        public void apply(FindProductView view) {
            view.editProduct(productModel);
        }
    }

    /**
     * Removal by position. As with itemChanged, several removals made while detached replay one by
     * one in call order, each with its own stored position.
     */
    @Override
    public void itemRemoved(final int position) {
        ItemRemovedCommand itemRemovedCommand = new ItemRemovedCommand(position);
        viewCommands.beforeApply(itemRemovedCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.itemRemoved(position);
        }

        viewCommands.afterApply(itemRemovedCommand);
    }

    public class ItemRemovedCommand extends ViewCommand<FindProductView> {
        public final int position;

        ItemRemovedCommand(final int position) {
            super("itemRemoved", OneExecutionStateStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(FindProductView view) {
            view.itemRemoved(position);
        }
    }

    /**
     * Forwards the keyboard Done action. It is queued like the rest, so it can also be replayed on
     * a view attached later.
     */
    @Override
    public void onImeDoneClick() {
        ImeDoneClickCommand imeDoneClickCommand = new ImeDoneClickCommand();
        viewCommands.beforeApply(imeDoneClickCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.onImeDoneClick();
        }

        viewCommands.afterApply(imeDoneClickCommand);
    }

    public class ImeDoneClickCommand extends ViewCommand<FindProductView> {
        ImeDoneClickCommand() {
            super("onImeDoneClick", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.onImeDoneClick();
        }
    }

    /**
     * A scan start requested while no view is attached is launched once when a view attaches,
     * instead of being dropped.
     */
    @Override
    public void startScanBarCodeActivity() {
        StartScanBarCodeActivityCommand startScanBarCodeActivityCommand = new StartScanBarCodeActivityCommand();
        viewCommands.beforeApply(startScanBarCodeActivityCommand);

        if (hasNotView()) {
            return;
        }
        for (FindProductView view : views) {
            view.startScanBarCodeActivity();
        }

        viewCommands.afterApply(startScanBarCodeActivityCommand);
    }

    /**
     * Stateless command whose apply calls startScanBarCodeActivity on the restored view.
     */
    public class StartScanBarCodeActivityCommand extends ViewCommand<FindProductView> {
        StartScanBarCodeActivityCommand() {
            super("startScanBarCodeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FindProductView view) {
            view.startScanBarCodeActivity();
        }
    }
}
