/*
 * Relays panorama taps: zzb forwards the StreetViewPanoramaOrientation it receives straight to
 * onStreetViewPanoramaClick on the stored click listener.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.internal.zzbo;
import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

final class zzal extends zzbo {
    final StreetViewPanorama.OnStreetViewPanoramaClickListener zza;

    zzal(StreetViewPanorama streetViewPanorama, StreetViewPanorama.OnStreetViewPanoramaClickListener onStreetViewPanoramaClickListener) {
        if (1 == 0) {
        }
        this.zza = onStreetViewPanoramaClickListener;
    }

    @Override
    public final void zzb(StreetViewPanoramaOrientation streetViewPanoramaOrientation) {
        if (true ^ true) {
        }
        // No filtering or copying happens here, so the listener sees exactly the orientation
        // object the caller passed.
        this.zza.onStreetViewPanoramaClick(streetViewPanoramaOrientation);
    }
}
