/*
 * Reports a tap on a bot FAQ row to the adapter's listener with the tapped view, the bound
 * fragment and the adapter's source tag.
 */
package app.adapter;

import android.view.View;

import app.fragment.StaticTemplateFragment;

class FaqClickListener implements View.OnClickListener {

    final BotFaqAdapter adapter;
    final StaticTemplateFragment faq;

    FaqClickListener(BotFaqAdapter adapter, StaticTemplateFragment faq) {
        this.adapter = adapter;
        this.faq = faq;
    }

    @Override
    public void onClick(View view) {

        adapter.listener.onFaqClick(view, faq, adapter.sourceTag);
    }
}
