/*
 * Moxy view state that sits between the burned-energy history presenter and its views. Each
 * BurnEnergyHistoryView call is wrapped in a command object, registered with the command queue
 * through beforeApply, delivered straight to every attached view, and then released through
 * afterApply. This includes the three calls BurnEnergyHistoryView inherits from AppView. Each
 * command is a non-static inner class that holds the call's arguments, so a queued command can
 * replay the exact call through apply. Every command uses OneExecutionStateStrategy, which keeps a
 * command only until it has been delivered once.
 */
package views;

import java.util.ArrayList;
import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for the day's burned-energy history. Every method records a command, forwards the
 * call to each attached view, then drops the command. With no view attached, the command stays
 * queued and is applied to the next view that attaches.
 */
public class BurnEnergyHistoryViewState extends MvpViewState<BurnEnergyHistoryView> implements BurnEnergyHistoryView {

    @Override
    public void showDate(Calendar date) {
        // Calendar is mutable and is stored here by reference, so a later change to the same
        // object shows up when the command is replayed.
        ShowDateCommand command = new ShowDateCommand(date);

        // Registering before the view check is what lets the call survive when nothing is attached
        // yet; the strategy decides what the queue keeps.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        // Views that are already attached get the call directly, not through the command's apply;
        // the command object only serves the queue.
        for (BurnEnergyHistoryView view : views) {
            view.showDate(date);
        }

        // Reached only after every attached view has run the call, so the command leaves the queue
        // once it has been seen.
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(ArrayList items) {
        // The command keeps the caller's list itself, not a copy, so changes made to that list
        // before a queued command is replayed show up in what the view receives.
        ShowItemsCommand command = new ShowItemsCommand(items);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.showItems(items);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showActivityEditor(int itemPos, int time, String name, int calories, double cal) {
        // All five arguments are kept in the command so that a replay passes them back in the same
        // order.
        ShowActivityEditorCommand command = new ShowActivityEditorCommand(itemPos, time, name, calories, cal);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.showActivityEditor(itemPos, time, name, calories, cal);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onItemChanged(int position) {
        OnItemChangedCommand command = new OnItemChangedCommand(position);

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.onItemChanged(position);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showRetry, hideProgress and hideDialog come from AppView rather than BurnEnergyHistoryView,
     * but follow the same record, deliver and release sequence.
     */
    @Override
    public void showRetry() {
        ShowRetryCommand command = new ShowRetryCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideDialog() {
        HideDialogCommand command = new HideDialogCommand();

        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (BurnEnergyHistoryView view : views) {
            view.hideDialog();
        }

        viewCommands.afterApply(command);
    }

    public class ShowDateCommand extends ViewCommand<BurnEnergyHistoryView> {
        public final Calendar date;

        ShowDateCommand(Calendar date) {
            // The first argument is the command's tag, and the second names the strategy class the
            // queue uses to handle this command.
            super("showDate", OneExecutionStateStrategy.class);
            this.date = date;
        }

        /**
         * Invoked by the queue when it replays the command on a view that attaches after the call
         * was made.
         */
        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.showDate(date);
        }
    }

    public class ShowItemsCommand extends ViewCommand<BurnEnergyHistoryView> {
        public final ArrayList items;

        ShowItemsCommand(ArrayList items) {
            super("showItems", OneExecutionStateStrategy.class);
            this.items = items;
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.showItems(items);
        }
    }

    public class ShowActivityEditorCommand extends ViewCommand<BurnEnergyHistoryView> {
        public final int itemPos;
        public final int time;
        public final String name;
        public final int calories;
        public final double cal;

        ShowActivityEditorCommand(int itemPos, int time, String name, int calories, double cal) {
            super("showActivityEditor", OneExecutionStateStrategy.class);
            this.itemPos = itemPos;
            this.time = time;
            this.name = name;
            this.calories = calories;
            this.cal = cal;
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.showActivityEditor(itemPos, time, name, calories, cal);
        }
    }

    public class OnItemChangedCommand extends ViewCommand<BurnEnergyHistoryView> {
        public final int position;

        OnItemChangedCommand(int position) {
            super("onItemChanged", OneExecutionStateStrategy.class);
            this.position = position;
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.onItemChanged(position);
        }
    }

    public class ShowRetryCommand extends ViewCommand<BurnEnergyHistoryView> {
        ShowRetryCommand() {
            super("showRetry", OneExecutionStateStrategy.class);
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.showRetry();
        }
    }

    public class HideProgressCommand extends ViewCommand<BurnEnergyHistoryView> {
        HideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.hideProgress();
        }
    }

    public class HideDialogCommand extends ViewCommand<BurnEnergyHistoryView> {
        HideDialogCommand() {
            super("hideDialog", OneExecutionStateStrategy.class);
        }

        public void apply(BurnEnergyHistoryView mInstance) {
            mInstance.hideDialog();
        }
    }
}
