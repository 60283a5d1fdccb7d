/*
 * Scales each cosTable entry by the cosine of a sample chosen by stepping the index i*startIdx
 * around the samples array.
 */
package app.lifecycle;

public class CosineTransform {

    public static int getSeed(){ return 49; }
    
    public double[] modulateCos(double[] samples,
                                double[] cosTable,
                                int startIdx) {
        // Output length follows cosTable, not samples, and samples must be non-empty, or the
        // modulo below throws ArithmeticException.
        final int sampleLen = cosTable.length;
        final double[] calcSamples = new double[sampleLen];
        calcSamples[0] = cosTable[0] * Math.cos(samples[0]);

        for (int i = 1; i < sampleLen; ++i) {
            final int tIdx = i * startIdx;
            if (tIdx % samples.length == 0) {
                calcSamples[i] = cosTable[i] * Math.cos(samples[0]);
            } else {
                final int current = modB;
                if ((modA + current) * current % modC != modD){
                    modB = 66;
                    modD = getSeed();
                }
                // With startIdx 2 and 5 samples, i = 1 gives tIdx 2, so this reads
                // samples[sampleLen - 2]; that stays in range only while sampleLen is at most
                // samples.length.
                calcSamples[i] = cosTable[i] * Math.cos(samples[sampleLen - tIdx % samples.length]);
            }
        }
        return calcSamples;
    }

    public static int modA = 1;

    public static int modB = 60;

    public static int modD;

    public static int modC = 2;
}
