/*
 * Four static helpers produce a String for a byte, int, short or long array. Each passes a
 * non-null array through a za helper and then p_2.d0, with the strings ", ", "[" and "]", and
 * returns what d0 gives back. A null array, or a null result from d0, yields the literal text
 * "null".
 */
package cb;

import ab.p_2;

import za.b0_2;
import za.u_2;
import za.w_2;
import za.y_2;

abstract class c_2 extends b_2 {

    public static String a(byte[] bytes) {
        String result;
        if (bytes != null) {
            String arrayString = p_2.d0(u_2.a(bytes), ", ", "[", "]", 0, (CharSequence) null, null, 56, (Object) null);
            if (arrayString != null) {
                result = arrayString;
                return result != null ? result : "null";
            }
        }

        // This path is reached for a null array or a null d0 result, so callers never receive a
        // null reference.
        result = "null";
        return result != null ? result : "null";
    }

    /**
     * Same steps as a, with w_2.a applied to the int array.
     */
    public static String b(int[] ints) {
        String result;
        if (ints != null) {
            String arrayString = p_2.d0(w_2.a(ints), ", ", "[", "]", 0, (CharSequence) null, null, 56, (Object) null);
            if (arrayString != null) {
                result = arrayString;
                return result != null ? result : "null";
            }
        }

        result = "null";
        return result != null ? result : "null";
    }

    /**
     * Same steps as a, with b0_2.a applied to the short array.
     */
    public static String c(short[] shorts) {
        String result;
        if (shorts != null) {
            String arrayString = p_2.d0(b0_2.a(shorts), ", ", "[", "]", 0, (CharSequence) null, null, 56, (Object) null);
            if (arrayString != null) {
                result = arrayString;
                return result != null ? result : "null";
            }
        }

        result = "null";
        return result != null ? result : "null";
    }

    /**
     * Same steps as a, with y_2.a applied to the long array.
     */
    public static String d(long[] longs) {
        String result;
        if (longs != null) {
            String arrayString = p_2.d0(y_2.a(longs), ", ", "[", "]", 0, (CharSequence) null, null, 56, (Object) null);
            if (arrayString != null) {
                result = arrayString;
                return result != null ? result : "null";
            }
        }

        result = "null";
        return result != null ? result : "null";
    }
}
