/*
 * Exposes a SingleOnSubscribe source as an Observable. Each subscription wraps the downstream
 * Observer in a DisposingObserver and hands that wrapper to the upstream. The wrapper forwards
 * success through emitValue, errors through emitError and completion through drain, all inherited
 * from BasicIntQueueSubscription.
 */
package rx;

import disposables.Disposable;

import disposal.DisposableHelper;

import rx.internal.observers.BasicIntQueueSubscription;

import reactive.Observable;
import reactive.Observer;
import reactive.SingleObserver;
import reactive.SingleOnSubscribe;

public final class SingleSubscribeAdapter extends Observable {

    final SingleOnSubscribe upstream;

    public SingleSubscribeAdapter(SingleOnSubscribe upstream) {
        this.upstream = upstream;
    }

    public static SingleObserver createObserver(Observer downstream) {
        return new DisposingObserver(downstream);
    }

    @Override
    protected void subscribeActual(Observer downstream) {
        upstream.subscribe(createObserver(downstream));
    }

    static final class DisposingObserver extends BasicIntQueueSubscription
            implements SingleObserver {

        Disposable disposable;

        DisposingObserver(Observer downstream) {
            super(downstream);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // The Disposable is stored, and the wrapper passed downstream as its handle, only when
            // DisposableHelper.update returns true.
            if (DisposableHelper.update(disposable, d)) {
                disposable = d;

                actual.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // Superclass disposal runs first, then the stored upstream Disposable is disposed.
            super.dispose();
            disposable.dispose();
        }

        @Override
        public void onComplete() {
            drain();
        }

        @Override
        public void onError(Throwable t) {
            emitError(t);
        }

        @Override
        public void onSuccess(Object t) {
            emitValue(t);
        }
    }

}
