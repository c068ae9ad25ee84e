/*
 * Static checks that throw IllegalArgumentException when a condition fails. requireStateValue and
 * requireNotNull return the object they check, so a call can sit inside an assignment.
 */
package app.util;

public abstract class Preconditions {
    public static Object requireStateValue(String message, Object state, boolean requirement) {
        if (requirement) {
            return state;
        } else {
            // With message "open" this throws "state should be: open".
            throw new IllegalArgumentException("state should be: " + message);
        }
    }

    public static void checkState(String message, boolean requirement) {
        if (!requirement) {
            throw new IllegalArgumentException("state should be: " + message);
        }
    }

    public static Object requireNotNull(String message, Object result) {
        if (result == null) {
            // With message "user" the text is "user can not be null".
            throw new IllegalArgumentException(message + " can not be null");
        } else {
            return result;
        }
    }

}
