/*
 * A handler task for one visit request: each run starts a new VisitRequestWorker thread, carrying
 * the service and whether the request was throttled.
 */
package com.evdedex.mobile.android.service.visit;

class VisitRequestTask implements Runnable {
    final VisitService service;
    final boolean releaseRun;

    VisitRequestTask(VisitService service, boolean releaseRun) {
        this.service = service;
        this.releaseRun = releaseRun;
    }

    @Override
    public void run() {
        Thread thread = new Thread(new VisitRequestWorker(this));
        thread.start();
    }

}
