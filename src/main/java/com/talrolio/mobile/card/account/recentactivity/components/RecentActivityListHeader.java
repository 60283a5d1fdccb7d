/*
 * Builds the top of the recent activity list: a period spinner, a search transaction link and an
 * expandable pending transaction details area. setup stores the fragment, identifier, listener and
 * handset flag, inflates the handset or tablet layout, and binds the child views into a
 * ListHeaderViewHolder. Every other method uses that holder, so setup must run first. Spinner
 * selections are passed to the listener's showError and, once the user has picked an entry other
 * than the first, tracked through TrackingHelper. The search link clears two cached values from
 * CardShareDataStore and opens SearchTransactionLandingFragment through the host fragment.
 */
package com.talrolio.mobile.card.account.recentactivity.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.account.recentactivity.interfaces.RecentActivityListInterface;
import com.talrolio.mobile.card.account.searchtransaction.ui.SearchTransactionLandingFragment;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentActivityListHeader extends LinearLayout implements
        View.OnClickListener {

    private String identifier;
    public boolean handset;

    final Context context;
    /**
     * Set when a selection other than position 0 arrives, and never reset. As a result the initial
     * selection at position 0 is not tracked, while every later selection, including a return to
     * 0, is.
     */
    boolean userSelected = false;

    public BaseMasterFragment fragment;

    public RecentActivityListInterface listener;
    ListHeaderViewHolder holder;

    public RecentActivityListHeader(final Context context) {
        super(context);
        this.context = context;
    }

    public RecentActivityListHeader(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RecentActivityListHeader(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void setup(final BaseMasterFragment fragment,
            final String identifier, final RecentActivityListInterface listener,
            boolean handset) {
        this.fragment = fragment;
        this.identifier = identifier;
        this.handset = handset;
        this.listener = listener;
        // Handset and tablet use separate layout files, and both must contain every id that
        // bindViews looks up.
        if (this.handset) {
            inflate(context, R.layout.recent_activity_landing_listheader, this);
        } else {
            inflate(context, R.layout.recent_activity_landing_listheader_tb, this);
        }
        bindViews();

    }

    private void bindViews() {

        holder = new ListHeaderViewHolder();
        holder.periodSpinner = (Spinner) findViewById(R.id.recent_activity_activity_period_spinner);
        holder.periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                System.out.println("Item set");
                if (position != 0) {
                    userSelected = true;
                }

                if (userSelected) {
                    String identifier = (String) CardShareDataStore.getInstance(context)
                            .getValue("SelectedIdentifierCache");

                    HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                    paramsMap.put("my.prop1",
                            "RECENT_ACTIVITY_PERIOD_DROPDOWN_BTN");
                    paramsMap.put("pev1",
                            "RECENT_ACTIVITY_PERIOD_DROPDOWN_BTN");
                    paramsMap.put("pev", "lnk_o");
                    TrackingHelper.trackAction(null,paramsMap);
                }
                
                // Runs on every selection, whether tracked or not, and passes the selected item's
                // text. getSelectedItem needs an adapter, which setDataToSpinner sets.
                listener.showError(holder.periodSpinner.getSelectedItem()
                        .toString());
                holder.periodSpinner.setTag("Item set: "+position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        holder.searchLink = (RelativeLayout) findViewById(R.id.recent_activity_search_transaction_link);
        holder.expandButton = (ImageButton) findViewById(R.id.imageButton1);
        // Both expand controls start with tag 0, meaning collapsed. onClick reads and flips this
        // shared 0/1 state.
        holder.expandButton.setTag(0);
        holder.expandButton.setOnClickListener(this);
        holder.pendingText = (TextView) findViewById(R.id.recent_activity_pending_transaction_textView_data);

        holder.searchLink.setOnClickListener(this);

        holder.pendingDetails = (RelativeLayout) findViewById(R.id.pendingDetailsExpand);
        holder.pendingDetails.setTag(0);
        holder.pendingDetails.setOnClickListener(this);
        holder.pendingDetails.setContentDescription("Pending Transaction Details");
    }

    public void setDataToSpinner(ArrayList<String> data) {
        final ArrayAdapter<String> spinnerFilter = new ArrayAdapter<String>(
                getContext(), R.layout.search_category_spinner_item, data) {

            @Override
            public View getDropDownView(int position, View convertView,
                    ViewGroup parent) {
                final View view = super.getDropDownView(position, convertView, parent);
                // The multi-line change is posted to run after getDropDownView has returned the
                // view, rather than applied inline.
                view.post(new Runnable() {

                    @Override
                    public void run() {
                        TextView tv = (TextView) view
                                .findViewById(R.id.search_category_spinner_text_dropdown);
                        tv.setSingleLine(false);
                    }
                });
                
                view.setTag("Dropdown Item : "+position);
                return view;
            }
        };
        spinnerFilter
                .setDropDownViewResource(R.layout.search_category_dropdown);
        holder.periodSpinner.setAdapter(spinnerFilter);

    }

    public static class ListHeaderViewHolder {
        public Spinner periodSpinner;
        public RelativeLayout searchLink;
        public ImageButton expandButton;
        public TextView pendingText;
        public RelativeLayout pendingDetails;
    }

    @Override
    public void onClick(final View v) {

        // The button and the details row act as one toggle, and both tags are updated together so
        // the next click on either sees the same state. Tag 0 expands: it tracks the event, shows
        // the pending text and sets the collapse icon. Tag 1 collapses. Any other tag value
        // matches no case.
        if (v.getId() == R.id.imageButton1
                || v.getId() == R.id.pendingDetailsExpand) {
            switch (((Integer) v.getTag()).intValue()) {
            case 0:
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("my.prop1", "PENDING_TRANSACTION_DETAILS_EXPAND");
                paramsMap.put("pev1", "PENDING_TRANSACTION_DETAILS_EXPAND");
                paramsMap.put("pev", "lnk_o");
                TrackingHelper.trackAction(null,paramsMap);
                holder.pendingText.setVisibility(View.VISIBLE);
                holder.expandButton
                        .setImageResource(R.drawable.card_collapse);
                holder.expandButton.setTag(1);
                holder.pendingDetails.setTag(1);
                break;
            case 1:
                holder.pendingText.setVisibility(View.GONE);
                holder.expandButton
                        .setImageResource(R.drawable.card_expand);
                holder.expandButton.setTag(0);
                holder.pendingDetails.setTag(0);
                break;
            }
        } else if (v.getId() == R.id.recent_activity_search_transaction_link) {

            HashMap<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("my.prop1", "RECENT_ACTIVITY_SEARCH_TRANS_BTN");
            paramsMap.put("pev1", "RECENT_ACTIVITY_SEARCH_TRANS_BTN");
            paramsMap.put("pev", "lnk_o");
            TrackingHelper.trackAction(null,paramsMap);
            openSearch();
        }
    }
    
    /**
     * Selects the given position and reports the resulting item text to showError directly. The
     * position must be within the adapter's range.
     */
    public void setLastSelectedItem(int selection){
        holder.periodSpinner.setSelection(selection);
        listener.showError(holder.periodSpinner.getSelectedItem().toString());
    }

    public void openSearch() {
        final CardShareDataStore store = CardShareDataStore.getInstance(context);
        // These cached entries are removed before search opens. The key strings must match those
        // used by the code that writes them.
        store.removeValue("RecentActivityServiceCalledCache");
        store.removeValue("SearchTransactioConfigChangeData");

        final SearchTransactionLandingFragment fragment = new SearchTransactionLandingFragment();
        final Bundle bundle = new Bundle();
        // The search fragment receives this header's identifier under
        // Constants.currentMasterFragmentKey.
        bundle.putString(Constants.currentMasterFragmentKey, identifier);
        fragment.setArguments(bundle);
        this.fragment.showFragment(fragment);
    }

    public void setPendingVisible(boolean visible) {
        if (visible) {
            holder.pendingDetails.setVisibility(View.VISIBLE);
        } else {
            holder.pendingDetails.setVisibility(View.GONE);
        }
    }

}
