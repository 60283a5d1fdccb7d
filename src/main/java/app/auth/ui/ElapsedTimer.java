/*
 * Measures wall-clock milliseconds between start() and stop() and stores the result in a Bundle
 * under the timer's name; start() must run first.
 */
package app.auth.ui;

import android.os.Bundle;

public class ElapsedTimer {

    private String name;
    private long startTime;

    public ElapsedTimer(String name) {
        this.name = name;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop(Bundle bundle) {
        long elapsed = System.currentTimeMillis() - startTime;
        // Writes into the caller's bundle; a later stop() replaces the earlier value.
        bundle.putLong(this.name, elapsed);
    }
}
