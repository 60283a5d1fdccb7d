package com.dalmetro.api;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/** A queue that must be consumed by implementing a handler function */
abstract class ConsumableQueue<T extends Event> extends ThreadedObject implements Runnable {

    private LinkedBlockingDeque<T> items = new LinkedBlockingDeque<T>();
    /**
     * enqueue drops items once this many are pending; the deque itself is unbounded.
     */
    private final int capacity = 200;

    /**
     * Counts items enqueued but not yet taken; enqueue increments it and doWork decrements it.
     */
    private AtomicInteger size = new AtomicInteger(0);
    private AtomicLong consumed = new AtomicLong(0);


    /**
     * Adds an object to this queue, quietly drops if null or over capacity.
     */
    public void enqueue(T item) {
        if(item == null || size.get() >= capacity) return;
        size.getAndIncrement();
        this.items.add(item);
    }


    @Override
    protected void onStop() {

    }


    @Override
    protected void doWork() throws InterruptedException {
        // Blocks until an item arrives; interruption propagates out of doWork.
        T item = items.take();
        size.getAndDecrement();
        // The boolean from handle is ignored; consumed counts every item taken.
        handle(item);
        consumed.incrementAndGet();
    }

    /**
     * Subclass must handle this - called in background.
     * @return true if handled, false if not
     */
    public abstract boolean handle(T item);
}
