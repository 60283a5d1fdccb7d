/*
 * Wraps a list of PostedTransactionDetails, read by Gson from the JSON key details, with a
 * taggingDisabled flag from the same object. Getters and setters pass the list through by
 * reference, and toString prints both values.
 */
package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Details implements Serializable {

    private static final long serialVersionUID = 3594444816732520780L;

    @SerializedName("details")
    private ArrayList<PostedTransactionDetails> details;

    /**
     * A boxed Boolean, so a missing key leaves it null rather than false, and callers testing it
     * must allow for three states.
     */
    @SerializedName("taggingDisabled")
    private Boolean taggingDisabled;

    /**
     * @return the details
     */
    public ArrayList<PostedTransactionDetails> getDetails() {
        return details;
    }

    /**
     * @param details
     *            the details to set
     */
    public void setDetails(ArrayList<PostedTransactionDetails> details) {
        this.details = details;
    }

    /**
     * @return the taggingDisabled
     */
    public Boolean getTaggingDisabled() {
        return taggingDisabled;
    }

    /**
     * @param taggingDisabled
     *            the taggingDisabled to set
     */
    public void setTaggingDisabled(Boolean taggingDisabled) {
        this.taggingDisabled = taggingDisabled;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Prints null for a null list or flag rather than throwing, because string concatenation
        // accepts null.
        return "Details [taggingDisabled=" + taggingDisabled + ", details="
                + details + "]";
    }

}
