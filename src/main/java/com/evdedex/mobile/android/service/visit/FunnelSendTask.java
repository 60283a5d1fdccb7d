/*
 * Runs on its own thread from VisitService.sendFunnel and sends one funnel update with the
 * service's shared visit and current host.
 */
package com.evdedex.mobile.android.service.visit;

import com.evdedex.mobile.android.networking.visit.VisitRequestHandler;
import com.evdedex.mobile.android.service.StateHandler.Funnels;

final class FunnelSendTask implements Runnable {
	private final Funnels funnels;

	FunnelSendTask(Funnels funnels) {
		this.funnels = funnels;
	}

	@Override
	public void run() {
		VisitRequestHandler.sendFunnel(funnels, VisitService.visit, VisitService.host);
	}

}
