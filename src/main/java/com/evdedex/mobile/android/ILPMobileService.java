package com.evdedex.mobile.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** What a client bound to the visit service may ask it: the service's version. */
public interface ILPMobileService extends IInterface {
    int getServiceVersion();

    /** The service's side of the binding, answered in the service's own process. */
    abstract class Stub extends Binder implements ILPMobileService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
