package com.talrolio.mobile.bank.account.ui;

import android.widget.ImageView;

/**
 * Holds a zoom scale, its focus point and the scale type.
 */
class ViewCheckTouchImageView$ZoomVariables
{
    /**
     * Plain mutable holder for one zoom setting. The constructor stores its arguments as given,
     * with no range or null checks.
     */
    public float scale;
    public float focusX;
    public float focusY;
    public ImageView.ScaleType scaleType;
    final ViewCheckTouchImageView outerView;
    
    public ViewCheckTouchImageView$ZoomVariables( final ViewCheckTouchImageView netviewTouchImageView, 
                                      final float scale,
                                      final float focusX, 
                                      final float focusY, 
                                      final ImageView.ScaleType scaleType )
    {
    	this.outerView = netviewTouchImageView;
        this.scale = scale;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleType = scaleType;
    }
}
