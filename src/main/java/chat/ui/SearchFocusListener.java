/*
 * Focus handler for the sheet's search box: it marks the search layout selected while the box has
 * focus, and on losing focus also hides the clear button.
 */
package chat.ui;

import android.view.View;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;

class SearchFocusListener implements View.OnFocusChangeListener
{
    final SearchBottomSheet owner;

    SearchFocusListener(SearchBottomSheet owner) {
        this.owner=owner;
    }
    @Override
    public void onFocusChange( View v,boolean hasFocus) {
        if (hasFocus) {
            this.owner.searchLayout.setSelected(true);
        } else {
            ViewUtils.setGone(this.owner.clearButton);
            this.owner.searchLayout.setSelected(false);
        }
    }
}
