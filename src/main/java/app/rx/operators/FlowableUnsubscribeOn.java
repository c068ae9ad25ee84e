/*
 * Forwards signals unchanged but runs the cancellation of the upstream on a given scheduler
 * instead of on the thread that calls cancel. The subscriber extends AtomicBoolean as its
 * cancelled flag: once set, items and completion are dropped and errors go to the RxJavaPlugins
 * handler. Requests pass straight through to upstream.
 */
package app.rx.operators;

import app.events.Emitter;
import app.events.Subscription;
import app.rx.internal.subscriptions.SubscriptionHelper;
import app.rx.plugins.RxJavaPlugins;
import app.rx.Flowable;
import app.rx.Scheduler;
import app.rx.ValueSubscriber;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlowableUnsubscribeOn<T> extends UpstreamFlowable<T, T> {

    final Scheduler scheduler;

    public FlowableUnsubscribeOn(Flowable<T> source, Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(Emitter<? super T> s) {
        source.subscribe(new UnsubscribeOnSubscriber<T>(s, scheduler));
    }

    static final class UnsubscribeOnSubscriber<T> extends AtomicBoolean implements ValueSubscriber<T>, Subscription {

        final Emitter<? super T> downstream;
        final Scheduler worker;

        /**
         * Set in onSubscribe before downstream sees this subscriber, so request and the cancel
         * task read it after it is stored.
         */
        Subscription upstream;

        UnsubscribeOnSubscriber(Emitter<? super T> actual, Scheduler scheduler) {
            downstream = actual;
            worker = scheduler;
        }

        @Override
        public void onNext(T t) {
            if (!get()) {
                downstream.onNext(t);
            }
        }

        @Override
        public void onSubscribe(Subscription s) {
            // Only a subscription that passes validate against the current one is stored and
            // announced downstream.
            if (SubscriptionHelper.validate(upstream, s)) {
                upstream = s;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable t) {
            // After cancellation the error is not delivered downstream but is still reported to
            // the plugin handler.
            if (get()) {
                RxJavaPlugins.onError(t);
                return;
            }
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!get()) {
                downstream.onComplete();
            }
        }

        @Override
        public void request(long n) {
            upstream.request(n);
        }

        @Override
        public void cancel() {
            // compareAndSet lets only the first cancel schedule the task; repeated calls do
            // nothing.
            if (compareAndSet(false, true)) {
                // The upstream is cancelled on the scheduler rather than on the calling thread.
                worker.schedule(new CancelTask());
            }
        }

        /**
         * An inner class, so it reads the enclosing upstream field when it runs.
         */
        final class CancelTask implements Runnable {
            @Override
            public void run() {
                upstream.cancel();
            }
        }
    }
}
