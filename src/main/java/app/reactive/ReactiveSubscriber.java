/*
 * Sits between an upstream publisher and a downstream Emitter, forwarding items and terminal
 * signals through SubscriberHelper together with itself and a queue. The downstream receives this
 * object as its subscription before the upstream one is installed. Its early requests are
 * therefore collected in requested and passed on by deferredSetOnce once upstream arrives.
 */
package app.reactive;

import app.events.Emitter;
import app.events.Subscription;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import qa.SubscriptionHelper;

import ra.ConcurrentQueue;
import ra.SubscriberHelper;

import w9.ValueSubscriber;

public class ReactiveSubscriber extends AtomicInteger
        implements ValueSubscriber, Subscription {
    volatile boolean done;

    final Emitter downstream;
    final ConcurrentQueue queue;

    final AtomicLong requested;
    final AtomicReference subscription;
    final AtomicBoolean subscribed;

    public ReactiveSubscriber(Emitter downstream) {
        this.downstream = downstream;
        this.queue = new ConcurrentQueue();
        this.requested = new AtomicLong();
        this.subscription = new AtomicReference();
        this.subscribed = new AtomicBoolean();
    }

    @Override
    public void onNext(Object item) {
        SubscriberHelper.onNext(downstream, item, this, queue);
    }

    @Override
    public void onError(Throwable throwable) {
        // done is set before forwarding so that a later cancel leaves the upstream alone.
        done = true;
        SubscriberHelper.onError(downstream, throwable, this, queue);
    }

    @Override
    public void onComplete() {
        done = true;
        SubscriberHelper.onComplete(downstream, this, queue);
    }

    @Override
    public void cancel() {
        if (!done) {
            SubscriptionHelper.cancel(subscription);
        }
    }

    @Override
    public void request(long n) {
        // A zero or negative amount cancels upstream and ends the stream with an error instead of
        // requesting.
        if (n <= 0) {
            cancel();
            onError(new IllegalArgumentException(
                    "§3.9 violated: positive request amount required but it was " + n));
        } else {
            SubscriptionHelper.deferredRequest(subscription, requested, n);
        }
    }

    @Override
    public void onSubscribe(Subscription s) {
        if (subscribed.compareAndSet(false, true)) {
            this.downstream.onSubscribe(this);

            SubscriptionHelper.deferredSetOnce(subscription, requested, s);
        } else {
            // A second subscription is canceled along with the first one, and the downstream
            // receives an error.
            s.cancel();
            cancel();
            onError(new IllegalStateException("§2.12 violated: onSubscribe must be called at most once"));
        }
    }
}
