/*
 * Runs on a worker thread and recalculates tab visibility and agent availability through its
 * parent's service.
 */
package com.evdedex.mobile.android.service.visit;

class TabUpdateWorker implements Runnable {

	final TabUpdateTask parent;

	TabUpdateWorker(TabUpdateTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.service.updateTabShowing();
	}

}
