package com.talrolio.mobile.common.nav.configuration;

import com.talrolio.mobile.common.nav.listener.IMenuEvenListener;

/**
 * Holds the title and menu listener for an action bar. Both stay null until set, and neither
 * setter checks its argument.
 */
public class ActionBarConfiguration {

    private String title;
    private IMenuEvenListener menuListener;

    /**
     * @return the menuListener
     */
    public IMenuEvenListener getMenuListener() {
        return menuListener;
    }

    /**
     * @param menuListener the menuListener to set
     */
    public void setMenuListener(IMenuEvenListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
