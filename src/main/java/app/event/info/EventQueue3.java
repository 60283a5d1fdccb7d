/*
 * Keeps events in one LinkedBlockingDeque per event id, held in a concurrent map and created the
 * first time an id is offered. Draining takes either the first non-empty deque or every deque into
 * a list, then asks a ViewCounter how many of the drained events fit. Events beyond that count are
 * pushed back to the front of their own deques in their original order; if none fit, the first
 * event is dropped. Size, emptiness, iteration and totalSizeBytes all walk every deque in the map.
 * The separate `queue` field receives no elements here and is only an empty fallback for
 * getActiveQueue.
 */
package app.event.info;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class EventQueue3<Element extends SendableEvent> implements EventQueue2<Element> {
    public static final Logger log = LoggerFactory.getLogger(EventQueue3.class);

    /**
     * Returned by getActiveQueue only when every per-id deque is empty, so polling or draining it
     * yields nothing.
     */
    public final BlockingDeque<Element> queue = new LinkedBlockingDeque<Element>();
    /**
     * Deques are keyed by getId, created by getQueueFor and never removed, so an id whose deque
     * has drained stays in the map as an empty entry.
     */
    public final Map<String, BlockingDeque<Element>> queuesByKey = new ConcurrentHashMap<String, BlockingDeque<Element>>(16, 0.75f, 4);

    @Override
    public boolean requeueAll(List<Element> elements) {
        return elements == null ? false : offerAllToFront(elements);
    }

    /**
     * Example: for [a, b, c] and a deque already holding [x], offerFirst of c, then b, then a
     * leaves [a, b, c, x]. Elements with different ids go to their own deques. Because of `&&`,
     * once one offerFirst returns false the elements earlier in the list are not offered.
     */
    public final boolean offerAllToFront(List<Element> elements) {
        // Walk backwards so that offerFirst keeps the original order.
        ListIterator<Element> iterator = elements.listIterator(elements.size());
        boolean result = true;

        while (iterator.hasPrevious()) {
            Element element = iterator.previous();
            result = result
                    && getQueueFor(element.getId()).offerFirst(element);
        }

        return result;
    }

    @Override
    public void flush(ViewCounter<Element> policy) {
        // Drains every deque and discards the returned list.
        drainAll(policy);
    }

    @Override
    public int totalSizeBytes() {
        // Sums getViewCount over all elements. SizePolicy compares the same sums against byte
        // limits, which is why this is reported as a byte total.
        int total = 0;
        Iterator<BlockingDeque<Element>> queuesIterator = queuesByKey.values().iterator();

        while (queuesIterator.hasNext()) {
            Iterator<Element> iterator = queuesIterator.next().iterator();

            while (iterator.hasNext()) {
                Element element = iterator.next();
                total += element.getViewCount();
            }
        }

        return total;
    }

    public final Deque<Element> getQueueFor(String id) {
        // If two threads race here, putIfAbsent keeps the first deque stored, so both callers get
        // that same deque from get.
        if (!queuesByKey.containsKey(id)) {
            queuesByKey.putIfAbsent(id, new LinkedBlockingDeque<Element>());
        }
        return queuesByKey.get(id);
    }

    public final BlockingQueue<Element> getActiveQueue() {
        // Picks the first non-empty deque in ConcurrentHashMap iteration order, which is not
        // insertion order, so the id drained first is not fixed.
        for (BlockingQueue<Element> queue : queuesByKey.values()) {
            if (!queue.isEmpty()) {
                return queue;
            }
        }
        return queue;
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<Element> iterator() {
        // Takes one iterator per deque present at call time. Deques added afterwards are not
        // included.
        List<Iterator<Element>> iterators = new ArrayList<Iterator<Element>>();
        for (Iterable<Element> queue : queuesByKey.values()) {
            iterators.add(queue.iterator());
        }
        return new ChainedIterator<Element>(iterators);
    }

    @Override
    public int size() {
        int result = 0;
        for (Queue<Element> queue : queuesByKey.values()) {
            result += queue.size();
        }
        return result;
    }

    @Override
    public Element poll() {
        // The isEmpty check and the poll are separate steps, so poll can still return null if
        // another thread empties the deques in between.
        return isEmpty() ? null : getActiveQueue().poll();
    }

    @Override
    public void drain(ViewCounter<Element> policy) {
        // The drained list is discarded, so events that fit the policy leave the queue without
        // being returned.
        ArrayList<Element> drained = new ArrayList<Element>();
        drainInto(drained, policy);
    }

    @Override
    public List<Element> drainAll(ViewCounter<Element> policy) {
        ArrayList<Element> result = new ArrayList<Element>(size());
        for (BlockingQueue<Element> queue : queuesByKey.values()) {
            // All deques drain into the same list, and drainQueue checks the policy against the
            // whole accumulated list. Rejected events from earlier deques are therefore also
            // requeued, each by its own id.
            drainQueue(queue, result, policy);
        }
        return result;
    }

    @Override
    public void drainInto(List<Element> drained, ViewCounter<Element> policy) {
        if (isEmpty()) {
            return;
        }

        drainQueue(getActiveQueue(), drained, policy);
    }

    public final void drainQueue(BlockingQueue<Element> queue, List<Element> result, ViewCounter<Element> policy) {
        if (result == null || policy == null) {
            return;
        }

        // drainTo appends to whatever the list already holds.
        queue.drainTo(result);
        if (result.isEmpty()) {
            return;
        }

        int viewsDrained = policy.countViews(result);
        // SizePolicy never takes this branch, because its countViews returns at least 1 for a
        // non-empty list. Here the first event is dropped, the rest are requeued to the front and
        // the list is cleared, so nothing is sent.
        if (viewsDrained == 0) {
            Element element = result.remove(0);
            log.log('w', "Dropping event %s as the event alone breaks size policy", element);
            offerAllToFront(result);
            result.clear();
        } else if (viewsDrained < result.size()) {
            // Example: with 5 events and a count of 3, indices 3 and 4 are removed from the list
            // and put back ahead of anything newer in their deques.
            List<Element> rejected = copyRange(result, viewsDrained, result.size());
            log.log('w', "sending only %d events out of %s in current batch as total events size breaks size policy", viewsDrained, result.size());
            result.removeAll(rejected);
            offerAllToFront(rejected);
        }
    }

    /**
     * Copies indices start through end minus one. Gives an empty list when start is not below end.
     */
    public final List<Element> copyRange(List<Element> elements, int start, int end) {
        List<Element> result = new ArrayList<Element>();

        for (int i = start; i < end; i++) {
            result.add(elements.get(i));
        }

        return result;
    }

    @Override
    public boolean offer(Element element) {
        // The element must be non-null, since its id picks the deque.
        Deque<Element> queue = getQueueFor(element.getId());
        return queue.offer(element);
    }

    @Override
    public boolean offerAll(Iterable<Element> elements) {
        if (elements == null) {
            return false;
        }

        boolean result = true;
        Iterator<Element> iterator = elements.iterator();

        while (iterator.hasNext()) {
            result = result && offer(iterator.next());
        }

        return result;
    }

    @Override
    public boolean isFull() {
        // Always false, because each deque is an unbounded LinkedBlockingDeque.
        return false;
    }

    /**
     * Yields the elements of each wrapped iterator in turn and drops iterators from the front once
     * they are exhausted.
     */
    public static class ChainedIterator<T> implements Iterator<T> {

        public final Deque<Iterator<T>> iterators;

        public ChainedIterator(Collection<Iterator<T>> results) {
            iterators = new LinkedBlockingDeque<Iterator<T>>(results);
        }

        @Override
        public boolean hasNext() {
            // Skip exhausted iterators, e.g. those of empty queues.
            while (!iterators.isEmpty() && !iterators.peekFirst().hasNext()) {
                iterators.removeFirst();
            }
            return !iterators.isEmpty();
        }

        @Override
        public T next() {
            // Does not skip exhausted iterators itself, so callers must call hasNext first. On an
            // empty chain, peekFirst returns null and this line throws.
            T next = iterators.peekFirst().next();
            // Drops the head as soon as it runs out, so the next call starts on the following
            // iterator.
            if (!iterators.peekFirst().hasNext()) {
                iterators.removeFirst();
            }
            return next;
        }
    }
}
