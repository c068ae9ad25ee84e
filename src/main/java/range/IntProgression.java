/*
 * Yields ints from start toward last in steps of step, including last, as an IntIterator.
 * Iteration ends only when next equals last exactly, so last must be reachable from start in whole
 * steps. For start 1, last 7, step 3 it returns 1, 4, 7, and hasNext then turns false.
 */
package range;

import collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntProgression extends IntIterator {
    private final int step;
    private final int last;
    private boolean hasRemaining;
    private int next;

    public IntProgression(int start, int last, int step) {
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
        // An empty progression parks next at last, so the first nextInt takes the last-value
        // branch and throws NoSuchElementException.
        this.next = !hasRemaining ? last : start;
    }

    @Override
    public int nextInt() {
        int value = next;
        if (next == last) {
            if (!hasRemaining) throw new NoSuchElementException();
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
