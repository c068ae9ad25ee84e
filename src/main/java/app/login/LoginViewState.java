/*
 * Sits between callers and the attached LoginView screens, using Moxy's MvpViewState. Each method
 * wraps its arguments in a matching ViewCommand and hands it to the shared viewCommands queue. It
 * then calls the same method on every view in views and finally lets the queue drop the command.
 * All commands use OneExecutionStateStrategy. A call made while no view is attached therefore
 * waits in the queue and is applied once to the next view that attaches. A call that reached a
 * live view is not replayed later. The order matters: beforeApply must run before the hasNotView
 * check.
 */
package app.login;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * views and viewCommands are inherited from MvpViewState. The command types below are inner, not
 * static, classes, so each instance also keeps a reference to this view state.
 */
public class LoginViewState extends MvpViewState<LoginView> implements LoginView {
    /**
     * Every method below follows this sequence. The command is built first, so its argument is
     * fixed at call time, then queued, then either left queued or applied live.
     */
    @Override
    public void showToast(int messageId) {

        ShowToastCommand command = new ShowToastCommand(messageId);
        // Under OneExecutionStateStrategy, beforeApply appends the command to the queue, where it
        // stays until afterApply removes it.
        this.viewCommands.beforeApply(command);
        // With no view attached the method stops here and the command stays queued. For example,
        // showToast(5) while detached reaches the screen once, through ShowToastCommand.apply,
        // when a view next attaches.
        if (this.hasNotView()) {
            return;
        }

        // Attached views are called directly rather than through command.apply; both make the same
        // call.
        for (LoginView view : this.views) {
            view.showToast(messageId);
        }

        // Reached only after live delivery. Removing the command here keeps a view that attaches
        // later from getting the toast a second time.
        this.viewCommands.afterApply(command);
    }

    /**
     * Commands are appended, not merged. setAuthResult(true) and then setAuthResult(false) while
     * detached replay on attach as true, then false.
     */
    @Override
    public void setAuthResult(boolean success) {

        SetAuthResultCommand command = new SetAuthResultCommand(success);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setAuthResult(success);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Two loader calls made while detached, true then false, both run on attach in that order, so
     * false is applied last.
     */
    @Override
    public void setLoginLoaderVisibility(boolean visible) {

        SetLoginLoaderVisibilityCommand command = new SetLoginLoaderVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setLoginLoaderVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The command keeps the text reference given at call time. A null text is stored and passed on
     * to the views unchanged.
     */
    @Override
    public void showErrorRestoreEmail(String text) {

        ShowErrorRestoreEmailCommand command = new ShowErrorRestoreEmailCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showErrorRestoreEmail(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The flag is copied into the command as a primitive, so a replay cannot see later changes to
     * any caller's variable.
     */
    @Override
    public void setResendActiveStatus(boolean active) {

        SetResendActiveStatusCommand command = new SetResendActiveStatusCommand(active);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setResendActiveStatus(active);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Same sequence: queued while detached, otherwise applied live and dropped.
     */
    @Override
    public void setSendNewPswVisibility(boolean visible) {

        SetSendNewPswVisibilityCommand command = new SetSendNewPswVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setSendNewPswVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The lock is delivered only once. A view attaching after a live delivery does not get it
     * again from this queue.
     */
    @Override
    public void lockNewPswUi(boolean lock) {

        LockNewPswUiCommand command = new LockNewPswUiCommand(lock);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.lockNewPswUi(lock);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The command carries no data, but it is queued and replayed exactly like the calls that carry
     * arguments.
     */
    @Override
    public void clearLoginErrors() {

        ClearLoginErrorsCommand command = new ClearLoginErrorsCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.clearLoginErrors();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Same one-shot sequence as clearLoginErrors, for its own command type.
     */
    @Override
    public void clearRestoreErrors() {

        ClearRestoreErrorsCommand command = new ClearRestoreErrorsCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.clearRestoreErrors();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * If no view is attached, this visibility change waits and is applied to the next view that
     * attaches.
     */
    @Override
    public void setLoginVisibility(boolean visible) {

        SetLoginVisibilityCommand command = new SetLoginVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setLoginVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * An error signal with no payload; it is queued while detached and applied once on attach.
     */
    @Override
    public void showBackError() {

        ShowBackErrorCommand command = new ShowBackErrorCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showBackError();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The text is captured at call time; later calls add further commands instead of replacing
     * this one.
     */
    @Override
    public void showErrorConfirmCode(String text) {

        ShowErrorConfirmCodeCommand command = new ShowErrorConfirmCodeCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showErrorConfirmCode(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * close is inherited from AppView. Called while detached, it is queued, so the next view to
     * attach receives close once.
     */
    @Override
    public void close() {

        CloseCommand command = new CloseCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.close();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Same sequence; if several visibility calls are queued, each one is applied in call order.
     */
    @Override
    public void setRestorePswVisibility(boolean visible) {

        SetRestorePswVisibilityCommand command = new SetRestorePswVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setRestorePswVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Mirrors setLoginLoaderVisibility for its own loader; calls made while detached are all kept.
     */
    @Override
    public void setNewPswLoaderVisibility(boolean visible) {

        SetNewPswLoaderVisibilityCommand command = new SetNewPswLoaderVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setNewPswLoaderVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Each timer text is a separate command. If many updates are made while detached, all of them
     * replay in order on attach and the newest is applied last.
     */
    @Override
    public void showResendTimer(String text) {

        ShowResendTimerCommand command = new ShowResendTimerCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showResendTimer(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The message string goes unchanged to each attached view's showMessage, so the views decide
     * how it is presented.
     */
    @Override
    public void showMessage(String message) {

        // Shown as text; AppView's own showMessage opens its argument as a URL.
        ShowMessageCommand command = new ShowMessageCommand(message);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showMessage(message);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Queued and replayed like clearRestoreErrors, with no arguments.
     */
    @Override
    public void clearRestoreInfo() {

        ClearRestoreInfoCommand command = new ClearRestoreInfoCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.clearRestoreInfo();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * The text is captured in the command; nothing here checks or changes it.
     */
    @Override
    public void showErrorPsw(String text) {

        ShowErrorPswCommand command = new ShowErrorPswCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showErrorPsw(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Same sequence as showErrorPsw, for its own field.
     */
    @Override
    public void showErrorNewPsw(String text) {

        ShowErrorNewPswCommand command = new ShowErrorNewPswCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showErrorNewPsw(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * A visibility flag, queued while detached and applied once.
     */
    @Override
    public void setSendCodeVisibility(boolean visible) {

        SetSendCodeVisibilityCommand command = new SetSendCodeVisibilityCommand(visible);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.setSendCodeVisibility(visible);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * An error text for the email field, delivered once, live or on attach.
     */
    @Override
    public void showErrorEmail(String text) {

        ShowErrorEmailCommand command = new ShowErrorEmailCommand(text);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.showErrorEmail(text);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * If the lock is set while detached, it takes effect only when a view attaches and the command
     * is applied.
     */
    @Override
    public void lockLoginUi(boolean lock) {

        LockLoginUiCommand command = new LockLoginUiCommand(lock);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.lockLoginUi(lock);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * openUrl is inherited from AppView. The url is passed through unchecked and is queued while
     * detached like any other call.
     */
    @Override
    public void openUrl(String url) {

        OpenUrlCommand command = new OpenUrlCommand(url);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
            return;
        }

        for (LoginView view : this.views) {
            view.openUrl(url);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Records one setLoginVisibility call. The tag given to super names the method, and the
     * strategy class decides how long the command stays queued.
     */
    public class SetLoginVisibilityCommand extends ViewCommand<LoginView> {

        /**
         * Final, so a replay uses the value given at call time.
         */
        public final boolean visible;

        SetLoginVisibilityCommand(boolean v) {
            super("setLoginVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        /**
         * Run by the queue when replaying to a view that attaches; it repeats the original call
         * with the stored flag.
         */
        @Override
        public void apply(LoginView mvpView) {
            mvpView.setLoginVisibility(visible);
        }
    }

    /**
     * Same shape as SetLoginVisibilityCommand, for setRestorePswVisibility.
     */
    public class SetRestorePswVisibilityCommand extends ViewCommand<LoginView> {

        public final boolean visible;

        SetRestorePswVisibilityCommand(boolean v) {
            super("setRestorePswVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setRestorePswVisibility(visible);
        }
    }

    /**
     * Holds one setSendNewPswVisibility call with its flag.
     */
    public class SetSendNewPswVisibilityCommand extends ViewCommand<LoginView> {

        public final boolean visible;

        SetSendNewPswVisibilityCommand(boolean v) {
            super("setSendNewPswVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setSendNewPswVisibility(visible);
        }
    }

    /**
     * Holds one setSendCodeVisibility call with its flag.
     */
    public class SetSendCodeVisibilityCommand extends ViewCommand<LoginView> {

        public final boolean visible;

        SetSendCodeVisibilityCommand(boolean v) {
            super("setSendCodeVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setSendCodeVisibility(visible);
        }
    }

    /**
     * Holds one setLoginLoaderVisibility call. Because of its strategy, each instance is applied
     * once and then removed.
     */
    public class SetLoginLoaderVisibilityCommand extends ViewCommand<LoginView> {

        public final boolean visible;

        SetLoginLoaderVisibilityCommand(boolean v) {
            super("setLoginLoaderVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setLoginLoaderVisibility(visible);
        }
    }

    /**
     * Holds one setNewPswLoaderVisibility call with its flag.
     */
    public class SetNewPswLoaderVisibilityCommand extends ViewCommand<LoginView> {

        public final boolean visible;

        SetNewPswLoaderVisibilityCommand(boolean v) {
            super("setNewPswLoaderVisibility", OneExecutionStateStrategy.class);
            visible = v;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setNewPswLoaderVisibility(visible);
        }
    }

    /**
     * Holds one lockLoginUi call. isOn holds the lock argument.
     */
    public class LockLoginUiCommand extends ViewCommand<LoginView> {

        public final boolean isOn;

        LockLoginUiCommand(boolean isOn) {
            super("lockLoginUi", OneExecutionStateStrategy.class);
            this.isOn = isOn;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.lockLoginUi(this.isOn);
        }
    }

    /**
     * Holds one lockNewPswUi call. isOn holds the lock argument.
     */
    public class LockNewPswUiCommand extends ViewCommand<LoginView> {

        public final boolean isOn;

        LockNewPswUiCommand(boolean isOn) {
            super("lockNewPswUi", OneExecutionStateStrategy.class);
            this.isOn = isOn;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.lockNewPswUi(this.isOn);
        }
    }

    /**
     * Holds one showErrorEmail call. The text is kept by reference and may be null.
     */
    public class ShowErrorEmailCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowErrorEmailCommand(String text) {
            super("showErrorEmail", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showErrorEmail(this.text);
        }
    }

    /**
     * Holds one showErrorPsw call with its text.
     */
    public class ShowErrorPswCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowErrorPswCommand(String text) {
            super("showErrorPsw", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showErrorPsw(this.text);
        }
    }

    /**
     * Holds one showErrorRestoreEmail call with its text.
     */
    public class ShowErrorRestoreEmailCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowErrorRestoreEmailCommand(String text) {
            super("showErrorRestoreEmail", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showErrorRestoreEmail(this.text);
        }
    }

    /**
     * Holds one showErrorNewPsw call with its text.
     */
    public class ShowErrorNewPswCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowErrorNewPswCommand(String text) {
            super("showErrorNewPsw", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showErrorNewPsw(this.text);
        }
    }

    /**
     * Holds one showErrorConfirmCode call with its text.
     */
    public class ShowErrorConfirmCodeCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowErrorConfirmCodeCommand(String text) {
            super("showErrorConfirmCode", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showErrorConfirmCode(this.text);
        }
    }

    /**
     * Carries no state; it only names clearRestoreErrors and its strategy.
     */
    public class ClearRestoreErrorsCommand extends ViewCommand<LoginView> {

        ClearRestoreErrorsCommand() {
            super("clearRestoreErrors", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.clearRestoreErrors();
        }
    }

    /**
     * Carries no state; its apply calls clearLoginErrors.
     */
    public class ClearLoginErrorsCommand extends ViewCommand<LoginView> {

        ClearLoginErrorsCommand() {
            super("clearLoginErrors", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.clearLoginErrors();
        }
    }

    /**
     * Holds one setResendActiveStatus call. isActive holds the flag.
     */
    public class SetResendActiveStatusCommand extends ViewCommand<LoginView> {

        public final boolean isActive;

        SetResendActiveStatusCommand(boolean isActive) {
            super("setResendActiveStatus", OneExecutionStateStrategy.class);
            this.isActive = isActive;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setResendActiveStatus(this.isActive);
        }
    }

    /**
     * Holds one showResendTimer text. Queued instances replay oldest first.
     */
    public class ShowResendTimerCommand extends ViewCommand<LoginView> {

        public final String text;

        ShowResendTimerCommand(String text) {
            super("showResendTimer", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showResendTimer(this.text);
        }
    }

    /**
     * Holds one showMessage call. message keeps the call-time reference.
     */
    public class ShowMessageCommand extends ViewCommand<LoginView> {

        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showMessage(this.message);
        }
    }

    /**
     * Carries no state; its apply calls clearRestoreInfo.
     */
    public class ClearRestoreInfoCommand extends ViewCommand<LoginView> {

        ClearRestoreInfoCommand() {
            super("clearRestoreInfo", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.clearRestoreInfo();
        }
    }

    /**
     * Carries no state; its apply calls showBackError.
     */
    public class ShowBackErrorCommand extends ViewCommand<LoginView> {

        ShowBackErrorCommand() {
            super("showBackError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showBackError();
        }
    }

    /**
     * Holds one setAuthResult call. isSuccess holds the flag.
     */
    public class SetAuthResultCommand extends ViewCommand<LoginView> {

        public final boolean isSuccess;

        SetAuthResultCommand(boolean isSuccess) {
            super("setAuthResult", OneExecutionStateStrategy.class);
            this.isSuccess = isSuccess;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.setAuthResult(this.isSuccess);
        }
    }

    /**
     * Holds one showToast call for the AppView method.
     */
    public class ShowToastCommand extends ViewCommand<LoginView> {

        /**
         * The int given to showToast, replayed unchanged.
         */
        public final int messageId;

        ShowToastCommand(int messageId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.showToast(messageId);
        }
    }

    /**
     * Carries no state; its apply calls close once on the view it is applied to.
     */
    public class CloseCommand extends ViewCommand<LoginView> {

        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.close();
        }
    }

    /**
     * Holds one openUrl call. url is passed back unchanged on replay.
     */
    public class OpenUrlCommand extends ViewCommand<LoginView> {

        public final String url;

        OpenUrlCommand(String url) {
            super("openUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(LoginView mvpView) {
            mvpView.openUrl(url);
        }
    }
}
