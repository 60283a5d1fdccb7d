/*
 * Click handler for a SearchBottomSheet's close button: it hides the soft keyboard for the clicked
 * view, then dismisses the sheet.
 */
package chat.ui;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class CloseClickListener implements View.OnClickListener
{
    final SearchBottomSheet owner;

    CloseClickListener(SearchBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ViewUtils.hideKeyboardForView(
                this.owner.getContext(), v
        );
        this.owner.dismiss();
    }
}
