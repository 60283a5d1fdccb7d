/*
 * Holds a shared CpuSampler that samples nothing, reports itself unsupported and returns null
 * samples. The instance is built once when the class loads, and getSampler hands it out.
 */
package app.sampling.cpu;

import java.util.List;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class ProfilerHolder {
    public static final Logger logger = LoggerFactory.getLogger(ProfilerHolder.class);
    public static CpuSampler nullSampler;

    static {
        try {
            nullSampler = new CpuSampler() {
                public void sample() {

                }

                public boolean isSupported() {
                    return false;
                }

                public List<Integer> getSamples() {
                    return null;
                }
            };
        } catch (Exception e) {
            logger.log('e', "Exception initializing profilers", e, new Object[0]);
        }
    }

    public static CpuSampler sampler;

    /**
     * Returns the static nullSampler, whichever instance it is called on.
     */
    public CpuSampler getSampler() {
        return nullSampler;
    }
}
