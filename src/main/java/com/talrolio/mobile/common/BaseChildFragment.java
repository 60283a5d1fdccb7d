package com.talrolio.mobile.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.common.analytics.TrackingHelper;

/**
 * A base class for the fragments which are child fragment (not the ones
 * directly added to {@link MasterFragment}) Any common functionality needs to be
 * implemented in this class, if we keep implementing in every class it will be
 * redundant
 * 
 */
public abstract class BaseChildFragment extends Fragment {

    /**
     * Each child fragment clears the shared static TrackingHelper.buttonName on creation.
     * Subclasses that override onCreate must call super to keep this.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* set the button name as null for clearing residual button name */
        TrackingHelper.buttonName=null;
    }
}
