/*
 * Long version of IntProgression: yields start, start + step and so on up to and including last,
 * as a LongIterator. last must be hit exactly by whole steps for iteration to end. For start 10,
 * last 0, step -5 it returns 10, 5, 0.
 */
package range;

import collections.LongIterator;

import java.util.NoSuchElementException;

public final class LongProgression extends LongIterator {
    private final long step;
    private final long last;
    private boolean hasRemaining;
    private long next;

    public LongProgression(long start, long last, long step) {
        this.step = step;
        this.last = last;
        boolean hasRemaining = true;
        if (step > 0) {
            if(start > last) {
                hasRemaining = false;
            }
        }
        else {
            if(start < last) {
                hasRemaining = false;
            }
        }
        this.hasRemaining = hasRemaining;
        this.next = !hasRemaining ? last : start;
    }

    @Override
    public long nextLong() {
        long value = next;
        if (next == last) {
            // Reaching last again after it was already returned throws NoSuchElementException
            // instead of repeating the value.
            if (!hasRemaining) {
                throw new NoSuchElementException();
            }
            hasRemaining = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return hasRemaining;
    }
}
