/*
 * Records each ProductView call as a Moxy command and forwards it to every attached view, so calls
 * made while no view is attached are not lost. Every public method follows the same order: it
 * builds the command, passes it to viewCommands.beforeApply, stops if hasNotView() is true, calls
 * the method on each view in views, then passes the command to viewCommands.afterApply. Each
 * command's apply repeats the same call on a single view when Moxy replays state. All commands use
 * OneExecutionStateStrategy, under which beforeApply queues a command and afterApply drops it, so
 * it runs once, either now or on the next attach.
 */
package product;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ProductViewState extends MvpViewState<ProductView> implements ProductView {

    /**
     * showError is not declared in ProductView itself and comes from its supertype, but it is
     * queued and forwarded exactly like the product calls.
     */
    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        // beforeApply must run before the view check, so that the command is already queued when
        // no view is attached.
        viewCommands.beforeApply(command);

        // With no attached view the method returns before afterApply, which leaves the command
        // queued for the next view that attaches.
        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.showError();
        }

        // afterApply is reached only after every attached view has received the call; under this
        // strategy it removes the command, so a later attach does not repeat it.
        viewCommands.afterApply(command);
    }

    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries the list given to setProductList so Moxy can deliver it to a view that attaches
     * later.
     */
    public class SetProductListCommand extends ViewCommand {
        /**
         * This holds the caller's ArrayList reference, not a copy, so any change made to that list
         * before replay is what the view receives.
         */
        public final ArrayList products;

        SetProductListCommand(ArrayList products) {
            // The string is the command's tag and the class is its strategy, and every command in
            // this file pairs its method name with OneExecutionStateStrategy.
            super("setProductList", OneExecutionStateStrategy.class);
            this.products = products;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).setProductList(products);
        }
    }

    @Override
    public void setProductList(ArrayList products) {
        SetProductListCommand command = new SetProductListCommand(products);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Every attached view receives the same list instance.
        for (ProductView view : views) {
            view.setProductList(products);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        // A close issued while detached stays queued and is applied once, when a view next
        // attaches.
        CloseCommand command = new CloseCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the name passed to createDish so that apply can repeat the call with the same
     * argument.
     */
    public class CreateDishCommand extends ViewCommand {
        public final String dishName;

        CreateDishCommand(String dishName) {
            super("createDish", OneExecutionStateStrategy.class);
            this.dishName = dishName;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).createDish(dishName);
        }
    }

    @Override
    public void createDish(String name) {
        CreateDishCommand command = new CreateDishCommand(name);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.createDish(name);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields because startUpdateApp takes no arguments, so replaying it only repeats the
     * bare call.
     */
    public class StartUpdateAppCommand extends ViewCommand {
        StartUpdateAppCommand() {
            super("startUpdateApp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).startUpdateApp();
        }
    }

    @Override
    public void startUpdateApp() {
        StartUpdateAppCommand command = new StartUpdateAppCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.startUpdateApp();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps both createProduct arguments in order, and apply passes productName first and
     * productDetail second, matching the view's name and uid parameters.
     */
    public class CreateProductCommand extends ViewCommand {
        public final String productName;
        public final String productDetail;

        CreateProductCommand(String productName, String productDetail) {
            super("createProduct", OneExecutionStateStrategy.class);
            this.productName = productName;
            this.productDetail = productDetail;
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).createProduct(productName, productDetail);
        }
    }


    @Override
    public void createProduct(String productName, String productDetail) {
        CreateProductCommand command = new CreateProductCommand(productName, productDetail);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.createProduct(productName, productDetail);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no data, and replaying it only asks the view to refresh its list.
     */
    public class UpdateListCommand extends ViewCommand {

        UpdateListCommand() {
            super("updateList", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).updateList();
        }
    }

    @Override
    public void updateList() {
        UpdateListCommand command = new UpdateListCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.updateList();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Although it carries no data, onSearchClick is still routed through the state, so it is
     * queued and replayed once if it arrives while no view is attached.
     */
    public class OnSearchClickCommand extends ViewCommand {

        OnSearchClickCommand() {
            super("onSearchClick", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).onSearchClick();
        }
    }

    @Override
    public void onSearchClick() {
        OnSearchClickCommand command = new OnSearchClickCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.onSearchClick();
        }

        viewCommands.afterApply(command);
    }

    public class ShowLoadingCommand extends ViewCommand {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).showLoading();
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ProductView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The loading, error, keyboard and close commands carry no data and only repeat the call of
     * the same name on the view.
     */
    public class HideLoadingCommand extends ViewCommand {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).hideLoading();
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).showError();
        }
    }

    public class HideKeyboardCommand extends ViewCommand {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).hideKeyboard();
        }
    }

    public class CloseCommand extends ViewCommand {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }
        @Override
        public void apply(MvpView mvpView) {
            ((ProductView) mvpView).close();
        }
    }

}
