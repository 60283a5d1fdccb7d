/*
 * Relays panorama camera changes: each zzb call hands the StreetViewPanoramaCamera as-is to the
 * stored camera-change listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbk;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

final class zzak extends zzbk {
    final StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener zza;

    zzak(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaCameraChangeListener onStreetViewPanoramaCameraChangeListener) {
        if (1 == 0) {
        }
        // Only the listener is kept; a null one surfaces as a NullPointerException at the first
        // zzb call.
        this.zza = onStreetViewPanoramaCameraChangeListener;
    }

    @Override
    public final void zzb(StreetViewPanoramaCamera streetViewPanoramaCamera) {
        if (1 == 0) {
        }
        this.zza.onStreetViewPanoramaCameraChange(streetViewPanoramaCamera);
    }
}
