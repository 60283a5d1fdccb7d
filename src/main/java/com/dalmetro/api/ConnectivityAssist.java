/*
 * Keeps an enabled flag, false by default, and a zero timestamp, with no methods.
 */
package com.dalmetro.api;

class ConnectivityAssist {

    private boolean enabled = false;
    private long lastChecked = 0;
}
