/*
 * Binds a list of transaction tags to rows of the all-tags list, recycling row views through a
 * holder cached in each view's tag. Each row either shows the tag's name with its transaction
 * count and a forward arrow, or, for the entry named by the learn-how string resource, shows a
 * link that opens the tag tutorial. Rows for tags with a nonzero count are enabled. A click on the
 * name or on the row records an analytics action and asks the shared selected-tag service to load
 * that tag's transactions, passing the source name given to the constructor. A null tag list is
 * treated as empty.
 */
package com.talrolio.mobile.card.transationtags.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.services.SelectedTagServiceClass;
import com.talrolio.mobile.card.transationtags.ui.TransactionTagsMasterFragment;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagUtils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An implementation of BaseAdapter to be used in the list of all tags,
 * showing each tag with its transaction count.
 */
public class TransactionTagListTagsAdapter extends BaseAdapter {

    /**
     * Holds the row's child views, found once when the row is inflated and reused each time the
     * list view recycles that row.
     */
    final class ViewHolder {
        ImageView arrowView;
        TextView nameView;
        RelativeLayout rowContainer;
        TextView linkView;
        TextView editIcon;
    }

    Context context;
    private List<TransactionTagModel> tags;
    /**
     * Drawable resource id set on the arrow of every normal tag row in getView.
     */
    private int forwardIconRes;
    private int selectedIndex = 0;
    /* Source passed on when loading a tag's transactions */
    String sourceName;
    /* The listView in which this adapter will be used */
    private ListView listView;

    /**
     * The list is kept by reference, and context must supply both a layout inflater and the string
     * resources read in getView.
     */
    public TransactionTagListTagsAdapter(final Context context, final int forwardIconRes,
            final List<TransactionTagModel> tags, final String sourceName, final ListView listView) {
        this.context = context;
        this.tags = tags;
        this.forwardIconRes = forwardIconRes;
        this.sourceName = sourceName;
        this.listView = listView;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view draws nothing.
        return tags == null ? 0 : tags.size();
    }

    public TransactionTagModel getTagModel(final int position) {
        // Returns null only when the list itself is null; any other position is passed straight to
        // List.get.
        return tags == null ? null : tags.get(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(final int position) {
        return getTagModel(position);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(final int position) {
        // The tag's own id serves as the row id; -1 is returned only when there is no list.
        return tags == null ? -1 : getTagModel(position).getTagId();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        final LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A row is inflated and its holder built only when the list view offers no recycled view;
        // otherwise the holder stored with setTag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.transaction_tags_list_all_tag_row_view, parent,
                    false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.transaction_tag_listrow_view_tag_name);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.transaction_tag_listrow_view_forward);
            holder.rowContainer = (RelativeLayout) convertView
                    .findViewById(R.id.transaction_tag_list_row_container);
            holder.linkView = (TextView) convertView.findViewById(R.id.transaction_tag_link_tv);
            holder.editIcon = (TextView) convertView.findViewById(R.id.transaction_tag_listrow_view_fa);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TransactionTagModel model = getTagModel(position);

        // The tutorial entry is recognised by comparing its name to the localized learn-how
        // string, so it must appear in the list with exactly that text.
        if (model.getTagName().equals(context.getString(R.string.transaction_tag_learn_to_how))) {
            holder.arrowView.setVisibility(View.GONE);
            holder.nameView.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.GONE);
            holder.linkView.setVisibility(View.VISIBLE);

            holder.linkView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View detailsLovel) {
                    TransactionTagUtils.showTagTutorial(context, fragmentTag);
                }
            });
        }
        else {
            // Every visibility is set in both branches because a recycled view may last have shown
            // the other kind of row.
            holder.linkView.setVisibility(View.GONE);
            holder.editIcon.setVisibility(View.VISIBLE);
            holder.nameView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
            // For example, a tag named Travel with 3 transactions reads "Travel (3)".
            holder.nameView.setText(String.format("%s (%s)", model.getTagName(),
                    model.getTransactionCount()));
            holder.arrowView.setImageResource(forwardIconRes);
        }

        // Clickable and enabled state is set on every call, not only at inflation, so a recycled
        // row does not keep the state of the tag it showed before.
        if (model.getTransactionCount() != 0) {
            holder.nameView.setClickable(true);
            holder.nameView.setEnabled(true);
            holder.rowContainer.setClickable(true);
            holder.rowContainer.setEnabled(true);

            // listeners for tag name and row container
            holder.nameView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The name and the whole row carry identical handlers, so a tap on either
                    // records the same action, with the tag name in the list property, and then
                    // loads that tag's transactions.
                    Map<String, String> PARAMS = new HashMap<String, String>();
                    PARAMS.put("my.prop1", "TAGMODULE_TRANTAG_TXT");
                    PARAMS.put("pev1", "TAGMODULE_TRANTAG_TXT");
                    PARAMS.put("my.list1", "Tags:" + model.getTagName());
                    PARAMS.put("pev", "lnk_o");
                    TrackingHelper.trackAction(null, PARAMS);
                    PARAMS.clear();
                    // The tag id is passed as its decimal string form.
                    SelectedTagServiceClass.getInstance().loadTagTransactions(context, sourceName,
                            model.getTagName(), String.valueOf(model.getTagId()));
                }
            });
            holder.rowContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Map<String, String> PARAMS = new HashMap<String, String>();
                    PARAMS.put("my.prop1", "TAGMODULE_TRANTAG_TXT");
                    PARAMS.put("pev1", "TAGMODULE_TRANTAG_TXT");
                    PARAMS.put("my.list1", "Tags:" + model.getTagName());
                    PARAMS.put("pev", "lnk_o");
                    TrackingHelper.trackAction(null, PARAMS);
                    PARAMS.clear();
                    SelectedTagServiceClass.getInstance().loadTagTransactions(context, sourceName,
                            model.getTagName(), String.valueOf(model.getTagId()));
                }
            });
        } else {
            // Zero-count rows stay visible but disabled; listeners left over from a recycled row
            // stay attached, but a disabled view does not perform clicks.
            holder.nameView.setClickable(false);
            holder.nameView.setEnabled(false);
            holder.rowContainer.setClickable(false);
            holder.rowContainer.setEnabled(false);
        }

        // Every child of the row gets a distinct position-based tag, for example "Name Tag: 2" on
        // the third row.
        holder.arrowView.setTag("Image Tag: " + position);
        holder.nameView.setTag("Name Tag: " + position);
        holder.editIcon.setTag("Edit Icon Tag: " + position);
        holder.linkView.setTag("Link Tag: " + position);
        return convertView;
    }

    /**
     * Simple name of the master fragment class, passed to the tutorial helper by the link's click
     * handler.
     */
    String fragmentTag=TransactionTagsMasterFragment.class.getSimpleName();
}
