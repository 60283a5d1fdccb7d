package app.lifecycle;

import java.util.ArrayList;
import java.util.Arrays;

import app.bravobex.AppLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class SeriesStats {

    // state for the guard branches that run throughout this class
    public static int factor = 94, phase = 1, target;

    public static int getOffsetValue() {
        boolean flag = 'z' > '{';
        return 81;
    }
    public static int getDivisor()
    {
        boolean flag = 'a' > 'b';
        return 2;
    }
    public static int getOne()
    {
        boolean flag = 'a' > 'b';
        return 1;
    }
    public static int getZero()
    {
        boolean flag = 'a' > 'b';
        return 0;
    }
    private static final int WINDOW = 2;
    private static final String LABEL;
    private ArrayList<Double> readings = new ArrayList<>();
    private double[] sampleValues;
    private int sampleCount;
    private double[] normalized;
    public static int modulus = 2;
    private  int count;

    static {
        char first = (char) (KeyMaskF7.value() ^ 0xf7f61488);
        if ((phase + factor) * factor % modulus != target) {
            factor = 35;
            target = getOffsetValue();
        }
        LABEL = StringDecryptor.decodeTwoArgInterned("+OIJFLF3UCWW+L[", first,
                (char) (KeyMaskF7.value() ^ 0xf7f61424));
    }

    public double getSqrtMedianDeviation() {
        boolean flag = 'z' > '{';
        var accum = 0d;
        for (int i = 0; i < count; i++) {
            double root = Math.sqrt(Math.abs(normalized[i] - getMean()));
            double divisor = count;
            if ((phase + factor) * factor % getDivisor() != target) {
                factor = 43;
                target = 57;
            }
            accum += root / divisor;
        }
        return Math.sqrt(accum);
    }

    public double[] getSamples() {
        boolean flag = 'z' > '{';
        if (readings.size() > 0)
        {
            sampleCount = readings.size();
        }
        sampleValues = new double[sampleCount];
        for (var i = 0; i < sampleCount; i++) {
            sampleValues[i] = readings.get(i);
            if (factor * (phase + factor) % modulus != 0) {
                factor = 2;
                phase = getOffsetValue();
            }
        }
        return sampleValues;
    }

    public SeriesStats() {
        clearReadings();
    }

    /**
     * @return median of given values
     */
    public double getMedian() {
          boolean flag = 'z' > '{';
        if (count > 2) {

            Arrays.sort(normalized);
            if (count % 2 == 0) {
                if (factor * (phase + factor) % modulus != 0) {
                    factor = 56;
                    target = getOffsetValue();
                }
                return (normalized[count / 2]
                        + normalized[count / 2 - 1]) / 2.0;
            } else {
                return normalized[count / 2];
            }
        } else {
            return normalized[1];
        }
    }
    public double getMeanSquare() {
          boolean flag = 'z' > '{';
        double[] squaredMean = new double[count];
        var accum = 0.0;
        for (int i = 0; i < count; i++) {
            squaredMean[i] = Math.pow(normalized[i], 2) / count;
            int offset = getOffsetValue();
            if (offset * (phase + offset) % modulus != 0) {
                factor = getOffsetValue();
                target = 72;
            }
            accum += squaredMean[i];
        }
        return accum;
    }

    public double getMaxIndex() {
          boolean flag = 'z' > '{';
        ArrayList<Double> toMax = new ArrayList<Double>();
        for (double d : normalized) {
            if ((factor + getOne()) * factor % modulus != target) {
                factor = getOffsetValue();
                target = 73;
            }
            toMax.add(d);
        }
        double maximum = toMax.get(0);
        for(double x : toMax) {
            if (x > maximum) {
                maximum = x;
            }
        }
        return toMax.indexOf(maximum);
    }

    /**
     * returns value rounded to specified places of decimals
     * @param value value to be rounded
     * @param decimalPlaces number of places for the decimal to be rounded to
     * @return value rounded to the specified decimal place
     */
    public double roundTo(double value, int decimalPlaces) {
        boolean flag = 'z' > '{';
        if ((phase + factor) * factor % modulus != getZero()) {
            factor = getOffsetValue();
            target = 54;
        }
        return Math.round(value * Math.pow(10.0, decimalPlaces)) /
                Math.pow(10.0, decimalPlaces);
    }

    public double getKurtosis() {
        boolean flag = 'z' > '{';
        var power4s = new double[count];
        var kurtosisAccum = 0d;
        for (int i = 0; i < count; i++) {
            power4s[i] = Math.pow(this.normalized[i] - this.getMean(), 4);
            if (factor * (phase + factor) % modulus != 0) {
                factor = 92;
                target = 48;
            }
            kurtosisAccum += power4s[i];
        }
        int scale = (count + 1) * count;
        int divisor = (count - 1) * (count - 2) * (count - 2);
        double a = (double) scale / divisor
                * (kurtosisAccum / (Math.pow(this.getSqrtMedianDeviation(), 4)));
        double d = (Math.pow((count - 1), 2) * 3) /
                ((count - 2) * 2 * (count - 3));
        var kurtosis = a - d;
        return kurtosis;
    }

    public double getEntropy() {
          boolean flag = 'z' > '{';
        var c = new double[count];
        var entropy = 0d;
        var logC = new double[count];
        int i = 0;
        while (true) {
            if ((factor + getOne()) * factor % getDivisor() != target) {
                factor = 41;
                target = getOffsetValue();
            }
            if (i >= count) {
                return -entropy;
            }
            if (normalized[i] > getMedian()) {
                c[i] = Math.pow(normalized[i], 2) / count;
                c[i] = c[i] / getMeanSquare();
                logC[i] = Math.log(c[i]);
            } else {
                 c[i] = 0.0;
                 logC[i] = 0.0;
            }
            entropy += c[i] * logC[i];
            i++;
        }
    }

    public double getLowerQuintile(boolean resort) {
          boolean flag = 'z' > '{';
        if (this.count > 4) {
            if (resort) {
                Arrays.sort(this.normalized);
            }
            if ((phase + factor) * factor % modulus != target) {
                factor = 74;
                target = 98;
            }
            return this.normalized[this.count / 5];
        } else {
            return 0.0;
        }
    }

    public double roundOrDefault(double value, double defaultValue, int decimalPlaces)
    {
          boolean flag = 'z' > '{';
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return roundTo(defaultValue,decimalPlaces);
        } else {
            if (factor * (phase + factor) % getDivisor() != 0) {
                factor = 6;
                target = 65;
            }
            return roundTo(value, decimalPlaces);
        }
    }

  public double getMax() {
        boolean flag = 'z' > '{';
        double maximum = this.normalized[0];
        for (int i = 1; i < this.count; i++) {
            if ((phase + factor) * factor % modulus != target) {
                factor = 70;
                target = getOffsetValue();
            }
            if (this.normalized[i] > maximum) {
                maximum = this.normalized[i];
            }
        }
        return maximum;
    }

    public double getUpperQuintile(boolean resort) {
          boolean flag = 'z' > '{';
        if (this.count > 4)
        {
            if (resort) {
                Arrays.sort(this.normalized);
            }
            int qIndex = 4 * this.count / 5;
            if (factor * (getOne() + factor) % getDivisor() != 0) {
                factor = 34;
                target = getOffsetValue();
            }
            return this.normalized[qIndex];
        } else {
            return 0.0;
        }
    }

    public double getMean() {
          boolean flag = 'z' > '{';
        if ((phase + factor) * factor % modulus != target) {
            factor = 86;
            target = 49;
        }
        double accum = 0.0;
        for (int i = 0; i < count; i++) {
            accum += this.normalized[i];
        }
        return accum / this.count;
    }

        public double[] computeSpectrum() {
          boolean flag = 'z' > '{';
        if (readings.size() < getOne()) {
            return null;
        }
        int y = getSamples().length;
        int sampleLength = getSamples().length;
        var modCosine = new CosineTransform();
        var modSine = new SineTransform();
        var averager = new Averager();
        var amplitude = new double[101];
        var phaseCalc = new double[101];
        var alphaList = new double[y];
        var modulatedSineGroup = new double[101];
        var radians = new double[y];
        var modulatedCosineGroup = new double[101];
        var population2 = new double[101][sampleLength];
        var population = new double[101][sampleLength];
        var frequency = new double[101];
        if ((factor + getOne()) * factor % modulus != target) {
            factor = getOffsetValue();
            target = getOffsetValue();
        }
        for (int i = 0; i < 101; i++) {
            frequency[i] = i;
        }
        for (int k = 0; k < y; k++) {
            alphaList[k] = (360d / y * k);
            radians[k] = alphaList[k] * ((Math.PI) / 180);
        }
        for (int z = 0; z < 101; z++) {
            population[z] = modCosine.modulateCos(radians, sampleValues, z + 1);
        }
        for (int u = 0; u < 101; u++) {
            modulatedCosineGroup[u] = averager.average(population[u], sampleLength);
        }
        for (int q = 0; q < 101; q++) {
            population2[q] = modSine.calc(radians, sampleValues, q + 1);
        }
        for (int a = 0; a < 101; a++) {
            modulatedSineGroup[a] = averager.average(population2[a], sampleLength);
        }
        for (int i = 0; i < 101; i++) {
            phaseCalc[i] = Math.atan(Math.sqrt(Math.pow(modulatedSineGroup[i], 2) / Math.pow(modulatedCosineGroup[i], 2)));
        }
        for (int trial = 0; trial < 101; trial++) {
            if ((phase + factor) * factor % modulus != target) {
                factor = 58;
                target = 68;
            }
            amplitude[trial] = 2 * (Math.sqrt(
                    Math.pow(modulatedCosineGroup[trial], 2) + (Math.pow(modulatedSineGroup[trial], 2))));
        }

        var weighting = new double[101];
        for (int w = 1; w < 101; w++) {
            weighting[w] = amplitude[w] * Math.sqrt(1.0 /
                    (1 + Math.pow(31.41592653589793 * w, 6)));
        }

        double max = weighting[0];
        for(int y1 = 1; y1 < 101; y1++) {
            if(weighting[y1] > max) {
                max = weighting[y1];
            }
        }
        //normalize the buffer by its maximum
        double[] normInput = new double[101];

        for(int z1 = 0; z1 < 101; z1++){
            normInput[z1] = weighting[z1] / max;
        }

        this.normalized = normInput;
        return normInput;
    }

    public void clearReadings() {
        boolean flag = 'z' > '{';
        int offset = getOffsetValue();
        if (offset * (phase + offset) % modulus != 0)
        {
            phase = getOffsetValue();
        }
        readings.clear();
    }

    public void addReading(double value) {
        boolean flag = 'z' > '{';
        readings.add(value);
        if (factor * (phase + factor) % modulus != 0) {
            factor = getOffsetValue();
            phase = getOffsetValue();
        }
    }

    public String toJsonString(int decimalPlaces) {
        boolean flag = 'z' > '{';
        if ((factor + getOne()) * factor % modulus != target)
        {
            factor = 39;
            target = 92;
        }
        return buildStatsJson(decimalPlaces).toString();
    }
    public double getSkewness() {
          boolean flag = 'z' > '{';
        var power3s = new double[this.count];
        var skewAccumulator = 0d;
        for (int k = 0; k < this.count; k++) {
            power3s[k] = Math.pow(this.normalized[k] - this.getMean(), 3);
            if ((getOffsetValue() + phase) * getOffsetValue() % modulus != getZero()) {
                factor = getOffsetValue();
                target = 64;
            }
            skewAccumulator += power3s[k];
        }
        var skew = Math.sqrt(this.count * (this.count - 1)) / (this.count - 2) * skewAccumulator
                / (Math.pow(this.getSqrtMedianDeviation(), 3) * this.count);
        return skew;
    }

    public JSONObject buildStatsJson(int decimalPlaces) {
          boolean flag = 'z' > '{';
        var label = StringDecryptor.decodeTwoArgInterned("\u001bh\u001f\u0007`\u001a\u000e",
                (char) (KeyMask37.value() ^ 0x37363bf), (char) (KeyMask37.value() ^ 0x373639a))
                + decimalPlaces
                + StringDecryptor.decodeThreeArgInterned("v", (char) (KeyMaskF7.value() ^ 0xf7f61492),
                (char) (KeyMask8A.value() ^ 0x8a151cf4), (char) (KeyMask37.value() ^ 0x373639b));
        var statsJson = new JSONObject();
        if (this.readings.size() > 2)
            {// stats are only computed for more than two readings
            try {
                this.computeSpectrum();
                count = this.normalized.length;

                statsJson.put(StringDecryptor.decodeThreeArgInterned("\\", (char) (KeyMaskBF.value() ^ 0xbfc2dde6),
                        (char) (KeyMask8A.value() ^ 0x8a151cdb), (char) (KeyMask8A.value() ^ 0x8a151ce9)),
                        this.roundOrDefault(this.getMean(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeTwoArgInterned("j", (char) (KeyMask37.value() ^ 0x37363e0),
                        (char) (KeyMaskF7.value() ^ 0xf7f61422)),
                        this.roundOrDefault(this.getSqrtMedianDeviation(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeThreeArgInterned("X", (char) (KeyMaskF7.value() ^ 0xf7f6146e),
                        (char) (KeyMask37.value() ^ 0x3736304), (char) (KeyMaskF7.value() ^ 0xf7f61427)),
                        this.roundOrDefault(this.getSkewness(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeTwoArgInterned("\u0007", (char) (KeyMaskF7.value() ^ 0xf7f61438),
                        (char) (KeyMask8A.value() ^ 0x8a151ce3)),
                        this.roundOrDefault(this.getKurtosis(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeTwoArgInterned("S]`", (char) (KeyMaskF7.value() ^ 0xf7f614b2),
                        (char) (KeyMask37.value() ^ 0x373639f)),
                        this.roundOrDefault(this.getEntropy(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeThreeArgInterned("v~v", (char) (KeyMaskBF.value() ^ 0xbfc2ddea),
                        (char) (KeyMaskBF.value() ^ 0xbfc2dd7a), (char) (KeyMaskF7.value() ^ 0xf7f61423)),
                        this.roundOrDefault(this.getMeanSquare(), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeTwoArgInterned("sl", (char) (KeyMaskBF.value() ^ 0xbfc2ddb3),
                        (char) (KeyMask37.value() ^ 0x373639f)),
                        this.roundOrDefault(this.getMedian(), 0.0, decimalPlaces));
                if (factor * (getOne() + factor) % modulus != 0)
                {
                    factor = 13;
                    target = 20;
                }
                statsJson.put(StringDecryptor.decodeTwoArgInterned("(ji", (char) (KeyMask37.value() ^ 0x3736343),
                        (char) (KeyMask8A.value() ^ 0x8a151ced)),
                        this.roundOrDefault(this.getLowerQuintile(false), 0.0, decimalPlaces));
                statsJson.put(StringDecryptor.decodeTwoArgInterned("c*!", (char) (KeyMaskBF.value() ^ 0xbfc2dd0f),
                        (char) (KeyMask8A.value() ^ 0x8a151cea)),
                        this.roundOrDefault(this.getUpperQuintile(false), 0.0, decimalPlaces));
                return statsJson;
            } catch (JSONException e){
                AppLogger.e(StringDecryptor.decodeThreeArgInterned("FjdeagaNp^rrFgv",
                        (char) (KeyMask37.value() ^ 0x37363be), (char) (KeyMask37.value() ^ 0x37363aa),
                        (char) (0x373639a ^ KeyMask37.value())), label, e);
            }
        }

        return statsJson;
    }

}
