/*
 * Turns the rawCapture section of a remote config into two rule sets and decides, for each HTTP
 * event, which rule applies. onResult first loads capture models and then masking filters. Capture
 * models come from filteringRules, with legacy top-level keys folded in as an extra rule, or else
 * form one default model built from those keys. Each masking filter is a URL regex with request
 * and response action rules. The static caseInsensitive flag is set while models are parsed and is
 * read each time a regex is compiled, so call order matters. findFilterModel returns the first
 * model an event passes on sampling, status, host, URL and content type, and findMatchingFilter
 * returns the first masking filter whose regex occurs in a URL.
 */
package http.capture;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.Config;
import app.config.ConfigMap;
import app.config.EmptyConfig;
import app.config.MonitorConfig;
import app.config.Policy;
import app.device.util.CollectionUtils;
import app.device.util.ConfigManager;
import app.logging2.Logger;
import app.logging2.LoggerFactory;
import app.report.payload.FilterConfig;
import app.report.payload.SortableRule;

public class CaptureFilterConfig
        implements Policy
{
    /**
     * Used when a rule has no sample rate or one outside 0 to 100, and for the default model; 100
     * passes every draw.
     */
    public static final int DEFAULT_SAMPLE_RATE = 100;
    public static final String THICK_CLIENT = "thickclient";
    public static final String MASKING = "masking";
    public static final String REQUEST = "request";
    public static final String RESPONSE = "response";
    public static final String ACTIONS = "actions";
    public static final String ACTION_TYPE = "actionType";
    public static final String PATTERN = "pattern";


    public static final String CASE_SENSITIVE_REGEX = "caseSensitiveRegex";
    public static final String STATUS_CODES = "statusCodes";
    public static final String HOSTS = "hosts";
    public static final String CONTENT_TYPE = "contentType";
    public static final String SAMPLE_RATE = "sampleRate";
    public static final String URL_REGEX = "urlRegex";
    public static final String FILTERING_RULES = "filteringRules";
    public static final String URL_REGEX_TO_INCLUDE = "urlRegexToInclude";
    public static final String URL_REGEX_TO_EXCLUDE = "urlRegexToExclude";

    public static final String CONTENT_TYPE_HEADER = "Content-Type";
    public static final Logger LOG = LoggerFactory.getLogger(CaptureFilterConfig.class);
    /**
     * Status codes captured when a rule gives no statusCodes: 400 to 417 and 500 to 505, so a 200
     * or a 418 is skipped by default.
     */
    public static final Collection<Integer> ERROR_STATUS_CODES =
            Arrays.asList(400, 401, 402, 403, 404, 405, 406, 407, 408, 409, 410, 411, 412, 413, 414, 415,
                    416, 417, 500, 501, 502, 503, 504, 505);
    /**
     * Compiled without flags, so it finds lowercase thickclient anywhere in a URL but not
     * THICKCLIENT; isUrlFilteredByModel rejects URLs it finds.
     */
    public static final Pattern THICK_CLIENT_PATTERN = Pattern.compile(THICK_CLIENT);
    /**
     * Static, so every instance shares it. parseFilterModels and updateFilters set it from
     * caseSensitiveRegex, and an absent key means case-insensitive. Each regex takes the value
     * current when it is compiled, so patterns compiled earlier keep the old setting.
     */
    public static boolean caseInsensitive = true;
    /**
     * Maps masking action names to ids; toActionType turns any name not listed here into 0.
     */
    public static final Map<String, Integer> ACTION_TYPES = new HashMap<>();

    static
    {
        ACTION_TYPES.put("dropPayload", 1);
        ACTION_TYPES.put("maskField", 2);
    }

    /**
     * Replaced as a whole on each masking parse and scanned in order by findMatchingFilter.
     */
    public Collection<FilterConfig> payloadFilters = new ArrayList<>();

    public final List<Pattern> thickClientPatterns = new ArrayList<>();
    /**
     * Checked in list order; the first model an event passes wins.
     */
    public List<CaptureFilters> filterModels = new ArrayList<>();


    public CaptureFilterConfig()
    {
        //initialize thickClient url filter pattern
        thickClientPatterns.add(0, Pattern.compile(THICK_CLIENT));
    }

    /**
     * Only logs; isUrlFiltered already makes the exclude-style branch win when both lists are
     * filled.
     */
    public final void warnConflictingUrlRegex(final CaptureFilters filterModel)
    {
        if (hasIncludeAndExclude(filterModel))
        {
            LOG.log('s', "error rawConfig contains both urlRegexToInclude and urlRegexToExclude "
                    + "applying urlRegexToExclude logic ONLY");
        }
    }

    /**
     * Unlike reloadFilters, first refreshes the case flag from rawCapture so the masking regexes
     * compile with the new setting; capture models are left as they are.
     */
    public void updateFilters(Config data)
    {
        caseInsensitive = !data.getConfig("rawCapture").getOr(CASE_SENSITIVE_REGEX, false);
        this.payloadFilters = parseMaskingFilters(data);
    }

    /**
     * Resets filterModels before parsing, so a parse that throws leaves it empty rather than
     * stale. An empty rawCapture skips migration but still goes through parseFilterModels.
     */
    public final void loadFilterModels(Config config)
    {
        filterModels = new ArrayList<>();
        Config rawCapture = config.getConfig("rawCapture");
        if (!rawCapture.isEmpty())
        {
            rawCapture = migrateLegacyRules(rawCapture);
        }
        filterModels = parseFilterModels(rawCapture);
    }

    /**
     * Keeps the current caseInsensitive value, so it relies on an earlier updateFilters or
     * loadFilterModels having set it.
     */
    public final void reloadFilters(Config data)
    {
        this.payloadFilters = parseMaskingFilters(data);
    }

    /**
     * Always returns at least one model: one per filteringRules entry, or a single default model
     * from the top-level keys when that list is null or empty. maxPayLoadSize defaults to 4096 and
     * each rule may override it. The shared case flag is set before any pattern below is compiled.
     */
    public final List<CaptureFilters> parseFilterModels(Config config)
    {
        caseInsensitive = !config.getOr(CASE_SENSITIVE_REGEX, false);
        List<CaptureFilters> result = new ArrayList<>();
        int defaultMaxPayloadSize = config.getOr("maxPayLoadSize", 4096);
        Collection<Config> filteringRules = config.getConfigList(FILTERING_RULES);
        if (!CollectionUtils.isNullOrEmpty(filteringRules))
        {
            for (Config filteringRule : filteringRules)
            {
                result.add(buildFilterModel(filteringRule, defaultMaxPayloadSize));
            }
        }
        else
        {
            result.add(buildDefaultFilterModel(config, defaultMaxPayloadSize));
        }
        return result;
    }

    /**
     * Builds one FilterConfig per non-empty masking entry. An entry whose regex or actions throw,
     * including a missing urlRegex, is logged and skipped, so the other entries still load. An
     * empty rawCapture gives an empty collection.
     */
    public final Collection<FilterConfig> parseMaskingFilters(Config data)
    {

        Collection<FilterConfig> maskingFilters = new ArrayList<>();
        Config rawCapture = data.getConfig("rawCapture");
        if (!rawCapture.isEmpty())
        {
            Collection<Config> rawCaptureMaskingProperties = rawCapture.getConfigList(MASKING);
            for (Config eachMaskingProperties : rawCaptureMaskingProperties)
            {
                if (!eachMaskingProperties.isEmpty())
                {
                    String patternStr = (String) eachMaskingProperties.getValue(URL_REGEX);
                    try
                    {
                        Collection<SortableRule> requestRules = parseActions(REQUEST, eachMaskingProperties);
                        Collection<SortableRule> responseRules = parseActions(RESPONSE, eachMaskingProperties);
                        int patternOpt = caseInsensitive ? Pattern.CASE_INSENSITIVE : 0;
                        FilterConfig eachMaskingFilters =
                                new FilterConfig(Pattern.compile(patternStr, patternOpt), requestRules, responseRules);
                        maskingFilters.add(eachMaskingFilters);
                    }
                    catch (Exception pe)
                    {
                        LOG.log('e', "failed to compile regular expression=%s", patternStr, pe);
                    }
                }
            }
        }

        return maskingFilters;
    }

    /**
     * Falls back to 100 when sampleRate is null or outside 0 to 100: 150 and -5 both give 100,
     * while 0 stays 0 and so samples nothing.
     */
    public final int getSampleRate(final Config config)
    {
        final Integer sampleRate = config.getOr(SAMPLE_RATE, DEFAULT_SAMPLE_RATE);
        return sampleRate == null || sampleRate < 0 || sampleRate > 100 ? DEFAULT_SAMPLE_RATE : sampleRate;
    }

    @Override
    public Collection<Integer> getPolicyValues()
    {
        // Returns the list defined on Config, not this class's ERROR_STATUS_CODES.
        return Config.ERROR_STATUS_CODES;
    }

    /**
     * Compiles each string under key with the current case flag. A missing key gives an empty
     * list, and an invalid regex is logged and skipped without dropping the others.
     */
    public final List<Pattern> parsePatternList(final String key, final Config config)
    {
        Collection<String> urls = config.getOr(key, Collections.<String>emptySet());
        List<Pattern> filteredUrls = new ArrayList<>();
        for (String url : urls)
        {
            try
            {
                int patternOpt = caseInsensitive ? Pattern.CASE_INSENSITIVE : 0;
                filteredUrls.add(Pattern.compile(url, patternOpt));
            }
            catch (Exception pe)
            {
                LOG.log('e', "failed to compile regular expression=%s", url);
            }
        }

        if (filteredUrls.isEmpty())
        {
            LOG.log('d', "no urls in key: %s, regular expression filter received", key);
        }
        else
        {
            LOG.log('d', "received new url in key: %s filters =%s", key, thickClientPatterns);
        }
        return filteredUrls;
    }

    /**
     * dropPayload gives 1 and maskField gives 2. Any other name, including a missing actionType,
     * gives 0.
     */
    public final int toActionType(String actionType)
    {
        int actionTypeId = 0;
        if (ACTION_TYPES.containsKey(actionType))
        {
            return ACTION_TYPES.get(actionType);
        }
        return actionTypeId;
    }

    /**
     * True when neither list has entries; isUrlFiltered then lets every URL through.
     */
    public final boolean isEmptyFilter(CaptureFilters filterConfig)
    {
        return CollectionUtils.isNullOrEmpty(filterConfig.getUrlRegexToExclude())
                && CollectionUtils.isNullOrEmpty(filterConfig.getUrlRegexToInclude());
    }

    /**
     * True whenever getUrlRegexToInclude has entries, whatever the other list holds. isUrlFiltered
     * tests it only after hasIncludePatterns fails.
     */
    public final boolean hasExcludePatterns(final CaptureFilters filterConfig)
    {
        return !CollectionUtils.isNullOrEmpty(filterConfig.getUrlRegexToInclude());
    }

    /**
     * True only when getUrlRegexToExclude has entries and getUrlRegexToInclude has none, so when
     * both are filled isUrlFiltered takes the other branch.
     */
    public final boolean hasIncludePatterns(final CaptureFilters filterConfig)
    {
        return !CollectionUtils.isNullOrEmpty(filterConfig.getUrlRegexToExclude())
                && CollectionUtils.isNullOrEmpty(filterConfig.getUrlRegexToInclude());
    }


    /**
     * When filteringRules exists, copies top-level hosts, statusCodes and contentType, plus
     * urlRegex renamed to urlRegexToExclude, into one extra rule. That rule is appended to the end
     * of the filteringRules list, which is changed in place. For example {filteringRules:[A],
     * hosts:[api], urlRegex:[x]} becomes filteringRules [A, {hosts:[api], urlRegexToExclude:[x]}].
     * With no filteringRules, or none of those keys, the input comes back unchanged.
     */
    public final Config migrateLegacyRules(Config payLoad)
    {
        Map payloadMap = payLoad.getData();
        Config migratedPayLoad = payLoad;
        if (payloadMap.containsKey(FILTERING_RULES))
        {
            HashMap<String, Object> filteringRuleDefault = new HashMap<>();
            //collect default keys
            if (payloadMap.containsKey(HOSTS))
            {
                filteringRuleDefault.put(HOSTS, payloadMap.get(HOSTS));
            }
            if (payloadMap.containsKey(STATUS_CODES))
            {
                filteringRuleDefault.put(STATUS_CODES, payloadMap.get(STATUS_CODES));
            }
            if (payloadMap.containsKey(CONTENT_TYPE))
            {
                filteringRuleDefault.put(CONTENT_TYPE, payloadMap.get(CONTENT_TYPE));
            }
            //url regex
            if (payloadMap.containsKey(URL_REGEX))
            {
                filteringRuleDefault.put(URL_REGEX_TO_EXCLUDE, payloadMap.get(URL_REGEX));
            }
            if (!CollectionUtils.isNullOrEmpty(filteringRuleDefault))
            {
                ((Collection<HashMap<String, Object>>) payloadMap.get(FILTERING_RULES))
                        .add(filteringRuleDefault);
                // Wraps the changed map in a new config so the caller parses the appended rule
                // along with the others.
                migratedPayLoad = new ConfigMap(payloadMap, 0, ConfigManager.getInstance());
            }
        }
        return migratedPayLoad;
    }

    /**
     * Returns the first masking filter whose regex occurs anywhere in the URL (find, not a full
     * match). A null or empty URL, or no match, gives null. A filter whose matching throws is
     * logged and skipped.
     */
    public FilterConfig findMatchingFilter(final String url)
    {
        if (TextUtils.isEmpty(url))
        {
            LOG.log('w', "filter out empty url =%s", url);
            return null;
        }
        for (FilterConfig filter : payloadFilters)
        {
            try
            {
                Matcher matcher = filter.getPattern().matcher(url);
                if (matcher != null && matcher.find())
                {
                    LOG.log('d', "filter Payload event for matcher=%s", matcher);
                    return filter;
                }
            }
            catch (Exception pe)
            {
                LOG.log('e', "failed to matches for url=%s", url);
            }
        }
        return null;
    }

    /**
     * Missing keys fall back to defaults: statusCodes to ERROR_STATUS_CODES, hosts and contentType
     * to empty sets (match anything), and sampleRate goes through getSampleRate's range check.
     */
    public final CaptureFilters buildFilterModel(final Config filteringRule, final int defaultMaxPayloadSize)
    {
        final int maxPayLoadSize = filteringRule.getOr("maxPayLoadSize", defaultMaxPayloadSize);
        final int sampleRate = getSampleRate(filteringRule);
        final Collection<Integer> statusCodes = filteringRule.getOr(STATUS_CODES, ERROR_STATUS_CODES);
        final Collection<String> hosts = filteringRule.getOr(HOSTS, Collections.<String>emptySet());
        final Collection<String> contentTypes = filteringRule.getOr(CONTENT_TYPE, Collections.<String>emptySet());
        final List<Pattern> urlRegexToInclude = parsePatternList(URL_REGEX_TO_INCLUDE, filteringRule);
        final List<Pattern> urlRegexToExclude = parsePatternList(URL_REGEX_TO_EXCLUDE, filteringRule);

        return new CaptureFilters(maxPayLoadSize, sampleRate, statusCodes, hosts, contentTypes,
                urlRegexToInclude, urlRegexToExclude);
    }

    /**
     * Used when there are no filteringRules. Keeps the top-level status, host and content type
     * keys and uses sample rate 100. The urlRegex patterns go in the last constructor slot, the
     * one buildFilterModel fills from urlRegexToExclude, with an empty list in the other.
     */
    public final CaptureFilters buildDefaultFilterModel(final Config config, final int defaultMaxPayloadSize)
    {
        final Collection<Integer> defaultStatusCodes = config.getOr(STATUS_CODES, ERROR_STATUS_CODES);
        final Collection<String> defaultHosts = config.getOr(HOSTS, Collections.<String>emptySet());
        final Collection<String> defaultContentTypes = config.getOr(CONTENT_TYPE, Collections.<String>emptySet());
        final List<Pattern> defaultUrlRegexToExclude = parsePatternList(URL_REGEX, config);
        return new CaptureFilters(defaultMaxPayloadSize, DEFAULT_SAMPLE_RATE, defaultStatusCodes, defaultHosts,
                defaultContentTypes, Collections.<Pattern>emptyList(), defaultUrlRegexToExclude);
    }

    /**
     * Reads the request or response actions of one masking entry. The TreeSet orders rules by
     * SortableRule's own ordering and drops any that compare equal. A missing actionType gives id
     * 0, and the pattern is encoded with the platform default charset.
     */
    public final Collection<SortableRule> parseActions(final String key, final Config eachMaskingProperties)
    {
        Config config = eachMaskingProperties.getConfig(key);
        TreeSet<SortableRule> rules = new TreeSet<>();
        if (!config.isEmpty())
        {
            Collection<Config> actions = config.getConfigList(ACTIONS);
            for (Config action : actions)
            {
                String actionTypeName = action.getOr(ACTION_TYPE, "");
                String pattern = action.getOr(PATTERN, "");
                final SortableRule e = new SortableRule(toActionType(actionTypeName), pattern.getBytes());
                rules.add(e);
            }
        }
        return rules;
    }

    /**
     * Returns the first model the event passes, or null. Each matchesEvent call draws a fresh
     * random percent, so sampling is independent for each model tried.
     */
    public CaptureFilters findFilterModel(final HttpConnection connection) throws IOException
    {
        for (CaptureFilters filterModel : filterModels)
        {
            if (matchesEvent(filterModel, connection))
            {
                return filterModel;
            }
        }
        return null;
    }

    public final boolean hasIncludeAndExclude(final CaptureFilters filterModel)
    {
        return !CollectionUtils.isNullOrEmpty(filterModel.getUrlRegexToExclude())
                && !CollectionUtils.isNullOrEmpty(filterModel.getUrlRegexToInclude());
    }

    /**
     * Checks only host and URL, skipping sampling, status and content type, and returns the first
     * model the URL passes or null.
     */
    public CaptureFilters findFilterModelForUrl(final URL url)
    {
        for (CaptureFilters filterModel : filterModels)
        {
            if (isUrlFilteredByModel(filterModel, url))
            {
                return filterModel;
            }
        }
        return null;
    }

    /**
     * Passes when the drawn percent (1 to 100) is at most the rate. For example, rate 25 passes
     * percents 1 to 25, rate 100 passes every call and rate 0 none.
     */
    public final boolean isSampled(CaptureFilters filterModel, int sampleRatio)
    {
        return sampleRatio <= filterModel.getSampleRate();
    }

    /**
     * True means the URL is rejected. With only getUrlRegexToExclude filled, say with /api/, a URL
     * containing /api/ gives false (kept) and any other gives true. Whenever getUrlRegexToInclude
     * has entries, a URL matching one of them is rejected, even if the other list is filled too.
     */
    public final boolean isUrlFiltered(final String url,
                                       CaptureFilters filterModel)
    {
        if (isEmptyFilter(filterModel))
        {
            return false;
        }

        // buildFilterModel hands a rule's urlRegexToInclude to the constructor's exclude slot and
        // urlRegexToExclude to its include slot, so getUrlRegexToExclude holds the include patterns.
        if (hasIncludePatterns(filterModel))
        {
            return !matchesAnyPattern(url, filterModel.getUrlRegexToExclude());
        }
        else if (hasExcludePatterns(filterModel))
        {
            warnConflictingUrlRegex(filterModel);
            return matchesAnyPattern(url, filterModel.getUrlRegexToInclude());
        }
        return false;
    }

    /**
     * Uses find, so a pattern may match any part of the URL. A pattern that throws is logged and
     * counts as no match, and an empty collection gives false.
     */
    public final boolean matchesAnyPattern(String url, Collection<Pattern> patterns)
    {
        for (Pattern pattern : patterns)
        {
            try
            {
                Matcher matcher = pattern.matcher(url);
                if (matcher.find())
                {
                    LOG.log('d', " filter Payload event for matcher=%s", matcher);
                    return true;
                }
            }
            catch (Exception pe)
            {
                LOG.log('e', "failed to matches for url=%s", url);
            }
        }
        return false;
    }

    /**
     * Ignores the shared empty config by identity. Models load first because parseFilterModels
     * sets the case flag that the masking regexes then compile with.
     */
    @Override
    public void onResult(final Config data)
    {
        if (data != EmptyConfig.getInstance())
        {
            loadFilterModels(data);
            this.payloadFilters = parseMaskingFilters(data);
        }
    }

    /**
     * An empty list accepts every code; otherwise the code must be listed, so 503 passes the
     * default list and 200 does not.
     */
    public final boolean matchesStatusCode(CaptureFilters filterModel, int statusCode)
    {
        return filterModel.getStatusCodes().isEmpty() || filterModel.getStatusCodes().contains(statusCode);
    }

    /**
     * Passes when either side is null or empty. Otherwise it passes when any rule entry is a
     * substring of any event value, so json matches application/json; charset=utf-8.
     */
    public final boolean matchesContentType(CaptureFilters filterModel, List<String> contentTypes)
    {
        if (CollectionUtils.isNullOrEmpty(filterModel.getContentTypes())
                || CollectionUtils.isNullOrEmpty(contentTypes))
        {
            return true;
        }
        for (String eventContentType : contentTypes)
        {
            for (String ct : filterModel.getContentTypes())
            {
                if (eventContentType.contains(ct))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Draws one random percent per call. A Content-Type list is fetched only when the matching
     * byte count is above zero; otherwise it stays null and that check passes. On ResponseEvent,
     * getBytesReceived and getResponseHeaders both read the request, and getBytesSent and
     * getRequestHeaders both read the response, so each pair describes one message.
     */
    public final boolean matchesEvent(CaptureFilters model, final HttpConnection event)
            throws IOException
    {
        final int sampleRatio = MonitorConfig.nextRandomPercent();
        final int statusCode = event.getResponseCode2();
        final URL url = event.getUrl();
        List<String> responseContentType = null;
        if (event.getBytesReceived() > 0)
        {
            responseContentType = event.getResponseHeaders().get(CONTENT_TYPE_HEADER);
        }
        List<String> requestContentType = null;
        if (event.getBytesSent() > 0)
        {
            requestContentType = event.getRequestHeaders().get(CONTENT_TYPE_HEADER);
        }
        // every check runs once so that each one logs only once
        final boolean sampled = isSampled(model, sampleRatio);
        final boolean statusCodeMatched = matchesStatusCode(model, statusCode);
        final boolean urlMatched = isUrlFilteredByModel(model, url);
        final boolean responseContentTypeMatched = matchesContentType(model, responseContentType);
        final boolean requestContentTypeMatched = matchesContentType(model, requestContentType);

        if (!sampled)
        {
            LOG.log('d', "Event is filtered out due to sampleRatio:%d > "
                            + "filterModelSampleRatio: %d",
                    sampleRatio, model.getSampleRate());
        }
        if (!statusCodeMatched)
        {
            LOG.log('d', "Event is filtered out due to response code %d", statusCode);
        }
        if (!urlMatched)
        {
            LOG.log('d', "Event is filtered out due to url %s", url);
        }
        if (!responseContentTypeMatched)
        {
            LOG.log('d', "Event is filtered out due to request content type %s",
                    responseContentType);
        }
        if (!requestContentTypeMatched)
        {
            LOG.log('d', "Event is filtered out due to response content type %s",
                    requestContentType);
        }
        return sampled && statusCodeMatched && urlMatched && responseContentTypeMatched
                && requestContentTypeMatched;
    }


    /**
     * An empty host list accepts any host, null included. Otherwise a null host fails and some
     * entry must occur inside the host, so api matches api.internal.
     */
    public final boolean matchesHost(CaptureFilters filterModel, String host)
    {
        if (CollectionUtils.isNullOrEmpty(filterModel.getHosts()))
        {
            return true;
        }
        if (host != null)
        {
            for (String hostKey : filterModel.getHosts())
            {
                if (host.contains(hostKey))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True means the URL passes this model. A null or empty URL, or one containing lowercase
     * thickclient, is rejected before the host and regex checks.
     */
    public final boolean isUrlFilteredByModel(CaptureFilters filterModel, URL url)
    {
        if (url == null)
        {
            return false;
        }
        String urlString = url.toString();
        if (TextUtils.isEmpty(urlString) || THICK_CLIENT_PATTERN.matcher(urlString).find())
        {
            LOG.log('w', " filter out empty OR thickClient url =%s", url);
            return false;
        }
        return matchesHost(filterModel, url.getHost()) && !isUrlFiltered(url.toString(), filterModel);
    }
}
