/*
 * Base observer that sits between an upstream source and a downstream Observer and also presents
 * itself downstream as a fusable queue. onSubscribe stores the upstream Disposable, keeps it as a
 * QueueDisposable when it is one, and, if shouldFuse allows, hands this object downstream and then
 * calls drain. isDisposed, dispose, clear and isEmpty delegate to the upstream, while offer always
 * throws. The done flag makes terminal events one-shot.
 */
package rx.internal.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.QueueDisposable;
import io.reactivex.internal.fuseable.QueueFuseable;
import io.reactivex.plugins.RxJavaPlugins;

public abstract class BasicFuseableObserver implements Observer, QueueDisposable {

    protected final Observer downstream;

    protected Disposable upstreamDisposable;
    protected QueueDisposable queueDisposable;
    protected boolean done;
    protected int sourceMode;

    public BasicFuseableObserver(Observer actual) {
        this.downstream = actual;
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate refuses a second upstream while one is already set, so a repeated subscribe
        // leaves the first one in place.
        if (DisposableHelper.validate(this.upstreamDisposable, d)) {
            this.upstreamDisposable = d;
            if (d instanceof QueueDisposable) {
                this.queueDisposable = (QueueDisposable) d;
            }

            // Subclasses can override shouldFuse to refuse; downstream then gets no onSubscribe
            // from this method.
            if (shouldFuse()) {
                downstream.onSubscribe(this);

                drain();
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return this.upstreamDisposable.isDisposed();
    }

    @Override
    public void clear() {
        this.queueDisposable.clear();
    }

    protected void drain() {
    }

    @Override
    public void dispose() {
        this.upstreamDisposable.dispose();
    }

    protected boolean shouldFuse() {
        return true;
    }

    /**
     * Fatal errors are rethrown at once; any other error cancels the upstream before it is
     * signalled through onError, which still honors done.
     */
    protected final void fail(Throwable throwable) {
        Exceptions.throwIfFatal(throwable);
        this.upstreamDisposable.dispose();
        onError(throwable);
    }

    // Asks the upstream queue for fusion unless the boundary flag (4) is set.
    protected final int requestUpstreamFusion(int requestedMode) {
        QueueFuseable queueDisposable = this.queueDisposable;
        if (queueDisposable != null && (requestedMode & 4) == 0) {
            int establishedMode = queueDisposable.requestFusion(requestedMode);
            if (establishedMode != 0) {
                // sourceMode changes only when the upstream accepted a mode; a refusal of 0 leaves
                // the earlier value.
                sourceMode = establishedMode;
            }
            return establishedMode;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.queueDisposable.isEmpty();
    }

    @Override
    public final boolean offer(Object value) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        done = true;
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        // An error after a terminal event cannot go downstream, so it goes to the global
        // RxJavaPlugins handler.
        if (done) {
            RxJavaPlugins.onError(e);
        } else {
            done = true;
            downstream.onError(e);
        }
    }
}
