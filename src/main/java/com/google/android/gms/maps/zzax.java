/*
 * Works the same way as the panorama callback in zzar. zzb wraps the incoming
 * IStreetViewPanoramaDelegate in a fresh StreetViewPanorama and delivers it to the callback held
 * in zza.
 */
package com.google.android.gms.maps;

import android.os.RemoteException;

import com.google.android.gms.maps.internal.IStreetViewPanoramaDelegate;
import com.google.android.gms.maps.internal.zzbs;

final class zzax extends zzbs {
  final OnStreetViewPanoramaReadyCallback zza;

  zzax(zzay _this, OnStreetViewPanoramaReadyCallback callback) {
    this.zza = callback;
  }

  @Override
  public final void zzb(IStreetViewPanoramaDelegate delegate) throws RemoteException {
    StreetViewPanorama panorama = new StreetViewPanorama(delegate);
    zza.onStreetViewPanoramaReady(panorama);
  }
}
