/*
 * Buffers each call made on the burn energy screen as a Moxy view command, so a presenter can make
 * the call whether or not a view is attached. Every view method builds a command object holding
 * its arguments and hands it to viewCommands first. It then forwards the call to each attached
 * view and finally tells viewCommands the command was applied. All command classes here use
 * OneExecutionStateStrategy, so a command stays queued only until it has been delivered once. If
 * no view is attached, the early return keeps it queued, and Moxy replays it through the command's
 * apply method, in queue order, when a view attaches.
 */
package bridetec.ui.screens.evdaFen;

import java.util.ArrayList;
import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Every override follows the same four steps. A new view method therefore needs both a matching
 * override here and a ViewCommand subclass whose apply makes the same call with the same stored
 * values.
 */
public class EvdaFenViewState extends MvpViewState<EvdaFenView> implements EvdaFenView {

    /**
     * With no view attached, showToast(5) leaves a ShowToastCommand with subtitleAmount 5 in the
     * queue and returns; when a view attaches, that command's apply calls showToast(5) on it.
     */
    @Override
    public void showToast(int subtitleAmount) {
        ShowToastCommand command = new ShowToastCommand(subtitleAmount);

        // Registering the command before the view check is what lets a call made while detached
        // survive until a view appears; moving this after the return would drop such calls.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which is the step that would remove the command from
        // the queue.
        if (hasNotView())
            return;

        // Each attached view receives the call directly, not through the command's apply.
        for (EvdaFenView view : views) {
            view.showToast(subtitleAmount);
        }

        // For this strategy afterApply removes the command, so a call that already reached a view
        // is not replayed on the next attach.
        viewCommands.afterApply(command);
    }

    /**
     * The boolean is stored in the command under the name width and passed on unchanged.
     */
    @Override
    public void showUpdateCacheMessage(boolean width) {
        ShowUpdateCacheMessageCommand command = new ShowUpdateCacheMessageCommand(width);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showUpdateCacheMessage(width);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command keeps the same list object that was passed in, so changes made to that list
     * after this call are what a replay on attach delivers.
     */
    @Override
    public void setExerciseList(ArrayList exerciseList) {
        SetExerciseListCommand command = new SetExerciseListCommand(exerciseList);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.setExerciseList(exerciseList);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Two calls made while detached, first true and then false, queue two commands; both are
     * replayed in that order, so the view ends with false.
     */
    @Override
    public void setMultichoiceStatus(boolean isMultilmode) {
        SetMultichoiceStatusCommand command = new SetMultichoiceStatusCommand(isMultilmode);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.setMultichoiceStatus(isMultilmode);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The command takes no arguments, so every queued ApplySearchFilterCommand is alike; calls
     * made while detached are not merged, and each one is replayed.
     */
    @Override
    public void applySearchFilter() {
        ApplySearchFilterCommand command = new ApplySearchFilterCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.applySearchFilter();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCreateActivityDialog() {
        ShowCreateActivityDialogCommand command = new ShowCreateActivityDialogCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showCreateActivityDialog();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSetWeightDialog() {
        ShowSetWeightDialogCommand command = new ShowSetWeightDialogCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showSetWeightDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * hideKeyboard is not declared in EvdaFenView itself, yet it is queued and replayed in the
     * same way as the screen's own calls.
     */
    @Override
    public void hideKeyboard() {
        HideKeyboardCommand command = new HideKeyboardCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.hideKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Calling showLoading and then hideLoading while detached queues both; on attach they replay
     * as show then hide, leaving loading hidden.
     */
    @Override
    public void hideLoading() {
        HideLoadingCommand command = new HideLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.hideLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * close is queued like any other call, so a close requested while detached still reaches the
     * next view that attaches.
     */
    @Override
    public void close() {
        CloseCommand command = new CloseCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.close();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The five arguments are forwarded strictly in this order.
     */
    @Override
    public void showTimeDialog(int index, int minutes, String exerciseName, int burnedEnergy, double energyPerMinute) {
        // For showTimeDialog(2, 30, "Run", 300, 10.0) the command stores index 2, minutes 30, the
        // name, burnedEnergy 300 and energyPerMinute 10.0, and a replay passes those same values.
        ShowTimeDialogCommand command = new ShowTimeDialogCommand(index, minutes, exerciseName, burnedEnergy, energyPerMinute);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showTimeDialog(index, minutes, exerciseName, burnedEnergy, energyPerMinute);
        }

        viewCommands.afterApply(command);
    }

    /**
     * updateItem(1), updateItem(4) and updateItem(1) made while detached are three separate
     * commands, replayed as positions 1, 4 and 1.
     */
    @Override
    public void updateItem(int position) {
        UpdateItemCommand command = new UpdateItemCommand(position);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.updateItem(position);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void startUpdateApp() {
        StartUpdateAppCommand command = new StartUpdateAppCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.startUpdateApp();
        }

        viewCommands.afterApply(command);
    }

    /**
     * As in showUpdateCacheMessage, the flag is carried under the name width.
     */
    @Override
    public void showNeedSetWeightMessage(boolean width) {
        ShowNeedSetWeightMessageCommand command = new ShowNeedSetWeightMessageCommand(width);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showNeedSetWeightMessage(width);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showLoading() {
        ShowLoadingCommand command = new ShowLoadingCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The Calendar reference is stored as given, so a later change to that Calendar object alters
     * what a replayed title call receives.
     */
    @Override
    public void setToolBarTitle(int stringId, Calendar now) {
        SetToolBarTitleCommand command = new SetToolBarTitleCommand(stringId, now);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (EvdaFenView view : views) {
            view.setToolBarTitle(stringId, now);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the arguments of one setToolBarTitle call. The tag passed to super is the method name,
     * while the strategy class decides how long the command stays in the queue.
     */
    public class SetToolBarTitleCommand extends ViewCommand<EvdaFenView> {
        public final int stringId;
        public final Calendar now;

        SetToolBarTitleCommand(int stringId, Calendar now) {
            super("setToolBarTitle", OneExecutionStateStrategy.class);
            this.stringId = stringId;
            this.now = now;
        }

        /**
         * apply is what Moxy calls on replay; it must make the same view call as the matching
         * override, using the stored fields.
         */
        public void apply(EvdaFenView mInstance) {
            mInstance.setToolBarTitle(stringId, now);
        }
    }

    public class ShowNeedSetWeightMessageCommand extends ViewCommand<EvdaFenView> {
        public final boolean width;

        ShowNeedSetWeightMessageCommand(boolean width) {
            super("showNeedSetWeightMessage", OneExecutionStateStrategy.class);
            this.width = width;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showNeedSetWeightMessage(width);
        }
    }

    /**
     * The list field is the caller's own object and is read only when apply runs, not when the
     * command is built.
     */
    public class SetExerciseListCommand extends ViewCommand<EvdaFenView> {
        public final ArrayList exerciseList;

        SetExerciseListCommand(ArrayList exerciseList) {
            super("setExerciseList", OneExecutionStateStrategy.class);
            this.exerciseList = exerciseList;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.setExerciseList(exerciseList);
        }
    }

    /**
     * subtitleAmount is the int given to showToast, handed to the view exactly as received.
     */
    public class ShowToastCommand extends ViewCommand<EvdaFenView> {
        public final int subtitleAmount;

        ShowToastCommand(int subtitleAmount) {
            super("showToast", OneExecutionStateStrategy.class);
            this.subtitleAmount = subtitleAmount;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showToast(subtitleAmount);
        }
    }

    public class ShowUpdateCacheMessageCommand extends ViewCommand<EvdaFenView> {
        public final boolean width;

        ShowUpdateCacheMessageCommand(boolean width) {
            super("showUpdateCacheMessage", OneExecutionStateStrategy.class);
            this.width = width;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showUpdateCacheMessage(width);
        }
    }

    /**
     * The stored flag is replayed as given; commands queued with true and with false each keep
     * their own value.
     */
    public class SetMultichoiceStatusCommand extends ViewCommand<EvdaFenView> {
        public final boolean isMultilmode;

        SetMultichoiceStatusCommand(boolean isMultilmode) {
            super("setMultichoiceStatus", OneExecutionStateStrategy.class);
            this.isMultilmode = isMultilmode;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.setMultichoiceStatus(isMultilmode);
        }
    }

    /**
     * Commands without fields carry no state, so each instance only repeats its call when applied.
     */
    public class StartUpdateAppCommand extends ViewCommand<EvdaFenView> {
        StartUpdateAppCommand() {
            super("startUpdateApp", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.startUpdateApp();
        }
    }

    public class ShowCreateActivityDialogCommand extends ViewCommand<EvdaFenView> {
        ShowCreateActivityDialogCommand() {
            super("showCreateActivityDialog", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showCreateActivityDialog();
        }
    }

    public class ApplySearchFilterCommand extends ViewCommand<EvdaFenView> {
        ApplySearchFilterCommand() {
            super("applySearchFilter", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.applySearchFilter();
        }
    }

    public class ShowSetWeightDialogCommand extends ViewCommand<EvdaFenView> {
        ShowSetWeightDialogCommand() {
            super("showSetWeightDialog", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showSetWeightDialog();
        }
    }

    /**
     * Swapping the strategy class in this super call would change how long the command is kept,
     * not what apply does.
     */
    public class HideKeyboardCommand extends ViewCommand<EvdaFenView> {
        HideKeyboardCommand() {
            super("hideKeyboard", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.hideKeyboard();
        }
    }

    public class CloseCommand extends ViewCommand<EvdaFenView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.close();
        }
    }

    /**
     * The fields are assigned in constructor order, and apply passes them in that same order.
     * index, minutes and burnedEnergy are all int, so swapping two of them in apply would still
     * compile but deliver wrong values.
     */
    public class ShowTimeDialogCommand extends ViewCommand<EvdaFenView> {
        public final int index;
        public final int minutes;
        public final String exerciseName;
        public final int burnedEnergy;
        public final double energyPerMinute;

        ShowTimeDialogCommand(int index, int minutes, String exerciseName, int burnedEnergy, double energyPerMinute) {
            super("showTimeDialog", OneExecutionStateStrategy.class);
            this.index = index;
            this.minutes = minutes;
            this.exerciseName = exerciseName;
            this.burnedEnergy = burnedEnergy;
            this.energyPerMinute = energyPerMinute;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showTimeDialog(index, minutes, exerciseName, burnedEnergy, energyPerMinute);
        }
    }

    /**
     * position is stored without any range check, so the view receives it unchanged on replay.
     */
    public class UpdateItemCommand extends ViewCommand<EvdaFenView> {
        public final int position;

        UpdateItemCommand(int position) {
            super("updateItem", OneExecutionStateStrategy.class);
            this.position = position;
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.updateItem(position);
        }
    }

    /**
     * HideLoadingCommand and ShowLoadingCommand are independent entries, so a queued hide does not
     * cancel an earlier queued show.
     */
    public class HideLoadingCommand extends ViewCommand<EvdaFenView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.hideLoading();
        }
    }

    public class ShowLoadingCommand extends ViewCommand<EvdaFenView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showLoading();
        }
    }

    /**
     * ShowErrorCommand, like the other commands without fields, can be queued several times while
     * detached, and each copy is replayed.
     */
    public class ShowErrorCommand extends ViewCommand<EvdaFenView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        public void apply(EvdaFenView mInstance) {
            mInstance.showError();
        }
    }
}
