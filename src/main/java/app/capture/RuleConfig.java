package app.capture;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import app.config.Config;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class RuleConfig{
    public final static String RULES_KEY = "rules";
    public final static String REQUEST_KEY = "req";
    public final static String ID_KEY = "id";
    public final static String ATTRIBUTES_KEY = "attributes";
    public final static String PATH_KEY = "path";
    public final static String URL_MATCHER_KEY = "urlMatcher";
    public final static String RESPONSE_KEY = "res";
    public final static String TYPE_KEY = "type";
    public final static Logger logger = LoggerFactory.getLogger(RuleConfig.class);
    /**
     * Synchronized list that loadRules empties and refills in place.
     */
    public final Collection<UrlRule> rules = Collections.synchronizedList(new ArrayList<>());

    public Collection<UrlRule> getRules() {
        return rules;
    }
    public boolean isEmpty(){
        return rules.isEmpty();
    }

     /**
      * The first rule in config order whose matcher is a substring of the url wins. For example,
      * "/api/pay" matches "/v1/api/pay/confirm". A null or empty url gives null.
      */
     @Nullable
    public UrlRule findRule(final String url) {
         if (TextUtils.isEmpty(url)){
             return null;
         }
        for (UrlRule urlRule:rules) {
            if (url.contains(urlRule.getUrlMatcher())){
                return urlRule;
            }
        }
        return null;
    }

    /**
     * Null or empty input gives null. Entries without attributes are logged and skipped, so the
     * result can be empty but never null. Values not of the cast types throw ClassCastException.
     */
    public final Collection<UrlRule.RequestSpec> parseRequests(Collection<Map<String,Object>> requestsMap) {
        if (requestsMap == null || requestsMap.isEmpty())
        {
            return null;
        }
        Collection<UrlRule.RequestSpec> result = new ArrayList<>(requestsMap.size());
        for (final Map<String, Object> reqMap : requestsMap) {
            final String id = (String)reqMap.get(ID_KEY);
            final Collection<String> attributes = (Collection<String>) reqMap.get(ATTRIBUTES_KEY);
            final Collection<String> paths = (Collection<String>) reqMap.get(PATH_KEY);
            if (attributes == null || attributes.isEmpty()){
                logger.log('e',"wrong configuration attributes=%s,paths=%s",attributes,paths);
            }else {
                UrlRule.RequestSpec requestSpec = new UrlRule.RequestSpec(id, attributes, paths);
                result.add(requestSpec);
            }
        }
        return result;
    }

    /**
     * Clears first, so a config without rules leaves none loaded. A rule is skipped when both spec
     * lists are null or when its matcher or type is empty.
     */
    public void loadRules(Config config) {
        rules.clear();
        final Collection<Map<String,Object>> rulesMap = config.getValues(RULES_KEY, Collections.emptySet());
        for (final Map<String,Object> ruleMap:rulesMap){
            final Collection<Map<String,Object>> requestsMap = (Collection<Map<String, Object>>) ruleMap.get(REQUEST_KEY);
            Collection<UrlRule.RequestSpec> requests = parseRequests(requestsMap);
            final Collection<Map<String,Object>> responsesMap = (Collection<Map<String, Object>>) ruleMap.get(RESPONSE_KEY);
            Collection<UrlRule.RequestSpec> responses = parseRequests(responsesMap);
            final String urlMatcher = (String)ruleMap.get(URL_MATCHER_KEY);
            final String type = (String)ruleMap.get(TYPE_KEY);
            // A spec list whose entries were all skipped is empty but not null, so the rule is
            // still kept.
            if ((requests == null && responses == null) || TextUtils.isEmpty(urlMatcher) || TextUtils.isEmpty(type)){
                logger.log('e',"wrong configuration requests=%s, responses=%s",requests,responses);
            }else{
                rules.add(new UrlRule(urlMatcher,type,requests,responses));
            }
        }
    }
}
