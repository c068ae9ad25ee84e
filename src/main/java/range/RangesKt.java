/*
 * Gathers static range helpers in one abstract class. rangeTo delegates to FloatRanges.rangeTo,
 * and every other method passes its arguments unchanged to the method of the same name on
 * RangeUtilsBase and returns its result. The helpers cover float ranges, min and max, clamping
 * into bounds, and int ranges and progressions.
 */
package range;

public abstract class RangesKt extends RangeUtilsBase {
    public static Range rangeTo(final float start, final float endInclusive) {
        return FloatRanges.rangeTo(start, endInclusive);
    }

    public static float maxOfFloat(float a, float b) {
        return RangeUtilsBase.maxOfFloat(a, b);
    }

    public static int maxOfInt(int a, int b) {
        return RangeUtilsBase.maxOfInt(a, b);
    }

    public static long maxOfLong(long a, long b) {
        return RangeUtilsBase.maxOfLong(a, b);
    }

    public static float minOfFloat(float a, float b) {
        return RangeUtilsBase.minOfFloat(a, b);
    }

    public static int minOfInt(int a, int b) {
        return RangeUtilsBase.minOfInt(a, b);
    }

    public static long minOfLong(long a, long b) {
        return RangeUtilsBase.minOfLong(a, b);
    }

    /**
     * The order of the arguments is value, then min, then max, which is the same order
     * RangeUtilsBase receives, so swapping them passes the wrong bound.
     */
    public static double coerceInDouble(double value, double min, double max) {
        return RangeUtilsBase.coerceInDouble(value, min, max);
    }

    public static float coerceInFloat(float value, float min, float max) {
        return RangeUtilsBase.coerceInFloat(value, min, max);
    }

    public static int coerceInInt(int value, int min, int max) {
        return RangeUtilsBase.coerceInInt(value, min, max);
    }

    public static long coerceInLong(long value, long min, long max) {
        return RangeUtilsBase.coerceInLong(value, min, max);
    }

    /**
     * until, step and downTo are plain forwards, so how they treat equal or reversed bounds is
     * decided entirely by RangeUtilsBase.
     */
    public static IntRange until(int from, int to) {
        return RangeUtilsBase.until(from, to);
    }

    public static IntRange step(IntRange r, int step) {
        return RangeUtilsBase.step(r, step);
    }

    public static IntProgressionType downTo(int from, int to) {
        return RangeUtilsBase.downTo(from, to);
    }
}
