/*
 * Serializable survey holding an id, type, header and an ordered question list, plus paging state.
 * setQuestionsInOrder builds the list and clears the cached mandatory flag, which
 * isIncludeMandatoryQ recomputes on its next call. pagePosition counts pages, and 0 means there is
 * no current question.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Survey implements Serializable {

    private static final long serialVersionUID = 0;

    public static String PRE_CHAT_SURVEY_PARAMS_NAME = "pre_chat_survey_param";

    /**
     * The ID of the survey
     */
    int id;
    /**
     * The type of the survey
     */
    SurveyTypes type;

    /**
     * The header title of the survey
     */
    String header;

    /**
     * Holds all questions
     */
    private SurveyLogicQuestionList questions = new SurveyLogicQuestionList();

    private boolean newAnswers = false;

    private int pagePosition = 0;
    /**
     * Null means not yet computed; setQuestionsInOrder resets it to null whenever the question
     * list is replaced.
     */
    private Boolean includeMandatoryQ = null;

    public int getId() {
        return id;
    }

    public void setId( int id ) {
        this.id = id;
    }

    public SurveyTypes getType() {
        return type;
    }

    public void setType( SurveyTypes type ) {
        this.type = type;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader( String header ) {
        this.header = header;
    }

    public SurveyLogicQuestionList getQuestions() {
        return questions;
    }

    public void setQuestionsInOrder(List<SurveyQuestion> questions, ArrayList<Integer> hiddenQIds) {
        // Sorts the caller's list in place by each question's order, so the caller sees the new
        // order too; hiddenQIds must not be null or the loop throws.
        Collections.sort(questions);
        this.questions = new SurveyLogicQuestionList(questions);
        this.includeMandatoryQ = null;
        for (Integer qID : hiddenQIds)
            this.questions.setQuestionVisibility(qID, false);
    }

    public int getSize() {
        return questions.size();
    }

    public int getPagePosition() {
        return pagePosition;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }

    public boolean isIncludeMandatoryQ() {
        // Computed once and cached; the scan stops at the first mandatory question and leaves
        // false for an empty list.
        if (includeMandatoryQ == null) {
            includeMandatoryQ = false;
            Iterator<SurveyQuestion> iterator = questions.iterator();
            while(iterator.hasNext()) {
                SurveyQuestion question = iterator.next();
                if (question.isMandatory()) {
                    includeMandatoryQ = true;
                    break;
                }
            }
        }
        return includeMandatoryQ;
    }

    public SurveyQuestion getCurrentQuestion() {
        // Positions are one-based for questions: 0 gives null and 3 returns questions.get(2).
        return pagePosition > 0 ? questions.get(pagePosition - 1) : null;
    }

    public boolean isNewAnswers() {
        return newAnswers;
    }

    public void setNewAnswers(boolean newAnswers) {
        this.newAnswers = newAnswers;
    }

    /**
     * Types of survey object
     */
    public enum SurveyTypes {

        PRECHAT,
        OFFLINE,
        POSTCHAT

    }
}
