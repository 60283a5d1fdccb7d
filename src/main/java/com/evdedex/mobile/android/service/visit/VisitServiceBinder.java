/*
 * The binder handed out by VisitService.onBind; getServiceVersion returns a fixed constant to
 * bound clients.
 */
package com.evdedex.mobile.android.service.visit;

import com.evdedex.mobile.android.ILPMobileService;

class VisitServiceBinder extends ILPMobileService.Stub {
    final VisitService service;

    VisitServiceBinder(VisitService service) {
        this.service = service;
    }

    @Override
    public int getServiceVersion() {
        return 42;
    }
}
