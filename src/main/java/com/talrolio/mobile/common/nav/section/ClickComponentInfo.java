package com.talrolio.mobile.common.nav.section;

import android.view.View;

import javax.annotation.concurrent.Immutable;

/**
 * This class contains information about the components and can be used like
 * menu items.
 */
@Immutable
public class ClickComponentInfo extends ComponentInfo {

    private final View.OnClickListener clickListener;

    /**
     * Public constructor for the ClickComponentInfo class.
     *
     * @param resourceId The resource ID for the component.
     * @param selectable Boolean to determine if this component should be selectable
     * @param   clickListener  The listener for click events.
     */
    public ClickComponentInfo(final int resourceId, final boolean selectable, final View.OnClickListener clickListener) {
        // The id and selectable flag are passed to ComponentInfo. The listener may be null, and
        // nothing checks it.
        super(resourceId, selectable);
        this.clickListener = clickListener;
    }

    /**
     * @return The listener for click events.
     */
    @Override
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
