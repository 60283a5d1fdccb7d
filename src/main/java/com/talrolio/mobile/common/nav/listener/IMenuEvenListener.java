package com.talrolio.mobile.common.nav.listener;

/**
 * Receives menu selections as string item ids. ActionBarConfiguration holds one.
 */
public interface IMenuEvenListener {

    /**
     * Notifies the listener that the menu item with the given id was selected.
     */
    public void onMenuItemSelected(String id);
}
