/*
 * Turns JSON text from the server into the client's model objects. The visit response is written
 * field by field into the shared visit and app settings that VisitService holds, and nothing is
 * returned; the intro chat, SSO key and survey parsers build and return their results. The survey
 * path runs from parseSurvey down through the question list, each question, its answer entries and
 * each single entry. One collector list is passed down through every level, so logic ids from
 * unchecked entries reach the survey along with its questions. Skill availability is merged into
 * the visit's existing per-account maps, and default skills are also copied under a shared default
 * account key.
 */
package com.evdedex.mobile.android.json;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.model.AnswerEntry;
import com.evdedex.mobile.android.model.Branding;
import com.evdedex.mobile.android.model.LPMobileAppSettings;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.LocalizedStrings;
import com.evdedex.mobile.android.model.Skill;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.SurveyQuestion;
import com.evdedex.mobile.android.networking.chat.IntroChatResponse;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.VisitService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to parse the strings the server send back to
 * the classes used in the client.
 *
 */
public class JsonParser {

    /**
     * Each top-level key is applied only when it is present, so a partial response leaves earlier
     * values as they were. Any JSONException, such as a present key with the wrong type, is logged
     * with the raw response and rethrown as a plain Exception. Setters that ran before the failure
     * stay applied.
     */
    public static void parseVisitResponse(String strResource) throws Exception {
        try {
            JSONObject jSObject = new JSONObject(strResource);

            // Both objects are fetched once and changed in place, so callers read the results
            // through VisitService afterwards.
            LPMobileVisit visit = VisitService.getVisit();
            LPMobileAppSettings settings = VisitService.getAppSettings();

            if (jSObject.has("visit_id")) {
                visit.setVisitId(jSObject.getString("visit_id"));
            }
            if (jSObject.has("visitor_id")) {
                // The visitor id is stored as the settings' account id, not on the visit.
                settings.setAccountId(jSObject.getString("visitor_id"));
            }
            if (jSObject.has("next_interval")) {
                visit.setNextInterval(jSObject.getInt("next_interval"));
            }
            if (jSObject.has("continue_url")) {
                visit.setContinueUrl(jSObject.getString("continue_url"));
            }
            if (jSObject.has("button_text")) {
                settings.setButtonText(jSObject.getString("button_text"));
            }
            if (jSObject.has("button_text_color")) {
                settings.setButtonTextColor(jSObject.getString("button_text_color"));
            }
            if (jSObject.has("button_tint")) {
                settings.setButtonTint(jSObject.getString("button_tint"));
            }
            if (jSObject.has("button_visibility")) {
                settings.setButtonVisibility(jSObject.getInt("button_visibility"));
            }
            if (jSObject.has("welcome_text")) {
                settings.setWelcomeText(jSObject.getString("welcome_text"));
            }
            if (jSObject.has("skills")) {
                JSONObject skillsJson = jSObject.getJSONObject("skills");
                String accName;

                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("SKILLS: " + skillsJson.toString());
                }
                // The existing map is reused, so skills from earlier responses for accounts absent
                // from this one are kept, and each account present here is merged into it.
                ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> skillsAvailability = visit.getSkills();
                // A skills object without an accounts object throws here, and the catch below
                // aborts the whole parse.
                JSONObject accounts = skillsJson.getJSONObject("accounts");

                Iterator<String> accountsJson = accounts.keys();
                while (accountsJson.hasNext()) {
                    accName = accountsJson.next();

                    if (accName != null) {
                        //mapping between skill name to skill object.
                        ConcurrentHashMap<String, Skill> accountSkills = skillsAvailability.get(accName);
                        // An account seen for the first time gets a fresh map. It is stored only
                        // after all its skills are read, by the put after the inner loop.
                        if (accountSkills == null) {
                            accountSkills = new ConcurrentHashMap<String, Skill>();
                        }

                        JSONObject accountSkillsJson = accounts.getJSONObject(accName);
                        Iterator<String> skills = accountSkillsJson.keys();
                        String skillName;
                        while (skills.hasNext()) {
                            skillName = skills.next();
                            if (skillName != null) {
                                JSONObject skillJson = accountSkillsJson.getJSONObject(skillName);


                                if (LPMobileLog.isDebugEnabled()) {
                                    LPMobileLog.debug(
                                            "<AGENT_AVAILABILITY>Account=" + accName +
                                            ", SkillName=" + skillName + ", skillJson = " + skillJson);
                                }
                                // Missing flags default to false, so a skill entry of {} yields a
                                // skill that is neither enabled nor default.
                                boolean enabled = false;
                                boolean defaultSkill = false;

                                if (skillJson.has("enabled")) {
                                    enabled = skillJson.getBoolean("enabled");
                                }
                                if (skillJson.has("default")) {
                                    defaultSkill = skillJson.getBoolean("default");
                                }

                                Skill skill = new Skill(defaultSkill, enabled);

                                // putIfAbsent adds a new skill and returns null. For a known skill
                                // it returns the stored one, which is replaced only when the two
                                // differ by equals, so an unchanged skill keeps its original
                                // instance.
                                Skill oldSkill = accountSkills.putIfAbsent(skillName, skill);
                                if (oldSkill != null) {
                                    if (!skill.equals(oldSkill)) {
                                        if (LPMobileLog.isDebugEnabled()) {
                                            LPMobileLog.debug(
                                                    "<AGENT_AVAILABILITY parseVisitResponse>" +
                                                    "Update availability Value - Account=" + accName +
                                                    ", SkillName=" + skillName + ", old value: "
                                                    + oldSkill.toString() + ",  new value: " + skill.toString());
                                        }
                                        accountSkills.replace(skillName, skill);
                                    }
                                }

                                // Default skills are also filed under the shared default account
                                // key, which gives one place to find them across accounts.
                                if (skill.isDefaultSkill()) {
                                    ConcurrentHashMap<String, Skill> oldSkills =
                                            skillsAvailability.get(Skill.DEFAULT_ACCOUNT);

                                    if (oldSkills == null) {
                                        oldSkills = new ConcurrentHashMap<String, Skill>();
                                        oldSkills.put(skillName, skill);
                                        skillsAvailability.put(Skill.DEFAULT_ACCOUNT, oldSkills);
                                    } else if (!oldSkills.containsValue(skill)) {
                                        oldSkills.put(skillName, skill);
                                        skillsAvailability.replace(Skill.DEFAULT_ACCOUNT, oldSkills);
                                    }

                                    // The first default skill seen picks the current account and
                                    // skill only while none is set, so later responses don't
                                    // override an existing choice. The two checks are independent,
                                    // so one can be filled while the other stays as it was.
                                    if (VisitService.getCurrentAccount() == null) {
                                        VisitService.setCurrentAccount(accName);
                                    }
                                    if (VisitService.getCurrentSkill() == null) {
                                        VisitService.setCurrentSkill(skillName);
                                    }
                                }
                            }
                        } //while(skills)
                        // This put also runs for existing maps, where it stores the same instance
                        // again.
                        skillsAvailability.put(accName, accountSkills);
                    }
                } //while (accountsJson)

                // The merges above have already changed this map in place; this stores it back on
                // the visit.
                visit.setSkills(skillsAvailability);
            } //if(skills)
            if (jSObject.has("mask_cc")) {
                //Should the credit card masking be ON?
                settings.setAutoOpen("1".equals(jSObject.getString("mask_cc")));
            }
            if (jSObject.has("localized_strings")) {
                JSONObject localized_strings = jSObject.getJSONObject("localized_strings");

                LocalizedStrings str = new LocalizedStrings();
                // A missing language key throws JSONException and fails the whole visit parse.
                str.setLang(localized_strings.getString("langauge"));

                JSONObject stringsJson = localized_strings.getJSONObject("strings");
                Iterator<String> strings=stringsJson.keys();
                String key;
                // Each value is read with getString, which in org.json also turns numbers and
                // booleans into their text, so the map holds only strings.
                HashMap<String, String> stringsMap = new HashMap<String, String>();
                while(strings.hasNext()){
                    key = strings.next();
                    if(key!=null){
                        stringsMap.put(key, stringsJson.getString(key));
                    }
                }

                str.setStringsMap(stringsMap);

                LocalizedStringsHandler.calculateLocalizedStringsHash(str);

                settings.setLocalizedStrings(str);
            }
            if (jSObject.has("branding")) {
                JSONObject brandingObject = jSObject.getJSONObject("branding");
                // branding_md5 is required whenever branding is present. Without it, getString
                // throws and the whole parse fails.
                String brandingMD5 = jSObject.getString("branding_md5");
                Branding branding = new Branding(brandingMD5, brandingObject);
                settings.setBranding(branding);

                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("Got new branding from the server:\n " + branding.toString());
                }
            }
            if (jSObject.has("button")) {
                // A button object without popup_chat throws. Any value other than 1, such as 0 or
                // 2, turns chat off.
                JSONObject buttonObject = jSObject.getJSONObject("button");

                //button.popup_chat contains 0 or 1, it is of type int and not boolean.
                settings.setEnabled(buttonObject.getInt("popup_chat") == 1);

            }
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("App Setting: " + settings.toString()
                        + "\nVisit: " + visit.toString());

            }
        } catch (JSONException jSoNe) {
            LPMobileLog.error("Failed to parse the visit response obj for response: " + strResource);
            LPMobileLog.logException(jSoNe);
            // The cause is logged just above because this new Exception does not carry it.
            throw new Exception("Failed to parse visit response");
        }
    }

    /**
     * Parses the response for the intro chat.
     * @param strResponse the response for the intro chat post.
     * @return IntroChatResponse containing the needed params to initiate the SSE connection.
     * @throws JSONException If the parsing of the JSON had failed.
     */
    public static IntroChatResponse parseIntroChatResponse(String strResponse)
    throws JSONException{
        // Only the JSON text itself must be valid. optString gives an empty string for any missing
        // key, so a response of {} yields an object with all six fields empty.
        JSONObject jSObject = new JSONObject(strResponse);

        IntroChatResponse introChatResponse = new IntroChatResponse();

        String sseUrl = jSObject.optString("sse_url");
        String type = jSObject.optString("type");
        String postUrl = jSObject.optString("post_url");
        String mediaUrl = jSObject.optString("media_url");
        String engagementId = jSObject.optString("engagement_id");
        String pciFormUrl = jSObject.optString("pciform_url");

        introChatResponse.setSseUrl(sseUrl);
        introChatResponse.setType(type);
        introChatResponse.setPostUrl(postUrl);
        introChatResponse.setMediaUrl(mediaUrl);
        introChatResponse.setEngagementId(engagementId);
        introChatResponse.setPciFormUrl(pciFormUrl);

        return introChatResponse;    
    }
    /**
     * Returns null when ssoKey is absent, so callers must check for it. Malformed JSON throws
     * instead.
     */
    public static String parseSsoKey(String strResponse) 
    throws JSONException{
          JSONObject jSObject = new JSONObject(strResponse);
          if (jSObject.has("ssoKey")) {
              return jSObject.getString("ssoKey");
          }
          return null;
      
    }
    /**
     * An empty metadata object yields null instead of a survey. Otherwise id, header and questions
     * are all required, and a missing one throws. The collector gathers logic ids from unchecked
     * answer entries across every question and is passed with the question list to
     * setQuestionsInOrder.
     */
    public static Survey parseSurvey(JSONObject metadata, Survey.SurveyTypes type) throws JSONException{
        Survey survey;

        if(metadata.length() == 0){
            survey = null;
        }else{
            survey = new Survey();
            survey.setType(type);

            if(metadata.length() > 0){
                survey.setId(metadata.getInt("id"));
                survey.setHeader(metadata.getString("header"));

                JSONObject metadataQuestions = metadata.getJSONObject("questions");

                ArrayList<Integer> collector = new ArrayList<Integer>();
                List<SurveyQuestion> questions = parseSurveyQuestions(metadataQuestions, collector);
                survey.setQuestionsInOrder(questions, collector);
            }
        }

        return survey;
    }

    /**
     * Questions are added in the order the keys iterator yields them, not sorted by their order
     * field. Each key becomes the id of the question parsed from it.
     */
    private static List<SurveyQuestion> parseSurveyQuestions(JSONObject questionsJson, ArrayList<Integer> collector) throws JSONException{
        List<SurveyQuestion> questions;
        if(questionsJson == null){
            questions = null;
        }else{
            questions = new ArrayList<SurveyQuestion>();

            Iterator<String> iter = questionsJson.keys();
            String key;
            SurveyQuestion question;
            while(iter.hasNext()){
                //The id is the iterators key
                key = iter.next();
                //Get the data for this question
                JSONObject jsonQuestion = questionsJson.optJSONObject(key);
                //Parse it
                question = parseSurveyQuestion(jsonQuestion, collector);
                //Set the id
                question.setId(key);
                // The list keeps iteration order; any reordering is left to setQuestionsInOrder
                // together with the collector.
                questions.add(question);
            }
        }

        return questions;
    }
    /**
     * The collector reaches the entry parser only when the entries text is non-blank, so a
     * question without entries adds nothing to it.
     */
    private static SurveyQuestion parseSurveyQuestion(JSONObject question, ArrayList<Integer> collector) throws JSONException{
        SurveyQuestion surveyQuestion = new SurveyQuestion();
        
        // Missing fields fall back to defaults: empty text, order and logic id 1, and not
        // mandatory.
        surveyQuestion.setLastValue(question.optString("last_known_value", ""));
        surveyQuestion.setLabel(question.optString("label", ""));
        surveyQuestion.setOrder(question.optInt("order", 1));
        surveyQuestion.setLogicId(question.optInt("logic_id", 1));
        surveyQuestion.setValidation(question.optString("validation_type", ""));
        surveyQuestion.setMandatory(question.optBoolean("mandatory", false));
        //The entries may be missing, so the string is checked and not the actual json object.
        if(!ServiceHelper.isBlank(question.optString("entries")))surveyQuestion.setEntriesInOrder(parseAnswerEntries(surveyQuestion, question.getJSONObject("entries"), collector));
        surveyQuestion.setType(question.optString("type", ""));;

        return surveyQuestion;
    }
    /**
     * Each key is an entry id, and entries are listed in iteration order.
     */
    private static List<AnswerEntry> parseAnswerEntries(SurveyQuestion question, JSONObject answers, ArrayList<Integer> collector) throws JSONException{
        List<AnswerEntry> entries = new ArrayList<AnswerEntry>();

        AnswerEntry currEntry;

        Iterator<String> iter = answers.keys();
        String key;
        while(iter.hasNext()){
            //this is the id
            key = iter.next();
            //so can get the real value here
            JSONObject entry = answers.getJSONObject(key);
            currEntry = parseAnswerEntry(entry, key, collector);
            // If several entries are checked, the question ends with the selected position of the
            // last checked one met. With none checked, setSelectedPos is never called, and the
            // question keeps whatever value it was created with.
            if(currEntry.isChecked())question.setSelectedPos(currEntry.getOrder());
            entries.add(currEntry);
        }
        return entries;
    }
    /**
     * A blank id yields null instead of an entry. Otherwise showLogicId must be present as an
     * array, or getJSONArray throws.
     */
    private static AnswerEntry parseAnswerEntry(JSONObject entryJson, String id, ArrayList<Integer> collector) throws JSONException{
        AnswerEntry entry;
        if(ServiceHelper.isBlank(id)){
            entry = null;
        }else{
            entry = new AnswerEntry(id);

            entry.setChecked(entryJson.optBoolean("checked", false));
            // A missing order defaults to 1, so two entries without order share the same position.
            entry.setOrder(entryJson.optInt("order", 1));

            JSONArray arr = entryJson.getJSONArray("showLogicId");
            List<Integer> ids = new ArrayList<Integer>();
            // An empty array leaves the entry's logic id list unset and adds nothing to the
            // collector.
            if(arr != null && arr.length() > 0){
                for(int i=0;i<arr.length();i++){
                    ids.add(arr.getInt(i));
                }

                // Ids from an unchecked entry go to the shared collector. For example, an
                // unchecked entry with [3, 5] adds 3 and 5, and a checked one adds none.
                // Duplicates across entries are kept because the collector is a list.
                if(!entry.isChecked()){
                    collector.addAll(ids);
                }

                entry.setShowLogicId(ids);
            }
        }
        return entry;
    }

}
