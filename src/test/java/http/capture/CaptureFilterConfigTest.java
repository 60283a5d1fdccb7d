package http.capture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Network-call sampling: a capture rule's rate is the share of calls it keeps. */
public class CaptureFilterConfigTest {
    @Test
    public void aRuleKeepsItsRateOfTheDrawnPercents() {
        CaptureFilterConfig config = new CaptureFilterConfig();
        for (int rate : new int[] {0, 25, 100}) {
            CaptureFilters rule = new CaptureFilters(0, rate, null, null, null, null, null);
            int kept = 0;
            // MonitorConfig.nextRandomPercent draws 1 to 100
            for (int percent = 1; percent <= 100; percent++) {
                if (config.isSampled(rule, percent)) kept++;
            }
            assertEquals("calls kept at rate " + rate, rate, kept);
        }
    }
}
