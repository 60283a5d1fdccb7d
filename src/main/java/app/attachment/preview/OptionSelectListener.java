/*
 * Keeps a single selection in the host's opinion option list. When an option is picked, the entry
 * with the same label is replaced by a selected copy and the spinner submit button is enabled. Any
 * other selected entry is replaced by an unselected copy, and the adapter is then refreshed with
 * the list.
 */
package app.attachment.preview;

import app.adapter.OpinionFeedbackAdapter;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.OpinionOption;

class OptionSelectListener implements OpinionFeedbackAdapter.OpinionSelectedListener {
    final ChatFragment host;

    OptionSelectListener(ChatFragment host) {
        this.host = host;
    }

    @Override
    public void onSelected(OpinionOption option) {
        for (int i = 0; i < ChatFragment.getOptions(host).size(); i++) {
            OpinionOption existingOption = ChatFragment.getOptions(host).get(i);
            // Matching is by label, so entries with duplicate labels would all become selected.
            if (existingOption.getLabel().equals(option.getLabel())) {
                ChatFragment.getOptions(host).set(i, new OpinionOption(option.getLabel(), true));
                ViewUtils.enable(ChatFragment.getSpinnerSubmitButton(host));
            } else if (existingOption.isSelected()) {
                ChatFragment.getOptions(host).set(i, new OpinionOption(existingOption.getLabel(), false));
            }
        }
        ChatFragment.getOptionAdapter(host).setItems(ChatFragment.getOptions(host));
    }
}
