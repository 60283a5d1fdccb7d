package com.talrolio.mobile.common.ui.toggle;

import android.text.method.TransformationMethod;

/**
 * Allows the TextView to control whether
 * the TransformationMethod is allowed to 
 * modify the text.
 * 
 * 
 */
public interface TransformationMethod2 extends TransformationMethod {
    /**
     * When false, the text is meant to pass through unchanged.
     */
    public void setTransformationEnabled(boolean enabled);
}
