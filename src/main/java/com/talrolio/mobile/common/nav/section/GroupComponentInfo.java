package com.talrolio.mobile.common.nav.section;

import android.view.View;

import javax.annotation.concurrent.Immutable;

/**
 * A group of the navigation menu: its title, and either the components it holds or the action
 * that clicking the group itself runs.
 */
@Immutable
public class GroupComponentInfo extends ComponentInfo {

    private final ComponentInfo[] components;

    private final View.OnClickListener groupClickListener;

    /**
     * A group whose click runs the given action.
     *
     * @param resourceId    The resource ID for the group's title.
     * @param clickListener The listener for click events.
     */
    public GroupComponentInfo(final int resourceId, final View.OnClickListener clickListener) {
        super(resourceId, true);
        this.components = new ComponentInfo[0];
        this.groupClickListener = clickListener;
    }

    /**
     * A group holding the given components.
     *
     * @param resourceId The resource ID for the group's title.
     * @param components The group's components.
     */
    public GroupComponentInfo(final int resourceId, final ComponentInfo... components) {
        super(resourceId);
        this.components = components;
        this.groupClickListener = null;
    }
}
