package com.talrolio.mobile.card.balancetransfer.listener;

/**
 * Sections arrive as the bottom nav enum that the visibility interface also uses.
 */
public interface BtMainNavigationBarListener {

    /**
     * @param pSection
     *  The selected bottom navigation section.
     */
    public void onBottomNavSelected(BtBottomNavVisibilityInterface.BottomNavType pSection);

}
