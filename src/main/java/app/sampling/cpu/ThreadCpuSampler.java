/*
 * Estimates how busy the calling thread is. Each sample() call divides the thread CPU time used
 * since the previous call by the wall-clock time elapsed, expresses it as a percentage, and adds
 * it to a RingBuffer sized MAX_SAMPLES. The constructor records the starting readings, so the
 * first sample covers the span since construction. Debug.threadCpuTimeNanos measures the calling
 * thread, so construction and every sample() belong on one thread.
 */
package app.sampling.cpu;

import android.os.Debug;

import java.util.ArrayList;
import java.util.List;

import app.device.util.RingBuffer;

/**
 * CPU sampler that uses the CPU time of the current thread.
 */
public class ThreadCpuSampler implements CpuSampler {

    public static final int MAX_SAMPLES = 4;

    public final List<Integer> samples = new RingBuffer<Integer>(MAX_SAMPLES, Integer.class, null);

    public long lastCpuTimeNanos;
    public long lastWallTimeMillis;

    public ThreadCpuSampler() {
        lastCpuTimeNanos = Debug.threadCpuTimeNanos();
        lastWallTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void sample() {
        long currentCpuTimeNanos = Debug.threadCpuTimeNanos();
        long currentWallTimeMillis = System.currentTimeMillis();

        // Both deltas are in milliseconds: 50 ms of CPU over 200 ms of wall time gives 25.
        double cpuDeltaMillis = (currentCpuTimeNanos - lastCpuTimeNanos) / 1e6;
        double wallDeltaMillis = currentWallTimeMillis - lastWallTimeMillis;

        double percentCpuUsage = ((cpuDeltaMillis / wallDeltaMillis) * 100d);
        // The negated test also sends negative results to -1, not only NaN from a zero-over-zero
        // division.
        if (!(percentCpuUsage >= 0d)) {
            // NaN check:
            percentCpuUsage = -1d;
        }

        // The int cast drops the fraction, so 24.9 is stored as 24.
        samples.add((int)percentCpuUsage);

        lastCpuTimeNanos = currentCpuTimeNanos;
        lastWallTimeMillis = currentWallTimeMillis;
    }

    @Override
    public List<Integer> getSamples() {
        // Returns a copy, so changes by callers don't reach the buffer.
        return new ArrayList<>(samples);
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
