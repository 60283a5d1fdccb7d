package analytics.events2;

import android.view.View;

import app.adapter.BotFaqAdapter;
import app.fragment.StaticTemplateFragment;

/**
 * Hears the user open an FAQ that a bot offered in the conversation.
 */
class BotFaqItemListener implements BotFaqAdapter.OnFaqClickListener {
    final MessageViewBuilder owner;

    BotFaqItemListener(MessageViewBuilder owner) {
        this.owner = owner;
    }

    @Override
    public void onFaqClick(View itemView, StaticTemplateFragment faq, String sourceTag) {
        CalendarUtils.post(owner.context, new BotFaqOpenBuilder(faq.getLabel(), faq.getReferenceId(), faq.getPlaceholderReferenceId()));
    }
}
