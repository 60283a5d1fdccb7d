/*
 * Forwards a platform Fragment's lifecycle events to a remote Street View fragment delegate, one
 * delegate call per method, turning each RemoteException into the unchecked RuntimeRemoteException
 * so callers need not handle binder failures. Methods taking a Bundle build a fresh Bundle, pass
 * the caller's Bundle and it to zzcb.zzb, give the fresh one to the delegate, then call zzcb.zzb
 * again with the two swapped. getStreetViewPanoramaAsync wraps the user callback in zzan, which
 * turns the delegate's ready event into a StreetViewPanorama.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IStreetViewPanoramaFragmentDelegate;
import com.google.android.gms.maps.internal.StreetViewLifecycleDelegate;
import com.google.android.gms.maps.internal.zzcb;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class zzao implements StreetViewLifecycleDelegate {
    /**
     * Target of every forwarded call; the constructor rejects null, so the methods use it
     * unchecked.
     */
    private final IStreetViewPanoramaFragmentDelegate zzb;
    /**
     * Host fragment, read only in onCreate to look up its arguments.
     */
    private final Fragment zza;

    public zzao(Fragment fragment, IStreetViewPanoramaFragmentDelegate iStreetViewPanoramaFragmentDelegate) {
        // Preconditions.checkNotNull throws on null, checking the delegate before the fragment, so
        // an instance is never built with either missing.
        this.zzb = Preconditions.checkNotNull(iStreetViewPanoramaFragmentDelegate);
        this.zza = Preconditions.checkNotNull(fragment);
    }

    @Override
    public final void getStreetViewPanoramaAsync(OnStreetViewPanoramaReadyCallback onStreetViewPanoramaReadyCallback) {
        if (1 == 0) {
        }
        try {
            // Each call builds a new zzan around the callback; the delegate invokes it with a
            // panorama delegate, which zzan wraps for the user.
            this.zzb.getStreetViewPanoramaAsync(new zzan(this, onStreetViewPanoramaReadyCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        if (1 == 0) {
        }
        try {
            Bundle bundle2 = new Bundle();
            zzcb.zzb(bundle, bundle2);
            Bundle arguments = this.zza.getArguments();
            // Options stored in the fragment arguments under StreetViewPanoramaOptions are put
            // into the fresh bundle before the delegate sees it; with null arguments or no such
            // key, the delegate gets the bundle without them.
            if (arguments != null && arguments.containsKey("StreetViewPanoramaOptions")) {
                zzcb.zzc(bundle2, "StreetViewPanoramaOptions", arguments.getParcelable("StreetViewPanoramaOptions"));
            }
            this.zzb.onCreate(bundle2);
            zzcb.zzb(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (1 == 0) {
        }
        try {
            Bundle bundle2 = new Bundle();
            zzcb.zzb(bundle, bundle2);
            // Inflater and container cross as IObjectWrapper; the returned wrapper is unwrapped
            // and cast to View, so any other object ends in ClassCastException.
            IObjectWrapper onCreateView = this.zzb.onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundle2);
            zzcb.zzb(bundle2, bundle);
            return (View) ObjectWrapper.unwrap(onCreateView);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onDestroy() {
        if (1 == 0) {
        }
        try {
            this.zzb.onDestroy();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onDestroyView() {
        if (true ^ true) {
        }
        try {
            this.zzb.onDestroyView();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle bundle, Bundle bundle2) {
        if (1 == 0) {
        }
        try {
            Bundle bundle3 = new Bundle();
            zzcb.zzb(bundle2, bundle3);
            // Only the wrapped activity and the saved-state copy reach the delegate; the middle
            // argument is always null.
            this.zzb.onInflate(ObjectWrapper.wrap(activity), null, bundle3);
            zzcb.zzb(bundle3, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        if (!true) {
        }
        try {
            this.zzb.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onPause() {
        if (1 == 0) {
        }
        try {
            this.zzb.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onResume() {
        if (1 == 0) {
        }
        try {
            this.zzb.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        if (1 == 0) {
        }
        try {
            Bundle bundle2 = new Bundle();
            zzcb.zzb(bundle, bundle2);
            // As in onCreate, the delegate only ever sees the fresh bundle; zzcb.zzb then runs
            // with the caller's bundle as its second argument.
            this.zzb.onSaveInstanceState(bundle2);
            zzcb.zzb(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStart() {
        if (!true) {
        }
        try {
            // No state or ordering checks sit here: start, stop, pause and resume reach the
            // delegate in whatever order the host fragment calls them.
            this.zzb.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStop() {
        if (!true) {
        }
        try {
            this.zzb.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
