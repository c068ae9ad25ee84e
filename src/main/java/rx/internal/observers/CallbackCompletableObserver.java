/*
 * Completable observer that runs an Action on completion and passes errors to a Consumer, holding
 * the upstream Disposable in its own AtomicReference. Both terminal methods catch exceptions from
 * their callback and send the non-fatal ones to RxJavaPlugins. After either terminal event the
 * reference is set to DISPOSED, so isDisposed becomes true. When built with only the Action, the
 * observer is its own error consumer and wraps each error in OnErrorNotImplementedException.
 */
package rx.internal.observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import app.functional.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackCompletableObserver
        extends AtomicReference implements CompletableObserver, Disposable, Consumer {

    final Action completeAction;
    final Consumer errorConsumer;

    /**
     * Constructs a CallbackCompletableObserver with the given onComplete callback;
     * errors are handled by this observer itself and reported as not implemented.
     */
    public CallbackCompletableObserver(Action completeAction) {
        this.errorConsumer = this;
        this.completeAction = completeAction;
    }

    /**
     * Constructs a CallbackCompletableObserver with the given callbacks.
     */
    public CallbackCompletableObserver(Consumer errorConsumer, Action completeAction) {
        this.errorConsumer = errorConsumer;
        this.completeAction = completeAction;
    }

    @Override
    public void accept(Object p1) {
        // Consumer entry point used when this instance is its own errorConsumer; the argument is
        // cast to Throwable.
        acceptError((Throwable) p1);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    public void acceptError(Throwable throwable) {
        RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public void onComplete() {
        try {
            completeAction.run();
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            RxJavaPlugins.onError(throwable);
        }

        // Set only after the callback has run, so isDisposed is still false while completeAction
        // executes.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable p1) {
        try {
            this.errorConsumer.accept(p1);
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);
            RxJavaPlugins.onError(throwable);
        }
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onSubscribe(Disposable p1) {
        // setOnce keeps only the first Disposable, so a second subscription does not replace it.
        DisposableHelper.setOnce(this, p1);
    }


}
