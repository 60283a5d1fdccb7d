/*
 * Serializable model of one survey question: label, display order, logic id, input type,
 * validation text, mandatory flag, last answer, selected position, visibility and its ordered
 * answer entries. Questions sort by order through compareTo. setType turns a five-entry radio
 * question whose last label matches a known scale end into a star rating, so the entries must be
 * in place before setType runs.
 */
package com.evdedex.mobile.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SurveyQuestion implements Serializable, Comparable {

    private static final long serialVersionUID = 0;

    String id, label;
    int order = -1, logicId = -1;
    Type type;
    String validation;
    boolean mandatory = false;
    String lastValue = "";
    int selectedPos = -1;

    /**
     * Starts empty and non-null; setEntriesInOrder replaces it with the caller's own list.
     */
    List<AnswerEntry> entries = new ArrayList<>();

    boolean visible = true;

    public SurveyQuestion() {
    }

    public SurveyQuestion(String label, int order, int logicId, Type type, String validation, boolean mandatory, String lastValue) {
        this.label = label;
        this.order = order;
        this.logicId = logicId;
        this.type = type;
        this.validation = validation;
        this.mandatory = mandatory;
        this.lastValue = lastValue;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public int getOrder() {
        return order;
    }

    public int getLogicId() {
        return logicId;
    }

    public Type getType() {
        return type;
    }

    public String getValidation() {
        return validation;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public String getLastValue() {
        return lastValue;
    }

    public List<AnswerEntry> getEntries() {
        return entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setLogicId(int logicId) {
        this.logicId = logicId;
    }

    public void setType(String questionType) {
        // The star-rating check runs first because it looks at entries; with entries still empty,
        // a "Radio Button" type stays RADIO_BUTTON.
        if (isStarRatingQuestion(questionType))
            this.type = Type.RATING_BAR;
        else
            this.type = Type.getType(questionType);
    }

    public void setValidation(String validation) {
        this.validation = validation;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public void setLastValue(String lastValue) {
        this.lastValue = lastValue;
    }

    public void setEntriesInOrder(List<AnswerEntry> entries) {
        // Sorts the given list in place, which needs Comparable AnswerEntry elements, and keeps
        // that same list rather than a copy.
        Collections.sort(entries);
        this.entries = entries;
    }


    public int getSelectedPos() {
        return selectedPos;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    private boolean isStarRatingQuestion(String questionType) {
        // assure relevant type and number of entries
        if (Type.RADIO_BUTTON.typeVal.equals(questionType) &&
                entries.size() == 5){

            // Index 4 is the fifth and last entry after sorting; a null entry falls through to
            // false.
            AnswerEntry entry = entries.get(4);

            // assure relevant last entry
            if ( entry != null &&
                    ("Very Dissatisfied".equals(entry.label) ||
                            "Very Unlikely".equals(entry.label) ||
                            "Poor".equals(entry.label)) ) {
                return true;
            }

        }

        return false;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public int compareTo(Object o) {
        // Sorts ascending by order: order 2 against 5 gives -3, so the first sorts earlier; a
        // question left at -1 sorts before any order of 0 or more.
        int o1 = this.order;
        int o2 = ((SurveyQuestion)o).order;
        return o1 - o2;
    }


    // standard equals and hash code

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SurveyQuestion)) return false;

        SurveyQuestion that = (SurveyQuestion) o;

        // Every field takes part, including ones that change during use such as selectedPos,
        // lastValue and visible, so changing them alters both equality and hashCode.
        if (logicId != that.logicId) return false;
        if (mandatory != that.mandatory) return false;
        if (order != that.order) return false;
        if (selectedPos != that.selectedPos) return false;
        if (visible != that.visible) return false;
        if (entries != null ? !entries.equals(that.entries) : that.entries != null) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (label != null ? !label.equals(that.label) : that.label != null) return false;
        if (lastValue != null ? !lastValue.equals(that.lastValue) : that.lastValue != null)
            return false;
        if (type != that.type) return false;
        if (validation != null ? !validation.equals(that.validation) : that.validation != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals with the usual 31 multiplier and treats null references
        // as 0, so equal questions get equal hashes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + order;
        result = 31 * result + logicId;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (validation != null ? validation.hashCode() : 0);
        result = 31 * result + (mandatory ? 1 : 0);
        result = 31 * result + (lastValue != null ? lastValue.hashCode() : 0);
        result = 31 * result + selectedPos;
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SurveyQuestion{" +
                "id='" + id + '\'' +
                ", label='" + label + '\'' +
                ", order=" + order +
                ", logicId=" + logicId +
                ", type=" + type +
                ", validation='" + validation + '\'' +
                ", mandatory=" + mandatory +
                ", lastValue='" + lastValue + '\'' +
                ", selectedPos=" + selectedPos +
                ", entries=" + entries +
                ", visible=" + visible +
                '}';
    }

    /**
     * Survey Question Types
     */
    public enum Type {

        /**
         * Each constant carries the exact text that identifies it in incoming type strings, and
         * toString prints that text.
         */
        DROP_DOWN("Dropdown Box"),
        CHECK_BOX("Checkbox"),
        RADIO_BUTTON("Radio Button"),
        RATING_BAR("Rating Bar"),
        TEXT_AREA("Text Area"),
        TEXT_FIELD("Text Field");

        String typeVal;

        Type(String typeVal) {
            this.typeVal = typeVal;
        }

        public static Type getType(String typeVal) {
            // Checks the texts one by one and falls back to TEXT_FIELD for any unmatched or null
            // input, e.g. "Checkbox" gives CHECK_BOX while "Slider" gives TEXT_FIELD.
            return CHECK_BOX.typeVal.equals(typeVal) ? CHECK_BOX :
                    DROP_DOWN.typeVal.equals(typeVal) ? DROP_DOWN :
                            RADIO_BUTTON.typeVal.equals(typeVal) ? RADIO_BUTTON :
                                    RATING_BAR.typeVal.equals(typeVal) ? RATING_BAR :
                                            TEXT_AREA.typeVal.equals(typeVal) ? TEXT_AREA :
                                                    TEXT_FIELD;
        }

        @Override
        public String toString() {
            // Prints the display text, so RATING_BAR shows as Rating Bar, which is also what a
            // question's toString shows for its type.
            return typeVal;
        }

    }
}
