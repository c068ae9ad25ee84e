package app.core;

/**
 * Called at the end of the home screen's onCreate, after purchases are restored. The reminder
 * alarms and the sync poll are started with the application (AppComponent.scheduleWork and
 * startServices), so nothing in the app is left for this step.
 */
public class StartupManager {

    public void run() {
    }
}
