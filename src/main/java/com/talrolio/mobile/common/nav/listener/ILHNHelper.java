package com.talrolio.mobile.common.nav.listener;

import com.talrolio.mobile.common.nav.utils.Launcher;

/**
 * Resolves what should be launched for an item of the LHN menu.
 */
public interface ILHNHelper {

    /**
     * Returns the launcher for the given menu item id.
     *
     * @param id Unique id of the menu item.
     * @return Object of {@link Launcher}
     */
    public Launcher resolveLauncher(String id);
}
