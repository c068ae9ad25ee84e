package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import bridetec.ui.Xbb;

/**
 * Writes the stack trace of an uncaught exception to a file in the directory named in the
 * constructor, under the app's files directory, then passes the exception on to the handler that
 * was the default before this one.
 */
public class CustomizedExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler defaultHandler;
    private final String directoryName;

    public CustomizedExceptionHandler(String directoryName) {
        this.directoryName = directoryName;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File directory = new File(Xbb.getInstance().getFilesDir(), directoryName);
            directory.mkdirs();
            PrintWriter writer = new PrintWriter(new FileWriter(new File(directory, System.currentTimeMillis() + ".txt")));
            throwable.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            // The trace is lost, but the exception still reaches the previous handler below.
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
