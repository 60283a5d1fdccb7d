package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtBottomNavVisibilityInterface {

    //BEGIN public methods...
    //=======================
    public void setBottomNavVisibility(int visibility);
    /**
     * Takes the bottom nav enum, not the fragment listener's enum with the same names.
     */
    public void setBottomNavSection( BtBottomNavVisibilityInterface$BottomNavType pType );

}
