/*
 * Builds one a_3 per subscriber that serves as the handle for the downstream and as the receiver
 * for both sources in turn. Items and errors go straight through, while the first completion swaps
 * in the second source and only the second completion reaches the downstream.
 */
package ka;

import aa.b_2;

import java.util.concurrent.atomic.AtomicReference;

import w9.d_2;
import w9.f_2;
import w9.p_2;
import w9.s_2;
import w9.t_2;

// Relays the events of the first source and, once it completes, subscribes to the second one.
public final class a_2 extends p_2 {

    final f_2 b;
    final s_2 c;

    public a_2(f_2 source, s_2 next) {
        this.b = source;
        this.c = next;
    }

    @Override
    protected void S(t_2 observer) {
        a_3 parent = new a_3(observer, c);
        // The downstream gets parent before the first source does, so anything the source pushes
        // through parent comes after the downstream holds the handle.
        observer.a(parent);
        b.a(parent);
    }

    /**
     * As an AtomicReference it holds one b_2 at a time; a passes each incoming one to da.b_2.d
     * with this as the holder, and c and e act on that held value.
     */
    static final class a_3 extends AtomicReference<b_2> implements t_2, d_2, b_2 {
        s_2 c;
        final t_2 b;

        a_3(t_2 downstream, s_2 next) {
            this.c = next;
            this.b = downstream;
        }

        @Override
        public void a(b_2 d) {
            da.b_2.d(this, d);
        }

        @Override
        public void b(Object item) {
            b.b(item);
        }

        @Override
        public boolean c() {
            return da.b_2.b(get());
        }

        @Override
        public void e() {
            da.b_2.a(this);
        }

        @Override
        public void onComplete() {
            s_2 n = this.c;
            if (n == null) {
                b.onComplete();
            } else {
                // Clearing c before subscribing to the second source means that source's
                // completion takes the null branch and completes the downstream once, instead of
                // subscribing again.
                this.c = null;
                n.c(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            b.onError(e);
        }
    }
}
