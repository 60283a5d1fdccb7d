package com.evdedex.mobile.android.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A survey's questions in order, of which only the visible ones count: get, size and iterator see
 * the visible questions, getFullSize all of them. A question is shown or hidden by its logic id.
 */
public class SurveyLogicQuestionList {
    private final List<SurveyQuestion> questions;

    public SurveyLogicQuestionList() {
        this(new ArrayList<SurveyQuestion>());
    }

    public SurveyLogicQuestionList(List<SurveyQuestion> questions) {
        this.questions = questions;
    }

    public void add(SurveyQuestion question) {
        questions.add(question);
    }

    public SurveyQuestion get(int position) {
        return visible().get(position);
    }

    public int size() {
        return visible().size();
    }

    public int getFullSize() {
        return questions.size();
    }

    public Iterator<SurveyQuestion> iterator() {
        return visible().iterator();
    }

    public void setQuestionVisibility(int logicId, boolean visible) {
        for (SurveyQuestion question : questions) {
            if (question.getLogicId() == logicId) {
                question.setVisible(visible);
            }
        }
    }

    private List<SurveyQuestion> visible() {
        List<SurveyQuestion> shown = new ArrayList<SurveyQuestion>();
        for (SurveyQuestion question : questions) {
            if (question.isVisible()) {
                shown.add(question);
            }
        }
        return shown;
    }
}
