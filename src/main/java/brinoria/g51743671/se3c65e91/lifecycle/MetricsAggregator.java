/*
 * Accumulates running sums and counts for network throughput samples, screenshot durations and
 * frames, and turns them into integer or float averages on demand. Every average divides a sum by
 * its counter through the safe-divide helpers, so an empty aggregate reports 0 rather than
 * failing.
 */
package brinoria.g51743671.se3c65e91.lifecycle;

/**
 * Data structure to hold the aggregated metric for
 * example accumulated network bandwidth, Screenshot duration and frame rate.
 * It is responsible for calculating the average against accumulated journey and produce metrics.
 */
public class MetricsAggregator
{
    public int netCounter = 0;
    public int sumOfBitsPerMs = 0;
    public int screenshotCounter = 0;
    public int screenshotDurationSum = 0;
    public float frameCount = 0;

    public void addNetworkBits(int bitsPerMs)
    {
        // Zero and negative samples are dropped, so they neither lower the average nor raise
        // netCounter.
        if (bitsPerMs > 0)
        {
            sumOfBitsPerMs+= bitsPerMs;
            netCounter++;
        }
    }

    public void addScreenshotDuration(long value)
    {
        screenshotDurationSum += value;
        screenshotCounter++;
    }

    public void incrementFrameCount()
    {
        frameCount++;
    }

    public int getNetCounter()
    {
        return netCounter;
    }

    public int averageBitsPerMs()
    {
        return safeDivide(sumOfBitsPerMs, netCounter);
    }

    public int averageScreenshotDuration()
    {
        return safeDivide(screenshotDurationSum, screenshotCounter);
    }

    public float averageFrameRate()
    {
        // Frames per screenshot, not per unit of time: 3 frames over 2 screenshots gives 1.5.
        return safeDivideFloat(frameCount, screenshotCounter);
    }

    public final int safeDivide(int value1, int value2)
    {
        if (value2 == 0)
            return 0;
        // Integer division truncates, e.g. 7 / 2 gives 3.
        return value1/value2;
    }

    public final float safeDivideFloat(float value1, int value2)
    {
        if (value2 == 0)
            return 0;
        return value1/value2;
    }

    public int getScreenshotCounter() {
        return screenshotCounter;
    }

    @Override
    public String toString()
    {
        return String.format("[netCounter=%d; sumOfBitsPerMs=%d; screenshotCounter=%d; screenshotDurationSum=%d]",
                netCounter, sumOfBitsPerMs, screenshotCounter, screenshotDurationSum);
    }
}
