/*
 * Moxy view state placed between the presenter and any attached MainView screens, so calls made
 * while no screen is attached are not lost. Each MainView method builds a matching ViewCommand,
 * registers it with viewCommands.beforeApply, forwards the call to every attached view, then calls
 * afterApply. All commands use OneExecutionStateStrategy. If no view is attached the method
 * returns before afterApply, so the command stays queued, is applied once when a view attaches,
 * and is then dropped. The nested command classes hold the call's arguments and replay them
 * through apply.
 */
package app.ui.view;

import android.view.View;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.model.water.WaterModel;

public class MainViewState extends MvpViewState<MainView> implements MainView {

    /**
     * openSubscriptions, showError, hideLoading, close and toggleSoftKeyboard are not declared
     * in MainView. They are inherited through AppView.
     */
    @Override
    public void openSubscriptions() {
        // The command tag is "startSubscriptionsActivity" although the method is
        // openSubscriptions; the tag only labels the queued entry.
        StartSubscriptionsActivityCommand command = new StartSubscriptionsActivityCommand();
        // Registering before the view check is what lets the call survive while no screen is
        // attached.
        viewCommands.beforeApply(command);
        // The early return skips afterApply, so the command remains queued and is delivered when a
        // view attaches.
        if (hasNotView()) {
            return;
        }
        // Attached views get the direct call; the command object is used only for queued replay.
        for (MainView view : views) {
            view.openSubscriptions();
        }
        // Under OneExecutionStateStrategy this removes the command, so it is not replayed to views
        // that attach later.
        viewCommands.afterApply(command);
    }

    @Override
    public void showError() {
        ShowErrorCommand command = new ShowErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showError();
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
        for (MainView view : views) {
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
        for (MainView view : views) {
            view.close();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startWaterEditor() {
        // No arguments, so a fresh instance is queued per call and only its place in the queue
        // matters.
        StartWaterEditorCommand command = new StartWaterEditorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.startWaterEditor();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startEditUserWaterActivity(WaterModel userWater) {
        // The command keeps the WaterModel reference, so a delayed replay delivers that object as
        // it is at replay time, including any later changes.
        StartEditUserWaterActivityCommand command = new StartEditUserWaterActivityCommand(userWater);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.startEditUserWaterActivity(userWater);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void startAlarmsActivity() {
        StartAlarmsActivityCommand command = new StartAlarmsActivityCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.startAlarmsActivity();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showMaxWaterDialog() {
        ShowMaxWaterDialogCommand command = new ShowMaxWaterDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showMaxWaterDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void toggleSoftKeyboard() {
        // Tagged "showKeyboard" but dispatches toggleSoftKeyboard.
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.toggleSoftKeyboard();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showWaterGuide(View guideTarget) {
        // Holds the View reference until the command is delivered, so a queued command keeps that
        // View object reachable until a screen attaches.
        ShowWaterGuideCommand command = new ShowWaterGuideCommand(guideTarget);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showWaterGuide(guideTarget);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showItems(ArrayList waterList) {
        // The raw list is stored as is, so a replay shows its contents at replay time, not at call
        // time.
        ShowItemsCommand command = new ShowItemsCommand(waterList);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showItems(waterList);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showError(int errorCode) {
        // Shares the "showError" tag with ShowErrorCommand; the two are told apart by class and by
        // the stored errorCode.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showError(errorCode);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showSubEndDialog() {
        ShowSubEndDialogCommand command = new ShowSubEndDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showSubEndDialog();
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void showUserWaterPopupDialog(View anchor, WaterModel userWater) {
        // Both the anchor view and the WaterModel are captured for replay.
        ShowUserWaterPopupDialogCommand command = new ShowUserWaterPopupDialogCommand(
                anchor, userWater);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showUserWaterPopupDialog(anchor, userWater);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setWhatNewVisibility(boolean show) {
        SetWhatNewVisibilityCommand command = new SetWhatNewVisibilityCommand(show);
        // Each call is queued separately; while detached, several calls are replayed in call order
        // when a view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.setWhatNewVisibility(show);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void send(int mlCount) {
        // The parameter is named mlCount here and count in MainView; the value passes through
        // unchanged.
        SendCommand command = new SendCommand(mlCount);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.send(mlCount);
        }
        viewCommands.afterApply(command);
    }

    @Override
    public void setSignStatus(boolean isConfirmed) {
        // isConfirmed is stored in the command's signed field.
        SetSignStatusCommand command = new SetSignStatusCommand(isConfirmed);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.setSignStatus(isConfirmed);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Each command is a non-static inner class, so it holds a reference to this MainViewState.
     * apply is the entry point Moxy uses for replay and casts to MainView, which holds because
     * this state only attaches MainView instances.
     */
    public class StartSubscriptionsActivityCommand extends ViewCommand {
        StartSubscriptionsActivityCommand() {
            super("startSubscriptionsActivity", OneExecutionStateStrategy.class);
        }

        /**
         * dispatch is the typed form that apply calls.
         */
        public void dispatch(MainView view) {
            view.openSubscriptions();
        }

        /**
         * Called by Moxy when a queued command is applied to a newly attached view.
         */
        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class HideLoadingCommand extends ViewCommand {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.hideLoading();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowErrorCommand extends ViewCommand {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.showError();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class CloseCommand extends ViewCommand {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.close();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowKeyboardCommand extends ViewCommand {
        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.toggleSoftKeyboard();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class StartWaterEditorCommand extends ViewCommand {
        StartWaterEditorCommand() {
            super("startWaterEditor", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.startWaterEditor();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class StartEditUserWaterActivityCommand extends ViewCommand {

        public final WaterModel userWater;

        /**
         * userWater is handed to startEditUserWaterActivity unchanged, whatever it is, including
         * null.
         */
        StartEditUserWaterActivityCommand(WaterModel userWater) {
            super("startEditUserWaterActivity", OneExecutionStateStrategy.class);
            this.userWater = userWater;
        }

        public void dispatch(MainView view) {
            view.startEditUserWaterActivity(userWater);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class StartAlarmsActivityCommand extends ViewCommand {
        StartAlarmsActivityCommand() {
            super("startAlarmsActivity", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.startAlarmsActivity();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowMaxWaterDialogCommand extends ViewCommand {
        ShowMaxWaterDialogCommand() {
            super("showMaxWaterDialog", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.showMaxWaterDialog();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowWaterGuideCommand extends ViewCommand {

        /**
         * Named view, so dispatch reads this.view for the guide target while its own parameter is
         * the receiving screen.
         */
        public final View view;

        ShowWaterGuideCommand(View view) {
            super("showWaterGuide", OneExecutionStateStrategy.class);
            this.view = view;
        }

        /**
         * this.view is the stored target; the bare view is the screen being driven.
         */
        public void dispatch(MainView view) {
            view.showWaterGuide(this.view);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowItemsCommand extends ViewCommand {
        /**
         * Raw list, passed through with no element checks.
         */
        public final ArrayList items;

        ShowItemsCommand(ArrayList items) {
            super("showItems", OneExecutionStateStrategy.class);
            // Stores the reference, not a copy.
            this.items = items;
        }

        public void dispatch(MainView view) {
            view.showItems(items);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand {
        public final int errorCode;

        ShowErrorCodeCommand(int errorCode) {
            // Reusing the "showError" tag has no effect here, because OneExecutionStateStrategy
            // adds and removes the command instance rather than matching on the tag.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
        }

        public void dispatch(MainView view) {
            view.showError(errorCode);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowSubEndDialogCommand extends ViewCommand {
        ShowSubEndDialogCommand() {
            super("showSubEndDialog", OneExecutionStateStrategy.class);
        }

        public void dispatch(MainView view) {
            view.showSubEndDialog();
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class ShowUserWaterPopupDialogCommand extends ViewCommand {

        /**
         * As in ShowWaterGuideCommand, the field view is the popup anchor and is distinct from
         * dispatch's parameter.
         */
        public final View view;
        public final WaterModel userWater;

        ShowUserWaterPopupDialogCommand(View view, WaterModel userWater) {
            super("showUserWaterPopupDialog", OneExecutionStateStrategy.class);
            this.view = view;
            this.userWater = userWater;
        }

        public void dispatch(MainView view) {
            view.showUserWaterPopupDialog(this.view, this.userWater);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class SetWhatNewVisibilityCommand extends ViewCommand {

        /**
         * The flag passed to setWhatNewVisibility, captured at call time.
         */
        public final boolean visible;

        SetWhatNewVisibilityCommand( boolean visible ) {
            super("setWhatNewVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        public void dispatch(MainView view) {
            view.setWhatNewVisibility(this.visible);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class SendCommand extends ViewCommand {

        /**
         * Receives mlCount from send and hands it back unchanged.
         */
        public final int value;

        SendCommand( int value ) {
            super("send", OneExecutionStateStrategy.class);
            this.value = value;
        }

        public void dispatch(MainView view) {
            view.send(value);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }

    public class SetSignStatusCommand extends ViewCommand {

        /**
         * Carries isConfirmed from setSignStatus.
         */
        public final boolean signed;

        SetSignStatusCommand(boolean signed) {
            super("setSignStatus", OneExecutionStateStrategy.class);
            this.signed = signed;
        }

        public void dispatch(MainView view) {
            view.setSignStatus(signed);
        }

        @Override
        public void apply(MvpView view) {
            dispatch((MainView) view);
        }
    }
}
