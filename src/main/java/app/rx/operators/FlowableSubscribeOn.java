/*
 * Moves the subscription to the upstream source onto a scheduler worker, so the source's subscribe
 * call runs on that worker's thread. subscribeActual builds one SubscribeOnSubscriber, hands it
 * downstream first, then schedules it. Its run method subscribes the source, and after that items
 * and terminal signals pass straight through to downstream. Downstream requests that arrive before
 * the upstream subscription exists are summed in an atomic counter and issued once onSubscribe
 * stores that subscription. Each request either goes straight to upstream or is re-scheduled onto
 * the worker, depending on the flag and the calling thread.
 */
package app.rx.operators;

import app.events.Emitter;
import app.events.Source;
import app.events.Subscription;
import app.rx.Flowable;
import app.rx.Scheduler;
import app.rx.ValueSubscriber;
import app.rx.internal.subscriptions.SubscriptionHelper;
import app.rx.internal.util.BackpressureHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class FlowableSubscribeOn<T> extends UpstreamFlowable<T, T> {

    final Scheduler scheduler;

    final boolean nonScheduledRequests;

    public FlowableSubscribeOn(Flowable<T> source, Scheduler scheduler, boolean nonScheduledRequests) {
        super(source);
        this.scheduler = scheduler;
        this.nonScheduledRequests = nonScheduledRequests;
    }

    @Override
    public void subscribeActual(Emitter<? super T> s) {
        Scheduler.Worker w = scheduler.createWorker();

        SubscribeOnSubscriber<T> sos = new SubscribeOnSubscriber<T>(s, w, source, nonScheduledRequests);
        // Downstream gets its subscription before the worker runs, so it may request before
        // upstream exists; those amounts wait in the requested counter.
        s.onSubscribe(sos);

        w.schedule(sos);
    }

    /**
     * The inherited Thread reference holds the worker thread once run starts, which lets
     * requestUpstream tell whether a caller is already on it.
     */
    static final class SubscribeOnSubscriber<T> extends AtomicReference<Thread>
    implements ValueSubscriber<T>, Subscription, Runnable {
        final Emitter<? super T> downstream;
        final Scheduler.Worker worker;

        final AtomicReference<Subscription> upstream;

        final AtomicLong requested;

        /**
         * Cleared in run once used, so the subscriber stops holding the source after subscribing.
         */
        Source<T> source;

        final boolean nonScheduledRequests;

        SubscribeOnSubscriber(Emitter<? super T> actual, Scheduler.Worker worker, Source<T> source, boolean requestOn) {
            this.downstream = actual;
            this.worker = worker;
            this.source = source;
            this.upstream = new AtomicReference<Subscription>();
            this.requested = new AtomicLong();
            // The stored flag is the negation of the argument, and subscribeActual passes the
            // outer flag, so requests skip the worker unconditionally only when the outer flag is
            // false.
            this.nonScheduledRequests = !requestOn;
        }

        // Requests directly when allowed or already on the worker thread, otherwise hops onto the worker.
        void requestUpstream(long n, Subscription s) {
            // get() stays null until run executes, so before that point only the flag allows a
            // direct request.
            if (nonScheduledRequests || Thread.currentThread() == get()) {
                s.request(n);
            } else {
                worker.schedule(new RequestTask(s, n));
            }
        }

        @Override
        public void onNext(T t) {
            downstream.onNext(t);
        }

        @Override
        public void cancel() {
            SubscriptionHelper.cancel(upstream);
            worker.dispose();
        }

        @Override
        public void onSubscribe(Subscription s) {
            // setOnce stores only the first subscription; the counter is then drained with
            // getAndSet so each pending amount is requested once.
            if (SubscriptionHelper.setOnce(this.upstream, s)) {
                long r = requested.getAndSet(0L);
                if (r != 0L) {
                    requestUpstream(r, s);
                }
            }
        }

        @Override
        public void request(long n) {
            if (SubscriptionHelper.validate(n)) {
                Subscription s = upstream.get();
                if (s != null) {
                    requestUpstream(n, s);
                } else {
                    // Adds into the counter, then re-reads upstream in case onSubscribe stored it
                    // meanwhile; e.g. if request(5) races onSubscribe, whichever side calls
                    // getAndSet first issues the 5 and the other sees 0 and skips.
                    BackpressureHelper.add(requested, n);
                    s = upstream.get();
                    if (s != null) {
                        long r = requested.getAndSet(0L);
                        if (r != 0L) {
                            requestUpstream(r, s);
                        }
                    }
                }
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
            worker.dispose();
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
            worker.dispose();
        }

        @Override
        public void run() {
            // The thread is recorded before subscribing, so requests made synchronously during
            // subscribe go directly instead of being re-scheduled.
            lazySet(Thread.currentThread());
            Source<T> src = source;
            source = null;
            src.subscribe(this);
        }

        /**
         * Carries one request amount to the worker so that upstream.request runs on the worker
         * thread.
         */
        static final class RequestTask implements Runnable {
            private final Subscription s;
            private final long n;

            RequestTask(Subscription s, long n) {
                this.s = s;
                this.n = n;
            }

            @Override
            public void run() {
                s.request(n);
            }
        }
    }
}
