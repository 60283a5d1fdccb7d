package app.capture;

import java.util.Collection;
import java.util.Map;

import app.config.Config;
import app.config.Policy;
import app.event.info.EventInfo;
import app.event.info.TrackerListener.TriggerType;
import app.event2.EventType;
import http.capture.HttpTransaction;
import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class ThirdPartyEventHandler extends EventHandler2 implements Policy {

    public final static String THIRD_PARTY =  "thirdParty";
    public final static Logger logger = LoggerFactory.getLogger(ThirdPartyEventHandler.class);
    public final  RuleConfig rules;
    public final  RequestParamMatcher explorers;

    public ThirdPartyEventHandler(RuleConfig rules, RequestParamMatcher explorers) {
        this.rules = rules;
        this.explorers = explorers;
    }

    @Override
    public DetectorResult process(EventInfo event, TriggerType triggerType) {
        // Only payload events are examined, and only while rules are loaded. Every other event
        // passes on as Processed.
        if (TriggerType.PayLoad == triggerType && !rules.isEmpty()){
            HttpTransaction transaction = event.getRawData();
            if (transaction != null && transaction.getResponse() != null) {
                UrlRule urlRule = rules.findRule(transaction.getUrl());
                // A URL that matches no rule stays an ordinary payload event.
                if (urlRule == null) {
                    return DetectorResult.Processed;
                }
                logger.log('d',"Start explorer data=%s",transaction);
                RequestParamMatcher.ParamParser paramParser = explorers.getParser(transaction.getMethod());
                // If no parser exists for the HTTP method, the event keeps its original type and
                // payload.
                if (paramParser != null) {
                    Collection<Map<String, Object>> eventData = paramParser.parse(transaction, urlRule);
                    event.setPayload(new ExplorerEventData(eventData, urlRule.getType(), urlRule.getUrlMatcher()));
                    event.setType(EventType.thirdPartyEvent);
                }
            }else {
                // A payload event without a transaction or response is discarded.
                logger.log('w',"unexpected state pay load data is null for pay load event");
                return DetectorResult.Discard;
            }
        }
        return DetectorResult.Processed;
    }

    @Override
    public Collection<Integer> getPolicyValues() {
        return Config.POLICY_VALUES;
    }

    public ThirdPartyEventHandler(){
        this(new RuleConfig(),new RequestParamMatcher());
    }



    @Override
    public void onResult(Config updated) {
       // Parsers and rules are both read from the thirdParty section. loadRules drops the old
       // rules first.
       final Config config = updated.getSection(THIRD_PARTY);
        explorers.applyConfig(config);
        rules.loadRules(config);
    }
}
