/*
 * Relays calls from a presenter to the create-product screen so that they still reach it when no
 * screen is attached. Each interface method wraps its arguments in a matching command object and
 * registers it with the inherited `viewCommands` queue. It then forwards the call directly to
 * every view in the inherited `views` collection and tells the queue the command has run. All
 * commands use Moxy's one-execution strategy: a command issued while detached waits in the queue
 * and is replayed through its `apply` method when a view attaches, and a command delivered live is
 * dropped from the queue afterwards.
 */
package nutrition.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import product2.ProductModel;

/**
 * Implementing the view interface lets a presenter hold this object as if it were the screen. The
 * `MvpViewState` superclass supplies both the set of attached views and the command queue used
 * below.
 */
public class NutritionViewState extends MvpViewState<CreateProductView> implements CreateProductView {

    /**
     * An inner, non-static class, so each instance keeps a reference to the enclosing view state.
     * The tag string passed to the superclass names the command to the strategy, and the
     * package-private constructor keeps creation within this package.
     */
    public class ShowToastCommand extends ViewCommand<CreateProductView> {

        /**
         * Final, so the value replayed after a later attach is exactly the one given to showToast.
         */
        public final int messageId;

        ShowToastCommand(int messageId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showToast(messageId);
        }
    }

    @Override
    public void showToast(int messageId) {
        ShowToastCommand showToastCommand = new ShowToastCommand(messageId);
        // The command is queued before the attach check; if the two steps were swapped, a toast
        // requested while detached would return early and never be shown.
        viewCommands.beforeApply(showToastCommand);

        // Example: showToast(5) with no view attached queues the command and returns here. A later
        // attach replays apply, which calls view.showToast(5) once.
        if (hasNotView()) {
            return;
        }

        // With two views attached, both get the call directly, and the queue is told only once
        // below.
        for (CreateProductView view: views) {
            view.showToast(messageId);
        }

        // Under the one-execution strategy this removes the queued command, so a view attaching
        // later does not see the toast again. It is not reached on the early return above, which
        // is what leaves the command queued. If a view throws inside the loop, this is also
        // skipped and the command stays queued.
        viewCommands.afterApply(showToastCommand);
    }

    public class UpdateCarbsCommand extends ViewCommand<CreateProductView> {

        /**
         * Kept as text and passed on unparsed, so an empty or null string reaches the view exactly
         * as the presenter sent it.
         */
        public final String carbs;

        UpdateCarbsCommand(String carbs) {
            super("updateCarbs", OneExecutionStateStrategy.class);
            this.carbs = carbs;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateCarbs(carbs);
        }
    }

    @Override
    public void updateCarbs(String carbs) {
        // Each call creates a new command; two calls made while detached queue two commands, and
        // both replay in the order they were made.
        UpdateCarbsCommand updateCarbsCommand = new UpdateCarbsCommand(carbs);
        viewCommands.beforeApply(updateCarbsCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateCarbs(carbs);
        }

        viewCommands.afterApply(updateCarbsCommand);
    }

    /**
     * The five values travel together so one replay shows the whole dialog rather than a piece of
     * it.
     */
    public class ShowConfirmSaveDialogCommand extends ViewCommand<CreateProductView> {

        public final int kcal;
        public final int protein;
        public final int fat;
        public final int carbs;
        public final int weight;

        ShowConfirmSaveDialogCommand(int kcal, int protein, int fat, int carbs, int weight) {
            super("showConfirmSaveDialog", OneExecutionStateStrategy.class);
            this.kcal = kcal;
            this.protein = protein;
            this.fat = fat;
            this.carbs = carbs;
            this.weight = weight;
        }

        @Override
        public void apply(CreateProductView view) {
            // The arguments must stay in constructor order (kcal, protein, fat, carbs, weight);
            // swapping two would make a replayed dialog differ from the same dialog shown live.
            view.showConfirmSaveDialog(kcal, protein, fat, carbs, weight);
        }
    }

    @Override
    public void showConfirmSaveDialog(int kcal, int protein, int fat, int carbs, int weight) {
        ShowConfirmSaveDialogCommand showConfirmSaveDialogCommand =
                new ShowConfirmSaveDialogCommand(kcal, protein, fat, carbs, weight);
        // Queued even with no view attached, so a confirmation asked for while the screen is away
        // still appears once it returns.
        viewCommands.beforeApply(showConfirmSaveDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showConfirmSaveDialog(kcal, protein, fat, carbs, weight);
        }

        viewCommands.afterApply(showConfirmSaveDialogCommand);
    }

    /**
     * Carries the serving name along with the code, so the view can tell which serving the error
     * belongs to.
     */
    public class ShowServingNameErrorCommand extends ViewCommand<CreateProductView> {

        public final String servingName;
        public final int errorCode;

        ShowServingNameErrorCommand(String servingName, int errorCode) {
            // The serving-weight error further down has the same two fields but a different tag,
            // so the two are kept as separate commands.
            super("showServingNameError", OneExecutionStateStrategy.class);
            this.servingName = servingName;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showServingNameError(servingName, errorCode);
        }
    }

    @Override
    public void showServingNameError(String servingName, int errorCode) {
        ShowServingNameErrorCommand showServingNameErrorCommand = new ShowServingNameErrorCommand(servingName, errorCode);
        viewCommands.beforeApply(showServingNameErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showServingNameError(servingName, errorCode);
        }

        viewCommands.afterApply(showServingNameErrorCommand);
    }

    public class UpdateWeightCommand extends ViewCommand<CreateProductView> {

        /**
         * Stores the reference it was given without copying, so a replay hands the view the same
         * object, including any changes made to it after this call.
         */
        public final ProductModel product;
        UpdateWeightCommand(ProductModel product) {
            super("updateWeight", OneExecutionStateStrategy.class);
            this.product = product;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateWeight(product);
        }
    }

    @Override
    public void updateWeight(ProductModel product) {
        // Shares the same queue as the other commands, so an updateWeight issued while detached
        // replays in order among them.
        UpdateWeightCommand updateWeightCommand = new UpdateWeightCommand(product);
        viewCommands.beforeApply(updateWeightCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateWeight(product);
        }

        viewCommands.afterApply(updateWeightCommand);
    }

    /**
     * Carries the offending number as an int, while UpdateKCalCommand below carries its value as a
     * string.
     */
    public class ShowErrorKCalCommand extends ViewCommand<CreateProductView> {

        public final int kcalValue;

        ShowErrorKCalCommand(int kcalValue) {
            super("showErrorKCal", OneExecutionStateStrategy.class);
            this.kcalValue = kcalValue;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showErrorKCal(kcalValue);
        }
    }

    @Override
    public void showErrorKCal(int kcalValue) {
        ShowErrorKCalCommand showErrorKCalCommand = new ShowErrorKCalCommand(kcalValue);
        // If showErrorKCal and then hideErrorKCal are called while detached, both commands queue
        // and replay in that order, so the view ends with the error hidden.
        viewCommands.beforeApply(showErrorKCalCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view : views) {
            view.showErrorKCal(kcalValue);
        }

        viewCommands.afterApply(showErrorKCalCommand);
    }

    public class SetBarCodeCommand extends ViewCommand<CreateProductView> {

        /**
         * Passed through unchanged; this class does no checks on the code's format.
         */
        public final String barCode;

        SetBarCodeCommand(String barCode) {
            super("setBarCode", OneExecutionStateStrategy.class);
            this.barCode = barCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.setBarCode(barCode);
        }
    }

    @Override
    public void setBarCode(String barCode) {
        SetBarCodeCommand setBarCodeCommand = new SetBarCodeCommand(barCode);
        // The command is queued before the check, so a bar code set while detached is applied on
        // the next attach.
        viewCommands.beforeApply(setBarCodeCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.setBarCode(barCode);
        }

        viewCommands.afterApply(setBarCodeCommand);
    }

    public class UpdateFatCommand extends ViewCommand<CreateProductView> {

        /**
         * Text, like carbs and protein, handed to the view without conversion.
         */
        public final String fat;

        UpdateFatCommand(String fat) {
            super("updateFat", OneExecutionStateStrategy.class);
            this.fat = fat;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateFat(fat);
        }
    }

    @Override
    public void updateFat(String fat) {
        UpdateFatCommand updateFatCommand = new UpdateFatCommand(fat);
        // Forwarding follows the same order here: queue, check for views, deliver, then clear from
        // the queue.
        viewCommands.beforeApply(updateFatCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateFat(fat);
        }

        viewCommands.afterApply(updateFatCommand);
    }

    /**
     * Has no fields, so replay needs nothing but the tag and the call in apply.
     */
    public class ClearErrorsCommand extends ViewCommand<CreateProductView> {

        ClearErrorsCommand() {
            super("clearErrors", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.clearErrors();
        }
    }

    @Override
    public void clearErrors() {
        ClearErrorsCommand clearErrorsCommand = new ClearErrorsCommand();
        // When the queue replays in order, a clearErrors queued after error commands still runs
        // after them.
        viewCommands.beforeApply(clearErrorsCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.clearErrors();
        }

        viewCommands.afterApply(clearErrorsCommand);
    }

    public class ShowProductNameErrorCommand extends ViewCommand<CreateProductView> {

        /**
         * The int is forwarded as is; its meaning is left to the view.
         */
        public final int errorCode;

        ShowProductNameErrorCommand(int errorCode) {
            super("showProductNameError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showProductNameError(errorCode);
        }
    }

    @Override
    public void showProductNameError(int errorCode) {
        ShowProductNameErrorCommand showProductNameErrorCommand = new ShowProductNameErrorCommand(errorCode);
        // Queued first so the error survives a period with no view attached.
        viewCommands.beforeApply(showProductNameErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showProductNameError(errorCode);
        }

        viewCommands.afterApply(showProductNameErrorCommand);
    }

    /**
     * Pairs with ShowErrorKCalCommand; each is queued on its own, and neither removes the other
     * from the queue.
     */
    public class HideErrorKCalCommand extends ViewCommand<CreateProductView> {

        HideErrorKCalCommand() {
            super("hideErrorKCal", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.hideErrorKCal();
        }
    }

    @Override
    public void hideErrorKCal() {
        HideErrorKCalCommand hideErrorKCalCommand = new HideErrorKCalCommand();
        // As with every command here, a view attached after a live call does not receive the call
        // again.
        viewCommands.beforeApply(hideErrorKCalCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view : views) {
            view.hideErrorKCal();
        }

        viewCommands.afterApply(hideErrorKCalCommand);
    }

    public class UpdateFavoriteCommand extends ViewCommand<CreateProductView> {

        /**
         * A primitive flag, so the replayed value cannot change after queuing.
         */
        public final boolean favorite;

        UpdateFavoriteCommand(boolean favorite) {
            super("updateFavorite", OneExecutionStateStrategy.class);
            this.favorite = favorite;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateFavorite(favorite);
        }
    }

    @Override
    public void updateFavorite(boolean favorite) {
        UpdateFavoriteCommand updateFavoriteCommand = new UpdateFavoriteCommand(favorite);
        // Several calls while detached queue several commands, and replay delivers each value in
        // order, ending on the last one.
        viewCommands.beforeApply(updateFavoriteCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateFavorite(favorite);
        }

        viewCommands.afterApply(updateFavoriteCommand);
    }

    public class UpdateKCalCommand extends ViewCommand<CreateProductView> {

        /**
         * Text form of the energy value, distinct from the int that showErrorKCal carries.
         */
        public final String kcal;

        UpdateKCalCommand(String kcal) {
            super("updateKCal", OneExecutionStateStrategy.class);
            this.kcal = kcal;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateKCal(kcal);
        }
    }

    @Override
    public void updateKCal(String kcal) {
        UpdateKCalCommand updateKCalCommand = new UpdateKCalCommand(kcal);
        // Queued before the check so the value is not lost while no view is attached.
        viewCommands.beforeApply(updateKCalCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateKCal(kcal);
        }

        viewCommands.afterApply(updateKCalCommand);
    }

    public class UpdateProteinCommand extends ViewCommand<CreateProductView> {

        /**
         * Kept as a string, matching the carbs and fat update commands.
         */
        public final String protein;

        UpdateProteinCommand(String protein) {
            super("updateProtein", OneExecutionStateStrategy.class);
            this.protein = protein;
        }

        @Override
        public void apply(CreateProductView view) {
            view.updateProtein(protein);
        }
    }

    @Override
    public void updateProtein(String protein) {
        UpdateProteinCommand updateProteinCommand = new UpdateProteinCommand(protein);
        // The same four-step delivery applies: queue, check, forward, then clear.
        viewCommands.beforeApply(updateProteinCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.updateProtein(protein);
        }

        viewCommands.afterApply(updateProteinCommand);
    }

    /**
     * Same fields as the serving-name error, but its own tag and view method keep the two errors
     * apart.
     */
    public class ShowServingWeightErrorCommand extends ViewCommand<CreateProductView> {

        public final String servingName;
        public final int errorCode;

        ShowServingWeightErrorCommand(String servingName, int errorCode) {
            super("showServingWeightError", OneExecutionStateStrategy.class);
            this.servingName = servingName;
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showServingWeightError(servingName, errorCode);
        }
    }

    @Override
    public void showServingWeightError(String servingName, int errorCode) {
        ShowServingWeightErrorCommand showServingWeightErrorCommand =
                new ShowServingWeightErrorCommand(servingName, errorCode);
        // Queued before the check so a weight error raised while detached still reaches the view.
        viewCommands.beforeApply(showServingWeightErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showServingWeightError(servingName, errorCode);
        }

        viewCommands.afterApply(showServingWeightErrorCommand);
    }

    /**
     * Pairs with ShowLoadingCommand. Called as showLoading then hideLoading while detached, both
     * replay in that order and the view ends with loading hidden.
     */
    public class HideLoadingCommand extends ViewCommand<CreateProductView> {

        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.hideLoading();
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCommand hideLoadingCommand = new HideLoadingCommand();
        // When a view is attached, the call reaches it directly and the queue entry is then
        // removed.
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.hideLoading();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    public class SaveErrorCommand extends ViewCommand<CreateProductView> {

        /**
         * Only the code is stored; the view decides how to present it.
         */
        public final int errorCode;

        SaveErrorCommand(int errorCode) {
            super("saveError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.saveError(errorCode);
        }
    }

    @Override
    public void saveError(int errorCode) {
        SaveErrorCommand saveErrorCommand = new SaveErrorCommand(errorCode);
        // Queued first, so a save failure reported while detached is shown on the next attach.
        viewCommands.beforeApply(saveErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.saveError(errorCode);
        }

        viewCommands.afterApply(saveErrorCommand);
    }

    public class CloseCommand extends ViewCommand<CreateProductView> {

        /**
         * No payload; replay simply calls view.close().
         */
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.close();
        }
    }

    @Override
    public void close() {
        CloseCommand closeCommand = new CloseCommand();
        // A close requested while no view is attached is kept and runs on the next attach rather
        // than being dropped.
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    public class ShowErrorCommand extends ViewCommand<CreateProductView> {

        /**
         * Forwarded as given, with no mapping of codes in this class.
         */
        public final int errorCode;

        ShowErrorCommand(int errorCode) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showError(errorCode);
        }
    }

    @Override
    public void showError(int errorCode) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorCode);
        // Queued before the check so the error survives detachment.
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showError(errorCode);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    public class ShowProductCommand extends ViewCommand<CreateProductView> {

        /**
         * As in UpdateWeightCommand, the reference is kept as given and replayed as the same
         * object.
         */
        public final ProductModel product;

        ShowProductCommand(ProductModel product) {
            super("showProduct", OneExecutionStateStrategy.class);
            this.product = product;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showProduct(product);
        }
    }

    @Override
    public void showProduct(ProductModel product) {
        ShowProductCommand showProductCommand = new ShowProductCommand(product);
        // A product shown while detached is delivered once a view attaches, in order with the
        // other queued commands.
        viewCommands.beforeApply(showProductCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showProduct(product);
        }

        viewCommands.afterApply(showProductCommand);
    }

    public class SetToolbarTextCommand extends ViewCommand<CreateProductView> {

        /**
         * An int passed straight to the view, which resolves it to the toolbar text.
         */
        public final int textResId;

        SetToolbarTextCommand(int textResId) {
            super("setToolbarText", OneExecutionStateStrategy.class);
            this.textResId = textResId;
        }

        @Override
        public void apply(CreateProductView view) {
            view.setToolbarText(textResId);
        }
    }

    @Override
    public void setToolbarText(int textResId) {
        SetToolbarTextCommand setToolbarTextCommand = new SetToolbarTextCommand(textResId);
        // Queued before the check so the title still reaches a view that attaches later.
        viewCommands.beforeApply(setToolbarTextCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.setToolbarText(textResId);
        }

        viewCommands.afterApply(setToolbarTextCommand);
    }

    public class ShowLoadingCommand extends ViewCommand<CreateProductView> {

        /**
         * No fields; the tag alone identifies the command in the queue.
         */
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.showLoading();
        }
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand showLoadingCommand = new ShowLoadingCommand();
        // Follows the same pattern: queue, early return if detached, deliver, then clear.
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showLoading();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    public class ShowExtraValuesErrorCommand extends ViewCommand<CreateProductView> {

        /**
         * Carries no data, so the view alone decides which values to mark.
         */
        ShowExtraValuesErrorCommand() {
            super("showExtraValuesError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.showExtraValuesError();
        }
    }

    @Override
    public void showExtraValuesError() {
        ShowExtraValuesErrorCommand showExtraValuesErrorCommand = new ShowExtraValuesErrorCommand();
        // Queued first so the error still shows after a reattach.
        viewCommands.beforeApply(showExtraValuesErrorCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showExtraValuesError();
        }

        viewCommands.afterApply(showExtraValuesErrorCommand);
    }

    public class ShowChangeWeightDialogCommand extends ViewCommand<CreateProductView> {

        /**
         * A double, unlike the int weight in the confirm-save dialog, so fractional weights pass
         * through unrounded.
         */
        public final double weight;

        ShowChangeWeightDialogCommand(double weight) {
            super("showChangeWeightDialog", OneExecutionStateStrategy.class);
            this.weight = weight;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showChangeWeightDialog(weight);
        }
    }

    @Override
    public void showChangeWeightDialog(double weight) {
        ShowChangeWeightDialogCommand showChangeWeightDialogCommand = new ShowChangeWeightDialogCommand(weight);
        // Queued before the check so a dialog asked for while detached opens on the next attach.
        viewCommands.beforeApply(showChangeWeightDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showChangeWeightDialog(weight);
        }

        viewCommands.afterApply(showChangeWeightDialogCommand);
    }

    public class SetListenersCommand extends ViewCommand<CreateProductView> {

        /**
         * With no data to carry, replay only calls view.setListeners().
         */
        SetListenersCommand() {
            super("setListeners", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CreateProductView view) {
            view.setListeners();
        }
    }

    @Override
    public void setListeners() {
        SetListenersCommand setListenersCommand = new SetListenersCommand();
        // Under one-execution, only a view that is attached at the call or the first one to attach
        // afterwards gets this call; a view attaching later receives nothing from this queue.
        viewCommands.beforeApply(setListenersCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.setListeners();
        }

        viewCommands.afterApply(setListenersCommand);
    }

    public class ShowSelectServingDialogCommand extends ViewCommand<CreateProductView> {

        /**
         * The name is passed unchanged to the dialog call.
         */
        public final String foodName;

        ShowSelectServingDialogCommand(String foodName) {
            super("showSelectServingDialog", OneExecutionStateStrategy.class);
            this.foodName = foodName;
        }

        @Override
        public void apply(CreateProductView view) {
            view.showSelectServingDialog(foodName);
        }
    }

    @Override
    public void showSelectServingDialog(String foodName) {
        ShowSelectServingDialogCommand showSelectServingDialogCommand = new ShowSelectServingDialogCommand(foodName);
        // Queued before the attach check, matching every other method in this class.
        viewCommands.beforeApply(showSelectServingDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (CreateProductView view: views) {
            view.showSelectServingDialog(foodName);
        }

        viewCommands.afterApply(showSelectServingDialogCommand);
    }

}
