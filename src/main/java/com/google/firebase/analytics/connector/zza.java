package com.google.firebase.analytics.connector;

import java.util.concurrent.Executor;

/* Executor that runs each task directly on the calling thread. */
public final class zza implements Executor {
    public static final zza zza = new zza();

    private zza() {
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        runnable.run();
    }
}
