/*
 * Forwards alarm screen commands to attached views through the Moxy view state and queues them for
 * views that attach later. Every AlarmsView method builds a command object, registers it with
 * viewCommands.beforeApply, calls each attached view and then calls afterApply. The strategy each
 * command names decides what stays queued: toasts, errors and permission requests are dropped
 * after one run, while the other commands keep only their latest instance. When no view is
 * attached the method returns right after beforeApply, so the command waits and is later replayed
 * through its apply method.
 */
package alarms;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AlarmsViewState extends MvpViewState<AlarmsView> implements AlarmsView {

    /**
     * Toast, permission request and error calls come from AppView and follow the same command
     * pattern as the alarm methods below.
     */
    @Override
    public void showToast(final int messageResId) {
        final ShowToastCommand showToastCommand = new ShowToastCommand(messageResId);
        // beforeApply runs before the attachment check so the command is queued even when no view
        // can show it yet.
        viewCommands.beforeApply(showToastCommand);
        // Returning here skips afterApply, so a one-shot command such as this toast stays queued
        // and is shown by the first view that attaches.
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.showToast(messageResId);
        }
        // Under OneExecutionStateStrategy afterApply removes the command again, so a toast already
        // shown is not repeated when the view is recreated.
        viewCommands.afterApply(showToastCommand);
    }

    @Override
    public void requestNotificationPermission() {
        final RequestNotificationPermissionCommand requestNotificationPermissionCommand = new RequestNotificationPermissionCommand();
        viewCommands.beforeApply(requestNotificationPermissionCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.requestNotificationPermission();
        }
        viewCommands.afterApply(requestNotificationPermissionCommand);
    }

    @Override
    public void showError() {
        final ShowErrorCommand showErrorCommand = new ShowErrorCommand();
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.showError();
        }
        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showAddAlarmDialog() {
        final ShowAddAlarmDialogCommand showAddAlarmDialogCommand = new ShowAddAlarmDialogCommand();
        viewCommands.beforeApply(showAddAlarmDialogCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.showAddAlarmDialog();
        }
        viewCommands.afterApply(showAddAlarmDialogCommand);
    }

    @Override
    public void notifyDataHasChanged() {
        final NotifyDataHasChangedCommand notifyDataHasChangedCommand = new NotifyDataHasChangedCommand();
        viewCommands.beforeApply(notifyDataHasChangedCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.notifyDataHasChanged();
        }
        viewCommands.afterApply(notifyDataHasChangedCommand);
    }

    @Override
    public void showChangeAlarmDialog(final int id, final int hour, final int minute) {
        // The id, hour and minute are captured in the command so that a replay passes the same
        // values the presenter sent.
        final ShowChangeAlarmDialogCommand showChangeAlarmDialogCommand = new ShowChangeAlarmDialogCommand(id, hour, minute);
        viewCommands.beforeApply(showChangeAlarmDialogCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.showChangeAlarmDialog(id, hour, minute);
        }
        viewCommands.afterApply(showChangeAlarmDialogCommand);
    }

    @Override
    public void requestScheduleExactAlarmsPermission() {
        final RequestScheduleExactAlarmsPermissionCommand requestScheduleExactAlarmsPermissionCommand = new RequestScheduleExactAlarmsPermissionCommand();
        viewCommands.beforeApply(requestScheduleExactAlarmsPermissionCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.requestScheduleExactAlarmsPermission();
        }
        viewCommands.afterApply(requestScheduleExactAlarmsPermissionCommand);
    }

    @Override
    public void notifyItemUpdate(final int position) {
        // Only the newest item update survives in the queue: after notifyItemUpdate(2) and then
        // notifyItemUpdate(5) while detached, a view attaching later receives only position 5.
        final NotifyItemUpdateCommand notifyItemUpdateCommand = new NotifyItemUpdateCommand(position);
        viewCommands.beforeApply(notifyItemUpdateCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.notifyItemUpdate(position);
        }
        viewCommands.afterApply(notifyItemUpdateCommand);
    }

    @Override
    public void notifyItemRemoved(final int position) {
        // Item removals follow the same single-entry rule, so after two removals only the last
        // position is replayed to a view that attaches later.
        final NotifyItemRemovedCommand notifyItemRemovedCommand = new NotifyItemRemovedCommand(position);
        viewCommands.beforeApply(notifyItemRemovedCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.notifyItemRemoved(position);
        }
        viewCommands.afterApply(notifyItemRemovedCommand);
    }

    @Override
    public void setToolbarText(final int stringResId) {
        final SetToolbarTextCommand setToolbarTextCommand = new SetToolbarTextCommand(stringResId);
        viewCommands.beforeApply(setToolbarTextCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.setToolbarText(stringResId);
        }
        viewCommands.afterApply(setToolbarTextCommand);
    }

    @Override
    public void setAlarms(final ArrayList alarms) {
        // The command keeps the same list reference it is given, so later changes to that list are
        // what a replay shows.
        final SetAlarmsCommand setAlarmsCommand = new SetAlarmsCommand(alarms);
        viewCommands.beforeApply(setAlarmsCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.setAlarms(alarms);
        }
        viewCommands.afterApply(setAlarmsCommand);
    }

    @Override
    public void notifyItemAdd(final int position) {
        // Item additions likewise keep only the latest queued entry, replayed with the position
        // given in that call.
        final NotifyItemAddCommand notifyItemAddCommand = new NotifyItemAddCommand(position);
        viewCommands.beforeApply(notifyItemAddCommand);
        if (hasNotView()) return;
        for (final AlarmsView view : views) {
            view.notifyItemAdd(position);
        }
        viewCommands.afterApply(notifyItemAddCommand);
    }

    /**
     * Executed once and then removed from the queue; messageResId is replayed only if no view was
     * attached when the toast was requested.
     */
    public class ShowToastCommand extends ViewCommand<AlarmsView> {

        public final int messageResId;

        ShowToastCommand(final int messageResId) {
            super("showToast", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.showToast(messageResId);
        }
    }

    /**
     * One-shot command, so a view recreated after the prompt was already delivered does not prompt
     * again.
     */
    public class RequestNotificationPermissionCommand extends ViewCommand<AlarmsView> {

        RequestNotificationPermissionCommand() {
            super("requestNotificationPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AlarmsView view) {
            view.requestNotificationPermission();
        }
    }

    /**
     * One-shot command for the generic error display, removed from the queue once it has reached a
     * view.
     */
    public class ShowErrorCommand extends ViewCommand<AlarmsView> {

        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AlarmsView view) {
            view.showError();
        }
    }

    /**
     * One-shot command, handled like the notification permission request but for exact alarm
     * scheduling.
     */
    public class RequestScheduleExactAlarmsPermissionCommand extends ViewCommand<AlarmsView> {

        RequestScheduleExactAlarmsPermissionCommand() {
            super("requestScheduleExactAlarmsPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(final AlarmsView view) {
            view.requestScheduleExactAlarmsPermission();
        }
    }

    /**
     * Kept as the single latest entry of its class, so a reattaching view reopens the last
     * requested change dialog with these values.
     */
    public class ShowChangeAlarmDialogCommand extends ViewCommand<AlarmsView> {

        public final int alarmId;
        public final int hour;
        public final int minute;

        ShowChangeAlarmDialogCommand(final int alarmId, final int hour, final int minute) {
            super("showChangeAlarmDialog", AddToEndSingleStrategy.class);
            this.alarmId = alarmId;
            this.hour = hour;
            this.minute = minute;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.showChangeAlarmDialog(alarmId, hour, minute);
        }
    }

    /**
     * AddToEndSingleStrategy keeps this command queued after it runs, so the add dialog is shown
     * again whenever a view attaches.
     */
    public class ShowAddAlarmDialogCommand extends ViewCommand<AlarmsView> {

        ShowAddAlarmDialogCommand() {
            super("showAddAlarmDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(final AlarmsView view) {
            view.showAddAlarmDialog();
        }
    }

    /**
     * Only one full-refresh command is kept; repeated calls collapse into a single queued entry
     * moved to the end.
     */
    public class NotifyDataHasChangedCommand extends ViewCommand<AlarmsView> {

        NotifyDataHasChangedCommand() {
            super("notifyDataHasChanged", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(final AlarmsView view) {
            view.notifyDataHasChanged();
        }
    }

    public class NotifyItemUpdateCommand extends ViewCommand<AlarmsView> {

        public final int position;

        NotifyItemUpdateCommand(final int position) {
            super("notifyItemUpdate", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.notifyItemUpdate(position);
        }
    }

    public class NotifyItemAddCommand extends ViewCommand<AlarmsView> {

        public final int position;

        NotifyItemAddCommand(final int position) {
            super("notifyItemAdd", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.notifyItemAdd(position);
        }
    }

    public class NotifyItemRemovedCommand extends ViewCommand<AlarmsView> {

        public final int position;

        NotifyItemRemovedCommand(final int position) {
            super("notifyItemRemoved", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.notifyItemRemoved(position);
        }
    }

    /**
     * The latest toolbar text resource replaces any earlier one in the queue.
     */
    public class SetToolbarTextCommand extends ViewCommand<AlarmsView> {

        public final int textResId;

        SetToolbarTextCommand(final int textResId) {
            super("setToolbarText", AddToEndSingleStrategy.class);
            this.textResId = textResId;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.setToolbarText(textResId);
        }
    }

    /**
     * Replays the alarm list to each newly attached view; a later setAlarms call replaces this
     * entry rather than adding a second one.
     */
    public class SetAlarmsCommand extends ViewCommand<AlarmsView> {

        public final ArrayList alarms;

        SetAlarmsCommand(final ArrayList alarms) {
            super("setAlarms", AddToEndSingleStrategy.class);
            this.alarms = alarms;
        }

        @Override
        public void apply(final AlarmsView view) {
            view.setAlarms(alarms);
        }
    }
}
