/*
 * Bounded single-producer, single-consumer queue on an AtomicReferenceArray: a null slot means
 * free, offer fills the slot at producerIndex, and poll empties the slot at consumerIndex. The
 * producer alone updates producerIndex and the cached producerLimit; the consumer alone updates
 * consumerIndex. Slots and indices are written with lazySet, so writes are ordered without a full
 * fence. mask, the array length minus one, maps a running index onto a slot when the length is a
 * power of two.
 */
package app.queue;

import fa.g_2;
import ra.h_2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SpscArrayQueue extends AtomicReferenceArray implements g_2 {
    final int mask;
    final AtomicLong producerIndex;
    long producerLimit;
    final AtomicLong consumerIndex;

    /**
     * Read once from a system property when the class loads, with a default of 4096.
     */
    private final static Integer maxLookaheadStep = (Integer) Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);
    final int lookAheadStep;

    public SpscArrayQueue(final int capacity) {
        super(h_2.roundToPowerOfTwo(capacity));
        this.mask = this.length() - 1;
        this.producerIndex = new AtomicLong();
        this.consumerIndex = new AtomicLong();
        // Example: capacity 16 gives a step of 4, and capacity 100000 is capped at 4096; a
        // capacity under 4 gives 0, so the producer checks the current slot on each offer.
        this.lookAheadStep = Math.min(capacity / 4, maxLookaheadStep.intValue());
    }

    int maskIndex(long index) {
        return this.mask & (int) index;
    }

    int maskIndexWith(long index, int mask) {
        return (int) index & mask;
    }

    Object lvElement(int offset) {
        return this.get(offset);
    }

    @Override
    public void clear() {
        // Keeps polling until a poll returns null and the two indices are equal.
        while (this.poll() != null || !this.isEmpty()) {
        }
    }

    void soConsumerIndex(long v) {
        this.consumerIndex.lazySet(v);
    }

    void soElement(int offset, Object value) {
        this.lazySet(offset, value);
    }

    void soProducerIndex(long v) {
        this.producerIndex.lazySet(v);
    }

    @Override
    public boolean isEmpty() {
        return this.producerIndex.get() == this.consumerIndex.get();
    }

    @Override

    public boolean offer(Object e) {
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }
        int mask = this.mask;
        long pIndex = this.producerIndex.get();
        int pMaskedIndex = this.maskIndexWith(pIndex, mask);
        // Past the cached limit, the producer looks lookAheadStep slots ahead. If that slot is
        // empty, the consumer, which frees slots in order, has freed every slot up to it, so the
        // limit jumps there. Otherwise only the current slot is checked, and false means the queue
        // is full. Example: mask 15, step 4, pIndex 0: slot 4 is empty, so the limit becomes 4 and
        // indices 0 to 3 need no further check.
        if (pIndex >= this.producerLimit) {
            long lookaheadIndex = pIndex + (long) this.lookAheadStep;
            if (this.lvElement(this.maskIndexWith(lookaheadIndex, mask)) == null) {
                this.producerLimit = lookaheadIndex;
            } else if (this.lvElement(pMaskedIndex) != null) {
                return false;
            }
        }
        // The element is stored before the index advances, so the consumer never finds an index
        // ahead of its element.
        this.soElement(pMaskedIndex, e);
        this.soProducerIndex(pIndex + 1L);
        return true;
    }

    @Override

    public Object poll() {
        long cIndex = this.consumerIndex.get();
        int cMaskedIndex = this.maskIndex(cIndex);
        Object e = this.lvElement(cMaskedIndex);
        if (e == null) {
            return null;
        }
        // Nulling the slot is what tells the producer the slot is free again.
        this.soConsumerIndex(cIndex + 1L);
        this.soElement(cMaskedIndex, null);
        return e;
    }
}
