/*
 * Observer built from four callbacks that stores the upstream Disposable in its own
 * AtomicReference. onSubscribe hands this object to onSubscribeConsumer, and onNext forwards
 * values until the observer is disposed. When a callback fails, the upstream is disposed and the
 * failure becomes an onError. The terminal methods mark the reference DISPOSED before running
 * their callback, so a later completion is ignored and a later error goes to RxJavaPlugins.
 */
package rx.internal.observers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import app.functional.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

public final class LambdaObserver extends AtomicReference
        implements Observer, Disposable {

    final Consumer onNextConsumer;
    final Consumer onErrorConsumer;
    final Action onCompleteAction;
    final Consumer onSubscribeConsumer;

    public LambdaObserver(Consumer onNextConsumer, Consumer onErrorConsumer, Action onCompleteAction, Consumer onSubscribeConsumer) {
        this.onNextConsumer = onNextConsumer;
        this.onErrorConsumer = onErrorConsumer;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeConsumer = onSubscribeConsumer;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The callback runs only when this is the first Disposable; setOnce refuses a duplicate
        // subscription.
        if (DisposableHelper.setOnce(this, disposable)) {
            try {
                onSubscribeConsumer.accept(this);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                // The subscription just received is cancelled before the failure is reported
                // through onError.
                disposable.dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public void onNext(Object value) {
        if (!isDisposed()) {
            try {
                onNextConsumer.accept(value);

            } catch (Throwable throwable) {
                // get() holds the upstream Disposable here because onNext runs only when not
                // disposed; disposing it stops further values before onError runs.
                Exceptions.throwIfFatal(throwable);
                ((Disposable) get()).dispose();
                onError(throwable);
            }
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Marked first, so an onComplete or onError triggered from inside the action sees the
            // observer as already finished.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onCompleteAction.run();
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                RxJavaPlugins.onError(throwable);
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onErrorConsumer.accept(error);
            } catch (Throwable throwable) {
                Exceptions.throwIfFatal(throwable);
                // The original error and the callback's failure travel together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(error, throwable));
            }
        } else {
            // An error after termination or disposal has no downstream to reach, so the global
            // handler receives it.
            RxJavaPlugins.onError(error);
        }
    }
}
