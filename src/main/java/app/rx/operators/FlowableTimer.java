/*
 * Emits the single value 0L after a delay on a scheduler, then completes. subscribeActual gives
 * the TimerSubscription to the subscriber, schedules it directly, and stores the returned task
 * handle in the subscription, which cancel disposes. When the task fires it emits only if a valid
 * request was made; otherwise it signals a MissingBackpressureException.
 */
package app.rx.operators;

import app.rx.disposables.Disposable;
import app.rx.internal.disposables.DisposableHelper;
import app.rx.internal.disposables.EmptyDisposable;
import app.events.Emitter;
import app.events.Subscription;
import io.reactivex.exceptions.MissingBackpressureException;
import app.rx.internal.subscriptions.SubscriptionHelper;
import app.rx.Flowable;
import app.rx.Scheduler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableTimer extends Flowable<Long> {

    final Scheduler scheduler;
    final long delay;
    final TimeUnit unit;

    public FlowableTimer(long delay, TimeUnit unit, Scheduler scheduler) {
        super();
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
    }

    @Override
    public void subscribeActual(Emitter<? super Long> s) {
        TimerSubscription sub = new TimerSubscription(s);
        s.onSubscribe(sub);
        Disposable d = scheduler.scheduleDirect(sub, delay, unit);
        sub.setResource(d);
    }

    static final class TimerSubscription extends AtomicReference<Disposable> implements Subscription, Runnable {

        final Emitter<? super Long> downstream;

        /**
         * One flag is enough because at most one value is emitted; any valid request amount sets
         * it.
         */
        volatile boolean requested;

        TimerSubscription(Emitter<? super Long> downstream) {
            this.downstream = downstream;
        }

        public void setResource(Disposable d) {
            // Runs after scheduling, so cancel may already have marked this reference disposed;
            // the helper decides what happens to the late handle.
            DisposableHelper.replace(this, d);
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                requested = true;
            }
        }

        @Override
        public void cancel() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            // A disposed reference means cancel ran, so nothing is delivered.
            if (get() != DisposableHelper.DISPOSED) {
                if (requested) {
                    downstream.onNext(0L);
                    // Swaps out the task handle before the terminal signal, so a later cancel has
                    // nothing left to dispose.
                    lazySet(EmptyDisposable.INSTANCE);
                    downstream.onComplete();
                } else {
                    lazySet(EmptyDisposable.INSTANCE);
                    downstream.onError(new MissingBackpressureException("Can't deliver value due to lack of requests"));
                }
            }
        }
    }
}
