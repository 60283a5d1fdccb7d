/*
 * Wraps the service response: Gson maps its remindersEnrollResultsVO object into the enrollment
 * results. The getter returns null when that key is missing, because the field has no initializer.
 */
package com.talrolio.mobile.card.managealerts.beans;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManageAlertsData {
    @SerializedName("remindersEnrollResultsVO")
    @Expose
    private RemindersEnrollResultsVOData remindersEnrollResults;

    /**
     * @return the remindersEnrollResults
     */
    public RemindersEnrollResultsVOData getRemindersEnrollResults() {
        return remindersEnrollResults;
    }

}
