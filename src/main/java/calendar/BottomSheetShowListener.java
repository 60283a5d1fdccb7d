/*
 * On dialog show, locates the bottom sheet frame, hands it to the fragment through its static
 * setter, and, when it is found, records the title layout height and opens the sheet fully
 * expanded.
 */
package calendar;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;

import brinoria.r960c017c.m21339b33.k95b3d496.R;

class BottomSheetShowListener implements DialogInterface.OnShowListener
{
    final BaseBottomSheetFragment fragment;
    final BottomSheetDialog dialog;

    BottomSheetShowListener(BaseBottomSheetFragment baseBottomSheetFragment, BottomSheetDialog bottomSheetDialog)
    {
        super();
        fragment = baseBottomSheetFragment;
        dialog = bottomSheetDialog;
    }

    @Override
    public void onShow(DialogInterface dialoginterface)
    {
        FrameLayout bottomSheet = (FrameLayout)dialog.findViewById(R.id.design_bottom_sheet);
        // The fragment's stored sheet is replaced on every show, with null when the frame is not
        // found. The steps after this run only when it is non-null.
        BaseBottomSheetFragment.setBottomSheet(fragment, bottomSheet);
        if(BaseBottomSheetFragment.getBottomSheet(fragment) != null)
        {
            View titleLayout = dialog.findViewById(R.id.freshchat_calendar_bottomsheet_title_layout);
            // Title height is recorded only if the title layout exists in this dialog. Otherwise
            // the fragment's previous value is left unchanged.
            if(titleLayout != null)
                BaseBottomSheetFragment.setTitleHeight(fragment, titleLayout.getHeight());
            BottomSheetBehavior behavior = BottomSheetBehavior.from(BaseBottomSheetFragment.getBottomSheet(fragment));
            // Peek height 0 and skipCollapsed leave no collapsed stop.
            behavior.setSkipCollapsed(true);
            behavior.setPeekHeight(0);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
