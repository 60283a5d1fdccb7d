package com.evdedex.mobile.android.model;

import java.util.List;

/**
 * One answer a survey question offers: its id, label, place and whether it is chosen. Choosing it
 * shows the questions whose logic ids it names.
 */
public class AnswerEntry implements Comparable<AnswerEntry> {
    final String id;
    String label;
    private boolean checked;
    private int order;
    private List<Integer> showLogicId;

    public AnswerEntry(String id) {
        this.id = id;
        this.label = id;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setShowLogicId(List<Integer> showLogicId) {
        this.showLogicId = showLogicId;
    }

    @Override
    public int compareTo(AnswerEntry other) {
        return order - other.order;
    }

    @Override
    public String toString() {
        return "AnswerEntry{id='" + id + "', order=" + order + ", checked=" + checked + '}';
    }
}
