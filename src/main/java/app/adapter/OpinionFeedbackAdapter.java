/*
 * Shows OpinionOption entries as rows with a label, plus a check icon and selected text style only
 * when the option is selected. setItems swaps in a list and redraws every row. Each bind attaches
 * an OptionClickListener that hands the tapped option to the listener given to setListener, if
 * there is one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import brinoria.r960c017c.m21339b33.k95b3d496.R;
import brinoria.r960c017c.m21339b33.k95b3d496.core.ViewUtils;
import brinoria.r960c017c.m21339b33.k95b3d496.model.feedback.OpinionOption;

public class OpinionFeedbackAdapter extends RecyclerView.Adapter<OpinionFeedbackAdapter.OpinionViewHolder> {
    /**
     * Package-visible so OptionClickListener can read it when a row is tapped; while null, taps do
     * nothing.
     */
    OpinionSelectedListener listener;
    private Context context;
    /**
     * Holds no list until setItems is called, and getItemCount and onBindViewHolder read it, so
     * setItems must come before the list is laid out.
     */
    private List<OpinionOption> items;

    public OpinionFeedbackAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(final OpinionViewHolder holder, final int position) {
        final OpinionOption option = items.get(position);
        holder.bind(option);
        
    }

    public void setListener(OpinionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public OpinionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context, and attachToRoot is false because RecyclerView
        // adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.freshchat_item_opinion_feedback, parent, false);
        return new OpinionViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows.
     */
    public void setItems(List<OpinionOption> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class OpinionViewHolder extends RecyclerView.ViewHolder {
        // owning adapter, read by the option click listener
        final OpinionFeedbackAdapter adapter = OpinionFeedbackAdapter.this;
        private final LinearLayout parentLayout;
        private final TextView textView;
        private final ImageView selectedIcon;
        
        public OpinionViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.opinion_feedback_text);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.opinion_feedback_parent);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selected);
        }

        /**
         * Holders are recycled, so every bind resets the selected state, icon visibility, text
         * style and click listener from this option; otherwise a row could keep an earlier
         * option's look.
         */
        public void bind(final OpinionOption option) {
            textView.setText(option.getLabel());
            parentLayout.setSelected(option.isSelected());
            if (option.isSelected()) {
                selectedIcon.setVisibility(View.VISIBLE);
                ViewUtils.setTextAppearanceResource(context, textView, R.attr.freshchatOpinionSelectedTextStyle);
            } else {
                ViewUtils.setTextAppearanceResource(context, textView, R.attr.freshchatOpinionUnSelectedTextStyle);
                selectedIcon.setVisibility(View.GONE);
            }
            parentLayout.setOnClickListener(new OptionClickListener(this, option));
        }
    }

    public interface OpinionSelectedListener {
        public void onSelected(OpinionOption option);
    }
}
