/*
 * A one-value emitter that keeps its state in an int: 0 at start, 8 once requestFusion accepts
 * mode 2, 16 while a fused value waits for poll, 32 after poll or clear, 2 after a direct emission
 * or error, and 4 once disposed. emitValue, emitError and drain act only from state 0 or 8. In
 * fused mode the value is parked and the observer gets onNext(null) as a signal to poll.
 */
package rx.internal.observers;

import io.reactivex.Observer;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class BasicIntQueueSubscription extends BasicIntQueueDisposable {

    protected final Observer actual;
    protected Object value;

    public BasicIntQueueSubscription(Observer actual) {
        this.actual = actual;
    }

    @Override
    public final boolean isDisposed() {
        return get() == 4;
    }

    @Override
    public final void clear() {
        lazySet(32);
        value = null;
    }

    public final void drain() {
        int state = get();
        // The mask 54 is 2|4|16|32, so only states 0 and 8 can still emit; for example, state 16
        // returns at once.
        if ((state & 54) != 0) {
            return;
        }

        lazySet(2);
        actual.onComplete();
    }

    @Override
    public void dispose() {
        set(4);
        value = null;
    }

    @Override
    public final int requestFusion(int mode) {
        if ((mode & 2) != 0) {
            lazySet(8);
            return 2;
        }
        return 0;
    }

    public final void emitValue(Object value) {
        int state = get();
        if ((state & 54) != 0) {
            return;
        }

        Observer observer = this.actual;
        if (state == 8) {
            this.value = value;
            lazySet(16);
            observer.onNext(null);
        } else {
            lazySet(2);
            observer.onNext(value);
        }
        // onComplete is skipped if the observer disposed this during onNext.
        if (get() != 4) {
            observer.onComplete();
        }
    }

    public final void emitError(Throwable throwable) {
        int state = get();
        if ((state & 54) != 0) {
            RxJavaPlugins.onError(throwable);
            return;
        }

        lazySet(2);
        actual.onError(throwable);
    }

    @Override
    public final boolean isEmpty() {
        // Reports empty unless a fused value is parked, so after a poll or clear the queue is
        // empty.
        return get() != 16;
    }

    @Override
    public final Object poll() {
        if (get() == 16) {
            Object v = value;
            value = null;
            lazySet(32);
            return v;
        }
        return null;
    }

}
