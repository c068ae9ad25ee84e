/*
 * Holds one CompositeDisposable, created with the object and returned by every getHolder() call.
 */
package app.core;

import io.reactivex.disposables.CompositeDisposable;

public final class HolderSource {
    private final CompositeDisposable holder = new CompositeDisposable();

    public final CompositeDisposable getHolder() {
        return this.holder;
    }
}
