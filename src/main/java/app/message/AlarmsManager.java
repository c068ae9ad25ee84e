package app.message;

/**
 * What every server message names: its type, the "type" the server dispatches on (e.g. "SignIn").
 */
public interface AlarmsManager {

    String getMethodName();
}
