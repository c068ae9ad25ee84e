/*
 * Closed float interval from lower to upper, with both ends included. A range is empty when lower
 * is greater than upper or either bound is NaN. All empty ranges are equal to each other and hash
 * to -1, whatever their bounds.
 */
package range;

final class FloatRange implements Range {

    private final float lower;

    private final float upper;

    public FloatRange(final float lower, final float upper) {
        this.lower = lower;
        this.upper = upper;
    }

    @Override
    public boolean contains(final Comparable value) {
        // A value that is not a Number throws ClassCastException; any Number is narrowed to float
        // before the check.
        return containsValue(((Number) value).floatValue());
    }

    public boolean containsValue(final float value) {
        return lower <= value && value <= upper;
    }

    public boolean isEmpty() {
        return !(lower <= upper);
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof FloatRange) {
            if (isEmpty() && ((FloatRange) o).isEmpty())
                return true;
            return lower == ((FloatRange) o).lower && upper == ((FloatRange) o).upper;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : 31 * Float.floatToIntBits(lower) + Float.floatToIntBits(upper);
    }

    @Override
    public String toString() {
        return lower + ".." + upper;
    }
}
