package util;

/**
 * Keeps the HTTP status of the server's last answer.
 */
public abstract class StatusTracker {

    private static volatile int lastStatus;

    public static void recordStatus(int status) {
        lastStatus = status;
    }
}
