/*
 * Completable observer with no callbacks: it holds the upstream Disposable, marks itself DISPOSED
 * on either terminal event, and sends any error to RxJavaPlugins.
 */
package rx.internal.observers;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;
import java.util.concurrent.atomic.AtomicReference;

public final class EmptyCompletableObserver extends AtomicReference
        implements CompletableObserver, Disposable {

    public EmptyCompletableObserver() {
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
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void onError(Throwable throwable) {
        lazySet(DisposableHelper.DISPOSED);
        // The error is wrapped in OnErrorNotImplementedException because no error handler exists
        // to receive it.
        RxJavaPlugins.onError(new OnErrorNotImplementedException(throwable));
    }
}
