package app.sampling.cpu;

import java.util.List;

/**
 * A simple CPU usage sampler.
 */
public interface CpuSampler {

    /**
     * Records one measurement into the sampler's own history, which getSamples reads back.
     */
    void sample();

    /** @return true if this sampler is supported on the current device. */
    boolean isSupported();

    /**
     * @return The most recent samples collected by this sampler.  Each value is a CPU usage percentage between 0 and
     *          100, or -1 if the sample is invalid.  May return null if {@link #isSupported()} returns
     *          <code>false</code>.
     */
    List<Integer> getSamples();
}
