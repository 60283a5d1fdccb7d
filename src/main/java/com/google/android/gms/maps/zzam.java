/*
 * Relays panorama long presses: zzb passes the received StreetViewPanoramaOrientation unchanged to
 * onStreetViewPanoramaLongClick on the listener kept at construction.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbq;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

final class zzam extends zzbq {
    final StreetViewPanorama.OnStreetViewPanoramaLongClickListener zza;

    zzam(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaLongClickListener onStreetViewPanoramaLongClickListener) {
        if (1 == 0) {
        }
        this.zza = onStreetViewPanoramaLongClickListener;
    }

    @Override
    public final void zzb(StreetViewPanoramaOrientation streetViewPanoramaOrientation) {
        if (1 == 0) {
        }
        // Runs on whatever thread calls zzb; nothing here switches threads or guards against a
        // null listener.
        this.zza.onStreetViewPanoramaLongClick(streetViewPanoramaOrientation);
    }
}
