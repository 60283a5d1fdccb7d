package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * Builds the JSON bodies the client sends to the chat server; JsonParser reads the answers.
 */
public class JsonGenerator {

    private JsonGenerator() {
    }

    /** The device and app the visit runs on, as the launch and the chat intro send them. */
    static JSONObject environmentToJson(LPMobileEnvironment environment) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("app_id", environment.getAppId());
        json.put("sdk_version", environment.getSdkVersion());
        json.put("platform", environment.getPlatform());
        json.put("platform_version", environment.getPlatformVersion());
        json.put("device_type", environment.getDeviceType());
        json.put("device_id", environment.getDeviceId());
        json.put("locale", environment.getLocale());
        json.put("tz_offset", environment.getTzOffset());
        json.put("account", environment.getVisitorHashStr());
        json.put("skill", environment.getAccountHashStr());
        json.put("localized_strings_hash", environment.getLocalizedHashStr());
        json.put("branding_hash", environment.getBrandingHashStr());
        json.put("accessibility", environment.isAccessibilityActive());
        return json;
    }

    static JSONObject paramsToJson(Map<String, Object> params) throws JSONException {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    /** The visit launch or continue call: the environment, the app's parameters, the visit and visitor. */
    public static String createLaunchRequest(LPMobileEnvironment environment, Map<String, Object> params,
                                             String visitId, String accountId) throws JSONException {
        JSONObject json = environmentToJson(environment);
        json.put("visit_id", visitId);
        json.put("visitor_id", accountId);
        json.put("params", paramsToJson(params));
        return json.toString();
    }

    /** The chat's opening call, which names the visitor and any earlier session to resume. */
    public static String createIntroRequest(LPMobileEnvironment environment, Map<String, Object> params,
                                            String visitorId, String oldSessionID, String sessionKey) throws JSONException {
        JSONObject json = environmentToJson(environment);
        json.put("visitor_id", visitorId);
        json.put("old_session_id", oldSessionID);
        json.put("session_key", sessionKey);
        json.put("params", paramsToJson(params));
        return json.toString();
    }

    /** One line the visitor typed. */
    public static String lineToJson(String text) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("text", text);
        return json.toString();
    }

    /** A form field's value, sent as a chat line: {"slot": value}. */
    public static String createMessage(String slot, String value) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(slot, value);
        return json.toString();
    }

    /** What this client can show: text lines, photos, secure forms and surveys. */
    public static String capabilitiesToJson() throws JSONException {
        JSONObject json = new JSONObject();
        JSONArray capabilities = new JSONArray();
        capabilities.put("text");
        capabilities.put("photo");
        capabilities.put("pci_form");
        capabilities.put("survey");
        json.put("capabilities", capabilities);
        return json.toString();
    }

    /** A survey's answers: each visible question's id with its text or the chosen entry's id. */
    public static String surveyToJson(Survey survey) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", survey.getId());
        json.put("type", survey.getType() != null ? survey.getType().name() : null);
        JSONObject answers = new JSONObject();
        Iterator<SurveyQuestion> questions = survey.getQuestions().iterator();
        while (questions.hasNext()) {
            SurveyQuestion question = questions.next();
            Object answer = question.getLastValue();
            if (question.getSelectedPos() >= 0) {
                for (AnswerEntry entry : question.getEntries()) {
                    if (entry != null && entry.getOrder() == question.getSelectedPos()) {
                        answer = entry.getId();
                    }
                }
            }
            answers.put(question.getId(), answer);
        }
        json.put("answers", answers);
        return json.toString();
    }
}
