/*
 * A fixed-capacity List backed by an array. add writes at count modulo capacity, so once the
 * buffer is full each new element overwrites the oldest slot. Index-based methods reduce every
 * index modulo capacity instead of checking bounds. Slots holding emptyValue count as vacant:
 * clear fills them, the remove methods write it back, and size, isEmpty and toArray skip them
 * using reference comparison. Iterators work on a copy of the array taken when they are created.
 */
package app.device.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class RingBuffer<E> implements List<E> {

    /**
     * Created through Array.newInstance with the element class, so it is a genuine E[] of the
     * requested runtime type.
     */
    public final E[] elements;
    public final int capacity;
    public final E emptyValue;
    /**
     * Counts add(E) calls since the last clear. remove does not reduce it, and it keeps growing
     * past capacity to select the next slot.
     */
    public int count = 0;

    public RingBuffer(int capacity, Class<E> elementClass) {
        this(capacity, elementClass, null);
    }

    /**
     * emptyValue marks vacant slots; the two-argument constructor passes null.
     */
    public RingBuffer(int capacity, Class<E> elementClass, E emptyValue) {

        if (capacity <= 0) {
            throw new IllegalArgumentException("Expecting capacity larger then 0");
        }
        this.capacity = capacity;
        this.emptyValue = emptyValue;
        elements = (E[]) Array.newInstance(elementClass, capacity);
        clear();
    }

    @Override
    public boolean add(E e) {
        // With capacity 3, the fourth add goes to slot 3 % 3 = 0, replacing the first element
        // added.
        elements[this.count++ % capacity] = e;
        return true;
    }

    @Override
    public void add(int index, E element) {
        // Overwrites the slot at index modulo capacity without shifting elements or changing
        // count.
        elements[index % capacity] = element;
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> c) {
        throw new UnsupportedOperationException("addAll(int index, Collection<? extends E> c)");
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        for (E e : c) {
            add(e);
        }
        return true;
    }

    @Override
    public void clear() {
        for (int i = 0; i < capacity; i++) {
            elements[i] = emptyValue;
        }
        count = 0;
    }

    @Override
    public boolean contains(Object o) {
        return indexOf(o) > -1;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        for (Object o : c) {
            if (indexOf(o) == -1) {
                return false;
            }
        }
        return true;
    }

    @Override
    public E get(int index) {
        return elements[index % capacity];
    }

    @Override
    public int indexOf(Object o) {
        for (int i = 0; i < capacity; i++) {
            // Calls equals on o, so a null argument throws NullPointerException. The result is a
            // raw slot index, not a position in insertion order.
            if (o.equals(elements[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return listIterator();
    }

    @Override
    public int lastIndexOf(Object o) {
        for (int i = capacity - 1; i >= 0; i--) {
            if (o.equals(elements[i])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ListIterator<E> listIterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator<E> listIterator(int index) {
        // The iterator gets a copy of the array and uses count as its starting offset. With
        // capacity 3 after four adds, iteration starts at slot 4 % 3 = 1, the oldest surviving
        // element. Writes through the iterator only touch the copy.
        return new RingBufferIterator<>(index, Arrays.copyOfRange(elements, 0, capacity), capacity, count);
    }

    @Override
    public E remove(int index) {
        E element = get(index);
        elements[index % capacity] = emptyValue;
        return element;
    }

    @Override
    public boolean remove(Object o) {
        int index = indexOf(o);
        if (index > -1) {
            elements[index] = emptyValue;
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean changed = false;
        for (Object o : c) {
            // remove(o) runs for every element of c, and each call clears at most one slot: the
            // first match found by indexOf.
            changed = remove(o) | changed;
        }
        return changed;
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        boolean changed = false;
        for (int i = 0; i < capacity; i++) {
            // Checks every slot, vacant ones included. If c lacks emptyValue, vacant slots are
            // cleared again and the method still reports a change.
            if (!c.contains(get(i))) {
                remove(i);
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public E set(int index, E element) {
        // The returned old value is emptyValue when the slot was vacant.
        E old = get(index);
        add(index, element);
        return old;
    }

    @Override
    public int size() {
        // Compares slots against emptyValue with ==, so an element that equals emptyValue but is a
        // different object still counts.
        int count = 0;
        for (E element : elements) {
            if (element != emptyValue) {
                count++;
            }
        }
        return count;
    }

    @Override
    public List<E> subList(int fromIndex, int toIndex) {
        // Copies raw slots. The start is reduced modulo capacity and the end modulo capacity + 1,
        // so a toIndex equal to capacity still reaches the last slot. The list is a fixed-size
        // copy, detached from this buffer.
        return Arrays.asList(Arrays.copyOfRange(elements, fromIndex % capacity, toIndex % (capacity + 1)));
    }

    @Override
    public Object[] toArray() {
        Object[] array = new Object[size()];
        int i = 0;
        for (E element : elements) {
            if (element != emptyValue) {
                array[i++] = element;
            }
        }
        return array;
    }

    @Override
    public <T> T[] toArray(T[] a) {
        Object[] items = toArray();
        // Follows the Collection.toArray(T[]) convention. An array that is too small is replaced
        // by a new one of the same runtime type, and a larger one gets null just after the last
        // element.
        if (a.length < items.length) {
            return (T[]) Arrays.copyOf(items, items.length, a.getClass());
        }
        System.arraycopy(items, 0, a, 0, items.length);
        if (a.length > items.length) {
            a[items.length] = null;
        }
        return a;
    }

    /**
     * Walks a private copy of the slots, beginning at head modulo size. position counts steps from
     * that start, and hasNext stops after size steps, so vacant slots are returned as well.
     */
    public static class RingBufferIterator<T> implements ListIterator<T> {

        public final T[] items;
        public final int size;
        public int position;
        public int head;

        public RingBufferIterator(int position, T[] items, int size, int head) {
            this.position = position;
            this.items = items;
            this.size = size;
            this.head = head;
        }

        @Override
        public void add(T t) {
            // position is incremented before the write, so the element lands one slot past the
            // current cursor.
            items[(head + ++position) % size] = t;
        }

        @Override
        public boolean hasNext() {
            return position < size;
        }

        @Override
        public boolean hasPrevious() {
            return position > 0;
        }

        @Override
        public T next() {
            return items[(head + position++) % size];
        }

        @Override
        public int nextIndex() {
            return position;
        }

        @Override
        public T previous() {
            return items[(head + --position) % size];
        }

        @Override
        public int previousIndex() {
            return position - 1;
        }

        @Override
        public void remove() {
            // Writes at the current cursor slot, in the copied array only.
            items[(head + position) % size] = null;
        }

        @Override
        public void set(T t) {
            items[(head + position) % size] = t;
        }
    }
}
