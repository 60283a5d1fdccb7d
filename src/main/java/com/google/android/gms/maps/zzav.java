/*
 * Forwards a fragment's lifecycle events and map requests to an IMapFragmentDelegate, presenting
 * it through the MapLifecycleDelegate interface. Every forwarded call that can fail turns the
 * checked RemoteException into an unchecked RuntimeRemoteException, so fragment callbacks need not
 * declare it. Calls that carry state first build a fresh Bundle and pass it, with the caller's
 * bundle, through zzcb.zzb. They then hand the fresh bundle to the delegate and call zzcb.zzb
 * again with the arguments reversed. The held fragment supplies the map options on create, and the
 * delegate does the actual work.
 */
package com.google.android.gms.maps;

import android.app.Activity;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.internal.IMapFragmentDelegate;
import com.google.android.gms.maps.internal.MapLifecycleDelegate;
import com.google.android.gms.maps.internal.zzcb;
import com.google.android.gms.maps.model.RuntimeRemoteException;

final class zzav implements MapLifecycleDelegate {
  private final IMapFragmentDelegate zzb;
  private final Fragment zza;

  /**
   * Both arguments are checked for null here, so the later methods use them without further
   * checks.
   */
  public zzav(Fragment fragment, IMapFragmentDelegate mapFragmentDelegate) {
    this.zzb = Preconditions.checkNotNull(mapFragmentDelegate);
    this.zza = Preconditions.checkNotNull(fragment);
  }

  @Override
  public final void getMapAsync(OnMapReadyCallback callback) {
    try {
      // The ready callback is wrapped so the remote side can call back with a map delegate, which
      // zzau turns into a GoogleMap.
      zzb.getMapAsync(new zzau(this, callback));
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    try {
      Bundle bundle = new Bundle();
      zzcb.zzb(savedInstanceState, bundle);
      Bundle arguments = this.zza.getArguments();
      // Options stored in the fragment's arguments under MapOptions are put into the bundle the
      // delegate sees. Without that key, the bundle goes to the delegate as zzcb.zzb left it.
      if (arguments != null && arguments.containsKey("MapOptions")) {
        zzcb.zzc(bundle, "MapOptions", arguments.getParcelable("MapOptions"));
      }
      this.zzb.onCreate(bundle);
      zzcb.zzb(bundle, savedInstanceState);
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    try {
      Bundle bundle = new Bundle();
      zzcb.zzb(savedInstanceState, bundle);
      StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
      try {
        // Lift the thread policy while the delegate builds the view, then restore it.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build());
        IObjectWrapper createViewDelegate = this.zzb.onCreateView(ObjectWrapper.wrap(layoutInflater), ObjectWrapper.wrap(viewGroup), bundle);
        // Restored before unwrapping, so the permissive policy covers only the delegate call.
        StrictMode.setThreadPolicy(oldPolicy);
        zzcb.zzb(bundle, savedInstanceState);
        return (View) ObjectWrapper.unwrap(createViewDelegate);
      } catch (Throwable th) {
        // A failing delegate call must not leave permitAll in force on this thread, so the old
        // policy is reset before the throwable propagates unchanged.
        StrictMode.setThreadPolicy(oldPolicy);
        throw th;
      }
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onDestroy() {
    try {
      this.zzb.onDestroy();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onDestroyView() {
    try {
      this.zzb.onDestroyView();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onInflate(Activity activity, Bundle attrs, Bundle savedInstanceState) {
    // Read before the try, so a null attrs fails here with no wrapping. A value under MapOptions
    // that is not a GoogleMapOptions throws ClassCastException, and an absent key gives null
    // options.
    GoogleMapOptions googleMapOptions = (GoogleMapOptions)attrs.getParcelable("MapOptions");
    try {
      Bundle bundle = new Bundle();
      zzcb.zzb(savedInstanceState, bundle);
      this.zzb.onInflate(ObjectWrapper.wrap(activity), googleMapOptions, bundle);
      zzcb.zzb(bundle, savedInstanceState);
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onLowMemory() {
    try {
      this.zzb.onLowMemory();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onPause() {
    try {
      this.zzb.onPause();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onResume() {
    try {
      this.zzb.onResume();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    try {
      Bundle bundle = new Bundle();
      zzcb.zzb(outState, bundle);
      this.zzb.onSaveInstanceState(bundle);
      zzcb.zzb(bundle, outState);
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onStart() {
    try {
      this.zzb.onStart();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  @Override
  public final void onStop() {
    try {
      this.zzb.onStop();
    } catch (RemoteException caught) {
      throw new RuntimeRemoteException(caught);
    }
  }

  /**
   * Forwards the ambient-mode bundle to onEnterAmbient, using the same before-and-after zzcb.zzb
   * calls as the lifecycle methods.
   */
  public final void zza(final Bundle ambientDetails) {
    try {
      Bundle bundle = new Bundle();
      zzcb.zzb(ambientDetails, bundle);
      zzb.onEnterAmbient(bundle);
      zzcb.zzb(bundle, ambientDetails);
    }
    catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
  }

  /**
   * Leaves ambient mode; it carries no state, so no bundle is passed.
   */
  public final void zzb() {
    try {
      zzb.onExitAmbient();
    }
    catch (RemoteException e) {
      throw new RuntimeRemoteException(e);
    }
  }
}
