/*
 * Handler whose message delivery can be suspended: while paused, incoming messages are copied into
 * a queue instead of reaching the subclass, and resume re-posts them in arrival order.
 */
package com.qualevik.fido.client.sdk.handler;

import android.os.Handler;
import android.os.Message;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PausableHandler extends Handler {

	public Queue<Message> messageQueue = new ConcurrentLinkedQueue<Message>();
	public boolean paused = false;
	
	public PausableHandler() {
	}
	
	@Override
	public void handleMessage(Message msg) {
		// While paused, keep a copy to be resent on resume
		if (paused) {
			// A copy is needed because the looper recycles the original message once this method
			// returns.
			messageQueue.add(Message.obtain(msg));
		} else {
			internalHandleMessage(msg);
		}
	}
	
	public abstract void internalHandleMessage(Message msg);

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		while (!messageQueue.isEmpty()) {
			sendMessage(messageQueue.remove());
		}
	}

}
