/*
 * Shows FAQ fragments as RecyclerView rows, each with a label and a divider. onCreateViewHolder
 * and onBindViewHolder pass straight to the public create and bind methods. Binding sets the
 * label, attaches a FaqClickListener for that fragment, and hides the divider on the last row. The
 * click listener reads this adapter's listener and sourceTag fields, so every tap carries the tag
 * given at construction.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import analytics.events2.CollectionUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.R;
import app.fragment.StaticTemplateFragment;

public class BotFaqAdapter extends RecyclerView.Adapter {

    /**
     * Holds the label and divider views, looked up once when the row is inflated.
     */
    public static class FaqViewHolder extends RecyclerView.ViewHolder {

        private final TextView labelView;
        private final View dividerView;

        public FaqViewHolder(final View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(R.id.freshchat_label_text);
            dividerView = itemView.findViewById(R.id.freshchat_bot_list_view_divider);
        }

        public TextView getLabelView() {
            return labelView;
        }

        public View getDividerView() {
            return dividerView;
        }
    }

    public interface OnFaqClickListener {
        void onFaqClick(View itemView, StaticTemplateFragment faq, String sourceTag);
    }

    private final List<StaticTemplateFragment> fragments;
    final OnFaqClickListener listener;
    /**
     * Passed unchanged with every click that FaqClickListener reports.
     */
    final String sourceTag;

    public BotFaqAdapter(List<StaticTemplateFragment> fragments, OnFaqClickListener listener, String sourceTag) {
        this.fragments = fragments;
        this.listener = listener;
        this.sourceTag = sourceTag;
    }

    private StaticTemplateFragment getFaq(int position) {
        // Yields null when CollectionUtils reports the list empty. Binding then uses the result
        // directly, so it relies on there being no rows in that case.
        return CollectionUtils.isNotEmpty(fragments) ? fragments.get(position) : null;
    }

    public FaqViewHolder createFaqViewHolder(ViewGroup parent, int viewType) {

        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View listItem= layoutInflater.inflate(R.layout.freshchat_list_item_bot_faq,
                parent, false);

        return new FaqViewHolder(listItem);
    }

    public void bindFaqViewHolder(FaqViewHolder holder, int position) {

        StaticTemplateFragment fragment = getFaq(position);
        TextView labelView = holder.getLabelView();
        labelView.setText(fragment.getLabel());

        // A new listener on each bind ties the click to whichever fragment this holder currently
        // shows.
        holder.itemView.setOnClickListener(new FaqClickListener(this, fragment));

        // The last item shows no divider below it
        if (position == fragments.size() - 1) {
            holder.getDividerView().setVisibility(View.GONE);
        } else {
            // Set explicitly because holders are recycled. A row last bound as the final item
            // would otherwise keep its divider hidden.
            holder.getDividerView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getSize(fragments);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFaqViewHolder((FaqViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFaqViewHolder(parent, viewType);
    }
}
