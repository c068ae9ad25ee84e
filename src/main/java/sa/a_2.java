/*
 * Wraps a downstream observer so that notifications reach it one at a time, even when calls arrive
 * from several threads. The first caller to find emitting false delivers directly and then drains.
 * Callers that arrive while emitting is true append their event to queue under the lock instead.
 * Once completion or an error sets done, later values are dropped and further errors go to
 * ta.a_2.p, not downstream. The a method must run before b, c or e, because those dereference
 * upstream.
 */
package sa;

import aa.b_2;

import ra.f_2;

import w9.t_2;

public final class a_2 implements t_2, b_2 {

    final t_2 downstream;

    final boolean delayError;

    b_2 upstream;

    /**
     * True while one thread owns delivery to downstream; read and written only under this object's
     * lock.
     */
    boolean emitting;

    ra.a_2 queue;

    /**
     * Volatile so the unlocked early returns see it; it is rechecked inside the lock because
     * another thread may set it in between.
     */
    volatile boolean done;

    /**
     * Constructs an instance wrapping the given actual observer.
     * @param actual the actual observer
     */
    public a_2(t_2 actual) {
        this(actual, false);
    }

    /**
     * Constructs an instance wrapping the given actual observer and optionally
     * delaying an error notification until all queued next events have been delivered.
     * @param actual the actual observer
     * @param delayError if false, an error notification may skip ahead of non-terminal notifications.
     */
    public a_2(t_2 actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void a(b_2 s) {
        if (da.b_2.j(upstream, s)) {
            this.upstream = s;
            downstream.a(this);
        }
    }

    @Override
    public void b(Object t) {
        if (done) {
            return;
        }
        // A null value calls upstream.e() and is turned into a NullPointerException through
        // onError, never passed downstream.
        if (t == null) {
            upstream.e();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }
            // Another thread is delivering, so the value, wrapped by f_2.g, is queued for that
            // thread to deliver; the queue is created on first need.
            if (emitting) {
                ra.a_2 q = queue;
                if (q == null) {
                    q = new ra.a_2(4);
                    queue = q;
                }
                q.c(f_2.g(t));
                return;
            }
            emitting = true;
        }

        // Called outside the lock so downstream code runs without holding it, and queued events
        // from other threads are then delivered by drainLoop.
        downstream.b(t);

        drainLoop();
    }

    @Override
    public boolean c() {
        return upstream.c();
    }

    // delivers queued events until the queue stays empty or delivery signals a stop
    void drainLoop() {
        for (;;) {
            ra.a_2 q;
            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                // Taking the queue and setting the field to null under the lock sends events added
                // during delivery into a fresh queue for the next pass. emitting is cleared only
                // when no queue is found, so no event is left behind.
                queue = null;
            }
            // A true result from q.b ends the loop with emitting still true, so later calls keep
            // queueing.
            if (q.b(downstream)) {
                return;
            }
        }
    }

    @Override
    public void e() {
        upstream.e();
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
                ra.a_2 q = queue;
                if (q == null) {
                    q = new ra.a_2(4);
                    queue = q;
                }
                q.c(f_2.d());
                return;
            }

            // Both flags are set so nothing else is delivered after completion.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
        // An error after done bypasses downstream and goes to ta.a_2.p.
        if (done) {
            ta.a_2.p(t);
            return;
        }

        boolean reportError;
        synchronized (this) {
            if (done) {
                reportError = true;
            } else
            if (emitting) {
                // done is set at once so later values are dropped, while the error itself is left
                // for the draining thread. delayError chooses q.c, which ordinary values also use,
                // or q.e.
                done = true;
                ra.a_2 q = queue;
                if (q == null) {
                    q = new ra.a_2(4);
                    queue = q;
                }
                Object err = f_2.f(t);
                if (delayError) {
                    q.c(err);
                } else {
                    q.e(err);
                }
                return;
            } else {

                done = true;
                emitting = true;
                reportError = false;
            }
        }

        if (reportError) {
            ta.a_2.p(t);
            return;
        }

        downstream.onError(t);
    }
}
