/*
 * Feeds a sticky-header list of tax documents held in TaxDocumentList.mTaxDocumentList, one row
 * per document showing its name. Each row's header id comes from its taxYear text parsed as a
 * year, so neighbouring rows with the same year share one header that shows that year. Tapping a
 * row only logs the document's name.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocumentList;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TaxDocumentsBaseAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    
    private LayoutInflater mInflater;
    private StickyListHeadersListView mListView;
    /**
     * Parses only the year, so every taxYear string is read as the start of that year.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy");
    TaxDocumentList mTaxDocuments = null;
    private Context context;
    
    public TaxDocumentsBaseAdapter(final TaxDocumentList taxDocuments, Context context){
    	this.context = context;
    	this.mTaxDocuments = taxDocuments;
    	mInflater =LayoutInflater.from(context);
    }
    
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A fresh header view is inflated on every call; convertView is not reused.
        convertView = mInflater.inflate(R.layout.header_taxdocuments, parent, false);
        // Past the end of the list, the header is returned with no text set.
        if (position < mTaxDocuments.mTaxDocumentList.size()) {
            final TextView txtView = ((TextView) convertView.findViewById(R.id.text1));
            final RelativeLayout layout = (RelativeLayout) txtView.getParent();
            layout.setBackgroundResource(R.color.background_colour);
            txtView.setText(mTaxDocuments.mTaxDocumentList.get(position).taxYear.toString());
            txtView.setContentDescription(mTaxDocuments.mTaxDocumentList.get(position).taxYear.toString());
        }
        return convertView;
    }
    
    @Override
    public long getHeaderId(int position) {
        // Equal years parse to the same instant and therefore the same id; the millisecond value
        // is narrowed to int before being returned as a long.
        if (position <= mTaxDocuments.mTaxDocumentList.size()) {
            try {
                Date date = mSimpleDateFormat.parse(mTaxDocuments.mTaxDocumentList
                    .get(position).taxYear);
                return (int) date.getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached when parsing fails, which gives that row an id of its own position and so, most
        // likely, a header of its own.
        return position;
    }
    
    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mTaxDocuments.mTaxDocumentList != null ? mTaxDocuments.mTaxDocumentList.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return mTaxDocuments.mTaxDocumentList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable if the list changes order.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
    	ItemViewHolder itemViewHolder = null;
        // Reuses a recycled row only when its tag holds an ItemViewHolder; otherwise a new row is
        // inflated.
        if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
            itemViewHolder = (ItemViewHolder) convertView.getTag();
        } else {
            itemViewHolder = new ItemViewHolder(this);
            if (mTaxDocuments.mTaxDocumentList != null) {
                convertView = mInflater.inflate(R.layout.bank_taxdocument_table_item, null);
                itemViewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
                itemViewHolder.spaceView = convertView.findViewById(R.id.taxdoc_space_view);
                itemViewHolder.chevronImage = convertView.findViewById(R.id.chevron_image);
                // The name is written only while building a new row.
                itemViewHolder.nameText.setText(mTaxDocuments.mTaxDocumentList.get(position).name);
            }
        }

        // The listener is replaced on every call, so a recycled row always logs the document at
        // its current position.
        convertView.setOnClickListener(clickOnConvertViewListener(position, itemViewHolder));
        return convertView;
    }
    
    private View.OnClickListener clickOnConvertViewListener(final int position,
        final ItemViewHolder itemViewHolder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Log.i("TaxDocuments",
                    ""
                        + mTaxDocuments.mTaxDocumentList.get(position).name);
            }
        };
    }
    
    /**
     * Only stores the list view reference.
     */
    public void setListView(final StickyListHeadersListView listView) {
        this.mListView = listView;
    }
    
    /**
     * Holds the row's child views so that they can be looked up once per inflated row.
     */
    static class ItemViewHolder {
        final TaxDocumentsBaseAdapter adapter;
        TextView nameText;
        View spaceView;
        View chevronImage;
        ItemViewHolder(final TaxDocumentsBaseAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
