/*
 * Relays panorama location changes: zzb passes the StreetViewPanoramaLocation unchanged to
 * onStreetViewPanoramaChange on the listener kept from construction.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbm;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;

final class zzaj extends zzbm {
    final StreetViewPanorama.OnStreetViewPanoramaChangeListener zza;

    zzaj(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaChangeListener onStreetViewPanoramaChangeListener) {
        if (1 == 0) {
        }
        // Stored without a null check, so a null listener fails only when zzb runs.
        this.zza = onStreetViewPanoramaChangeListener;
    }

    @Override
    public final void zzb(StreetViewPanoramaLocation streetViewPanoramaLocation) {
        if (1 == 0) {
        }
        this.zza.onStreetViewPanoramaChange(streetViewPanoramaLocation);
    }
}
