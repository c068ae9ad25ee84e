/*
 * Writes Android log lines through static level methods whose on/off switches are fixed once, at
 * class load. The error and info methods pass text to Log.e or Log.i. They tag it either with an
 * explicit tag or with a "Class.method():line" tag that callerTag builds from the current stack.
 * Trace and dump only resolve that tag. The short aliases at the end route to trace or info, so
 * every level shares the same switches.
 */
package app.common2;

import android.util.Log;

import java.util.Locale;

import bridetec.ui.Xbb;

public abstract class AppLog {

    /**
     * All three flags take the same value from Xbb.getInstance().isDebugBuild(). They stay false
     * when no instance exists at class load, and they cannot change later in the process.
     */
    private static final boolean traceEnabled;
    private static final boolean errorEnabled;
    private static final boolean infoEnabled;

    static {
        traceEnabled = Xbb.getInstance() != null && Xbb.getInstance().isDebugBuild();
        errorEnabled = Xbb.getInstance() != null && Xbb.getInstance().isDebugBuild();
        infoEnabled = Xbb.getInstance() != null && Xbb.getInstance().isDebugBuild();
    }

    public static void trace(String s) {
        if (traceEnabled) {
            // only the caller is resolved, the message is not written
            callerTag();
        }
    }

    public static void trace(String tag, String s) {
    }

    /**
     * Выведение данных в лог
     *
     * @param objs Данные в виде строки
     */
    public static void dump(Object... objs) {
        // Runs when either the preference check or the trace flag is on, and builds nothing when
        // no arguments are given. For dump("a", 5) the text becomes "[1]:a, [2]:5".
        if (PrefsHelper.isDebugOn(Xbb.getInstance()) || traceEnabled) {
            if (objs.length > 0) {
                String objsS = "";
                for (int i = 0; i < objs.length; i++) {
                    objsS += String.format(Locale.getDefault(), "[%d]:%s%s", i + 1, String.valueOf(objs[i]), (i + 1 == objs.length ? "" : ", "));
                }
                // only the caller is resolved, the built text is not written
                callerTag();
            }
        }
    }

    public static void error(String s) {
        if (errorEnabled) {
            // A null message is written as the text "null" instead of being passed to Log.
            Log.e(callerTag(), s == null ? "null" : s);
        }
    }

    public static void error(String tag, String message) {
        if (errorEnabled) {
            Log.e(tag, message == null ? "null" : message);
        }
    }

    public static void error(Throwable throwable) {
        if (errorEnabled) {
            // The whole stack trace is logged as one message under the caller's tag.
            Log.e(callerTag(), Log.getStackTraceString(throwable));
        }
    }

    /**
     * On any failure the parts keep their defaults and the tag is still assembled in finally. If
     * the first stack lookup throws, the result is ".():-1".
     */
    private static String callerTag() {
        String classCaller = "";
        String methodCaller = "";
        int lineNumberCaller = -1;
        String result;
        try {
            // the stack trace element at index 5 is taken as the caller
            classCaller = Thread.currentThread().getStackTrace()[5].getClassName();

            // to left only class name, not with package name
            classCaller = classCaller.substring(classCaller.lastIndexOf(".") + 1);

            methodCaller = Thread.currentThread().getStackTrace()[5].getMethodName();

            // and line number
            lineNumberCaller = Thread.currentThread().getStackTrace()[5].getLineNumber();

        } catch (Throwable t) {
            Xbb.getInstance().onError(t);
        } finally {
            result = classCaller + "." + methodCaller + "():" + lineNumberCaller;
        }

        return result;
    }

    public static void info(String s) {
        if (infoEnabled) {
            Log.i(callerTag(), s == null ? "null" : s);
        }
    }

    public static void info(String tag, String message) {
        if (infoEnabled) {
            Log.i(tag, message == null ? "null" : message);
        }
    }

    // Other names the callers use for the levels above.
    public static void t(String s) { trace(s); }
    public static void debug(String s) { trace(s); }
    public static void debug(String tag, String s) { trace(tag, s); }
    public static void d(String tag, String s) { trace(tag, s); }
    public static void log(String tag, String s) { trace(tag, s); }
    public static void life(String s) { trace(s); }
    public static void i(String tag, String message) { info(tag, message); }
    public static void write(String s) { info(s); }
}
