/*
 * Forwards a view click to handleConfirmClick on the owning confirmation dialog fragment, keeping
 * no state of its own.
 */
package calendar;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

    final ConfirmationDialogFragment owner;

    ConfirmClickListener(ConfirmationDialogFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.handleConfirmClick();
    }
}
