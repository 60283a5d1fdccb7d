// Stand-in for Material Components' bottom sheet behaviour: the sheet is expanded (shown whole) or
// collapsed (hidden).
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    private final View sheet;
    private int state = STATE_COLLAPSED;

    private BottomSheetBehavior(View sheet) {
        this.sheet = sheet;
    }

    public static BottomSheetBehavior from(View view) {
        return new BottomSheetBehavior(view);
    }

    public void setState(int state) {
        this.state = state;
        sheet.setVisibility(state == STATE_EXPANDED ? View.VISIBLE : View.GONE);
    }

    public int getState() {
        return state;
    }
}
