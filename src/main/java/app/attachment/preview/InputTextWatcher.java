/*
 * Watches the message input and, after each edit, dims the send button when the trimmed text is
 * empty, updates the send state and, on right-to-left layouts, reapplies text direction to the
 * field.
 */
package app.attachment.preview;

import android.text.Editable;
import android.text.TextWatcher;

import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import analytics.events2.DisplayUtils;
import analytics.events2.StringUtils;

class InputTextWatcher implements TextWatcher {
    final ChatFragment host;

    InputTextWatcher(ChatFragment chatFragment) {
        host = chatFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null editable counts as empty, and so does text that is empty after trimming: "   "
        // gives alpha 0.2, while "hi" gives 1.0.
        boolean hasText = StringUtils.isNotEmpty((editable != null ? editable : "").toString().trim());
        ChatFragment.getSendButton(host).setAlpha(hasText ? 1.0f : 0.2f);
        ChatFragment.setSendEnabled(host, !hasText);
        // User interaction is reported only when the host asks for tracking.
        if (host.shouldTrackUserInteraction()) {
            host.onUserInteraction();
        }
        ChatFragment.updateSendState(host);
        if (editable != null && DisplayUtils.isRtlLayout(host.getContext())) {
            ViewUtils.applyTextDirection(host.getContext(), ChatFragment.getInputField(host));
        }
    }
}
