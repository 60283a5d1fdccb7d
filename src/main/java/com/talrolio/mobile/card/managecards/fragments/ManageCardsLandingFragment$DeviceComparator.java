package com.talrolio.mobile.card.managecards.fragments;

import com.talrolio.mobile.card.managecards.beans.ManageCardsAccountDetails;

import java.util.Comparator;

class ManageCardsLandingFragment$DeviceComparator implements Comparator<ManageCardsAccountDetails> {

    ManageCardsLandingFragment$DeviceComparator(final ManageCardsLandingFragment fragment) {
        this.fragment = fragment;
        // Cards with this sequence id always sort to the front. The match ignores case.
        this.defaultSequenceId = "A000";
    }

    @Override
    public int compare(final ManageCardsAccountDetails managecardsdetails1, final ManageCardsAccountDetails managecardsdetails2) {
        return compareCardSequence(managecardsdetails1, managecardsdetails2);
    }

    /**
     * Sorts cards with the default sequence id first, the rest in descending sequence order.
     */
    public int compareCardSequence(final ManageCardsAccountDetails managecardOld, final ManageCardsAccountDetails managecardNew) {
        int result = 0;
        if (managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                && managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
            result = 0;
        } else if (managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                && !managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
            result = -1;
        } else if (managecardNew.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)
                && !managecardOld.getCardSequenceId().equalsIgnoreCase(defaultSequenceId)) {
            result = 1;
        } else {
            if (managecardOld.getCardSequenceId().compareTo(managecardNew.getCardSequenceId()) != 0) {
                // The sign is flipped so larger sequence ids come first. compareTo never returns
                // Integer.MIN_VALUE, so negating it cannot overflow.
                result = managecardOld.getCardSequenceId().compareTo(managecardNew.getCardSequenceId()) * (-1);
            }
        }

        return result;
    }

    private final String defaultSequenceId;
    final ManageCardsLandingFragment fragment;
}
