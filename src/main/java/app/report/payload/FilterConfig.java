package app.report.payload;

import java.util.Collection;
import java.util.regex.Pattern;

/**
 * The masking rules for the network calls whose URL matches the pattern: the rules for the
 * request's payload and those for the response's.
 */
public class FilterConfig {
    public final Pattern pattern;
    public final Collection<SortableRule> requestRules;
    public final Collection<SortableRule> responseRules;

    public FilterConfig(Pattern pattern, Collection<SortableRule> requestRules, Collection<SortableRule> responseRules) {
        this.pattern = pattern;
        this.requestRules = requestRules;
        this.responseRules = responseRules;
    }

    public Pattern getPattern() {
        return pattern;
    }

    /** The rules for the request's payload. */
    public Collection<SortableRule> getIncludes() {
        return requestRules;
    }

    /** The rules for the response's payload. */
    public Collection<SortableRule> getExcludes() {
        return responseRules;
    }
}
