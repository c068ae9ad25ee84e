/*
 * Single observer that forwards a success value or an error to two Consumers and stores the
 * upstream Disposable in itself. Each terminal method first marks the reference DISPOSED and then
 * calls its consumer, catching non-fatal exceptions and routing them to RxJavaPlugins.
 */
package rx.internal.observers;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

public final class CallbackSingleObserver
        extends AtomicReference
        implements SingleObserver, Disposable {

    final Consumer successConsumer;
    final Consumer errorConsumer;

    public CallbackSingleObserver(Consumer successConsumer, Consumer errorConsumer) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        DisposableHelper.setOnce(this, disposable);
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
    public void onError(Throwable error) {
        // Marked before the callback runs, so isDisposed is already true inside errorConsumer.
        lazySet(DisposableHelper.DISPOSED);

        try {
            errorConsumer.accept(error);
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);

            // The original error and the consumer's own failure are both kept by wrapping them in
            // one CompositeException.
            RxJavaPlugins.onError(new CompositeException(error, throwable));
        }

    }

    @Override
    public void onSuccess(Object value) {
        lazySet(DisposableHelper.DISPOSED);

        try {
            successConsumer.accept(value);
        } catch (Throwable throwable) {
            Exceptions.throwIfFatal(throwable);

            RxJavaPlugins.onError(throwable);
        }
    }
}
