/*
 * Routes every nutrition view call through Moxy's view-state layer so that calls made while no
 * view is attached are not lost. Each method wraps its arguments in a matching command object and
 * hands it to the shared command queue. It then forwards the call to every attached view and tells
 * the queue that the command ran. All commands use the one-execution strategy, so each is
 * delivered once, either at once or to the next view to attach, and is not replayed after that.
 */
package nutrition;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class NutritionViewState extends MvpViewState<NutritionView> implements NutritionView {

    /**
     * Comes from the inherited base view contract, as do hideLoading, close and showError, yet it
     * follows the same queue-then-forward pattern as the nutrition-specific calls.
     */
    @Override
    public void openSubscriptions() {
        StartSubscriptionsActivityCommand command = new StartSubscriptionsActivityCommand();

        // Queuing comes first: the one-execution strategy adds the command to the queue here, so
        // if no view is attached the early return below leaves it pending for the next view that
        // attaches.
        viewCommands.beforeApply(command);

        // hasNotView is true when no view is attached; returning here skips afterApply, and that
        // is what keeps the command queued.
        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.openSubscriptions();
        }

        // Reached only after every attached view has run the call; the one-execution strategy
        // removes the command from the queue here so a later reattach does not repeat it.
        viewCommands.afterApply(command);
    }

    @Override
    public void startFindProductActivity() {
        StartFindProductCommand command = new StartFindProductCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.startFindProductActivity();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setProductList(ArrayList products) {
        SetProductListCommand command = new SetProductListCommand(products);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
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

        for (NutritionView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void close() {
        CloseCommand command = new CloseCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError(int error) {
        ShowErrorCommand command = new ShowErrorCommand(error);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.showError(error);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setUserWater(String water, int offset, ArrayList frases) {
        SetUserWaterCommand command = new SetUserWaterCommand(water, offset, frases);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.setUserWater(water, offset, frases);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showChangeWeightDialog(int weight) {
        // The weight is stored in the command, so a dialog requested while detached opens with
        // that value once a view attaches.
        ShowChangeWeightDialogCommand command = new ShowChangeWeightDialogCommand(weight);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.showChangeWeightDialog(weight);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitle(int titleId) {
        SetTitleCommand command = new SetTitleCommand(titleId);

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.setTitle(titleId);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLimitsDialog() {
        ShowLimitsDialogCommand command = new ShowLimitsDialogCommand();

        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (NutritionView view : views) {
            view.showLimitsDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Re-issues openSubscriptions when the queue delivers it to a view; the string passed to super
     * is the tag the queue stores with the command.
     */
    public class StartSubscriptionsActivityCommand extends ViewCommand<NutritionView> {
        StartSubscriptionsActivityCommand() {
            super("startSubscriptionsActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.openSubscriptions();
        }

    }

    public class StartFindProductCommand extends ViewCommand<NutritionView> {
        StartFindProductCommand() {
            super("startFindProductActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.startFindProductActivity();
        }

    }

    /**
     * Holds the product list so the call can be applied to a view that attaches after the call was
     * made.
     */
    public class SetProductListCommand extends ViewCommand<NutritionView> {

        public final ArrayList products;

        SetProductListCommand(ArrayList products) {
            super("setProductList", OneExecutionStateStrategy.class);
            this.products = products;
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.setProductList(products);
        }

    }

    public class HideLoadingCommand extends ViewCommand<NutritionView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.hideLoading();
        }

    }

    public class CloseCommand extends ViewCommand<NutritionView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.close();
        }

    }

    public class ShowErrorCommand extends ViewCommand<NutritionView> {

        /**
         * Kept as the raw int passed to showError and handed back unchanged when the command is
         * applied.
         */
        public final int error;

        ShowErrorCommand(int error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.showError(error);
        }

    }

    /**
     * Carries all three setUserWater arguments so a deferred apply reproduces the original call
     * exactly.
     */
    public class SetUserWaterCommand extends ViewCommand<NutritionView> {

        public final String water;
        public final int offset;
        public final ArrayList frases;

        SetUserWaterCommand(String water, int offset, ArrayList frases) {
            super("setUserWater", OneExecutionStateStrategy.class);
            this.water = water;
            this.offset = offset;
            this.frases = frases;
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.setUserWater(water, offset, frases);
        }

    }

    public class ShowChangeWeightDialogCommand extends ViewCommand<NutritionView> {

        public final int weight;

        ShowChangeWeightDialogCommand(int weight) {
            super("showChangeWeightDialog", OneExecutionStateStrategy.class);
            this.weight = weight;
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.showChangeWeightDialog(weight);
        }

    }

    public class SetTitleCommand extends ViewCommand<NutritionView> {

        public final int titleId;

        SetTitleCommand(int titleId) {
            super("setTitle", OneExecutionStateStrategy.class);
            this.titleId = titleId;
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.setTitle(titleId);
        }

    }

    /**
     * Carries no arguments; applying it only asks the view to show its limits dialog.
     */
    public class ShowLimitsDialogCommand extends ViewCommand<NutritionView> {
        ShowLimitsDialogCommand() {
            super("showLimitsDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(NutritionView mvpView) {
            mvpView.showLimitsDialog();
        }

    }

}
