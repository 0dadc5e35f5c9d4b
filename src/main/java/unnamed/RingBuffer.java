/*
 * Fixed-capacity FIFO queue over an Object array. addToTail writes at head and removeFromHead
 * reads and clears the slot at tail, both wrapping modulo the array length, while index counts the
 * stored items. Overfilling or removing from an empty queue throws RuntimeException.
 */
package unnamed;

public final class RingBuffer {

    public Object[] data;
    public int      modCount;
    private int     head;
    public int      tail;
    public int      index;

    public RingBuffer(int capacity) {
        if (capacity <= 0) {
            throw new RuntimeException();
        } else {
            this.data = new Object[capacity];
        }
    }

    /**
     * The given array is taken as full: index equals its length and reads start at slot 0.
     */
    public RingBuffer( Object[] items ) {
        if (items == null) {
            throw new RuntimeException();
        } else {
            this.data = items;
            this.index = items.length;
        }
    }

    public final void addToTail( Object item ) {
        int next;
        next = (this.head + 1) % this.data.length;
        if (this.index < this.data.length) {
            this.data[this.head] = item;
            this.head = next;
            ++this.index;
        } else {
            throw new RuntimeException();
        }
    }

    public final Object removeFromHead() {
        int next;
        next = (this.tail + 1) % this.data.length;
        if (this.index > 0) {
            Object item = this.data[this.tail];
            this.data[this.tail] = null;
            this.tail = next;
            --this.index;
            return item;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * Offset counts from the oldest item and wraps without being checked against index. For
     * example, with capacity 4, tail 3 and offset 2, slot 1 is read.
     */
    public final Object get( int offset ) {
        return this.data[(offset + this.tail) % this.data.length];
    }

    /**
     * Drains item by item so every slot is nulled, then resets the positions and modCount.
     */
    public final void clear() {
        while (this.index > 0) {
            this.removeFromHead();
        }
        this.index = 0;
        this.modCount = 0;
        this.head = 0;
        this.tail = 0;
    }
}
