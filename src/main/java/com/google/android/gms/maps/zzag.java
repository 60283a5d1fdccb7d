/*
 * Adapts the map-ready notification: zzb receives an IGoogleMapDelegate, wraps it in a new
 * GoogleMap, and hands that to the OnMapReadyCallback kept from construction.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;

final class zzag extends com.google.android.gms.maps.internal.zzas {
    final OnMapReadyCallback zza;

    zzag(zzah owner, OnMapReadyCallback onMapReadyCallback) {
        if (1 == 0) {
        }
        this.zza = onMapReadyCallback;
    }

    @Override
    public final void zzb(IGoogleMapDelegate iGoogleMapDelegate) throws RemoteException {
        if (1 == 0) {
        }
        this.zza.onMapReady(new GoogleMap(iGoogleMapDelegate));
    }
}
