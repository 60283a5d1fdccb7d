/*
 * Binds a list of transaction tags to selectable rows and reports which tags are chosen. Selection
 * state lives in each model's list-item property. getView draws that state, and the three
 * getSelected methods collect the models whose property is both selected and enabled. getView
 * shows the first row with a plus button when its model is not selected. The entry named by the
 * learn-how string is shown as a tutorial link with no check marks, and other rows draw an empty
 * square with a tick over the chosen ones. setTags swaps the backing list.
 */
package com.talrolio.mobile.card.transationtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.beans.PostedTransactionsTags;
import com.talrolio.mobile.card.account.recentactivity.ui.RecentActivityMasterFragment;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;
import com.talrolio.mobile.common.ui.widgets.FontAwesomeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An implementation of BaseAdapter that lists tags with check boxes
 * for selecting them.
 */
public class TransactionTagSelectionAdapter extends BaseAdapter {

    /**
     * Holds the row's child views, found once at inflation and reused when the list view recycles
     * the row.
     */
    static class TagsViewHolder {
        TextView nameView;
        FontAwesomeTextView checkBox;
        FontAwesomeTextView checkBoxSquare;
        ImageView plusButton;
        RelativeLayout leftContainer;
        TextView linkView;
    }
    /**
     * Fragment name handed to the tutorial helper when the link row is clicked.
     */
    String fragmentTag=RecentActivityMasterFragment.class.getSimpleName();
    Context context;
    private List<TransactionTagModel> tags;
    private boolean selectable = false;

    /**
     * The list must not be null, because getCount and every selection loop read it directly.
     */
    public TransactionTagSelectionAdapter(final Context context, final List<TransactionTagModel> tags, boolean selectable) {
        this.context = context;
        this.tags = tags;
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    public TransactionTagModel getTagModel(final int position) {
        return tags.get(position);
    }

    @Override
    public Object getItem(final int position) {
        return getTagModel(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are just positions, so they change when the list is reordered or replaced
        // through setTags.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final TransactionTagModel model = getTagModel(position);
        TagsViewHolder holder = null;
        if (convertView == null) {
            holder = new TagsViewHolder();
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tags_list_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tagName);
            holder.checkBox = (FontAwesomeTextView) convertView.findViewById(R.id.tag_checkbox);
            holder.checkBoxSquare = (FontAwesomeTextView) convertView.findViewById(R.id.tag_checkbox_square);
            holder.plusButton = (ImageView) convertView.findViewById(R.id.plusButton);
            holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.leftContainer);
            holder.linkView = (TextView) convertView.findViewById(R.id.transaction_tag_link_tv);
            convertView.setTag(holder);
        } else {
            holder = (TagsViewHolder) convertView.getTag();
        }

        // The tutorial entry is found by matching its name against the learn-how string resource.
        // That row hides the name and the left container and shows the same string in the link.
        if (model.getTagName().equals(context.getResources().getString(R.string.transaction_tag_learn_to_how))) {
            holder.nameView.setVisibility(View.GONE);
            holder.leftContainer.setVisibility(View.GONE);
            holder.linkView.setVisibility(View.VISIBLE);
            holder.linkView.setText(context.getResources().getString(R.string.transaction_tag_learn_to_how));
            holder.linkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View detailsLovel) {
                    TransactionTagUtils.showTagTutorial(context, fragmentTag);
                }
            });
        } else {
            // Link, container and name visibility are all set in both branches, since the view may
            // be reused from the other kind of row.
            holder.linkView.setVisibility(View.GONE);
            holder.leftContainer.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(model.getTagName());

        }

        // When the first row's model is not selected, both check marks are replaced by the plus
        // button.
        if(position == 0){
            if(!model.getListItemProperty().getSelected()) {
                model.getListItemProperty().setSelected(false);
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBoxSquare.setVisibility(View.GONE);
                holder.plusButton.setVisibility(View.VISIBLE);
            }
        } else if (model.getTagName().equals(context.getResources().getString(R.string.transaction_tag_learn_to_how))){
            holder.checkBoxSquare.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.leftContainer.setVisibility(View.GONE);
            holder.plusButton.setVisibility(View.GONE);
        } else{
            // All other rows show the square; the block below shows the tick over a chosen one.
            holder.checkBoxSquare.setVisibility(View.VISIBLE);
            // INVISIBLE, unlike GONE, keeps the tick's space in the layout while it is hidden.
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.plusButton.setVisibility(View.GONE);
        }

        if(!model.getTagName().equals(context.getResources().getString(R.string.transaction_tag_learn_to_how))){
            // Worked cases: selected and enabled shows the tick; selected but disabled hides the
            // tick and leaves the square; not selected keeps the visibility set above.
            if (model.getListItemProperty().getSelected() && model.getListItemProperty().getEnabled())
                holder.checkBox.setVisibility(View.VISIBLE);
            else if (model.getListItemProperty().getSelected() && !model.getListItemProperty().getEnabled())
                holder.checkBox.setVisibility(View.INVISIBLE);
        }

        holder.nameView.setTag("Name Tag: " + position);
        holder.checkBox.setTag("Check Box Tick Tag: " + position);
        holder.checkBoxSquare.setTag("Check Box Tag: " + position);
        holder.plusButton.setTag("Plus Image Tag: " + position);
        holder.linkView.setTag("Link Tag: " + position);
        return convertView;
    }

    /**
     * Collects in list order the ids of tags that are selected and enabled; with no such tag the
     * result is an empty array rather than null.
     */
    public Long[] getSelectedTagIds() {
        final List<Long> ids = new ArrayList<Long>();
        for (TransactionTagModel model : tags)
            if (model.getListItemProperty().getSelected() && model.getListItemProperty().getEnabled())
                ids.add(model.getTagId());
        return ids.toArray(new Long[ids.size()]);
    }

    /**
     * Uses the same selected-and-enabled filter as getSelectedTagIds, but returns the models
     * themselves. It also skips any model whose name equals the select-all string, compared
     * ignoring case.
     */
    public ArrayList<TransactionTagModel> getSelectedTags() {
        TransactionTagModel model;
        final ArrayList<TransactionTagModel> tagsList = new ArrayList<TransactionTagModel>();
        final String selectAllTag = context.getResources().getString(R.string.list_select_all_tag);
        boolean idEqualsToSelectAllTag;
        for (TransactionTagModel tagModel : tags) {
            if (tagModel.getListItemProperty().getSelected() && tagModel.getListItemProperty().getEnabled()) {
                idEqualsToSelectAllTag = selectAllTag.equalsIgnoreCase(tagModel.getTagName());
                if (!idEqualsToSelectAllTag) {
                    model = tagModel;
                    tagsList.add(model);
                }
            }
        }
        return tagsList;
    }

    /**
     * Copies the id and name of each selected and enabled tag into a new PostedTransactionsTags.
     * The result is then sorted by that class's Comparable ordering, which Collections.sort
     * requires.
     */
    public ArrayList<PostedTransactionsTags> getSelectedPostedTags() {
        PostedTransactionsTags PostedTransactionsTags;
        final ArrayList<PostedTransactionsTags> tagsList = new ArrayList<PostedTransactionsTags>();

        for (TransactionTagModel tagModel : tags) {
            if (tagModel.getListItemProperty().getSelected() && tagModel.getListItemProperty().getEnabled()) {
                PostedTransactionsTags = new PostedTransactionsTags();
                PostedTransactionsTags.setTagId(tagModel.getTagId());
                PostedTransactionsTags.setTagName(tagModel.getTagName());
                tagsList.add(PostedTransactionsTags);
            }
        }
        Collections.sort(tagsList);

        return tagsList;
    }

    /**
     * No notifyDataSetChanged is issued here, so callers must trigger it for the list view to show
     * the new tags.
     */
    public void setTags(List<TransactionTagModel> tags) {
        this.tags = tags;

    }

}
