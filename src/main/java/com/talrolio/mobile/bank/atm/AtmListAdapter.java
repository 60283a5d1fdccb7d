package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.services.atm.AtmDetail;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.BankAtmUtil;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Class containing logic for setting up and managing clicks
 * which includes expand/collapse logic.
 *
 */
public class AtmListAdapter extends ArrayAdapter<List<AtmDetail>> {

    private final LayoutInflater inflater;
    private List<AtmDetail> details;
    /**
     * Static, so every adapter instance shares it. Together with expandedDetail it names the one
     * row that refreshExpansion collapses before another row is toggled.
     */
    private static ItemViewHolder expandedHolder;

    /** Keeps track of the last expanded item, so we can
     * properly collapse it.
     */
    private static AtmDetail expandedDetail;

    /**
     * Hashmap which keeps track of holders
     * based on item ids, so a holder can be found
     * quickly when an item is expanded or collapsed by id.
     */
    public static HashMap<String, ItemViewHolder> holdersById =
            new HashMap<String, ItemViewHolder>();

    final AtmListFragment fragment;
    private final Context context;


    /**
     * The adapter holds no data until setDetails is called. getCount returns 0 while details is
     * null.
     */
    public AtmListAdapter(Context context, int textViewResourceId, AtmListFragment fragment) {
        super(context, textViewResourceId);
        inflater = LayoutInflater.from(context);
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Positions 0 to details.size() - 1 map to details. The single extra position that getCount
     * adds, details.size(), is the footer row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // special case. if we are at the bottom of our list, stop supplying
        // data and show the footer.
        if (position == details.size()) {
            LinearLayout ll = new LinearLayout(DiscoverActivityManager.getActiveActivity());
            convertView = ll;
            BankLayoutFooter footer;
            footer = new BankLayoutFooter(DiscoverActivityManager.getActiveActivity());
            footer.setGravity(Gravity.CENTER_HORIZONTAL);
            footer.setFooterType(3);
            ll.addView(footer);
            ll.setGravity(Gravity.CENTER);
            ll.setOnClickListener(null);

        } else {
            ItemViewHolder holder;
            final AtmDetail detail;
            detail = details.get(position);

            // reuse the holder of a recycled view if it has one, otherwise rebuild our views.
            if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                holder = (ItemViewHolder) convertView.getTag();
            } else {
                holder = new ItemViewHolder();
                convertView = inflater.inflate(getItemLayout(detail), null);
                holder = bindViews(holder, convertView);
            }
            // Every bound row is registered under its current id and drops any earlier id, so
            // expandItemById finds the holder now showing that id.
            holdersById.values().remove(holder);
            holdersById.put(detail.id, holder);
            // Stored so that expandItem can scroll the list back to this row.
            holder.position = position;
            // Rebound on every call because the listeners capture the detail. A holder shown for a
            // new position must point at that position's detail.
            bindClickListeners(holder, detail);
            // fill in our view data,
            bindDetailRow(holder, detail, position);
            // if we are expanded, keep reference to this, so the expanded item
            // can be collapsed later.
            if (detail.isExpanded) {
                // Recorded so that the next refreshExpansion collapses this row before another one
                // expands.
                expandedDetail = detail;
                expandedHolder = holder;
            }
        }
        return convertView;
    }

    // layout used for an ATM row
    public int getItemLayout(AtmDetail detail) {
        return R.layout.bank_atm_detail_item;
    }

    /**
     * Fills one row from its detail. The title is numbered from 1, so position 0 with name "Main
     * St" reads "1. Main St".
     */
    public void bindDetailRow(ItemViewHolder holder, AtmDetail detail, int position) {
        //check device orientation - in portrait a comma follows the first address line
        final int orientation = this.context.getResources().getConfiguration().orientation;
        holder.title.setText(((position + 1) + ". " + detail.locationName));
        if(com.talrolio.mobile.common.Utils.isTablet(context) || orientation != Configuration.ORIENTATION_PORTRAIT){
        	holder.address.setText((detail.address1));
        }else{
        	holder.address.setText((detail.address1 + ", "));
        }
        
        // Renders as "City, ST 12345".
        holder.address2.setText((detail.city + ", " + detail.state + " " + detail.postalCode));
        // convert distance to feet if it is less than a tenth of a mile and present in feet
        final String miles = String.format(Locale.US, "%.2f", detail.distanceFromUser);

        // The threshold is a tenth of a mile, which is 528 feet. For example, 0.05 miles shows as
        // "264.00" plus the feet label.
        if (detail.distanceFromUser < .1) {

            final double feet = detail.distanceFromUser * 5280;
            final String formattedFeet = String.format(Locale.US, "%.2f", feet);
            holder.distance.setText(formattedFeet + getContext().getResources().getString(R.string.feet));

        } else {
            // Locale.US keeps the decimal separator a dot, so 1.234 miles shows as "1.23",
            // whatever the device locale.
            holder.distance.setText(miles + getContext().getResources().getString(R.string.miles));
        }

        holder.directions.setContentDescription(detail.locationName + getContext().getResources().getString(R.string.directions));
        holder.streetView.setContentDescription(detail.locationName + getContext().getResources().getString(R.string.street_view));

        // hide hours and the "hours" label if none are supplied.
        if (detail.hasHours()) {
            final String dateString = detail.atmHrs;
            // Every "Sat" in the hours string starts a new line, not only the first one.
            final String formattedDateString = dateString.replace("Sat", "\nSat");
            holder.hours.setText(formattedDateString);
            holder.hours.setVisibility(View.VISIBLE);
            holder.hoursLabel.setVisibility(View.VISIBLE);

        } else {
            holder.hours.setVisibility(View.GONE);
            holder.hoursLabel.setVisibility(View.GONE);
        }

        // expand/collapse logic.
        if (detail.isExpanded) {
            holder.expand.setImageDrawable(context.getResources().getDrawable(R.drawable.atm_collapse_icon));
            holder.expand.setContentDescription(getContext().getResources().getString(R.string.expanded));
            // make doubly sure we are expanded.
            holder.bottom.setVisibility(View.VISIBLE);
            holder.top.setBackgroundColor(context.getResources().getColor(R.color.atm_list_background));
        } else {
            holder.expand.setImageDrawable(context.getResources().getDrawable(R.drawable.atm_expand_icon));
            holder.expand.setContentDescription(getContext().getResources().getString(R.string.collapsed));
            holder.bottom.setVisibility(View.GONE);
            holder.top.setBackgroundColor(context.getResources().getColor(R.color.white));

        }

        // a row bound again (or reused for another ATM) places its services from the first row again
        holder.serviceCount = 0;
        holder.servicesLabel.setVisibility(View.VISIBLE);
        holder.service1.setVisibility(View.GONE);
        holder.service2.setVisibility(View.GONE);
        holder.service3.setVisibility(View.GONE);
        holder.service4.setVisibility(View.GONE);
        bindServices(holder, detail);
        // if we have 0 services, hide the label.
        if (holder.serviceCount == 0) {
            // service5 is the first row addService fills, so its text is cleared when no service
            // was added.
            holder.servicesLabel.setVisibility(View.GONE);
            holder.service5.setText("");
        }
        // if we have 0 services AND no hours, hide the first service row as well.
        if (!detail.hasHours() && holder.serviceCount == 0) {
            // service5 is hidden only when both hours and services are absent. With hours but no
            // services it stays visible with empty text.
            holder.service5.setVisibility(View.GONE);
        }

    }

    /**
     * Wires the header toggle, directions, email, problem report and street view for this row's
     * detail.
     */
    public void bindClickListeners(ItemViewHolder holder, final AtmDetail detail) {
        holder.top.setOnClickListener(createToggleListener(holder, detail));

        holder.directions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The destination is "address1 city state postalCode" joined by single spaces,
                // paired with the fragment's current location.
                final AtmServiceHelper helper = new AtmServiceHelper(detail.address1 + " " + detail.city + " " + detail.state + " "
                        + detail.postalCode, fragment.getCurrentLocation());
                BankAtmUtil.getDirections(helper);
            }
        });

        holder.email.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                final AtmServiceHelper helper = new AtmServiceHelper(detail.address1 + " " + detail.city + " " + detail.state + " "
                        + detail.postalCode, fragment.getCurrentLocation());
                BankAtmUtil.emailDirections(detail.locationName, helper);
            }
        });

        holder.report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                fragment.reportAtmProblem(detail.id);

                // Tracking data is tagged with the runtime class name, so a subclass reports its
                // own name.
                final HashMap<String, Object> extraInfo = BankTrackingHelper.buildTrackingData(AtmListAdapter.this.getClass().getName());
                extraInfo.put(AnalyticsPage.LINK_NAME, "ATM_LIST_VIEW_REPORT_ATM _PROBLEM_LNK");

                TrackingHelper.trackEvent("ATM_LIST_VIEW_REPORT_ATM _PROBLEM_LNK", null, "o", extraInfo);

            }
        });

        holder.streetView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                fragment.showStreetView(detail);
            }
        });
    }

    /**
     * Adds one service row per available service, in list order. An empty list leaves serviceCount
     * unchanged.
     */
    private void bindServices(final ItemViewHolder holder, final AtmDetail detail) {
        final List<String> services = detail.getAvailableServices();
        for (final String s : services) {
            addService(holder, s);
        }

    }

    /**
     * Every id looked up here must exist in the layout from getItemLayout. Otherwise the matching
     * holder field is null and is dereferenced later in bindDetailRow.
     */
    public ItemViewHolder bindViews(ItemViewHolder holder, View convertView) {
        holder.expand = (ImageView) convertView.findViewById(R.id.expand);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.address = (TextView) convertView.findViewById(R.id.address);
        holder.address2 = (TextView) convertView.findViewById(R.id.address2);
        holder.distance = (TextView) convertView.findViewById(R.id.distance);
        holder.bottom = (RelativeLayout) convertView.findViewById(R.id.bottom);
        holder.hours = (TextView) convertView.findViewById(R.id.hours);
        holder.hoursLabel = (TextView) convertView.findViewById(R.id.hours_label);
        holder.servicesLabel = (TextView) convertView.findViewById(R.id.services_label);
        holder.service1 = (TextView) convertView.findViewById(R.id.service1);
        holder.service2 = (TextView) convertView.findViewById(R.id.service2);
        holder.service3 = (TextView) convertView.findViewById(R.id.service3);
        holder.service4 = (TextView) convertView.findViewById(R.id.service4);
        holder.service5 = (TextView) convertView.findViewById(R.id.service5);
        holder.email = (Button) convertView.findViewById(R.id.email);
        holder.directions = (ImageView) convertView.findViewById(R.id.directions);
        holder.report = (TextView) convertView.findViewById(R.id.report);
        holder.top = (RelativeLayout) convertView.findViewById(R.id.top);
        holder.streetView = (ImageView) convertView.findViewById(R.id.street_view);
        return holder;
    }

    /**
     * Given an available service, display the service line accordingly by
     * setting the correct text field in the ATM row (the serviceCount variable
     * determines which field will have its text set).
     *
     * @param holder
     *            View holder for this view.
     * @param serviceString
     *            Service available at the current atm, displayed directly
     *            to the user in the details section.
     */
    public void addService(ItemViewHolder holder, String serviceString) {
        // The first service goes to service5 and the fifth to service1.
        switch (holder.serviceCount) {
            // rows are filled from service5 up to service1.
            case 0:
                holder.serviceCount++;
                holder.service5.setText(serviceString);
                holder.service5.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.serviceCount++;
                holder.service4.setText(serviceString);
                holder.service4.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.serviceCount++;
                holder.service3.setText(serviceString);
                holder.service3.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.serviceCount++;
                holder.service2.setText(serviceString);
                holder.service2.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.serviceCount++;
                holder.service1.setText(serviceString);
                holder.service1.setVisibility(View.VISIBLE);
                break;
            // A sixth or later service overwrites service5 and keeps counting. With 6 services,
            // service5 shows the sixth.
            default:
                holder.serviceCount++;
                holder.service5.setText(serviceString);
                holder.service5.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One holder per inflated row. position and serviceCount are per-row state, not per-detail
     * state.
     */
    static class ItemViewHolder {
        ImageView expand;
        TextView title;
        TextView address;
        TextView address2;
        TextView distance;
        TextView hours;
        TextView hoursLabel;
        TextView servicesLabel;
        TextView service1;
        TextView service2;
        TextView service3;
        TextView service4;
        TextView service5;
        Button email;
        ImageView directions;
        TextView report;
        RelativeLayout bottom;
        RelativeLayout top;
        ImageView streetView;
        int position;
        /** Number of service rows filled so far. */
        int serviceCount = 0;

    }

    /**
     * A null list gives 0 rows, hides the load-more footer and clears the fragment's last details.
     * An empty list gives 0 rows with no footer.
     */
    @Override
    public int getCount() {
        //Do not display an empty list when there are no details
        if (details == null) {
            ((TableLoadMoreFooter) fragment.getLoadMoreFooter()).hideAll();
            fragment.clearLastDetails();
            return 0;
        } else {
            // n details give n + 1 rows. For example, 10 details give 11 rows, and the last one is
            // the footer.
            if (details.size() > 0) {
                // one extra item for the footer.
                return details.size() + 1;
            } else {
                return details.size();
            }
        }
    }

    /**
     * Stores the list itself. getView and getCount read it directly afterwards.
     */
    public void setDetails(List<AtmDetail> details) {
        this.details = details;
    }

    /**
     * Order on tap: tell the fragment the new state, send tracking, then toggle the views through
     * refreshExpansion.
     */
    public View.OnClickListener createToggleListener(final ItemViewHolder holder, final AtmDetail detail) {

        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (!detail.isExpanded) {
                    fragment.setItemExpanded(detail.id, true);

                } else {
                    fragment.setItemExpanded(detail.id, false);
                }

                final HashMap<String, Object> extraInfo = BankTrackingHelper.buildTrackingData(AtmListAdapter.this.getClass().getName());
                extraInfo.put(AnalyticsPage.LINK_NAME, "ATM_LIST_VIEW_ATM_PIN_LNK");

                TrackingHelper.trackEvent("ATM_LIST_VIEW_ATM_PIN_LNK", null, "o", extraInfo);
                // With suspendToggle false, this row is toggled unless it was the expanded row
                // that refreshExpansion just collapsed.
                refreshExpansion(holder, detail, false);
            }
        };
    }

    /**
     * Does nothing when either argument is null. It does not clear expandedDetail or
     * expandedHolder; refreshExpansion does that.
     */
    public void collapseItem(final ItemViewHolder holder, final AtmDetail detail) {
        if (holder != null && detail != null) {
            holder.expand.setImageDrawable(context.getResources().getDrawable(R.drawable.atm_expand_icon));
            holder.expand.setContentDescription(context.getResources().getString(R.string.collapsed));
            holder.bottom.setVisibility(View.GONE);
            detail.isExpanded = false;
            // switch colors
            holder.top.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Besides showing the bottom section, this scrolls to the row and records it as the single
     * expanded row. Null arguments make it a no-op.
     */
    public void expandItem(final ItemViewHolder holder, final AtmDetail detail) {
        if (holder != null && detail != null) {
            holder.expand.setImageDrawable(context.getResources().getDrawable(R.drawable.atm_collapse_icon));
            holder.expand.setContentDescription(context.getResources().getString(R.string.expanded));
            holder.bottom.setVisibility(View.VISIBLE);
            detail.isExpanded = true;
            // switch colors
            holder.top.setBackgroundColor(context.getResources().getColor(R.color.atm_list_background));

            fragment.scrollToPosition(holder.position);
            expandedDetail = detail;
            expandedHolder = holder;
        }
    }

    /**
     * itemId must be non-null, since it is used as the receiver of equals.
     */
    public void expandItemById(String itemId, boolean expand) {
        // Skipped entirely when nothing is expanded and a collapse is requested.
        if (expandedHolder != null || expand) {
            // ensure we have our hands on the correct
            // viewholder for the view we've been called to expand.
            final ItemViewHolder holder = holdersById.get(itemId);

            // find our detail
            for (int i = 0; i < details.size(); i++) {
                // The holder may be null if this id was never inflated. The calls below tolerate a
                // null holder, so the detail and views are left as they are.
                final AtmDetail d = details.get(i);
                if (itemId.equals(d.id)) {
                    // Passing true only collapses the previously expanded row. The requested state
                    // is then applied explicitly.
                    refreshExpansion(holder, d, true);
                    if (expand) {
                        expandItem(holder, d);
                    } else {
                        collapseItem(holder, d);
                    }
                    break;
                }
            }
        }
    }
    /**
    * If we are changing expansion state, we need to collapse the previously
    * expanded view. this logic must be performed, whether we collapse or
    * expand an item.
    *
    * @param holder
    *            holder for current, target-for-change view
    * @param detail
    *            detail record of the target view
    * @param suspendToggle
    *            if true, the target view is not toggled
    */
    public void refreshExpansion(final ItemViewHolder holder, final AtmDetail detail, final boolean suspendToggle) {

        boolean collapse = false;
        // Both references must be set before the previous row is collapsed.
        if (expandedDetail != null && expandedHolder != null) {
            // collapse the view.
            collapseItem(expandedHolder, expandedDetail);
            expandedHolder.top.setBackgroundColor(context.getResources().getColor(R.color.white));
            // if we have just collapsed the current item,
            // we no longer want to expand it.
            if (expandedDetail == detail && expandedHolder == holder) {
                collapse = true;
            }
            // Cleared so that expandItem records the next expanded row fresh.
            expandedDetail = null;
            expandedHolder = null;
        }
        // if we are not suspending the toggle, allow for
        // expansion.
        if (!suspendToggle && !collapse) {
            // TODO verify visibility logic here
            if (holder.bottom.getVisibility() == View.GONE) {
                // The bottom section's visibility stands for the row's current state: hidden means
                // expand, shown means collapse.
                expandItem(holder, detail);
            } else {
                collapseItem(holder, detail);
            }
        }
    }

    /**
     * returns the index of the atm detail that matches the
     * passed in id.
     * @param detailId id to match
     * @return index of detail item. -1 if none were found.
     */
    public int indexOfDetail(String detailId) {
        // Returns -1 for a null or empty list. Null entries are skipped, and detailId must be
        // non-null when the list has entries.
        int result = -1;
        if (this.details != null && this.details.size() > 0) {
            for (int i = 0; i < this.details.size(); i++) {
                final AtmDetail detail = this.details.get(i);
                if(detail != null && detailId.equals((detail.id))){
                    result = i;
                    break;
                }
            }
        }
        return result;
    }
}
