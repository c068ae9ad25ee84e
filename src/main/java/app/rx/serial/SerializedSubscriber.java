/*
 * Serializes signals to the downstream Emitter so that only one thread delivers at a time. A
 * caller that finds emitting false sets it and delivers directly, while calls made during delivery
 * are queued as NotificationLite entries that drain replays afterwards. request and cancel pass
 * straight through to upstream, and once done is set, further values are dropped and further
 * errors go to RxJavaPlugins.
 */
package app.rx.serial;

import app.events.Emitter;
import app.events.Subscription;

import util.AppendOnlyLinkedArrayList;
import util.NotificationLite;

import subscriptions.SubscriptionHelper;

import plugins.RxJavaPlugins;

import core.ValueSubscriber;

public final class SerializedSubscriber implements ValueSubscriber, Subscription {

   final Emitter downstream;
   final boolean delayError;

   /**
    * Set in onSubscribe; request, cancel and null handling in onNext need it to be set first.
    */
   Subscription upstream;

   /**
    * Guarded by this object's monitor; true while some thread is delivering to downstream.
    */
   boolean emitting;
   AppendOnlyLinkedArrayList queue;
   /**
    * Volatile so the fast checks before the lock see a terminal signal from another thread.
    */
   volatile boolean done;

   public SerializedSubscriber(Emitter downstream) {
      this(downstream, false);
   }

   public SerializedSubscriber(Emitter downstream, boolean delayError) {
      this.downstream = downstream;
      this.delayError = delayError;
   }

   @Override
   public void onSubscribe(Subscription s) {
      // Takes the new subscription only when the helper accepts it
      if (SubscriptionHelper.i(upstream, s)) {
         upstream = s;
         downstream.onSubscribe(this);
      }
   }

   @Override
   public void request(long n) {
      upstream.request(n);
   }

   @Override
   public void cancel() {
      upstream.cancel();
   }


   @Override
   public void onNext(Object t) {
      if (done) {
         return;
      }
      // A null value cancels upstream and becomes an error signal instead.
      if (t == null) {
         upstream.cancel();
         onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
         return;
      }
      synchronized (this) {
         if (done) {
            return;
         }
         // Another thread is delivering, so the value is queued for that thread's drain loop.
         if (emitting) {
            AppendOnlyLinkedArrayList q = queue;
            if (q == null) {
               q = new AppendOnlyLinkedArrayList(4);
               queue = q;
            }
            q.add(NotificationLite.next(t));
            return;
         }

         emitting = true;
      }

      downstream.onNext(t);
      drain();
   }

   @Override
   public void onError(Throwable t) {
      if (done) {
         RxJavaPlugins.onError(t);
         return;
      }
      boolean reportError;
      synchronized (this) {
         if (done) {
            reportError = true;
         } else {
            if (emitting) {
               done = true;
               AppendOnlyLinkedArrayList q = queue;
               if (q == null) {
                  q = new AppendOnlyLinkedArrayList(4);
                  queue = q;
               }
               Object o = NotificationLite.error(t);
               // With delayError the error goes after queued values; otherwise setFirst places it
               // at the head of the queue.
               if (delayError) {
                  q.add(o);
               } else {
                  q.setFirst(o);
               }
               // done is already set, so the emitting thread delivers this error when it drains.
               return;
            }

            done = true;
            emitting = true;
            reportError = false;
         }
      }

      // An error arriving after termination cannot reach downstream and is reported globally.
      if (reportError) {
         RxJavaPlugins.onError(t);
         return;
      }

      downstream.onError(t);
   }

   @Override
   public void onComplete() {
      if (done) {
         return;
      }
      synchronized (this) {
         if (done) {
            return;
         }
         if (emitting) {
            AppendOnlyLinkedArrayList q = queue;
            if (q == null) {
               q = new AppendOnlyLinkedArrayList(4);
               queue = q;
            }
            q.add(NotificationLite.complete());
            return;
         }
         done = true;
         emitting = true;
      }

      downstream.onComplete();
   }

   void drain() {
      for (; ; ) {
         AppendOnlyLinkedArrayList q;
         synchronized (this) {
            // The queue is swapped out under the lock and delivered outside it, so other threads
            // can queue new signals meanwhile.
            q = queue;
            if (q == null) {
               emitting = false;
               return;
            }
            queue = null;
         }

         // A true result from accept ends draining without clearing emitting, so nothing further
         // is delivered.
         if (q.accept(downstream)) {
            return;
         }
      }
   }
}
