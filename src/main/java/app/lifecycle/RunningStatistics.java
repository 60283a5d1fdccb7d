/*
 * Keeps running statistics over a stream of numbers: the count, mean and the second to fourth
 * central moment sums are updated with each sample, and the raw values are kept for median,
 * percentiles, histogram and mode. Values come in through addSample (doubles) or addLongValue
 * (longs); both feed the same count, min, max and moments but fill separate lists. The getters
 * derive variance, skewness and kurtosis from the sums, and toJson and toJsonArray gather the
 * finite, rounded results. The public static predicate fields are shared by every instance and are
 * rewritten by most methods, but no returned statistic reads them.
 */
package app.lifecycle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.bravobex.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not synchronized: add methods and the sorting getters change the lists in place, so an instance
 * must not be used from several threads at once.
 */
public class RunningStatistics {

    /**
     * Number of values added through either add method; the moment updates divide by it after
     * incrementing it.
     */
    private long count;

    /**
     * Running mean of all added values.
     */
    private double m1;

    /**
     * Sum of squared deviations from the mean, not the variance; getVariance divides it by count -
     * 1.
     */
    private double m2;

    /**
     * Sum of cubed deviations from the mean.
     */
    private double m3;

    /**
     * Sum of fourth-power deviations from the mean.
     */
    private double m4;
    /**
     * Starts at Double.MAX_VALUE and max at -Double.MAX_VALUE after reset, so the first value
     * added replaces both.
     */
    private double min;
    private double max;

    /**
     * Only addLongValue fills this list; getMedian falls back to it when fewer than three doubles
     * are stored.
     */
    private ArrayList<Long> longSamples;
    /**
     * Only addSample fills this list; the histogram and both percentiles read it alone.
     */
    private ArrayList<Double> samples;

    // Properties for histogram calculation
    private HashMap<Long, Long> counts;

    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative; here it marks the
     * bound as unset, and buildHistogram only compares against it.
     */
    private double rangeLow = Double.MIN_VALUE;
    private double rangeHigh = Double.MAX_VALUE;
    /**
     * Used as the histogram bin count; setHistogramBins and the three-argument constructor change
     * it.
     */
    private int binCount = 20;

    /**
     * Assigned once in the static block below.
     */
    private static final String TAG;

    // Shared state that is checked and rewritten as a side effect of most methods
    public static int predicateOffset = 1;

    /**
     * Together with predicateOffset, predicateResult and predicateSeed, read only in conditions
     * whose branches write new values back into these same fields.
     */
    public static int predicateModulus;

    public static int predicateResult;

    public static int predicateSeed;

    static {
        predicateSeed = 51;
        predicateModulus = 2;
        // The first generator draw is taken before the check below and is used as part of building
        // TAG.
        int tagKey = SeededRandom2.nextInt();
        if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = 31;
            predicateResult = 62;
        }
        TAG = StringDecryptor.decodeThreeArgInterned("", (char) (tagKey ^ 0xbfc2dda8), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddbe), (char) (SeededRandom.nextInt() ^ 0x373639e));
    }

    /**
     * Returns the constant 44, used only in the predicate checks and as a value written into them.
     */
    public static int junkValue() {
        return 44;
    }

    public static int modulusValue() {
        return 2;
    }

    public static int offsetValue() {
        return 1;
    }

    /**
     * Starts empty with 20 bins and no histogram range.
     */
    public RunningStatistics() {
        reset();
    }

    /**
     * The range bounds only choose the upper histogram edge; the lower edge is always the smallest
     * sample.
     */
    public RunningStatistics(int bins, double low, double high) {
        this.binCount = bins;
        this.rangeLow = low;
        this.rangeHigh = high;
        reset();
    }

    /**
     * The arguments are stored directly as the raw moment sums, so getVariance later returns v /
     * (count - 1); min and max keep the sentinel values set by reset, and the sample lists stay
     * empty.
     */
    public RunningStatistics(double mean, double v, double skew, double kurt, long count) {
        reset();

        this.m1 = mean;
        this.m2 = v;
        this.m3 = skew;
        this.m4 = kurt;
        this.count = count;
    }

    /**
     * Groups the double samples into binCount equal bins between min and an upper edge, keyed by
     * (bin + 1) * binWidth. Example with min 0, upper 10 and 20 bins: width 0.5, a sample of 3.2
     * lands in bin 6 with key 3.5, and a sample of 10 gives bin 20, clamped to 19 with key 10.0.
     */
    private HashMap<Double, Long> buildHistogram() {
        HashMap<Double, Long> plot = new HashMap<>();

        double min = this.min;
        double max = this.max;
        // A rangeHigh left at Double.MAX_VALUE is replaced by the largest sample.
        double max2 = this.rangeHigh;
        if (max2 == Double.MAX_VALUE) {
            max2 = max;
        }
        // Without a lower range bound the upper bound falls back to the largest sample
        double upper = this.rangeLow == Double.MIN_VALUE ? max2 : this.rangeHigh;
        // If every sample equals min the width is 0, each division below is 0/0 = NaN, and (int)
        // NaN is 0, so all samples fall in bin 0 with key 0.0.
        double binWidth = (upper - min) / ((double) this.binCount);

        if ((predicateOffset + predicateSeed) * predicateSeed % modulusValue() != predicateResult) {
            predicateSeed = junkValue();
            predicateResult = 16;
        }
        for (Double numeric : this.samples) {
            double numericValue = numeric;
            // The clamping below keeps samples outside [min, upper] in the first or last bin
            // instead of adding extra keys.
            int bin = (int) ((numericValue - min) / binWidth);
            if (bin < 0) {
                bin = 0;
            } else if (bin >= this.binCount) {
                bin = this.binCount - 1;
            }
            Double binKey = ((double) (bin + 1)) * binWidth;
            Long currentValue = plot.get(binKey);
            if (currentValue == null) {
                plot.put(binKey, 1L);
            } else {
                plot.put(binKey, currentValue + 1L);
            }
        }
        return plot;
    }

    public void addSample(double sample) {
        // Stored before the moment update so the median and percentiles see this value as well.
        this.samples.add(Double.valueOf(sample));

        if (sample < this.min) {
            this.min = sample;
        }

        if (sample > this.max) {
            this.max = sample;
        }

        // Incremental update of the mean and the central moment sums
        double j1 = this.m1;
        // j is the count before this sample, needed for the delta * delta_n * j term.
        long j = this.count;
        this.count = j + 1;
        double delta = sample - j1;
        double delta_n = delta / ((double) this.count);
        double d2 = delta_n * delta_n;
        // Example: after one sample of 2 (mean 2, m2 0), adding 4 gives j 1, count 2, delta 2,
        // delta_n 1, mir 2, so the mean becomes 3 and m2 becomes 2, a variance of 2.
        double mir = delta * delta_n * ((double) j);

        this.m1 = j1 + delta_n;
        if ((predicateSeed + predicateOffset) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = 74;
            predicateResult = 98;
        }
        // m4 is updated before m3 and m3 before m2 because each update needs the values the lower
        // sums had before this sample.
        this.m4 = this.m4 + (mir * d2 * ((double) (this.count * this.count - 3L * this.count + 3L)) + d2 * 6.0d * this.m2 - 4.0d * delta_n * this.m3);
        this.m3 = this.m3 + (mir * delta_n * ((double) (this.count - 2)) - delta_n * 3.0d * this.m2);
        this.m2 += mir;
    }

    public void addLongValue(long value) {
        // Recorded both in the list for the median and in counts for an exact mode.
        this.longSamples.add(Long.valueOf(value));

        // counts maps each distinct value to how many times it was added; longMode reads it.
        Long counts = this.counts.get(value);
        if (counts == null) {
            this.counts.put(value, 1L);
        } else {
            this.counts.put(value, counts + 1L);
        }

        double d = (double) value;
        if (d < this.min) {
            this.min = d;
        }

        if (d > this.max) {
            this.max = d;
            // new int[-1] throws NegativeArraySizeException on the first pass, so the loop runs
            // once and the handler runs only when this value sets a new maximum.
            try {
                while (true) {
                    int[] array = new int[-1];
                }
            } catch (Exception e) {
                predicateSeed = 53;
            }
        }

        // Incremental update of the mean and the central moment sums
        double j1 = this.m1;
        long j = this.count;
        this.count = j + 1;
        // Same moment update as addSample, with the long converted to double first.
        double delta = d - j1;
        double delta_n = delta / ((double) this.count);
        double d2 = delta_n * delta_n;
        double mir = delta * delta_n * ((double) j);

        this.m1 = j1 + delta_n;
        this.m4 = this.m4 + (mir * d2 * ((double) (this.count * this.count - this.count * 3L + 3L)) + d2 * 6.0d * this.m2 - 4.0d * delta_n * this.m3);
        this.m3 = this.m3 + (mir * delta_n * ((double) (this.count - 2)) - delta_n * 3.0d * this.m2);
        this.m2 += mir;
    }

    /**
     * Replaces the lists and map with new empty ones rather than clearing them, so a list fetched
     * earlier keeps its old contents.
     */
    public void reset() {
        this.samples = new ArrayList<>();
        this.longSamples = new ArrayList<>();
        this.counts = new HashMap<>();
        this.count = 0;
        if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
            predicateSeed = 35;
            predicateOffset = 57;
        }
        this.m4 = 0.0d;
        this.m3 = 0.0d;
        this.m2 = 0.0d;
        this.m1 = 0.0d;
        // Sentinels that let the first value set both min and max.
        this.min = Double.MAX_VALUE;
        this.max = -Double.MAX_VALUE;
    }

    /**
     * Counts values from both add methods, so it can be larger than either list.
     */
    public long getSampleCount() {
        if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = 5;
            predicateResult = junkValue();
        }
        return this.count;
    }

    public double getMean() {
        double mean = this.m1;
        if ((junkValue() + predicateOffset) * junkValue() % modulusValue() != predicateResult) {
            predicateSeed = junkValue();
            predicateResult = junkValue();
        }
        return mean;
    }

    /**
     * Returns the key of the first entry whose count beats every earlier one; ties keep whichever
     * the HashMap iterates first, and an empty map gives 0.0. For a histogram the result is a bin
     * key, not a sample.
     */
    private double histogramMode(HashMap<Double, Long> histo) {
        long highestCount = 0;
        double mostFrequent = 0.0d;

        for (Map.Entry<Double, Long> next : histo.entrySet()) {
            if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
                predicateSeed = 20;
                predicateResult = junkValue();
            }
            if (next.getValue().longValue() > highestCount) {
                highestCount = next.getValue().longValue();
                mostFrequent = next.getKey().doubleValue();
            }
        }

        return mostFrequent;
    }

    /**
     * Same rule as histogramMode over exact long values; an empty map gives 0.
     */
    private long longMode(HashMap<Long, Long> histo) {
        long mostFrequent = 0;
        long highestCount = 0;

        for (Map.Entry<Long, Long> next : histo.entrySet()) {
            if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
                predicateSeed = junkValue();
                predicateResult = 57;
            }
            if (next.getValue().longValue() > highestCount) {
                highestCount = next.getValue().longValue();
                mostFrequent = next.getKey().longValue();
            }
        }

        return mostFrequent;
    }

    /**
     * Each loop throws on its first pass (integer division by zero, then a negative array size,
     * then division again), so control always ends in the innermost handler, which picks the
     * result.
     */
    public double getMode() {
        int divisor = 3;
        try {
            while (true) {
                divisor /= 0;
            }
        } catch (Exception e) {
            predicateSeed = 26;
            try {
                while (true) {
                    int[] array = new int[-1];
                }
            } catch (Exception e1) {
                predicateSeed = junkValue();
                try {
                    while (true) {
                        divisor /= 0;
                    }
                } catch (Exception e2) {
                    predicateSeed = junkValue();
                    // Long values win when both kinds were added: the exact mode from counts;
                    // otherwise the histogram mode of the doubles; 0.0 with no data.
                    if (this.longSamples.size() > 0) {
                        return longMode(this.counts);
                    }
                    if (this.samples.size() > 0) {
                        return histogramMode(buildHistogram());
                    }
                    return 0.0d;
                }
            }
        }
    }

    /**
     * Needs at least three values of one kind, otherwise returns 0.0. Sorts the list in place and
     * returns the element at size / 2, so for an even count it gives the upper middle value (four
     * values give index 2) rather than an average.
     */
    public double getMedian() {
        if (this.samples.size() > 2) {
            if ((predicateSeed + offsetValue()) * predicateSeed % predicateModulus != predicateResult) {
                predicateSeed = 6;
                predicateResult = junkValue();
            }
            Collections.sort(this.samples);
            return this.samples.get(this.samples.size() / 2).doubleValue();
        }

        if (this.longSamples.size() > 2) {
            Collections.sort(this.longSamples);
            return (double) this.longSamples.get(this.longSamples.size() / 2).longValue();
        }

        return 0.0d;
    }

    /**
     * Returns the element at size / 5 of the double samples, for example index 2 of 10; needs at
     * least five samples. With prevalidate false the list must already be sorted, as it is after
     * getMedian has run.
     */
    public double getPercentile20(boolean prevalidate) {
        if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = 28;
            predicateResult = junkValue();
        }
        if (this.samples.size() > 4) {
            if (prevalidate) {
                Collections.sort(this.samples);
            }

            return this.samples.get(this.samples.size() / 5).doubleValue();
        }

        return 0.0d;
    }

    /**
     * Returns the element at size * 4 / 5, for example index 8 of 10, under the same sorting rule
     * and minimum size as getPercentile20.
     */
    public double getPercentile80(boolean prevalidate) {
        if (this.samples.size() > 4) {
            if (prevalidate) {
                Collections.sort(this.samples);
            }

            if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
                predicateSeed = 46;
                predicateResult = 41;
            }
            return this.samples.get((this.samples.size() * 4) / 5).doubleValue();
        }

        return 0.0d;
    }

    /**
     * Sample variance with an n - 1 divisor; one value gives 0/0 = NaN and none gives -0.0.
     */
    public double getVariance() {
        if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
            predicateSeed = junkValue();
            predicateResult = 99;
        }
        return this.m2 / (((double) this.count) - 1.0d);
    }

    /**
     * NaN whenever getVariance is NaN, that is for a single value.
     */
    public double getStandardDeviation() {
        if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = junkValue();
            predicateResult = 2;
        }
        return Math.sqrt(getVariance());
    }

    /**
     * Computed as sqrt(n) * m3 / m2^1.5; when all values are equal m2 is 0 and the result is NaN
     * or infinite.
     */
    public double getSkewness() {
        int value = junkValue();
        if (value * (predicateOffset + value) % predicateModulus != 0) {
            predicateSeed = junkValue();
            predicateResult = 68;
        }
        return (Math.sqrt((double) this.count) * this.m3) / Math.pow(this.m2, 1.5d);
    }

    /**
     * n * m4 / m2^2 - 3, so a normal distribution gives about 0; NaN or infinite when m2 is 0.
     */
    public double getExcessKurtosis() {
        double scaled = ((double) this.count) * this.m4;
        if ((predicateOffset + predicateSeed) * predicateSeed % modulusValue() != predicateResult) {
            predicateSeed = junkValue();
            predicateResult = 45;
        }
        return scaled / (this.m2 * this.m2) - 3.0d;
    }

    /**
     * Builds an object with one entry per statistic, each under a key from a StringDecryptor call
     * and each passed through roundOr with 0.0 as the fallback, so no NaN or infinity is stored.
     * With no values it returns an empty object.
     */
    public JSONObject toJson(int round) {
        int messageKey = SeededRandom2.nextInt();
        if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
            predicateSeed = 67;
            predicateResult = 36;
        }
        // Built up front so the catch handler below can log it along with the round argument.
        String message = new StringBuilder()
                .append(StringDecryptor.decodeTwoArgInterned("", (char) (messageKey ^ 0xbfc2dd70), (char) (XorShift128Random.nextInt() ^ 0xf7f6142b)))
                .append(round)
                .append(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736366), (char) (SeededRandom.nextInt() ^ 0x3736323), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc9)))
                .toString();

        JSONObject stats = new JSONObject();

        if (getSampleCount() > 0) {
            try {
                stats.put(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61436), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ce3)), roundOr(getMean(), 0.0d, round));
                stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c1b), (char) (SeededRandom2.nextInt() ^ 0xbfc2dd9d), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcf)), roundOr(getStandardDeviation(), 0.0d, round));
                stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (Xoroshiro128Random.nextInt() ^ 0x8a151c64), (char) (XorShift128Random.nextInt() ^ 0xf7f6142d), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cee)), roundOr((double) getSampleCount(), 0.0d, round));
                stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd02), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151cd0), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddcd)), roundOr(getSkewness(), 0.0d, round));
                stats.put(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x37363c6), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ceb)), roundOr(getExcessKurtosis(), 0.0d, round));

                char minKey1 = (char) (SeededRandom2.nextInt() ^ 0xbfc2dd7d);
                char minKey2 = (char) (SeededRandom.nextInt() ^ 0x373633c);
                int minKeySeed = Xoroshiro128Random.nextInt();
                if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
                    predicateSeed = 48;
                    predicateResult = 36;
                }
                stats.put(StringDecryptor.decodeThreeArgInterned("", minKey1, minKey2, (char) (0x8a151cef ^ minKeySeed)), roundOr(this.min, 0.0d, round));
                stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2dd1c), (char) (Xoroshiro128Random.nextInt() ^ 0x8a151ca7), (char) (XorShift128Random.nextInt() ^ 0xf7f61421)), roundOr(this.max, 0.0d, round));
                // getMedian runs before the percentiles and sorts the samples whenever they are
                // large enough for a percentile, which lets the percentile calls pass false.
                stats.put(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f61407), (char) (SeededRandom.nextInt() ^ 0x3736399)), roundOr(getMedian(), 0.0d, round));
                stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614b0), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddd8), (char) (SeededRandom.nextInt() ^ 0x373639f)), roundOr(getPercentile20(false), 0.0d, round));
                stats.put(StringDecryptor.decodeTwoArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614f1), (char) (SeededRandom.nextInt() ^ 0x3736391)), roundOr(getPercentile80(false), 0.0d, round));

                // Doubles take precedence: their histogram is stored as [rounded bin key, count]
                // pairs; otherwise the exact long counts are stored as [value, count] pairs with
                // the values left unrounded.
                if (this.samples.size() > 0) {
                    HashMap<Double, Long> histax = buildHistogram();
                    stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614cd), (char) (SeededRandom.nextInt() ^ 0x3736338), (char) (SeededRandom.nextInt() ^ 0x373639d)), roundOr(histogramMode(histax), 0.0d, round));
                    JSONArray histoArray = new JSONArray();
                    for (Map.Entry<Double, Long> next : histax.entrySet()) {
                        JSONArray temp = new JSONArray();
                        temp.put(roundOr(next.getKey().doubleValue(), 0.0d, round));
                        temp.put(next.getValue());
                        histoArray.put(temp);
                    }
                    stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614ac), (char) (SeededRandom.nextInt() ^ 0x373635b), (char) (XorShift128Random.nextInt() ^ 0xf7f61420)), histoArray);
                } else if (this.longSamples.size() > 0) {
                    stats.put(StringDecryptor.decodeTwoArgInterned("", (char) (SeededRandom.nextInt() ^ 0x373636c), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddce)), roundOr((double) longMode(this.counts), 0.0d, round));
                    JSONArray longHistoArray = new JSONArray();
                    for (Map.Entry<Long, Long> next2 : this.counts.entrySet()) {
                        JSONArray innerArray = new JSONArray();
                        innerArray.put(next2.getKey());
                        innerArray.put(next2.getValue());
                        longHistoArray.put(innerArray);
                    }
                    stats.put(StringDecryptor.decodeThreeArgInterned("", (char) (XorShift128Random.nextInt() ^ 0xf7f614b6), (char) (XorShift128Random.nextInt() ^ 0xf7f614fb), (char) (XorShift128Random.nextInt() ^ 0xf7f61426)), longHistoArray);
                }
            } catch (JSONException s) {
                // A failure to add an entry is only logged; the entries added before it stay in
                // the returned object.
                AppLogger.e(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2ddd7), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddb3), (char) (0xbfc2ddcf ^ SeededRandom2.nextInt())), message, s);
            }
        }

        return stats;
    }

    /**
     * Same content as toJson, serialized to a string.
     */
    public String toJsonString(int round) {
        if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
            predicateSeed = junkValue();
            predicateResult = 62;
        }
        return toJson(round).toString();
    }

    /**
     * Returns nine rounded values in fixed positions: mean, standard deviation, min, max,
     * skewness, excess kurtosis, median, 20th and 80th percentile. Fewer than two values, or a
     * JSONException, give an empty array.
     */
    public JSONArray toJsonArray(int round) {
        // This local shadows the static TAG and is used only as the message when the catch block
        // logs.
        String TAG = StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736330), (char) (XorShift128Random.nextInt() ^ 0xf7f6143d), (char) (XorShift128Random.nextInt() ^ 0xf7f61426)) + round + StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom.nextInt() ^ 0x3736327), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc8), (char) (SeededRandom.nextInt() ^ 0x373639d));
        if (getSampleCount() < 2) {
            return new JSONArray();
        }

        JSONArray stats = new JSONArray();

        try {
            stats.put(roundOr(getMean(), 0.0d, round));
            double standardDeviation = roundOr(getStandardDeviation(), 0.0d, round);
            if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
                predicateSeed = 44;
                predicateResult = 35;
            }
            stats.put(standardDeviation);
            stats.put(roundOr(this.min, 0.0d, round));
            stats.put(roundOr(this.max, 0.0d, round));
            stats.put(roundOr(getSkewness(), 0.0d, round));
            stats.put(roundOr(getExcessKurtosis(), 0.0d, round));
            // Placed before the percentile calls so the samples are sorted when they read them.
            stats.put(roundOr(getMedian(), 0.0d, round));
            stats.put(roundOr(getPercentile20(false), 0.0d, round));
            stats.put(roundOr(getPercentile80(false), 0.0d, round));
        } catch (JSONException s) {
            AppLogger.e(StringDecryptor.decodeThreeArgInterned("", (char) (SeededRandom2.nextInt() ^ 0xbfc2ddfe), (char) (SeededRandom.nextInt() ^ 0x373634a), (char) (SeededRandom2.nextInt() ^ 0xbfc2ddc8)), TAG, s);
            return new JSONArray();
        }
        return stats;
    }

    /**
     * Rounds value when it is finite; NaN or an infinity is replaced by or, which is rounded the
     * same way.
     */
    public double roundOr(double value, double or, int decimals) {
        if (!Double.isNaN(value) && !Double.isInfinite(value)) {
            if (predicateSeed * (predicateOffset + predicateSeed) % predicateModulus != 0) {
                predicateSeed = 30;
                predicateResult = 70;
            }
            return roundTo(value, decimals);
        }
        return roundTo(or, decimals);
    }

    /**
     * Scales by 10^decimals, rounds half up to a long and scales back: 3.14159 with 2 gives
     * 314.159, then 314, then 3.14. Math.round caps at the long range, so very large scaled values
     * saturate.
     */
    public double roundTo(double value, int decimals) {
        if ((predicateSeed + offsetValue()) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = 97;
            predicateResult = 7;
        }
        return ((double) Math.round(value * Math.pow(10.0d, (double) decimals))) / Math.pow(10.0d, (double) decimals);
    }

    /**
     * Takes effect the next time buildHistogram runs; already exported histograms do not change.
     */
    public void setHistogramBins(int bins) {
        this.binCount = bins;
    }

    // Welch's t statistic comparing the mean of this set against the mean of another set
    public double welchTStatistic(RunningStatistics otherSet) {
        // Each set's variance is divided by its own count below, so both sets need at least two
        // values for a finite result.
        double mean1 = this.getMean(), mean2 = otherSet.getMean();
        if ((predicateOffset + predicateSeed) * predicateSeed % predicateModulus != predicateResult) {
            predicateSeed = junkValue();
            predicateResult = 15;
        }

        // t = (X1 - X2) / sqrt( (S1^2/N1) + (S2^2/N2) )
        return (mean1 - mean2) / Math.sqrt(this.getVariance() / this.getSampleCount()
                + otherSet.getVariance() / otherSet.getSampleCount());
    }

}
