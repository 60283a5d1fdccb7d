/*
 * Tracks the state of one visit: its id, the URL and delay for the next call, chat and transfer
 * flags, per-account skill maps and the visit's Funnels stage. nextInterval is stored in seconds
 * and converted by getNextIntervalMillis. skills is keyed first by account and then by a second
 * String key, and Skill.DEFAULT_ACCOUNT names the default account's map.
 */
package com.evdedex.mobile.android.model;

import com.evdedex.mobile.android.service.StateHandler.Funnels;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LPMobileVisit {

    String visitId;
    String continueUrl;
    int nextInterval;
    boolean chatStarted = false;
    boolean transferPending = false;
    /**
     * Starts empty, but setSkills may replace it, even with null, which getDefaultAccountSkills
     * guards against.
     */
    ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> skills = new ConcurrentHashMap();
    private Funnels funnel = Funnels.VISITTED;

    public String getVisitId() {
        return visitId;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public String getContinueUrl() {
        return continueUrl;
    }

    public void setContinueUrl(String continueUrl) {
        this.continueUrl = continueUrl;
    }

    public int getNextInterval() {
        return nextInterval;
    }

    public void setNextInterval(int nextInterval) {
        this.nextInterval = nextInterval;
    }

    public long getNextIntervalMillis() {
        // Converts seconds to milliseconds, e.g. 30 becomes 30000; the product is computed in int
        // before it is widened to long.
        return getNextInterval() * 1000;
    }

    public ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> getSkills() {
        return skills;
    }

    public void setSkills(ConcurrentHashMap<String, ConcurrentHashMap<String, Skill>> skills) {
        this.skills = skills;
    }

    public void clearSkills() {
        // Swaps in a fresh map rather than clearing the old one, so a caller still holding the
        // previous map from getSkills keeps its entries.
        this.skills = new ConcurrentHashMap<>();
    }

    public Map<String,Skill> getDefaultAccountSkills() {
        if (skills != null) {
            // Gives null both when skills is null and when the map has no default account entry.
            return skills.get(Skill.DEFAULT_ACCOUNT);
        }
        else {
            return null;
        }
    }


    public boolean isChatStarted() {
        return chatStarted;
    }

    public void setChatStarted(boolean chatStarted) {
        this.chatStarted = chatStarted;
    }

    public boolean isTransferPending() {
        return transferPending;
    }

    public void setTransferPending(boolean transferPending) {
        this.transferPending = transferPending;
    }

    public void updateFunnel(Funnels funnel) {
        // the funnel only moves forward, except that VISITTED always resets it
        if (this.funnel.getFunnelState() < funnel.getFunnelState()) {
            this.funnel = funnel;
        }
        else if (funnel == Funnels.VISITTED) {
            this.funnel = Funnels.VISITTED;
        }
    }

    public Funnels getFunnel() {
        return funnel;
    }

    @Override
    public String toString() {
        return "LPMobileVisit{" +
                ", visitID='" + visitId + '\'' +
                ", continueURL='" + continueUrl + '\'' +
                ", nextInterval=" + nextInterval +
                ", skills=" + skills +
                ", funnel=" + funnel.getEventName() +
                '}';
    }
}
