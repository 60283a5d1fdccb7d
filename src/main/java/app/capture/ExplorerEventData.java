package app.capture;

import java.util.Collection;
import java.util.Map;

import app.event3.JsonSupplier;
import app.device.util.JsonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Payload of a thirdPartyEvent: the values parsed from one transaction, plus the type and url
 * matcher of the rule that selected it.
 */
public class ExplorerEventData implements  JsonSupplier{
    public static final String PARAMETERS_KEY = "parameters";
    public static final String TYPE_KEY = "type";
    public static final String URL_MATCHER_KEY = "urlMatcher";
    public final Collection<Map<String,Object>> parameters;
    public final String type;
    public final String urlMatcher;
    public ExplorerEventData(Collection<Map<String,Object>> parameters,String type,String urlMatcher) {
        this.parameters = parameters;
        this.type = type;
        this.urlMatcher = urlMatcher;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        JSONArray parametersArray = new JSONArray();
        // Each parameter map becomes one JSON object. parameters must not be null.
        for (Map<String,Object> parameter :parameters){
            parametersArray.put(new JSONObject(parameter));
        }
        JsonUtils.safePut(json, PARAMETERS_KEY, parametersArray);
        JsonUtils.safePut(json, TYPE_KEY, type);
        JsonUtils.safePut(json, URL_MATCHER_KEY, urlMatcher);
        return json;
    }
}
