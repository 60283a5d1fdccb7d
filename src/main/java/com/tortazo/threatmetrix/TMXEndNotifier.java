package com.tortazo.threatmetrix;

/**
 * Told once when a profiling run ends, on the SDK's own thread.
 */
public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
