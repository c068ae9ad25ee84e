/*
 * A Moxy view state that sits between a presenter and the attached ServingView instances. Each
 * method wraps its call in a command, registers the command with viewCommands, forwards the call
 * to every attached view, then calls afterApply. Every command uses OneExecutionStateStrategy. A
 * call made while no view is attached stays queued and is replayed once to the next view that
 * attaches, then dropped.
 */
package app.serving;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ServingViewState extends MvpViewState<ServingView> implements ServingView {
    @Override
    public void createNewServing() {
        CreateNewServingCommand command;
        command = new CreateNewServingCommand();
        // beforeApply has to run before the no-view check so the command is still queued when no
        // view is attached.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServingView view : views) {
            view.createNewServing();
        }

        // afterApply lets the one-shot strategy drop the command once the views have received it,
        // so it is not replayed when a view attaches again.
        viewCommands.afterApply(command);
    }

    @Override
    public void selectServing(final String servingName) {
        SelectServingCommand command;
        command = new SelectServingCommand(servingName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServingView view : views) {
            view.selectServing(servingName);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showCount comes from AppView and goes through ShowErrorCommand, tagged "showError", which
     * carries the count in its errorCode field.
     */
    @Override
    public void showCount(final int count) {
        ShowErrorCommand command;
        command = new ShowErrorCommand(count);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServingView view : views) {
            view.showCount(count);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setItems(final ArrayList items) {
        SetItemsCommand command;
        command = new SetItemsCommand(items);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ServingView view : views) {
            view.setItems(items);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps the list reference it was given without copying it, so a replay shows any later
     * changes made to that list.
     */
    public class SetItemsCommand extends ViewCommand<ServingView> {
        public final ArrayList items;

        SetItemsCommand(final ArrayList items) {
            // The tag names the command to Moxy, and the strategy class decides how it is queued
            // and removed.
            super("setItems", OneExecutionStateStrategy.class);

            this.items = items;
        }

        @Override
        public void apply(final ServingView view) {
            view.setItems(items);
        }
    }

    public class CreateNewServingCommand extends ViewCommand<ServingView> {
        CreateNewServingCommand() {
            super("createNewServing", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final ServingView view) {
            view.createNewServing();
        }
    }

    public class SelectServingCommand extends ViewCommand<ServingView> {
        public final String servingName;

        SelectServingCommand(final String servingName) {
            super("selectServing", OneExecutionStateStrategy.class);

            this.servingName = servingName;
        }

        @Override
        public void apply(final ServingView view) {
            view.selectServing(servingName);
        }
    }

    public class ShowErrorCommand extends ViewCommand<ServingView> {
        public final int errorCode;

        ShowErrorCommand(final int count) {
            super("showError", OneExecutionStateStrategy.class);

            this.errorCode = count;
        }

        @Override
        public void apply(final ServingView view) {
            view.showCount(errorCode);
        }
    }
}
