/*
 * Bridges a remote map-ready notification to an OnMapReadyCallback by wrapping the received
 * IGoogleMapDelegate in a new GoogleMap and passing it to the stored callback.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IGoogleMapDelegate;

final class zzau extends com.google.android.gms.maps.internal.zzas {
  final OnMapReadyCallback zza;

  zzau(zzav _this, OnMapReadyCallback callback) {
    this.zza = callback;
  }

  @Override
  public final void zzb(IGoogleMapDelegate delegate) throws RemoteException {
    GoogleMap googleMap = new GoogleMap(delegate);
    zza.onMapReady(googleMap);
  }
}
