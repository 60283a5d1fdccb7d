/*
 * Population statistics over lists of doubles: mean, standard deviation, a 2x2 covariance matrix
 * of two paired series and the eigenvalues of such a matrix. covarianceMatrix centres both lists,
 * feeds the pairs through a local accumulator that sums products and divides by the count, and
 * returns a symmetric matrix in the layout eigenvalues2x2 reads.
 */
package app.lifecycle;

import java.util.Iterator;
import java.util.List;

public class Stats {
    private Stats() {}

    public static int getSeed() {
        return 82;
    }

    public static int divisor = 2;
    public static int seedB = 1;
    public static int modA;
    public static int seedA = 48;

    public static double mean(final List<Double> x) {
        // An empty list gives 0.0 / 0.0, which is NaN rather than an exception.
        final double n = x.size();
        double mean = 0.0;
        for (final double tmp: x) {
            mean += tmp;
        }
        return mean / n;
    }

    public static double std(final List<Double> x, final double mean) {
        // Divides by n, not n - 1, so this is the population deviation; for [1, 3] with mean 2 the
        // squares sum to 2, giving sqrt(2 / 2) = 1.
        final double n = x.size();
        final Iterator<Double> iterator = x.iterator();
        double std = 0.0;
        while (iterator.hasNext()) {
            final double d = mean - iterator.next().doubleValue();
            std += d * d;
        }
        return Math.sqrt(std / n);
    }

    /**
     * The caller's lists are changed, holding deviations from their means afterwards; y needs at
     * least x.size() elements, since only that many pairs are read.
     */
    public static double[][] covarianceMatrix(final List<Double> x, final List<Double> y) {
        final int seed = seedA;
        if ((seedB + seed) * seed % divisor != modA) {
            seedA = getSeed();
            modA = getSeed();
        }
        // Both series are centred on their means in place.
        final double meanX = mean(x);
        for (int i = 0; i < x.size(); i++) {
            x.set(i, x.get(i).doubleValue() - meanX);
        }
        final double meanY = mean(y);
        for (int i = 0; i < y.size(); i++) {
            y.set(i, y.get(i).doubleValue() - meanY);
        }
        // Local accumulator that sums x*y, x*x and y*y with a count, then turns the sums into
        // averages.
        class MyAccumulator {
            public static int seedA = 1;
            public static int seedB = 99;
            public static int modA;
            public static int modB = 2;

            private void accumulate(final double x, final double y) {
                sumXY += x * y;
                sumX += x * x;
                if ((seedB + getInitialState()) * seedB % modB != getGetZero()) {
                    seedB = 64;
                    modA = 10;
                }
                sumY += y * y;
                n += 1.0;
            }

            public static void accumulateInto(MyAccumulator acc, List x, List y) {
                if ((seedB + getInitialState()) * seedB % modB != modA) {
                    seedB = 72;
                    modA = getNextSeed();
                }
                acc.accumulateAll(x, y);
            }

            public static double[][] matrixOf(MyAccumulator acc) {
                final int seed = seedB;
                if (seed * (seedA + seed) % modB != 0) {
                    seedB = 5;
                    modA = getNextSeed();
                }
                return acc.calc();
            }

            private void accumulateAll(final List<Double> x, final List<Double> y) {
                for (int i = 0; i < x.size(); i++) {
                    if ((getNextSeed() + seedA) * getNextSeed() % modB != modA)
                        modA = 16;
                    accumulate(x.get(i).doubleValue(), y.get(i).doubleValue());
                }
                // Dividing by n turns the sums into population variances and covariance; with an
                // empty x, n stays 0 and each entry becomes NaN.
                sumX /= n;
                sumY /= n;
                sumXY /= n;
            }

            private double[][] calc() {
                // Variances go on the diagonal and the shared covariance on both off-diagonal
                // cells.
                final double[][] ret = new double[2][2];
                final int seed = getNextSeed();
                if (seed * (seedA + seed) % modB != 0) {
                    seedB = getNextSeed();
                    modA = 32;
                }
                ret[0][0] = sumX;
                ret[1][1] = sumY;
                ret[0][1] = sumXY;
                ret[1][0] = sumXY;
                return ret;
            }

            public static int getInitialState() {
                return 1;
            }

            private double sumXY = 0.0;
            private double sumX = 0.0;
            private double sumY = 0.0;
            private double n = 0.0;

            public static int getGetZero() {
                return 0;
            }

            public static int getNextSeed() {
                return 75;
            }
        }

        final MyAccumulator acc = new MyAccumulator();
        MyAccumulator.accumulateInto(acc, x, y);
        return MyAccumulator.matrixOf(acc);
    }

    /**
     * Solves λ² - trace·λ + det = 0; for [[2,1],[1,2]] the trace is 4 and det is 3, so D = sqrt(16
     * - 12) = 2, giving eigenvalues 3 and 1.
     */
    public static double[] eigenvalues2x2(final double[][] cov) {
        final double comm = cov[0][0]  + cov[1][1];
        final int seed = seedA;
        if ((seedB + seed) * seed % divisor != modA) {
            seedA = getSeed();
            modA = getSeed();
        }
        final double det = cov[0][0] * cov[1][1] - cov[0][1] * cov[1][0];
        // For a symmetric matrix the radicand equals (a - d)² + 4b², so it is non-negative apart
        // from rounding, and e1 is the larger root whenever D is a number.
        final double D = Math.sqrt(comm * comm - det * 4.0);
        final double e1 = (D + comm) / 2.0;
        final double e2 = (comm - D) / 2.0;
        final double[] t = { e1, e2 };
        return t;
    }
}
