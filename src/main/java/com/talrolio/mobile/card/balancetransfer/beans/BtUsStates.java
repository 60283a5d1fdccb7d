/*
 * Wraps the list of state items that Gson reads from the JSON "states" key, and offers a shallow
 * copy.
 */
package com.talrolio.mobile.card.balancetransfer.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Balance transfer Us state bean
 * 
 */
public class BtUsStates implements Serializable {
    /**
     * serial version of the class
     */
    private static final long serialVersionUID = -4695314775569028991L;
    @SerializedName("states")
    private ArrayList<StateItem> states;

    public void setStates(ArrayList<StateItem> states) {
        this.states = states;
    }

    public ArrayList<StateItem> getStates() {
        return states;
    }

    /**
     * Returns a new wrapper holding the same list reference, so adding or removing items through
     * either object changes both.
     */
    public BtUsStates getClone() {
        BtUsStates usStates = new BtUsStates();
        usStates.setStates(this.states);
        return usStates;
    }


}
