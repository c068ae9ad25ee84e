/*
 * Runs the subclass's doRun cleanup once, on the main thread. The first dispose call sets the
 * flag, then runs doRun directly on the main looper or posts it to the main-thread scheduler.
 */
package app.rx.disposable;

import disposables.Disposable;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

import schedulers.SchedulerProvider;

public abstract class MainThreadDisposable implements Disposable {

   private final AtomicBoolean started = new AtomicBoolean();

   protected abstract void doRun();

   @Override
   public final boolean isDisposed() {
      // True as soon as dispose starts, even while a posted doRun is still pending.
      return started.get();
   }

   @Override
   public final void dispose() {
      // Only the caller that flips the flag runs doRun; later calls do nothing.
      if (started.compareAndSet(false, true)) {
         if (Looper.myLooper() == Looper.getMainLooper()) {
            doRun();
         } else {
            SchedulerProvider.mainThread().execute(new Runnable() {
               @Override
               public void run() {
                  doRun();
               }
            });
         }
      }
   }

}
