/*
 * A handler task that starts a new TabUpdateWorker thread on each run, keeping tab updates off the
 * handler thread.
 */
package com.evdedex.mobile.android.service.visit;

class TabUpdateTask implements Runnable {

    final VisitService service;

    TabUpdateTask(VisitService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Thread thread = new Thread(new TabUpdateWorker(this));
        thread.start();
    }

}
