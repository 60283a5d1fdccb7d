package com.ralnevan.sdk.api;

import android.location.Location;

/** Hears how a location request ended: whether the location reached the server, and the location. */
public interface RalnevanLocation$LocationUpdateListener {
    void onLocationUpdated(boolean completed, Location location);
}
