/*
 * Watches the caption text and, after each edit, reapplies text direction to the caption view when
 * the layout is right-to-left. The before-change and on-change hooks do nothing.
 */
package app.attachment.preview;

import android.text.Editable;
import android.text.TextWatcher;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.DisplayUtils;

class InputTextWatcher2 implements TextWatcher {

    final PictureAttachmentActivity target;

    InputTextWatcher2(PictureAttachmentActivity target) {
        this.target = target;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A null Editable or a left-to-right layout skips the direction call entirely.
        if (s != null && DisplayUtils.isRtlLayout(target.getContext())) {
            ViewUtils.applyTextDirection(target.getContext(), target.getCaptionView());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
