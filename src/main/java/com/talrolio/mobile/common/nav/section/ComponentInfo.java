package com.talrolio.mobile.common.nav.section;

import android.view.View;

import javax.annotation.concurrent.Immutable;

/**
 * This class contains information about the components and can be used like
 * menu items.
 */
@Immutable
public abstract class ComponentInfo {
    // Private final instance variables
    private final int resourceId;
    /**
     * resourceId and selectable are fixed at construction. The final getters let subclasses read
     * these values but not override how they are read.
     */
    private final boolean selectable;

    // Private non-final instance variables
    private View.OnClickListener clickListener;
    /**
     * Starts false.
     */
    private boolean clicked = false;

    /**
     * Package-private constructor.
     *
     * @param resourceId    The resource ID for the component.
     * @param selectable    Whether the component is selectable.
     */
    ComponentInfo(final int resourceId, final boolean selectable) {
        // These constructors are package-private, so only classes in this package can extend
        // ComponentInfo.
        this.resourceId = resourceId;
        this.selectable = selectable;
    }

    /**
     * Package-private constructor for the ComponentInfo class.  Defaults to selectable set to false.
     *
     * @param   resourceId The ID of the resource
     */
    ComponentInfo(final int resourceId) {
        this(resourceId, false);
    }

    /**
     * Accessor method provided to get the id of a component.
     *
     * @return  The resource ID of the component.
     */
    public final int getResourceId() {
        return resourceId;
    }

    /**
     * @return  Returns true if the component is selectable, false otherwise.
     */
    public final boolean isSelectable() {
        return selectable;
    }

    /**
     * @return  True if the item was clicked, false otherwise.
     */
    public final boolean isClicked() {
        return clicked;
    }

    /**
     * @return  Returns the listener for the click event or null if none was specified.
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
