package com.talrolio.mobile.bank.account.ui;

/**
 * Touch modes of the view. Drags are applied only in DRAG.
 */
enum ViewCheckTouchImageView$State {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
