/*
 * Lets a host show or hide the bottom navigation and pick which section of the nested enum is
 * active.
 */
package com.talrolio.mobile.card.balancetransfer.listener;

public interface BtBottomNavVisibilityInterface {

    //BEGIN public methods...
    //=======================
    public void setBottomNavVisibility(int visibility);
    public void setBottomNavSection( BottomNavType pType );

    public enum BottomNavType { OFFERS, ABOUT, TRANSFERS };
}
