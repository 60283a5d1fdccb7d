package com.talrolio.mobile.common.nav.section;

import android.support.v4.app.Fragment;

import javax.annotation.concurrent.Immutable;

/**
 * This class contains information about the components and can be used like
 * menu items.
 */
@Immutable
public class FragmentComponentInfo extends ComponentInfo {

    /**
     * Stores the fragment class rather than an instance. It may be null, and nothing checks it.
     */
    private final Class<? extends Fragment> fragmentClass;

    /**
     * Creates a non-selectable component associated with a fragment class.
     *
     * @param  resourceId
     *            The resource ID for the component.
     * @param fragmentClass
     *            The fragment class associated with the component.
     */
    public FragmentComponentInfo(final int resourceId, final Class<? extends Fragment> fragmentClass) {
        // Delegates to ComponentInfo(int), which sets selectable to false.
        super(resourceId);
        this.fragmentClass = fragmentClass;
    }

    /**
     * Creates a component associated with a fragment class.
     *
     * @param  resourceId
     *            The resource ID for the component.
     * @param selectable
     *            Boolean value determine whether the component should be selectable or not.
     * @param fragmentClass
     *            The fragment class associated with the component.
     */
    public FragmentComponentInfo(final int resourceId, final boolean selectable, final Class<? extends Fragment> fragmentClass) {
        // Passes the selectable flag through unchanged.
        super(resourceId, selectable);
        this.fragmentClass = fragmentClass;
    }
}
