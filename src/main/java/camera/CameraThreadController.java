/*
 * Keeps one process-wide camera HandlerThread, counted by open and release. open increments the
 * count and posts its runnable; post starts the thread lazily and queues work on its Handler;
 * release decrements the count and stops the thread when it reaches zero. Count and thread changes
 * all happen under one lock, and a post that has to start the thread needs at least one open still
 * outstanding.
 */
package camera;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 极度简陋的全局camera线程
 */
class CameraThreadController {
    private static CameraThreadController instance;

    /**
     * 用于启动/停止 camera 线程
     */
    private int openCount = 0;
    private final Object lock = new Object();

    private HandlerThread handlerThread;
    private Handler handler;

    private CameraThreadController() {
    }

    private void startThread() {
        synchronized (lock) {
            if (handler != null) {
                // already started
                return;
            }

            // Starting the thread with no outstanding open throws IllegalStateException; once the
            // thread is running, post skips this check.
            if (openCount <= 0) {
                throw new IllegalStateException("CameraThread is not open");
            }

            handlerThread = new HandlerThread("CameraThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static CameraThreadController getInstance() {
        if (instance == null) {
            instance = new CameraThreadController();
        }

        return instance;
    }

    private void stopThread() {
        synchronized (lock) {
            // Handler quit ends the looper without running messages still queued; the fields are
            // cleared so the next startThread creates a fresh thread.
            handlerThread.quit();
            handlerThread = null;
            handler = null;
        }
    }

    /**
     * 关闭camera线程
     */
    protected void release() {
        synchronized (lock) {
            openCount--;
            // The thread stops only when the count hits exactly zero; for example, after two opens
            // it stops on the second release.
            if (openCount == 0) {
                stopThread();
            }
        }
    }

    /**
     * 在camera线程上执行
     */
    protected void post(Runnable runnable) {
        synchronized (lock) {
            startThread();
            handler.post(runnable);
        }
    }

    /**
     * 啟動
     */
    protected void open(Runnable opener) {
        synchronized (lock) {
            // The count goes up before post, so startThread's count check passes. Java monitors
            // are reentrant, so re-entering the same lock inside post is allowed.
            openCount += 1;
            post(opener);
        }
    }
}
