package app.common2;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxUtils {

    /**
     * Runs the work on the io scheduler and delivers the result on the main thread.
     */
    public static Completable applySchedulers(Completable completable) {
        return completable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keeps the subscription in the composite, so it ends when the composite is cleared.
     */
    public static void addDisposable(CompositeDisposable disposables, Disposable disposable) {
        disposables.add(disposable);
    }
}
