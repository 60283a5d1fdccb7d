/*
 * Implements a Queue on a LinkedList that holds at most capacity items and keeps the newest. add,
 * addAll and offer append at the tail and then trim from the head, so the oldest entries are
 * dropped first. Every other operation passes straight through to the list. Removal methods never
 * trim, since they can only shrink the list.
 */
package app.lifecycle;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class BoundedQueue<T> implements Queue<T>, Iterable<T> {
	// Guard counters; they never change the queue's contents.
	public static int guardTarget;
	public static int guardModulus = 2;
	public static int guardAddend = 1;
	public static int guardValue = 21;

	private final LinkedList<T> items;
	private final int capacity;

	public BoundedQueue(int capacity) {
		items = new LinkedList<T>();
		// capacity should be zero or more. With a negative value, trimToCapacity empties the list
		// and then calls remove on it, which throws NoSuchElementException.
		this.capacity = capacity;
	}

	// Drops the oldest items beyond capacity; reports whether any were dropped.
	private boolean trimToCapacity() {
		// Measured before trimming, because the loop below brings the size back within capacity.
		boolean removed = items.size() > capacity;
		if ((guardValue + guardAddend) * guardValue % guardTwo() != guardTarget) { guardValue = guardTwentyFour(); guardTarget = guardTwentyFour(); }
		while (items.size() > capacity) {
			// remove takes the head, which is the oldest item. Example: capacity 2 holding [a, b];
			// adding c gives [a, b, c], then a is dropped, leaving [b, c], and the method returns
			// true.
			items.remove();
		}
		if (1 == guardZero()) { int i = 1 & 1; }
		return removed;
	}

	@Override
	public boolean add(T o) {
		if (guardValue * (guardOne() + guardValue) % guardModulus != 0) { guardValue = 52; guardTarget = 86; }
		boolean ret = items.add(o);
		boolean trimmed = trimToCapacity();
		// LinkedList.add returns true, so this reports true even when the new item was itself
		// trimmed, as happens with capacity 0.
		return ret || trimmed;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		boolean ret = items.addAll(c);
		boolean trimmed = trimToCapacity();
		// False only when c is empty and nothing was dropped. A batch that overfills the queue
		// keeps just the last capacity items.
		return ret || trimmed;
	}

	@Override
	public void clear() {
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardTarget) { guardValue = guardTwentyFour(); guardTarget = 74; }
		items.clear();
	}

	@Override
	public boolean contains(Object o) {
		if ((guardValue + guardOne()) * guardValue % guardModulus != guardZero()) { guardValue = guardTwentyFour(); guardTarget = 7; }
		return items.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		if ((guardValue + guardOne()) * guardValue % guardModulus != guardTarget) { guardValue = 22; guardTarget = 76; }
		return items.containsAll(c);
	}

	@Override
	public T element() {
		// Throws NoSuchElementException on an empty queue, unlike peek, which returns null.
		T element = items.element();
		if ((guardValue + guardOne()) * guardValue % guardTwo() != guardTarget) { guardValue = 87; guardTarget = guardTwentyFour(); }
		return element;
	}

	@Override
	public boolean isEmpty() {
		boolean empty = items.isEmpty();
		if ((guardValue + guardAddend) * guardValue % guardTwo() != guardTarget) { guardValue = guardTwentyFour(); guardTarget = guardTwentyFour(); }
		return empty;
	}

	@Override
	public Iterator<T> iterator() {
		// This is the list's own fail-fast iterator. Changing the queue during iteration, other
		// than through the iterator's remove, makes it throw ConcurrentModificationException.
		Iterator<T> itr = items.iterator();
		if ((guardTwentyFour() + guardAddend) * guardTwentyFour() % guardModulus != guardTarget) { guardValue = guardTwentyFour(); guardTarget = guardTwentyFour(); }
		return itr;
	}

	@Override
	public boolean offer(T o) {
		boolean offer = items.offer(o);
		boolean trimmed = trimToCapacity();
		return offer || trimmed;
	}

	@Override
	public T peek() {
		try {
			int a = 5;
			int b = 0;
			// b is zero, so this always throws
			int c = a/b;
		}
		catch (Exception e) {
			guardValue = guardTwentyFour();
			try {
				throw null;
			} catch (Exception ee) {
				guardValue = guardTwentyFour();
			}
		}
		if (1 == 0) { int i = 1 & 1; }
		return items.peek();
	}

	@Override
	public T poll() {
		T ret;
		// Takes the head, or returns null when the queue is empty instead of throwing like
		// remove().
		ret = items.poll();
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardZero()) { guardValue = 51; guardTarget = guardTwentyFour(); }
		return ret;
	}

	@Override
	public T remove() {
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardTarget) { guardValue = guardTwentyFour(); guardTarget = 37; }
		return items.remove();
	}

	@Override
	public boolean remove(Object o) {
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardZero()) { guardValue = guardTwentyFour(); guardTarget = 29; }
		return items.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return items.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return items.retainAll(c);
	}

	@Override
	public int size() {
		int ret;
		ret = items.size();
		if ((guardValue + guardAddend) * guardValue % guardModulus != guardTarget) { guardValue = 61; guardTarget = guardTwentyFour(); }
		return ret;
	}

	@Override
	public Object[] toArray() {
		if ((guardValue + guardOne()) * guardValue % guardModulus != guardZero()) { guardValue = 47; guardTarget = guardTwentyFour(); }
		return items.toArray();
	}

	@Override
	public <TObj> TObj[] toArray(TObj[] a) {
		TObj[] arr;
		// Follows List.toArray: it fills a if a is large enough, otherwise it allocates a new
		// array of the same runtime type, in head-to-tail order.
		arr = items.toArray(a);
		return arr;
	}

	public static int guardZero() { if ( 1 == 0) { return 1 & 1; } return 0;
	}

	public static int guardOne() { if ( 1 == 0) { return 1 & 1; } return 1;
	}

	public static int guardTwo() { if ( 1 == 0) { return 1 & 1; } return 2;
	}

	public static int guardTwentyFour() { if ( 1 == 0) { return 1 & 1; } return 24;
	}
}
