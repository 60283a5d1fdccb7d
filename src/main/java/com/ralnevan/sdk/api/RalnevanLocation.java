package com.ralnevan.sdk.api;

import android.content.Context;

import com.ralnevan.sdk.location.LocationManger;

/**
 * Holds the context and manager that RalnevanLocation$1 uses to send a location.
 */
public class RalnevanLocation
{
    Context context;
    LocationManger locationManager;
}
