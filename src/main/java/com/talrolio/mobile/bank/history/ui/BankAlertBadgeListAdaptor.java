/*
 * Backs the alert history list: each row shows one alert, and the user can delete it by swiping
 * the row left or tapping its close button. getView inflates or reuses a row, binds the alert's
 * text, read marker, date and deep-link arrow, then attaches one shared touch listener. That
 * listener and animateSwipeTo move rows through states held in shared fields: animating,
 * confirming a delete, and delete pending. confirmDelete marks the alert and asks the popup to
 * delete it after a delay. Before that, captureItemTops records the row tops so surviving rows can
 * slide to their new places after the next layout.
 */
package com.talrolio.mobile.bank.history.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.history.helper.uni.AlertHistoryResponse;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.util.BankDeeplinkHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.SwipeBackgroundContainer;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Alert List Adapter class
 */
@SuppressLint("NewApi") public class BankAlertBadgeListAdaptor extends BaseAdapter {
    
    /**
     * Backing list of alerts, kept by reference. addAlerts, removeItem and the swipe code change
     * it directly, including each alert's isSwipeFlag.
     */
    List<AlertHistoryResponse> alerts;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set true when animateSwipeTo starts and false when its animation ends. While it is true, the
     * touch listener consumes every event and close-button taps are ignored.
     */
    public boolean isAnimating = false;
    /**
     * Static, so it is shared by every instance of this adapter. Holds the row's sliding layout
     * that was last swiped or closed; getView uses it to reopen that row after a redraw, and
     * confirmDelete hands it to the popup.
     */
    public static View swipedView = null;
    /**
     * Position of the row in swipedView, or -1 when no row is swiped.
     */
    public static int swipedPosition = -1;
    /**
     * Row root currently showing the delete prompt. While confirming, touches on this row are read
     * as cancel or delete, and touches on other rows confirm the delete.
     */
    View deleteConfirmView;
    /**
     * Position handed to the popup's deleteAlert, or -1 when no delete is queued.
     */
    int pendingDeletePosition = -1;
    /**
     * Weak, so the adapter does not keep the activity alive; the popup's list view is reached
     * through it.
     */
    final WeakReference<BankDrawerActivity> activityRef;
    Handler handler = new Handler();
    View animatingView = null;

    /**
     * Current horizontal translation of the swiped row, used as the start of the next
     * TranslateAnimation. It is 0 at rest and negative when a row is slid open.
     */
    float swipeOffset = 0;
    /**
     * True once a leftward slide has finished; the next touch then either cancels or performs the
     * delete.
     */
    boolean isConfirmingDelete = false;
    /**
     * True from confirmDelete until captureItemTops consumes it; while set, the touch listener
     * swallows all touches.
     */
    boolean isDeletePending = false;
    /**
     * Fraction of the row width a row slides when opened; at 1 a 720-pixel row slides to -720.
     */
    float deleteWidthRatio = 1;
    int currentDeletePosition = -1;
    /**
     * Maps item ids to row tops in pixels taken just before a delete; filled and cleared within a
     * single delete.
     */
    final HashMap<Long, Integer> itemTops;
    /**
     * Description line count taken when a slide starts, so the description can be pinned to that
     * many lines while the row's text is hidden.
     */
    static int cachedLineCount = 0;

    Runnable deferredPopupTask = new Runnable() {
        @Override public void run() {
            final BankDrawerActivity topActivity = (BankDrawerActivity) DiscoverActivityManager
                    .getActivity();
            topActivity.getAlertBadgePopup().deleteAlert(swipedView,
                    pendingDeletePosition);
            currentDeletePosition = -1;
        }

    };

    /**
     * constructor for instance of the BankAlertBadgeListAdaptor
     *
     * @param context
     *            the context used to inflate the rows
     * @param alerts
     *            the list of alerts (AlertHistoryReponse) to add to list
     *            adapter
     * @param activityRef
     *            weak reference to activity
     */
    public BankAlertBadgeListAdaptor(Context context,
            List<AlertHistoryResponse> alerts,
            WeakReference<BankDrawerActivity> activityRef) {
        // The caller's list is stored as is, so both sides see the same additions and removals.
        this.alerts = alerts;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activityRef = activityRef;
        itemTops = new HashMap<Long, Integer>();
        currentDeletePosition = -1;
    }

    /**
     * returns the amount of items in liste
     */
    @Override public int getCount() {
        return alerts.size();
    }

    /**
     * returns an item in list
     *
     * @param position
     *            of the item in list
     */
    @Override public Object getItem(int position) {
        return alerts.get(position);
    }

    /**
     * returns an ID for the item at a position
     *
     * @param position
     *            of the item in list
     */
    @Override public long getItemId(int position) {
        // Ids follow the alert object, so they stay with a row when earlier items are removed;
        // itemTops is keyed by them.
        return System.identityHashCode(alerts.get(position));
    }

    /**
     * adds the list of alerts
     *
     * @param newAlerts
     *            the list of alerts to add
     */
    public void addAlerts(List<AlertHistoryResponse> newAlerts) {
        // Appends in place. Callers need to call notifyDataSetChanged afterwards for the list to
        // show the new rows.
        alerts.addAll(newAlerts);
    }

    /**
     * removes an item from a list
     *
     * @param position
     *            of item to remove
     */
    public void removeItem(int position) {
        // Later alerts shift down by one index. Their ids follow the objects, so they do not
        // change.
        alerts.remove(position);
    }

    /**
     * Overriding View getView of adaptor
     *
     * @param position
     *            position of under consideration
     * @param convertView
     *            View to reuse
     * @param parent
     *            parent
     *
     * @return View
     */
    @Override public View getView(final int position, View convertView,
            final ViewGroup parent) {

        final ViewHolder holder;
        // Only a new row is inflated and has its views looked up; a reused row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bank_alert_history_list_item, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.bank_alertTitle);
            // Titles are bold only on phones.
            if (!BankDrawerActivity.isTablet) {
                holder.titleView.setTypeface(null, Typeface.BOLD);
            }
            holder.descriptionView = (TextView) convertView
                    .findViewById(R.id.bank_alertDescription);
            holder.accountNameView = (TextView) convertView
                    .findViewById(R.id.bank_alert_acc_name);
            holder.readIndicator = (ImageView) convertView
                    .findViewById(R.id.bank_readibilitysign);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.bank_alertDate);
           holder.mainItemLayout = (ViewGroup) convertView
                    .findViewById(R.id.main_item_layout);
            holder.detailLayout = (RelativeLayout) convertView
                    .findViewById(R.id.bank_detail_layout);
            holder.undoButton = (TextView) convertView
                    .findViewById(R.id.bank_undo_btn);
            holder.arrowView = (ImageView) convertView
                    .findViewById(R.id.bank_arrow_forward_blue);
            holder.animView = (RelativeLayout) convertView
                    .findViewById(R.id.alrt_anim_layout);
            holder.closeButton = (ImageButton) convertView
                    .findViewById(R.id.close_button);
            holder.deleteConfirmText = (TextView) convertView
                    .findViewById(R.id.delete_confirmation);
            // Looks up the same id as mainItemLayout, so both holder fields point to one view,
            // cast two ways.
            holder.swipeContainer = (SwipeBackgroundContainer) convertView
                    .findViewById(R.id.main_item_layout);
            holder.swipeContainer.state = 2;
            convertView.setTag(holder);
            // Set only when the row is inflated, so a reused row keeps the position it was created
            // for.
            holder.animView.setTag(position);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A zero-length slide back to 0, plus restored text, so a reused row does not carry over
        // another row's open swipe.
        snapHolderBack(holder);

        // position set to the ViewHolder
        holder.position = position;
        // The current position goes on the detail layout. The touch listener and the close-button
        // handler read it back from there.
        holder.detailLayout.setTag(position);

        // The undo handler reads its position from the tag rather than a captured value, so it
        // follows the row's latest binding.
        holder.undoButton.setTag(position);
        holder.undoButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Undo clears the alert's swipe flag, climbs two parents to the row layout, shows
                // the details again, hides the delete layout and rebinds the text.
                int position = (Integer) v.getTag();
                alerts.get(position).isSwipeFlag = false;
                final RelativeLayout layout = (RelativeLayout) ((RelativeLayout) v
                        .getParent()).getParent();
                layout.findViewById(R.id.bank_detail_layout).setVisibility(
                        View.VISIBLE);
                layout.findViewById(R.id.bank_delete_layout).setVisibility(
                        View.GONE);
                layout.setBackgroundDrawable(DiscoverActivityManager
                        .getActivity().getResources()
                        .getDrawable(R.drawable.light_gray_bkgrd));
                bindAlertToLayout(layout, position);
                BankAlertBadgePopup.scrollPending = false;
            }
        });

        // Rows whose alert is flagged as swiped skip binding here, so their text views keep
        // whatever they held before.
        if (alerts != null && !alerts.get(position).isSwipeFlag) {

            bindAlertToHolder(holder, position);

            // Setting a listener, even an empty one, makes the layout clickable.
            holder.mainItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {

                }
            });

        }
        String sendDate = null;

        // If the date cannot be parsed, the raw string from the alert is shown instead.
        try {
            sendDate = formatSendDate(alerts.get(position).sendDate);
        } catch (ParseException e) {
            sendDate = alerts.get(position).sendDate;
            e.printStackTrace();
        }

        // When no date results, the date view keeps its earlier visibility and text.
        if (sendDate != null) {
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(sendDate);
        }

        // A new listener is made on each bind, capturing this row's current position.
        holder.closeButton.setOnClickListener(deleteClickListener(position));

        snapHolderBack(holder);

        final int pos = (Integer) holder.animView.getTag();
        // re-open the delete confirmation on the row that was swiped before the list was redrawn
        if(holder.animView.equals(swipedView)){
            if(swipedPosition!=-1){
                final TextView title = ((TextView) swipedView.findViewById(R.id.bank_alertTitle));
                final TextView date = (TextView) swipedView.findViewById(R.id.bank_alertDate);
           
                // Title and date text are compared to make sure the reused row still shows the
                // same alert that was swiped before the redraw.
                if(holder.titleView.getText().equals(title.getText())
                        && holder.dateView.getText().equals(date.getText())){

                    android.util.Log.i("adap test", "holder.animView:" + holder.animView
                            + " ,swiped:" + swipedView);
                    final ImageButton button = holder.closeButton;

                    // Posting with no delay runs the block after getView returns, by which point
                    // the row can have been laid out and has a width.
                    holder.closeButton.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (!isConfirmingDelete && !isAnimating) {

                                swipeOffset = 0;

                                // Two levels above the close button is the same view the
                                // close-button handler slides.
                                View view = ((View) button.getParent().getParent());
                                float swipeDistance = view.getWidth()
                                        * deleteWidthRatio;
                                int position = (Integer) swipedView
                                        .findViewById(R.id.bank_detail_layout)
                                        .getTag();
                                // A negative target makes onAnimationEnd put the row back into the
                                // delete-confirm state.
                                animateSwipeTo(view, -(swipeDistance), 1000);

                                android.util.Log.i("alertadapter", "currentdel:"
                                        + currentDeletePosition);
                                android.util.Log.i("adap test", "holder.animView:" + holder.animView
                                        + " ,swiped:" + swipedView);
                            }
                        }
                    }, 0);
                }
            }
        }
        // Every row shares one touch listener instance.
        convertView.setOnTouchListener(touchListener);

        holder.swipeContainer.setClickable(true);
        holder.swipeContainer.setFocusable(true);
        holder.swipeContainer.setFocusableInTouchMode(true);
        holder.animView.setBackgroundResource(R.drawable.light_gray_bkgrd);

        return convertView;
    }

    /**
     * This function converts the date "sendDate" into required formates
     *
     * @param inputDate
     *            The date that needs to be converted to required format
     *
     * @return Formatted date
     *
     * @throws ParseException
     *             An exception that is thrown on a poorly formatted date
     */
    public String formatSendDate(String inputDate) throws ParseException {

        // The input holds a date and a time separated by a literal T. An alert at 14:05 today is
        // shown by the 12-hour pattern as 02:05 PM in an English locale.
        final String twenty_four_hour_fmt = "yyyy-MM-dd'T'HH:mm:ss";
        final String weekday_fmt = "EEEE";
        final String twelve_hour_fmt = "hh:mm a";
        final String simplified_full_date_fmt = "MM/dd/yy";
        final String full_date_fmt = "yyyy-MM-dd";

        Date now = new Date();
        Date alertSendDate = null;
        // parse(String) reads from the start of the text and ignores what follows the date, so the
        // time is dropped and the result is local midnight.
        SimpleDateFormat full_date_formatter = new SimpleDateFormat(
                full_date_fmt);

        try {
            alertSendDate = full_date_formatter.parse(inputDate);
            // Formatting now and parsing it back truncates it to midnight, so both values compare
            // by calendar day.
            now = full_date_formatter.parse(full_date_formatter.format(now));
        } catch (ParseException e) {
            e.printStackTrace();
            // Rethrown so getView can fall back to the raw string.
            throw e;
        }

        String output = null;

        // This counts whole days between the two midnights. An alert sent three days back gives
        // 259,200,000 / 86,400,000 = 3 and shows a weekday name; one sent today gives 0. The
        // quotient is rounded, so a 23- or 25-hour daylight-saving day still counts as one day.
        long dayCount = Math.round((now.getTime() - alertSendDate.getTime()) / (double) (1000 * 60 * 60 * 24));

        // Alerts one to seven days old show the weekday name. At seven days, that is the same
        // weekday as today.
        if (dayCount > 0 && dayCount <= 7) {

            SimpleDateFormat output_formatter = new SimpleDateFormat(weekday_fmt);
            output = output_formatter.format(alertSendDate);
        }

        else if (alertSendDate.equals(now)) {

            // Same day: the full date-time is parsed again so the hour and minute can be shown.
            SimpleDateFormat _24_formatter = new SimpleDateFormat(
                    twenty_four_hour_fmt);
            SimpleDateFormat _12_formatter = new SimpleDateFormat(
                    twelve_hour_fmt);
            Date alertSendDatetime = _24_formatter.parse(inputDate);
            output = _12_formatter.format(alertSendDatetime);
        }

        else {

            // Future dates (negative counts) and anything older than seven days get the short
            // numeric date; an alert ten days old gives dayCount 10 and lands here.
            SimpleDateFormat full_formatter = new SimpleDateFormat(
                    twenty_four_hour_fmt);
            SimpleDateFormat simplified_full_formatter = new SimpleDateFormat(
                    simplified_full_date_fmt);
            Date alertSendDatetime = full_formatter.parse(inputDate);
            output = simplified_full_formatter.format(alertSendDatetime);
        }

        return output;
    }

    /**
     * Sets the text for AlertTitle , description and shows a readibility flag
     * based on the status of the alert.
     *
     * @param layout
     *            the row layout that has to be modified.
     * @param position
     *            the position of the row in the current context.
     */
    protected void bindAlertToLayout(RelativeLayout layout, int position) {

        // Views are looked up by id on each call because the layout comes from the undo button or
        // the touch listener, not from a holder.
        TextView titleView = (TextView) layout
                .findViewById(R.id.bank_alertTitle);
        TextView descriptionView = (TextView) layout
                .findViewById(R.id.bank_alertDescription);
        TextView accountNameView = (TextView) layout
                .findViewById(R.id.bank_alert_acc_name);
        ImageView readIndicator = (ImageView) layout
                .findViewById(R.id.bank_readibilitysign);
        ImageView arrowView = (ImageView) layout
                .findViewById(R.id.bank_arrow_forward_blue);

        // A null subject or text becomes empty, so text from an earlier binding is cleared.
        if (alerts.get(position).subject != null) {
            titleView.setText(alerts.get(position).subject);
        } else {
            titleView.setText("");
        }
        if (alerts.get(position).text != null) {
            descriptionView.setText(alerts.get(position).text);
        } else {
            descriptionView.setText("");
        }
        // Status is compared without regard to case. A read alert hides the unread marker.
        if (alerts.get(position).status.equalsIgnoreCase("read")) {
            readIndicator.setVisibility(View.GONE);
        } else {
            readIndicator.setVisibility(View.VISIBLE);
        }
        // Without data there is no deep link, so the arrow is hidden and the clicked flag keeps
        // its old value.
        if(alerts.get(position).data==null){

            arrowView.setVisibility(View.GONE);
        } else{

            // Data is a comma-separated list of key=value entries. For example, "pageCode=X,a=b"
            // splits into two entries; the one containing pageCode splits at '=' into pairs[1] =
            // "X". If several entries match, the last one wins.
            String[] keypair = alerts.get(position).data.split(",");
            for (String str: keypair){
                if(str.contains("pageCode")){

                    String[] pairs = str.split("=");
                    // The page code is stored as the title's tag, and the touch listener reads it
                    // back on a tap to run the deep link.
                    titleView.setTag(pairs[1]);
                    // The account-name view shows the page code followed by the row position.
                    accountNameView.setText(pairs[1]+" "+position);
                    // Any code other than the alerts-history one shows the arrow and marks the
                    // alert clickable. The touch listener checks that mark before it follows a
                    // tap.
                    if(pairs[1]!=null&&
                            !pairs[1].equalsIgnoreCase("bank-linktoalertshistory")){

                        arrowView.setVisibility(View.VISIBLE);
                        alerts.get(position).setIsclicked(true);
                    } else{

                        arrowView.setVisibility(View.GONE);
                        alerts.get(position).setIsclicked(false);
                    }

                }
            }
        }

    }

    /**
     * Sets the text for AlertTitle , description and shows a readibility flag
     * based on the status of the alert.
     *
     * @param holder
     *            the ViewHolder that has to be modified.
     * @param position
     *            the position of the holder in the current context.
     */
    private void bindAlertToHolder(final ViewHolder holder, int position) {
        // Same binding as bindAlertToLayout, but through the views cached in the holder instead of
        // by id lookups.
        if (alerts.get(position).subject != null) {
            holder.titleView.setText(alerts.get(position).subject);
        } else {
            holder.titleView.setText("");
        }
        if (alerts.get(position).text != null) {
            holder.descriptionView.setText(alerts.get(position).text);
        } else {
            holder.descriptionView.setText("");
        }
        if (alerts.get(position).status.equalsIgnoreCase("read")) {
            holder.readIndicator.setVisibility(View.GONE);
        } else {
            holder.readIndicator.setVisibility(View.VISIBLE);
        }
        if(alerts.get(position).data==null){

            holder.arrowView.setVisibility(View.GONE);
        } else{

            String[] keypair = alerts.get(position).data.split(",");
            for (String str: keypair){
                if(str.contains("pageCode")){

                    String[] pairs = str.split("=");
                    holder.titleView.setTag(pairs[1]);
                    holder.accountNameView.setText(pairs[1]+" "+position);
                    if(pairs[1]!=null&&
                            !pairs[1].equalsIgnoreCase("bank-linktoalertshistory")){

                        holder.arrowView.setVisibility(View.VISIBLE);
                        alerts.get(position).setIsclicked(true);
                        System.out.println("alert title :::::: " + alerts.get(position).subject + "====" + pairs[1]);
                    } else{
                        System.out.println("alert title eleif :::::: " + alerts.get(position).subject + "====" + pairs[1]);
                        holder.arrowView.setVisibility(View.GONE);
                        alerts.get(position).setIsclicked(false);
                    }

                }
            }
        }


    }

    /**
     * Builds the close-button handler for one row. A tap slides the row its full width left over
     * one second, and that animation ends in the delete-confirm state.
     */
    private View.OnClickListener deleteClickListener(final int position) {
        return new View.OnClickListener() {

            @Override public void onClick(View v) {

                // Taps during an animation or while a delete is already being confirmed are
                // ignored.
                if (!isConfirmingDelete && !isAnimating) {

                    // The slide starts from rest.
                    swipeOffset = 0;

                    View view = (View) v.getParent().getParent();
                    float swipeDistance = view.getWidth() * deleteWidthRatio;
                    // The row is recorded as the swiped one so that confirmDelete, and getView
                    // after a redraw, can find it.
                    swipedView = view;
                    swipedPosition = (Integer) swipedView
                            .findViewById(R.id.bank_detail_layout).getTag();

                    animateSwipeTo(view, -(swipeDistance), 1000);

                    // Stored only for logging here. confirmDelete lowers it by one when an earlier
                    // row is deleted.
                    currentDeletePosition = position;
                    android.util.Log.i("alertadapter", "currentdel:"
                            + currentDeletePosition);
                }

            }
        };
    }

    /**
     * Animates a view's horizontal translation from swipeOffset to offset over length
     * milliseconds. Fill-after keeps the view drawn at the end point, since a TranslateAnimation
     * does not move its layout. A negative target ends in the delete-confirm state; zero ends in
     * the reset state.
     */
    final void animateSwipeTo(final View view, final float offset,
            final long length) {

        isAnimating = true;

        final TranslateAnimation tr = new TranslateAnimation(swipeOffset,
                offset, 0, 0);

        tr.setDuration(length);
        tr.setFillAfter(true);
        tr.setFillEnabled(true);

        if(animatingView!=null){

        }
        // Remembers the view this animation moves.
        animatingView = view;
        tr.setAnimationListener(new Animation.AnimationListener() {

            @Override public void onAnimationStart(Animation animation) {
                // getHolder expects the parent of the animated view to carry the row's ViewHolder
                // as its tag.
                final ViewHolder holder = getHolder(view);
                holder.swipeContainer
                        .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);

                // The line count is taken before the text is hidden so that the end handler can
                // pin the description to it.
                cachedLineCount = holder.descriptionView.getLineCount();
                holder.swipeContainer.invalidate();

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }

            @Override public void onAnimationEnd(Animation animation) {

                // Without a holder on the parent, no state changes; only isAnimating is cleared
                // below.
                if (((View) (view.getParent())).getTag() instanceof ViewHolder) {

                    ViewHolder holder = (ViewHolder) ((View) (view.getParent())).getTag();
                    int position = holder.position;

                    if (offset < 0) {
                        isConfirmingDelete = true;
                        // Bounds check, as the list may have shrunk while the animation ran.
                        if (position < alerts.size())
                            alerts.get(position).isSwipeFlag = true;
                        deleteConfirmView = ((View) view.getParent());

                        String deleteText = DiscoverActivityManager
                                .getString(R.string.delete_prompt);
                        holder.deleteConfirmText.setText(deleteText);
                        // Hides the title, description and date so the delete prompt shows alone.
                        // This also sets the popup's scrollPending flag.
                        hideRowText(((View) view.getParent()));
                        // Keeps the end point so the next animation of this row starts from where
                        // this one stopped.
                        swipeOffset = offset;
                        holder.swipeContainer
                                .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);
                        holder.swipeContainer.invalidate();
                        holder.closeButton.setImageDrawable(getOrangeXDrawable());

                        // Holds the description at the line count it had when the slide began.
                        if (cachedLineCount > 0) {
                            holder.descriptionView.setMaxLines(cachedLineCount);
                        }

                    } else {
                        holder.deleteConfirmText.setText("");
                        holder.closeButton.setImageDrawable(getGrayXDrawable());
                        // Shared confirm state is cleared only when no row owns the prompt or this
                        // row owns it, so resetting another row leaves an open prompt in place.
                        if (deleteConfirmView == null || deleteConfirmView == view.getParent()) {
                            isConfirmingDelete = false;
                            BankAlertBadgePopup.scrollPending = false;
                            deleteConfirmView = null;
                            swipeOffset = offset;
                        }

                        if(cachedLineCount>0) {
                            // Removes the line cap set when the prompt was shown.
                            holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
                        }
                    }
                }
                // Cleared on every ending, whether or not the holder was found.
                isAnimating = false;
            }
        });

        view.startAnimation(tr);
    }

    /**
     * Slides the row back over one second but shows its text at once, then forgets the current and
     * swiped positions.
     */
    private void resetSwipeWithDelay(final ViewHolder holder) {

        animateSwipeTo(holder.animView, 0, 1000);
        showRowText(holder.swipeContainer);

        currentDeletePosition = -1;
        swipedPosition = -1;
    }


    /**
     * A zero-length slide to 0 that snaps the row back instantly, used when binding a row.
     */
    private void snapHolderBack(final ViewHolder holder) {

        animateSwipeTo(holder.animView, 0, 0);
        showRowText(holder.swipeContainer);

    }

    /**
     * handles the swipe action on the alert row such as animation
     *
     * @param trView
     */
    private void setSwipeOffset(View trView, float offset) {

        // A zero-length translation from offset to offset holds the row under the finger during a
        // drag. Dragging 120 pixels left gives -120, and the release animation then starts from
        // there.
        final TranslateAnimation tr = new TranslateAnimation(offset, offset, 0,
                0);

        tr.setFillAfter(true);
        tr.setFillEnabled(true);
        trView.startAnimation(tr);

        // Stored so the release animation in ACTION_UP starts from the dragged position.
        swipeOffset = offset;

        ViewHolder holder = getHolder(trView);
        holder.swipeContainer
                .setBackgroundResource(R.drawable.swipe_to_delete_cancel_background);

        holder.swipeContainer.invalidate();
    }

    /**
     * One instance serves every row, so startX and isSwiping describe the current gesture, not a
     * particular row.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        float startX; // the starting x location of the swipe
        boolean isSwiping;
        // -1 means the system touch slop has not yet been read.
        private int touchSlop = -1; // scaled touch slop to allow swipe to
                                    // commence

        @Override public boolean onTouch(View v, MotionEvent event) {

            // Position comes from the detail layout's tag, which getView sets on each bind.
            int position = (Integer) v.findViewById(R.id.bank_detail_layout).getTag();

            ViewHolder holder = (ViewHolder) v.getTag();
            RelativeLayout container = (RelativeLayout) v
                    .findViewById(R.id.alrt_anim_layout);

            // Read once, on the first touch.
            if (touchSlop < 0) {
                touchSlop = ViewConfiguration.get(
                        DiscoverActivityManager.getActivity())
                        .getScaledTouchSlop(); // get the touch slop threshold
                                               // for a swipe
            }

            // drop out if animating
            if (isAnimating) {
                // Consumed so that no new gesture starts mid-animation.
                return true;
            } else if (isDeletePending) {

                // While a delete is pending, every touch is consumed, whichever row it lands on.
                if (v.equals(deleteConfirmView)) {

                    return true;
                }
                return true;
                // intercept touches to the confirm view so they do not propagate
            } else if (isConfirmingDelete) {

                // In the confirm state a touch on the prompted row either cancels or deletes, and
                // a touch on any other row confirms the delete of the swiped row.
                if (v.equals(deleteConfirmView)) {

                    // The bound is 0.4 of the width. On a 1000-pixel row, touches at x of 400 or
                    // more cancel, and touches left of 400 delete if this row is the swiped one.
                    if (event.getX() >= (v.getWidth() - (.6f * v.getWidth()))) {
                        resetSwipeWithDelay(holder);
                        alerts.get(position).isSwipeFlag = false;
                        bindAlertToLayout(container, position);
                    } else if (swipedView == holder.animView) {
                        // handle the delete being tapped
                        confirmDelete((View) holder.animView, 0);
                    }

                } else {
                    confirmDelete(swipedView, 0);
                }

                // Consumed, so confirm-state touches do not reach the list.
                return true;

            }

            switch (event.getAction()) {

            // Each gesture starts not swiping, with startX at the down point.
            case MotionEvent.ACTION_DOWN: // set the x to the initial x
                                          // location
                startX = event.getX();
                isSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE: // handle the move

                float x = event.getX();
                x -= startX; // get the relative x distance swiped

                // Rightward movement is consumed and never starts a swipe.
                if (x > 0) {
                    return true;
                } else if (!isSwiping && Math.abs(x) > touchSlop) {
                    // begin swipe if we are past the touch slop for horizontal
                    // movement
                    isSwiping = true;
                    // Once a leftward move passes the touch slop, the list is told not to
                    // intercept, so it does not scroll while the row follows the finger.
                    BankDrawerActivity activity = activityRef.get();
                    activity.alertBadgePopup.listView
                            .requestDisallowInterceptTouchEvent(true);
                }

                if (isSwiping) {

                    // Each move while swiping records this row as swiped and shifts it to the
                    // finger.
                    swipedView = holder.animView;
                    swipedPosition = position;
                    setSwipeOffset(holder.animView, x);
                }
                break;

            case MotionEvent.ACTION_UP:

                if (isSwiping) { // handle the up if we were swiping

                    // The release bound is three quarters of the row width, using integer
                    // division. On an 800-pixel row, leftDist is 200 and the bound is 600, so
                    // releasing at x below 600 slides the row open.
                    float leftDist = v.getWidth() / 4;
                    float swipeThreshHold = v.getWidth() - leftDist;

                    if (event.getX() < swipeThreshHold) {

                        float swipeDistance = v.getWidth() * deleteWidthRatio;
                        animateSwipeTo(holder.animView, -(swipeDistance), 1000);
                    } else {
                        animateSwipeTo(holder.animView, 0, 1000);
                    }

                    // Lets the list intercept touches again once the swipe ends.
                    BankDrawerActivity activity = activityRef.get();
                    activity.alertBadgePopup.listView
                            .requestDisallowInterceptTouchEvent(false);

                } else {

                    // A release without a swipe counts as a tap. On a clickable alert whose
                    // details are visible, it runs the deep link for the page code stored on the
                    // title.
                    if (alerts.get(position).isClicked()) {

                        View detailLayout = container
                                .findViewById(R.id.bank_detail_layout);

                        if(detailLayout.getVisibility()==View.VISIBLE) {

                            View pagecodeView = container
                                    .findViewById(R.id.bank_alertTitle);

                            String pageCode = pagecodeView.getTag().toString();

                            BankUser.instance().setDeepLinkValue(pageCode);
                            BankDeeplinkHelper.executeDeepLinkAction();
                        }


                    } else {

                        // Returning false lets taps on alerts without a link go on to normal
                        // handling.
                        return false;
                    }
                }

                break;

            case MotionEvent.ACTION_CANCEL:

                // A cancelled gesture ends the swipe without moving the row.
                isSwiping = false;
                break;
            default:
                return false;
            }

            // Returns isSwiping, so an event that reaches this point is consumed only while a
            // swipe is in progress.
            return isSwiping;
        }
    };

    /**
     * Track the position of the visible list items. The metadata will be used
     * to slide the items smoothly along the y-axis.
     */
    private void captureItemTops(View confirmInvoker) {

        // Runs once per delete: it proceeds only while isDeletePending is set, and clears it
        // straight away.
        if (isDeletePending) {// prevent reentrance if the animation is already
                              // in process

            isDeletePending = false;

            final ListView listView = activityRef.get().alertBadgePopup.listView;

            final int firstVisiblePosition = listView
                    .getFirstVisiblePosition();
            // Records the top of each visible row, keyed by its alert's id, except the row being
            // deleted.
            for (int i = 0; i < listView.getChildCount(); ++i) {
                View child = listView.getChildAt(i);
                // Keys follow the alert, so after the delete each row is compared with its own
                // earlier top.
                long key = getItemId(firstVisiblePosition + i);

                if (child != null && !child.equals(confirmInvoker)) {

                    itemTops.put(key, child.getTop());
                }
            }

            // A pre-draw listener runs after the list has been laid out again for the changed
            // data, so new tops can be compared with the saved ones.
            final ViewTreeObserver viewTreeObserver = listView
                    .getViewTreeObserver(); // set up the runnable to
                                            // slide/animate the items smoothly
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override public boolean onPreDraw() {
                    // Removes itself, so it runs on only the first draw after the delete.
                    viewTreeObserver.removeOnPreDrawListener(this);
                    // wait for the list items to undergo layout phase to
                    // reset
                    // animated property and the relative movement
                    int firstVisiblePosition = listView
                            .getFirstVisiblePosition();
                    for (int i = 0; i < listView.getChildCount(); ++i) {
                        final View child = listView.getChildAt(i);
                        if (child.getTag() instanceof ViewHolder) {
                            ViewHolder holder = (ViewHolder) child.getTag();
                            // Every visible row snaps back to 0 and drops the delete-confirm
                            // background, since rows are reused for other alerts after the change.
                            animateSwipeTo(holder.animView, 0, 0);
                            holder.swipeContainer.setShowDeleteConfirm(false);
                        }
                        // difference between the new top (post-animation)
                        // with
                        // the old one (pre-animation)
                        final int position = firstVisiblePosition + i;
                        final long itemId = getItemId(position);
                        Integer startTop = itemTops.get(itemId);
                        int top = child.getTop();
                        // Rows with no saved top, such as newly visible ones, get an assumed start
                        // one row height plus divider below (or above for the first child). With
                        // height 150, divider 2 and top 300 at i = 2, start is 452 and delta 152.
                        if (startTop == null) {
                            int h = child.getHeight()
                                    + listView.getDividerHeight();
                            startTop = (i > 0) ? top + h : top - h;
                        }
                        // Positive delta means the row moved up and slides in from below its new
                        // place.
                        int delta = startTop - top;
                        if (delta != 0) { // slide the items to their new
                                          // positions easily
                            slideVertical(child, delta);
                        }
                    }
                    // Cleared so the next delete starts with an empty map.
                    itemTops.clear(); // remove all from dictionary for next
                                      // use, reduce
                    // overhead
                    return true;
                }
            });

            // Triggers the relayout that the pre-draw listener waits for.
            notifyDataSetChanged(); // load the data for the adapter for next
                                    // use.
        }
    }

    /**
     * Leaves the confirm state, marks a delete as pending, slides the row off its full width over
     * half a second and shows the delete background. After delay milliseconds, it records row
     * tops, asks the popup to delete the alert and resets the positions.
     */
    @SuppressLint("NewApi") public void confirmDelete(final View confirmInvoker,
            final int delay) {

        isConfirmingDelete = false;
        isDeletePending = true;

        // confirmInvoker must be a direct child of the row root for getHolder to find the holder.
        ViewHolder holder = getHolder(confirmInvoker);

        animateSwipeTo(confirmInvoker,
                -(confirmInvoker.getWidth()), 500);

        if (holder.swipeContainer != null) {
            holder.swipeContainer.setShowDeleteConfirm(true);
            holder.swipeContainer.invalidate();
        }
        // Resets the slide start for the next row.
        swipeOffset = 0;

        // The swiped position becomes the pending delete, and its alert is flagged so getView does
        // not rebind it in the meantime.
        if (swipedPosition != -1) {

            alerts.get(swipedPosition).isSwipeFlag = true;
            pendingDeletePosition = swipedPosition;
            swipedPosition = -1;

        }

        // Deleting an earlier row shifts later ones down by one; with pending 2 and current 5,
        // current becomes 4.
        if (pendingDeletePosition != -1 && pendingDeletePosition < currentDeletePosition)
            currentDeletePosition--;

        // A new Handler on the calling thread; even with delay 0 from the touch listener, the work
        // runs after the current event finishes.
        new Handler().postDelayed(new Runnable() {

            @Override public void run() {

                // Tops are recorded before the popup deletes the alert. The pre-draw listener set
                // up there runs at the next frame, after this runnable.
                captureItemTops(confirmInvoker);

                final BankDrawerActivity topActivity = (BankDrawerActivity) DiscoverActivityManager
                        .getActivity();

                BankAlertBadgePopup popup = topActivity.getAlertBadgePopup();
                // Skipped when no swiped position was recorded.
                if (pendingDeletePosition != -1) {
                    popup.deleteAlert(swipedView, pendingDeletePosition);
                }
                // All positions are reset so the next swipe starts clean.
                currentDeletePosition = -1;
                swipedPosition = -1;
                pendingDeletePosition = -1;
            }

        }, delay);

    }

    /**
     * Close icon shown while a row awaits confirmation, from the current activity's resources.
     */
    final Drawable getOrangeXDrawable() {
        return DiscoverActivityManager.getActivity().getResources()
                .getDrawable(R.drawable.common_smc_orange_x);

    }

    /**
     * Close icon shown once a row has slid back to rest.
     */
    final Drawable getGrayXDrawable() {
        return DiscoverActivityManager.getActivity().getResources()
                .getDrawable(R.drawable.common_smc_gray_x);

    }

    /**
     * Starts the view distance pixels below its layout position and moves it up to 0 over half a
     * second. Without fill-after, it ends at its real place.
     */
    final void slideVertical(final View view, float distance) {

        TranslateAnimation anim = new TranslateAnimation(0, 0, distance, 0);
        anim.setDuration(500);

        view.startAnimation(anim);

    }

    /**
     * The holder is tagged on the parent of the given view, so v must be a direct child of the row
     * root, as animView is.
     */
    private ViewHolder getHolder(View v) {

        return (ViewHolder) ((View) (v.getParent())).getTag();
    }

    /**
     * Holder for the seperate views in each of the alert
     */
    static class ViewHolder {

        TextView dateView;
        TextView titleView;
        TextView descriptionView;
        TextView accountNameView;
        TextView undoButton;
        ImageView arrowView;
        ImageView readIndicator;
        RelativeLayout detailLayout;
        ViewGroup mainItemLayout;
        /**
         * Updated on each bind and read when a slide animation ends, so it follows the row's
         * current alert.
         */
        int position;
        RelativeLayout animView;
        SwipeBackgroundContainer swipeContainer;
        ImageButton closeButton;
        TextView deleteConfirmText;
    }

    /**
     * INVISIBLE keeps the text's space, so the row height stays the same while the delete prompt
     * shows.
     */
    private void hideRowText(View rowView) {

        if (rowView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) (rowView.getTag());

            holder.titleView.setVisibility(View.INVISIBLE);
            holder.descriptionView.setVisibility(View.INVISIBLE);
            holder.dateView.setVisibility(View.INVISIBLE);
            // Flags the popup that a row is in the prompt state.
            BankAlertBadgePopup.scrollPending = true;
        }
    }

    /**
     * Restores what hideRowText hid, clears the prompt text and resets the popup's scrollPending
     * flag.
     */
    private void showRowText(View rowView) {

        if (rowView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) (rowView.getTag());

            holder.titleView.setVisibility(View.VISIBLE);
            holder.descriptionView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.deleteConfirmText.setText("");
            BankAlertBadgePopup.scrollPending = false;
        }
    }

}
