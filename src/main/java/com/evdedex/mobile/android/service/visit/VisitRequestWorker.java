/*
 * The thread body for one launch-or-continue request, passing on the task's throttled flag.
 */
package com.evdedex.mobile.android.service.visit;

class VisitRequestWorker implements Runnable {

	private final VisitRequestTask parent;

	VisitRequestWorker(VisitRequestTask parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.service.launchOrContinueVisit(parent.releaseRun);
	}

}
