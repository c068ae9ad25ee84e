/*
 * Static helpers pass a receiver through fb.b_2 and j_2 calls. If any of these throws, the
 * throwable goes to a completion and then to the caller.
 */
package cc;

import bc.j_2;

import eb.d_2;

import app.function.l_2;
import app.function.p_2;

import za.c0_2;
import za.n_2;
import za.o_2;

public abstract class a_2 {
    // resumes the continuation with the failure, then rethrows it
    private static final void a(d_2 continuation, Throwable e) {
        try {
            continuation.resumeWith(n_2.b(o_2.a(e)));
            // Throwing inside this try lands in the catch below, which throws the same object
            // again through sneakyThrow.
            throw e;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final void b(d_2 receiver, d_2 completion) {
        try {
            d_2 intercepted = fb.b_2.c(receiver);
            j_2.c(intercepted, n_2.b(c0_2.a), null, 2, null);
        } catch (Throwable e) {
            a(completion, e);
            return;
        }

    }

    public static final void c(p_2 receiver, Object value, d_2 completion, l_2 onCancellation) {
        try {
            d_2 created = fb.b_2.a(receiver, value, completion);
            d_2 intercepted = fb.b_2.c(created);
            j_2.b(intercepted, n_2.b(c0_2.a), onCancellation);
        } catch (Throwable e) {
            a(completion, e);
            return;
        }

    }

    public static void d(p_2 receiver, Object value, d_2 completion, l_2 onCancellation, int mask, Object marker) {
        // When mask has bit value 4 set, as with mask 4 or 6, onCancellation becomes null before c
        // is called.
        if ((mask & 4) != 0) {
            onCancellation = null;
        }
        c(receiver, value, completion, onCancellation);
    }

    // throws a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original object is thrown unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
