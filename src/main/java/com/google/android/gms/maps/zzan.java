/*
 * Adapts the panorama-ready notification: zzb receives an IStreetViewPanoramaDelegate, wraps it in
 * a new StreetViewPanorama, and passes that to the stored ready callback.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzbs;

final class zzan extends zzbs {
    final OnStreetViewPanoramaReadyCallback zza;

    zzan(zzao streetViewFragmentLifecycle, OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) {
        if (1 == 0) {
        }
        this.zza = onStreetViewPanoramaReadyCallback;
    }

    @Override
    public final void zzb(IStreetViewPanoramaDelegate iStreetViewPanoramaDelegate) throws RemoteException {
        if (1 == 0) {
        }
        // A fresh StreetViewPanorama is built on each call, so repeated notifications give the
        // callback distinct wrappers.
        this.zza.onStreetViewPanoramaReady(new StreetViewPanorama(iStreetViewPanoramaDelegate));
    }
}
