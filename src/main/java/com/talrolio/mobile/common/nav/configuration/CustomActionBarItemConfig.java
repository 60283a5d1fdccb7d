package com.talrolio.mobile.common.nav.configuration;

/**
 * Holder for three int ids and a Runnable action. Ids that are never set read as 0 and the action
 * reads as null. Nothing here validates the ids or runs the action.
 */
public class CustomActionBarItemConfig {

    private int primaryId;
    private int secondaryId;
    private int tertiaryId;
    private Runnable action;


    /**
     * @return the action
     */
    public Runnable getAction() {
        return action;
    }


    /**
     * @param action the action to set
     */
    public void setAction(Runnable action) {
        this.action = action;
    }

    /**
     * @return the primaryId
     */
    public int getPrimaryId() {
        return primaryId;
    }

    /**
     * @param primaryId the primaryId to set
     */
    public void setPrimaryId(int primaryId) {
        this.primaryId = primaryId;
    }

    /**
     * @return the secondaryId
     */
    public int getSecondaryId() {
        return secondaryId;
    }

    /**
     * @param secondaryId the secondaryId to set
     */
    public void setSecondaryId(int secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * @return the tertiaryId
     */
    public int getTertiaryId() {
        return tertiaryId;
    }

    /**
     * @param tertiaryId the tertiaryId to set
     */
    public void setTertiaryId(int tertiaryId) {
        this.tertiaryId = tertiaryId;
    }
}
