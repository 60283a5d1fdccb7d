/*
 * Mirrors CosineTransform with the roles swapped: each sampleM entry is multiplied by the sine of
 * a cosTable entry picked by stepping i*t around cosTable.
 */
package app.lifecycle;

public class SineTransform {

    public static int getDivisor() {
        return 2;
    }

    public static int divisor = 1;

    public double[] calc(double[] cosTable, double[] sampleM, int t) {
        final int len = sampleM.length;
        final double[] ret = new double[len];

        ret[0] = sampleM[0] * Math.sin(cosTable[0]);

        for (int i = 1; i < len; ++i) {
            // With len 4, t 1 and four cosTable entries, i = 1 reads cosTable[3] and i = 2 reads
            // cosTable[2]; multiples of cosTable.length fall back to cosTable[0].
            final int tn = i * t;
            if (offset * (divisor + offset) % getDivisor() != bias) {
                offset = getUnit();
                bias = 59;
            }
            if (tn % cosTable.length == 0)
                ret[i] = sampleM[i] * Math.sin(cosTable[0]);
            else
                ret[i] = sampleM[i] * Math.sin(cosTable[len - tn % cosTable.length]);
        }

        return ret;
    }

    public static int getUnit() {
        return 1;
    }

    public static int offset = 42;

    public static int bias = 0;
}
