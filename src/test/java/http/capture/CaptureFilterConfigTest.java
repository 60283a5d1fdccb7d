package http.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import java.net.URL;
import java.util.List;
import java.util.Map;

import app.config.Config;
import app.config.ConfigMap;

/** Network-call capture rules: sampling, URL patterns and masking. */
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

    /** A masking rule's pattern takes the case flag of the config that carries it, whatever came before. */
    @Test
    public void aMaskingRuleTakesItsConfigsCaseFlag() {
        CaptureFilterConfig capture = new CaptureFilterConfig();
        CaptureFilterConfig payloads = new CaptureFilterConfig();
        capture.onResult(rawCapture(true));
        // PayloadProcessor's filters take the next config (case-insensitive) before the capture does
        payloads.updateFilters(rawCapture(false));
        assertNotNull(payloads.findMatchingFilter("https://bank.test/accounts"));
        capture.onResult(rawCapture(true));
        capture.onResult(rawCapture(false));
        assertNotNull(capture.findMatchingFilter("https://bank.test/accounts"));
    }

    /** A rule with include patterns captures only the URLs they match; one with exclude patterns all others. */
    @Test
    public void aRuleCapturesTheUrlsItIncludesAndNotThoseItExcludes() throws Exception {
        CaptureFilterConfig config = new CaptureFilterConfig();
        config.onResult(new ConfigMap(Map.of("rawCapture", Map.of("filteringRules", List.of(
                Map.of("urlRegexToInclude", List.of("/accounts")), Map.of("urlRegexToExclude", List.of("/login"))))), 2));
        assertSame(config.filterModels.get(0), config.findFilterModelForUrl(new URL("https://bank.test/accounts")));
        assertNull(config.findFilterModelForUrl(new URL("https://bank.test/login")));
        assertSame(config.filterModels.get(1), config.findFilterModelForUrl(new URL("https://bank.test/cards")));
    }

    private static Config rawCapture(boolean caseSensitive) {
        return new ConfigMap(Map.of("rawCapture", Map.of("caseSensitiveRegex", caseSensitive,
                "masking", List.of(Map.of("urlRegex", "Accounts")))), 2);
    }
}
