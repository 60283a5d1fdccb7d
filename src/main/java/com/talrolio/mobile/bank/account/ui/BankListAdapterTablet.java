/*
 * Turns a list of ActivityDetail records into the rows of an account transactions list, with
 * sticky headers that group rows by activity date and gather pending items under one header.
 * getView binds each row through an ItemViewHolder. A tap on a row calls collapseDetail on the row
 * last recorded in the static lastDetail/lastHolder pair and expandDetail on the tapped row, and
 * both methods switch views on the shared holder and set the detail's expandable flag. The View
 * Check button queues one GetCheckImageServerCall per image not yet cached, and notifySuccess
 * submits the next queued call until showCheckImages opens a modal of decoded bitmaps with pinch
 * zoom. The View Details button opens a modal that lists the deposit's floats, returned checks
 * first. The account and context are kept in static fields so that the static modal builders can
 * reach them, so an adapter must be constructed before any of those builders runs.
 */
package com.talrolio.mobile.bank.account.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.FloatMath;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.BankAccountFloats;
import com.talrolio.mobile.bank.account.services.CheckImage;
import com.talrolio.mobile.bank.account.services.CheckImagesServiceCallResponseHandler;
import com.talrolio.mobile.bank.account.services.GetCheckImageServerCall;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.passcode.ui.CustomContentModal;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.common.AlertDialogParent;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The item adapter for the bank account transactions list
 */
@SuppressLint("NewApi")
public class BankListAdapterTablet extends BaseAdapter implements BankServiceCallResponseObserver<CheckImage>, StickyListHeadersAdapter{

	/**
	 * Shared by every instance and overwritten by the constructor and setAccount. Its type picks
	 * loan text colour, the interest message and the hold message; getView reads account.type
	 * without a null check, so an account with a non-null type must be set before any row is
	 * drawn.
	 */
	private static Account account;
	/**
	 * Static so that showCheckImages, showFloatDetails and formatDate's callers can resolve
	 * strings and create views without an adapter instance; the most recently constructed
	 * adapter's context wins.
	 */
	public static Context context;

	/**
	 * Detail whose check images are being fetched; notifySuccess uses its stored position to find
	 * the matching entry in details, and notifyError/notifyFailure set its retry flag.
	 */
	ActivityDetail activeDetail = null;
	/**
	 * Images collected during the current fetch. setupCheckButton replaces it with an empty list
	 * on every bind, the View Check click reseeds it from the detail's existing images, and
	 * notifySuccess hands it to the detail after each arriving image.
	 */
	public ArrayList<CheckImage> checkImages;

	private final LayoutInflater inflater;

	/**
	 * Resources used to look up strings and colors.
	 */
	private final Resources resources;

	/**
	 * A holder for activity details
	 */
	private List<ActivityDetail> details;

	/**
	 * The label shown prior to a balance value.
	 */
	String balanceLabel = "Account Balance: ";

	/**
	 * Built with this adapter as its observer, so every image call created with it reports back to
	 * notifySuccess, notifyError or notifyFailure.
	 */
	CheckImagesServiceCallResponseHandler imageResponseHandler;

	/**
	 * Pending image calls of the current fetch, replaced on each View Check click and drained one
	 * call at a time by fetchNextCheckImage.
	 */
	ArrayBlockingQueue<GetCheckImageServerCall> callQueue;

	/**
	 * Image container of the most recently opened check modal, assigned at the end of
	 * showCheckImages.
	 */
	public static LinearLayout viewCheckLayout;

	/**
	 * Owning table; its header view is cast to AccountActivityHeaderButtonsTablet to learn whether
	 * the posted tab is showing, which decides amount colour and whether expandDetail shows the
	 * float panel.
	 */
	private final BankAccountActivityTableTablet tabletActivity;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context used to create resources and layouts.
	 * @param account
	 *            Account used to get the account type
	 * @param position
	 *            position of the activity in the list
	 * @param activity
	 *            the table of account activity that owns this adapter
	 */
	public BankListAdapterTablet(final Context context, final Account account, final int position, final BankAccountActivityTableTablet activity) {
		// Store data.
		this.inflater = LayoutInflater.from(context);
		// Kept so getView and setCheckButtonText can look up button strings and colours without
		// going through the static context.
		this.resources = context.getResources();
		this.tabletActivity = activity;
		BankListAdapterTablet.account = account;
		BankListAdapterTablet.context = context;
		// The handler is created last, after the static context and account are in place, because
		// callbacks it delivers use both.
		this.imageResponseHandler = new CheckImagesServiceCallResponseHandler(this);
	}

	/**
	 * the most recently expanded item and its holder
	 */
	static ActivityDetail lastDetail;

	/**
	 * Holder of the row last drawn or marked as expanded; ActivityItemClickListener collapses this
	 * row before expanding another, which keeps at most one row open through taps.
	 */
	static ItemViewHolder lastHolder;

	/** The posted item shown expanded when the screen was left. */
	public static void setSelectedItem(final Object item) {
		// A null item is accepted and only clears lastDetail; a non-null one must be an
		// ActivityDetail and gets its flag set, so getView draws it expanded and then records it
		// as lastDetail/lastHolder.
		lastDetail = (ActivityDetail) item;
		if (lastDetail != null) {
			lastDetail.setExpandableFlag(true);
		}
	}

	/** The posted items shown expanded when the screen was left. */
	public static void setSelectedItems(final Object items) {
		// items must be a List whose entries are all ActivityDetail, or the cast throws;
		// lastDetail is not touched here and is set later as getView draws each flagged row.
		for (final Object item : (List<?>) items) {
			((ActivityDetail) item).setExpandableFlag(true);
		}
	}

	/**
	 * Parses the yyyy-MM-dd dates of transactionDate and activityDate; the next formats rebuild
	 * pieces from the parsed Date, using default-locale month abbreviations.
	 */
	SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
	SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	/**
	 * Unpadded day for header text, where dayPadFormat below gives two digits for the transaction
	 * date line; a day of 4 prints as 4 here and 04 there.
	 */
	SimpleDateFormat dayFormat = new SimpleDateFormat("d");
	SimpleDateFormat dayPadFormat = new SimpleDateFormat("dd");
	SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Scratch results shared by getView, expandDetail and getHeaderView; each value is only
	 * meaningful right after the parse that set it, since the next parse overwrites it.
	 */
	Date parsedDate = null;
	String monthText = null;
	String yearText = null;
	String dayText = null;
	String emptyText = "";
	/**
	 * Row last expanded through expandDetail; collapsePending collapses this pair and forgets it.
	 */
	private ItemViewHolder pendingHolder;
	private ActivityDetail pendingDetail;

	/**
	 * Shows a modal with the check images of the given activity.
	 *
	 * @param detail the {@link ActivityDetail} from which to display the checks
	 */
	public static void showCheckImages(final ActivityDetail detail) {

		// The active activity must be a BankDrawerActivity, since the cast fails otherwise and the
		// modal is shown through its showCustomAlert.
		final BankDrawerActivity currentActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

		final CustomContentModal modal = new CustomContentModal(currentActivity, R.layout.view_checks_dialog);

		final RelativeLayout mainlayout = (RelativeLayout) modal.contentView.findViewById(R.id.mainlayout);

		// The detail is also published on BankConductor before the views are filled, so code that
		// reads BankConductor.checksDetail while the modal is open sees this deposit.
		BankConductor.checksDetail = detail;

		final LinearLayout layout = (LinearLayout) modal.contentView.findViewById(R.id.view_check_layout);

		final LinearLayout checkLayoutzoom = (LinearLayout) modal.contentView.findViewById(R.id.view_check_zoom);

		final ImageButton crossButton = (ImageButton) modal.contentView.findViewById(R.id.cross_layout);

		Log.d("View Checks", "Child size " + layout.getChildCount());

		final Button closeButton = (Button) modal.contentView.findViewById(R.id.closeButton);

		final TextView viewCheckTitleLabel = (TextView) modal.contentView.findViewById(R.id.view_modal_title);

		// getImageLinks must be non-null here. Exactly one link gives the single-image title; zero
		// or several links give the plural title.
		if(detail.getImageLinks().size() == 1) {

			viewCheckTitleLabel.setText(context.getResources().getString(R.string.check_dep_image));

		} else {
			viewCheckTitleLabel.setText(context.getResources().getString(R.string.check_dep_multi_images));
		}

		// The close listener empties the image container before dismissing, so the container holds
		// none of this modal's image views afterwards.
		closeButton.setOnClickListener(new CloseViewChecksButtonClickListener(layout, modal));

		// Back key dismisses the modal; see HardwareKeyListener.
		modal.setOnKeyListener(new HardwareKeyListener(modal));

		/**
		 * Attaching All IMages of Check Deposit into View
		 */

		if (detail.getCheckImageList() != null) {

			int noOfViews = detail.getCheckImageList().size();

			if (noOfViews > 0) {

				// Each ImageView gets its index as id, which ImageOnClickListener uses to fetch
				// the same entry from getCheckImageList; the third image gets id 2 and opens
				// get(2) when tapped.
				int id = 0;

				for (int i = 0; i < noOfViews; i++) {

					final byte[] checkImageByte = detail.getCheckImageList().get(i).getImage();

					ImageView image = new ImageView(context);

					// Every entry must carry non-null bytes, as .length is read; BitmapFactory
					// returns null for bytes it cannot decode, and the ImageView then draws
					// nothing.
					Bitmap checkImageBitmap = BitmapFactory.decodeByteArray(checkImageByte, 0, checkImageByte.length);

					image.setId(id++);
					image.setImageBitmap(checkImageBitmap);
					image.setAdjustViewBounds(true);

					image.setOnClickListener(new ImageOnClickListener(detail, crossButton, checkLayoutzoom, layout));

					// Rebound with identical arguments on each pass; the cross button hides the
					// zoom view and brings back the strip of thumbnails.
					crossButton.setOnClickListener(new CloseImageOnClickListener(checkLayoutzoom, crossButton, layout));

					layout.addView(image);
				}
			}
		}

		// Stored only after all images are added, so the static field always refers to a fully
		// built strip.
		viewCheckLayout = layout;

		currentActivity.showCustomAlert(modal);

		// Marks the check images as shown; notifyFailure resets this flag when a fetch fails.
		BankUser.instance().setViewCheckButtonPressed(true);
	}

	/**
	 * parse a date string and return the date string in desired formatting, in
	 * the future we should change the date service to return a more standardized
	 * format ie not a mixture of date/string/padding
	 *
	 * @param dateString
	 *            date string or the format YYYY-MM-DD
	 * @return new desired string format
	 */
	public static String formatDate(String dateString) {
		// parse text into date string
		String dateMonth = dateString.substring(5, 7);
		// Reads fixed positions, so the input must be at least ten characters in yyyy-MM-dd form;
		// callers pass the first ten characters of a timestamp and catch the exceptions a shorter
		// or non-numeric string raises.
		String dateDay = dateString.substring(8, 10);
		String dateYear = dateString.substring(0, 4);

		// get the month from 01-12 and substring the 3 letter representation
		int monthNumber = Integer.parseInt(dateMonth);

		// July for example has an index of 6 but month 7, do a decrement
		monthNumber--;
		// Takes the first three letters of the default locale's full month name, so month 07
		// becomes index 6, July, then Jul, and an input of YYYY-07-04 returns Jul 04, YYYY with
		// the day kept two-digit; a month of 00 gives index -1 and throws.
		String monthName = new DateFormatSymbols().getMonths()[monthNumber].substring(0, 3);

		// return in appropriate format
		return monthName + " " + dateDay + ", " + dateYear;
	}

	/**
	 * open the float platform
	 */
	public static void showFloatDetails(final ActivityDetail activityDetail) {

		// Same preconditions as showCheckImages: a BankDrawerActivity must be active and an
		// adapter must have set the static context.
		final BankDrawerActivity currentActivity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();

		final CustomContentModal modal = new CustomContentModal(currentActivity, R.layout.view_details_dialog);

		// Published on BankConductor before the modal is filled, as showCheckImages does for
		// checksDetail.
		BankConductor.floatsDetail = activityDetail;

		final TextView totalDepositAmount = (TextView) modal.contentView.findViewById(R.id.total_deposit_amount);

		final TextView currentBalance = (TextView) modal.contentView.findViewById(R.id.current_balacne);

		final TextView viewDetailTitle = (TextView) modal.contentView.findViewById(R.id.view_modal_title);

		final LinearLayout layoutFloat = (LinearLayout) modal.contentView.findViewById(R.id.layout_float_items);

		final Button closeButton = (Button) modal.contentView.findViewById(R.id.closeButton);

		final TextView interestBeginMessageTV = (TextView) modal.contentView.findViewById(R.id.interests_begin_message);

		// The interest start message is hidden for checking accounts and shown for any other type;
		// with no account or no type it keeps the layout's default visibility.
		if (account != null && account.type != null) {
			if (account.type.equalsIgnoreCase("checking")) {

				interestBeginMessageTV.setVisibility(View.GONE);
			} else {
				interestBeginMessageTV.setVisibility(View.VISIBLE);
			}
		}

		// balance and amount must both be non-null here; their preformatted strings are shown as
		// they are.
		currentBalance.setText("" + activityDetail.balance.formatted);
		totalDepositAmount.setText("" + activityDetail.amount.formatted);

		closeButton.setOnClickListener(new CloseViewDetailsButtonClickListener(modal));

		modal.setOnKeyListener(new HardwareKeyListener(modal));

		/**
		 * Dynamically adding float items
		 */

		// if a list of floats exists, sort the items by date
		final List<BankAccountFloats> floatList = activityDetail.floatsLinks;
		// Sorts the detail's own floatsLinks list in place, since floatList is the same reference.
		// ISO date strings compare lexicographically in date order, and an item with no available
		// date compares equal to every other item, so it does not move relative to them.
		Collections.sort(floatList, new Comparator<BankAccountFloats>() {
			@Override
			public int compare(BankAccountFloats floatItem1, BankAccountFloats floatItem2) {
				if(floatItem1.availableDate == null || floatItem2.availableDate == null) {
					return 0;
				}
				return floatItem1.availableDate.compareTo(floatItem2.availableDate);
			}
		});
		// then reverse order the list for dates descending
		Collections.reverse(floatList);

		final int linkCount = activityDetail.floatsLinks.size();

		// Exactly one float uses the single check title; zero or several use the multiple checks
		// title.
		if(linkCount == 1) {
			viewDetailTitle.setText(context.getResources().getString(R.string.received_single_check));
		}
		else{
			viewDetailTitle.setText(context.getResources().getString(R.string.receivd_multiple_checks));
		}

		// Numbers returned checks in list order only when there are several: with two returned
		// floats the labels end in 1 and 2, and with one the label carries no number.
		int returnedLabelNumber = 1;
		final int totalReturnedCheckNumber = countReturnedFloats(activityDetail);

		// Starts from an empty float container before the two columns are added.
		layoutFloat.removeAllViews();

		// Returned floats go into the first container and all others into the second; the first is
		// added to the modal above the second, so returned checks are listed before available
		// ones.
		LinearLayout returnFloatLinearLayout = new LinearLayout(context);
		LinearLayout availableFloatLinearLayout = new LinearLayout(context);

		returnFloatLinearLayout.setOrientation(LinearLayout.VERTICAL);
		availableFloatLinearLayout.setOrientation(LinearLayout.VERTICAL);

		if (linkCount > 0) {

			for (int i = 0; i < linkCount; i++) {

				LinearLayout floatitemlinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_details_dialog_item, null);

				final TextView availble_label = (TextView) floatitemlinearLayout.findViewById(R.id.available_label);

				final TextView availble_value = (TextView) floatitemlinearLayout.findViewById(R.id.available_value);

				final ImageView tick_mark_image_view = (ImageView) floatitemlinearLayout.findViewById(R.id.tick_mark_image_view);

				String floatDate = "";

				try {
					if (activityDetail.floatsLinks.get(i).availableDate != null) {
						// Keeps only the date part of the timestamp. If formatDate throws,
						// floatDate keeps the raw ten characters, and if the string is shorter
						// than ten it stays empty; either way the row is still drawn.
						floatDate = activityDetail.floatsLinks.get(i).availableDate.substring(0, 10);
						floatDate = formatDate(floatDate);
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}

				if (activityDetail.floatsLinks.get(i).amount != null) {
					availble_value.setText(activityDetail.floatsLinks.get(i).amount.formatted + "");
				}

				// Cleared floats get a green tick and an available-on label, returned floats get a
				// gray exclamation and a returned label, and any other status, including null,
				// gets the available-on label with the icon left as inflated.
				if (activityDetail.floatsLinks.get(i).status != null && activityDetail.floatsLinks.get(i).status.equalsIgnoreCase("cleared")) {
					tick_mark_image_view.setBackgroundResource(R.drawable.hold_float_green_check_mark_icon);

					availble_label.setText(context.getResources().getString(R.string.available_on) + " " + floatDate);
				} else if ((activityDetail.floatsLinks.get(i).status != null && activityDetail.floatsLinks.get(i).status.equalsIgnoreCase("returned"))) {
					tick_mark_image_view.setBackgroundResource(R.drawable.exclamation_gray_img);
					if(totalReturnedCheckNumber > 1) {
						availble_label.setText(context.getResources().getString(R.string.returned_check) + " " + returnedLabelNumber);
					}
					else {
						availble_label.setText(context.getResources().getString(R.string.returned_check));
					}
					returnedLabelNumber++;
				} else {
					availble_label.setText(context.getResources().getString(R.string.available_on) + " " + floatDate);
				}

				// Uses the same case-insensitive returned test as the label branch above, so the
				// column a row lands in always matches its label.
				if(floatList.get(i).status != null && floatList.get(i).status.equalsIgnoreCase("returned")) {
					returnFloatLinearLayout.addView(floatitemlinearLayout);
				} else {
					availableFloatLinearLayout.addView(floatitemlinearLayout);
				}

			}
			layoutFloat.addView(returnFloatLinearLayout);
			layoutFloat.addView(availableFloatLinearLayout);
		}

		currentActivity.showCustomAlert(modal);
	}

	/**
	 * Count the returned floats from an activity detail object.
	 *
	 * @param activityDetail the activity detail object to count returned floats on
	 * @return the number of returned floats
	 */
	public static int countReturnedFloats(final ActivityDetail activityDetail) {
		// Case-insensitive count of floats whose status is returned; null statuses are skipped and
		// an empty list gives 0, while floatsLinks itself must be non-null. Statuses cleared,
		// returned, RETURNED give 2.
		int count = 0;
		final int linkCount = activityDetail.floatsLinks.size();

		if (linkCount > 0) {
			for (int i = 0; i < linkCount; i++) {
				if (activityDetail.floatsLinks.get(i).status != null && activityDetail.floatsLinks.get(i).status.equalsIgnoreCase("returned")) {
					count++;
				}
			}
		}
		return count;
	}

	// sets the account whose type controls how the items are displayed
	public void setAccount(final Account account) {
		// Replaces the shared static account for every adapter instance; rows redraw with the new
		// type only on the next getView.
		BankListAdapterTablet.account = account;
	}

	/**
	 * The entry point for a variety of callbacks to define the info shown in the item
	 * views (cells) of the list.
	 */
	@Override
	public View getView(final int position, View recycledViewCheckButton, final ViewGroup parent) {
		// Binds row position from details; every entry must be non-null, because the holder views
		// and activityDetail are used unconditionally below. The row's state comes from the
		// detail's expandable and retry flags, so a recycled view always shows the state of the
		// detail it now holds.
		View convertView = recycledViewCheckButton;
		final ActivityDetail activityDetail = details.get(position);
		ItemViewHolder holder;

		/* This code is reached if this convert layout is never created before */
		if ((convertView == null) || !(convertView.getTag() instanceof ItemViewHolder)) {

			holder = new ItemViewHolder();

			if (activityDetail != null) {

				// Infate the view with the layout
				convertView = this.inflater.inflate(R.layout.bank_table_item, null);

				// Bind the various UI
				bindViews(convertView, holder);

				// Associate the holder with the overall view.
				convertView.setTag(holder);

			}

		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Rebound on every call because a recycled holder may have served another position.
		holder.position = position;

		// A fresh listener per bind ties the button to the detail this recycled view now shows,
		// not the one it showed before.
		holder.viewDetailsButton.setOnClickListener(new ViewDetailsButtonClickListener(this, activityDetail));

		if (activityDetail.getImageLinks() != null) {

			if (activityDetail.getImageLinks().size() >= 1) {

				// One link shows the single-check thumbnail and several show the multiple-checks
				// thumbnail, except that a float_with_returns deposit shows the gray exclamation
				// in both cases.
				if (activityDetail.getImageLinks().size() == 1) {
					holder.checkThumbnail.setVisibility(View.VISIBLE);
					if (activityDetail.balanceRestriction != null && activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
						holder.checkThumbnail.setBackgroundResource(R.drawable.exclamation_gray_img);
					} else {
						holder.checkThumbnail.setBackgroundResource(R.drawable.single_check);
						holder.checkThumbnail.setContentDescription("check");
					}

					if(activityDetail.getImageLinks().size() == 1) {
						holder.viewCheckButton.setText(resources.getString(R.string.view_check));
					} else {
						holder.viewCheckButton.setText(resources.getString(R.string.view_checks));
					}

					holder.viewCheckButton.setContentDescription("View Check Opens a PDF");
				} else {
					holder.checkThumbnail.setVisibility(View.VISIBLE);
					if (activityDetail.balanceRestriction != null && activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
						holder.checkThumbnail.setBackgroundResource(R.drawable.exclamation_gray_img);
					} else {
						holder.checkThumbnail.setBackgroundResource(R.drawable.multiple_checks);
						holder.checkThumbnail.setContentDescription("checks");
					}

					if(activityDetail.getImageLinks().size() == 1) {
						holder.viewCheckButton.setText(resources.getString(R.string.view_check));
					} else {
						holder.viewCheckButton.setText(resources.getString(R.string.view_checks));
					}

					if (activityDetail.balanceRestriction == null || !activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
						holder.checkThumbnail.setBackgroundResource(R.drawable.multiple_checks);
					}

					holder.viewCheckButton.setContentDescription("View Checks Opens a PDF");
				}

				// Rows with check images become clickable; rows without links are set unclickable
				// in the else branch below.
				convertView.setClickable(true);
				// Rebinds the View Check listener to this row's detail and position and empties
				// the adapter's checkImages list.
				setupCheckButton(holder, activityDetail, position);

				// When images are already loaded, an expanded row keeps its View Check button and
				// becomes lastHolder/lastDetail, and a collapsed row hides the button and image
				// container.
				if (activityDetail.getCheckImageList() != null && activityDetail.getCheckImageList().size() > 0) {
					if (activityDetail.isExpandableFlag()) {
						holder.viewCheckButton.setVisibility(View.VISIBLE);
						lastHolder = holder;
						lastDetail = activityDetail;
					} else {
						holder.viewCheckButton.setVisibility(View.GONE);
						holder.checkLayout.setVisibility(View.GONE);
					}

				} else {
					// With no images loaded yet, an expanded row shows the button without the
					// error line.
					if (activityDetail.isExpandableFlag()) {
						holder.viewCheckButton.setVisibility(View.VISIBLE);
						holder.checkErrorNotification.setVisibility(View.GONE);
						holder.checkLayout.setVisibility(View.GONE);
						lastHolder = holder;
						lastDetail = activityDetail;
					} else {
						holder.viewCheckButton.setVisibility(View.GONE);
						holder.checkLayout.setVisibility(View.GONE);
					}

					// The retry flag survives redraws: after a failed fetch, the button reads
					// Retry and the problem message shows again even when the view is rebound.
					if (activityDetail.isretryFlag()) {
						holder.viewCheckButton.setText(resources.getString(R.string.retry));
						holder.checkErrorNotification.setVisibility(View.VISIBLE);
						holder.checkErrorNotification.setText(resources.getString(R.string.problem_retrieving_images));
					}
				}

			} else {
				// No image links: every check view is hidden and the row is not clickable through
				// this path.
				holder.viewCheckButton.setVisibility(View.GONE);
				holder.checkLayout.setVisibility(View.GONE);
				holder.checkThumbnail.setVisibility(View.GONE);
				convertView.setClickable(false);
			}
		}

		// Expanded rows show extra panels by balanceRestriction: float shows availability, the
		// details button and the return message; hold shows availability, the return message and,
		// when the account type is known, the hold text; float_with_returns shows only the details
		// button; any other value hides them all. A null restriction leaves these views as they
		// were.
		if (activityDetail.isExpandableFlag()) {
			if (activityDetail.balanceRestriction != null) {

				if (activityDetail.balanceRestriction.equalsIgnoreCase("float")) {
					holder.availableLayout.setVisibility(View.VISIBLE);
					holder.fullAmountAvailable.setVisibility(View.VISIBLE);
					holder.availableLabel.setVisibility(View.VISIBLE);
					holder.viewDetailsButton.setVisibility(View.VISIBLE);
					holder.checkReturnMessage.setVisibility(View.VISIBLE);
					holder.holdStatusMessage.setVisibility(View.GONE);
					updateFloatLabels(holder, activityDetail);
				} else if (activityDetail.balanceRestriction.equalsIgnoreCase("hold")) {
					holder.availableLayout.setVisibility(View.VISIBLE);
					holder.fullAmountAvailable.setVisibility(View.VISIBLE);
					holder.availableLabel.setVisibility(View.VISIBLE);
					holder.viewDetailsButton.setVisibility(View.GONE);
					holder.checkReturnMessage.setVisibility(View.VISIBLE);

					if (account != null && account.type != null) {
						holder.holdStatusMessage.setVisibility(View.VISIBLE);
						holder.holdStatusMessage.setText(R.string.hold_static_text1);
					}
					updateFloatLabels(holder, activityDetail);
				} else if (activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
					holder.availableLayout.setVisibility(View.GONE);
					holder.fullAmountAvailable.setVisibility(View.GONE);
					holder.availableLabel.setVisibility(View.GONE);
					holder.viewDetailsButton.setVisibility(View.VISIBLE);
					holder.checkReturnMessage.setVisibility(View.GONE);
					holder.holdStatusMessage.setVisibility(View.GONE);
					updateFloatLabels(holder, activityDetail);
				} else {
					holder.availableLayout.setVisibility(View.GONE);
					holder.fullAmountAvailable.setVisibility(View.GONE);
					holder.availableLabel.setVisibility(View.GONE);
					holder.viewDetailsButton.setVisibility(View.GONE);
					holder.checkReturnMessage.setVisibility(View.GONE);
					holder.holdStatusMessage.setVisibility(View.GONE);
				}
			}

			// The address line, current balance and transaction date show only when the location
			// has a non-empty formatted address; status must be non-null here.
			if (activityDetail.location != null && activityDetail.location.address != null && activityDetail.location.address.formatted != null
					&& !activityDetail.location.address.formatted.equals("")) {
				holder.locationDetails.setText("" + activityDetail.location.address.formatted);
				holder.locationDetails.setVisibility(View.VISIBLE);

				if (activityDetail.balance != null && !(activityDetail.status.equalsIgnoreCase("pending"))) {
					holder.currentBalanceFloat.setVisibility(View.VISIBLE);
					holder.currentBalanceFloat.setText(context.getResources().getString(R.string.current_balance_floats) + " " + activityDetail.balance.formatted);
				} else {
					holder.currentBalanceFloat.setVisibility(View.GONE);
				}

				if ((activityDetail.transactionDate != null) && !("".equals(activityDetail.transactionDate))) {
					try {
						String strDate = activityDetail.transactionDate;
						this.parsedDate = this.isoDateFormat.parse(strDate);

						monthText = this.monthFormat.format(this.parsedDate);

						dayText = this.dayPadFormat.format(this.parsedDate);

						yearText = this.yearFormat.format(this.parsedDate);

						// transactionDate YYYY-07-04 parses and prints as the transaction date
						// label followed by Jul 04, YYYY. A parse failure is only printed, so the
						// label keeps its previous text while still being made visible.
						holder.transactionDate.setText(context.getResources().getString(R.string.transaction_date) + " " + monthText + " " + dayText + ", " + yearText);

					} catch (ParseException e) {
						e.printStackTrace();
					}

					holder.transactionDate.setVisibility(View.VISIBLE);
				} else {
					holder.transactionDate.setVisibility(View.GONE);
				}

			} else {
				// Without an address, the location, transaction date and reference number lines
				// are all hidden.
				holder.locationDetails.setVisibility(View.GONE);
				holder.transactionDate.setVisibility(View.GONE);
				holder.referenceNumber.setVisibility(View.GONE);
			}

			// show the POS description if there is one (toggled between a card vs account)
			if (activityDetail.location != null && activityDetail.description != null && !activityDetail.description.equals("")
					&& !(activityDetail.status.equalsIgnoreCase("pending"))) {
				holder.posDescription.setVisibility(View.VISIBLE);
				holder.posDescription.setText(activityDetail.description);
			} else {
				holder.posDescription.setVisibility(View.GONE);
			}

			// show the debit card number
			if (activityDetail.debitCardNumber != null && activityDetail.debitCardNumber.ending != 0) {
				holder.debitCardNumber.setText(context.getResources().getString(R.string.debit_card_number) + " " + activityDetail.debitCardNumber.ending);
				holder.debitCardNumber.setVisibility(View.VISIBLE);
			} else {
				holder.debitCardNumber.setVisibility(View.GONE);
			}

			// Every expanded row drawn becomes the one the next tap collapses.
			lastHolder = holder;
			lastDetail = activityDetail;

		} else {
			// Collapsed rows hide all expanded-only lines; float and hold rows keep the
			// availability summary, and float_with_returns rows show only the return message.
			holder.viewDetailsButton.setVisibility(View.GONE);
			holder.holdStatusMessage.setVisibility(View.GONE);
			holder.transactionDate.setVisibility(View.GONE);
			holder.posDescription.setVisibility(View.GONE);
			holder.debitCardNumber.setVisibility(View.GONE);
			if (activityDetail.balanceRestriction != null) {

				if (activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
					holder.checkReturnMessage.setVisibility(View.VISIBLE);
					holder.availableLayout.setVisibility(View.GONE);
					holder.fullAmountAvailable.setVisibility(View.GONE);
					holder.availableLabel.setVisibility(View.GONE);
				} else if (activityDetail.balanceRestriction.equalsIgnoreCase("float") || activityDetail.balanceRestriction.equalsIgnoreCase("hold")) {
					holder.checkReturnMessage.setVisibility(View.GONE);
					holder.availableLayout.setVisibility(View.VISIBLE);
					holder.fullAmountAvailable.setVisibility(View.VISIBLE);
					holder.availableLabel.setVisibility(View.VISIBLE);
					updateFloatLabels(holder, activityDetail);
				} else {
					holder.checkReturnMessage.setVisibility(View.GONE);
					holder.availableLayout.setVisibility(View.GONE);
					holder.fullAmountAvailable.setVisibility(View.GONE);
					holder.availableLabel.setVisibility(View.GONE);
				}
			}

			// A collapsed row shows the address only for pending items with a non-empty formatted
			// address.
			if (activityDetail.location != null && activityDetail.location.address != null && activityDetail.location.address.formatted != null
					&& !activityDetail.location.address.formatted.equals("") && activityDetail.status.equalsIgnoreCase("pending")) {

				holder.locationDetails.setText("" + activityDetail.location.address.formatted);
				holder.locationDetails.setVisibility(View.VISIBLE);
			} else {
				holder.locationDetails.setVisibility(View.GONE);
			}
		}

		// Rebinding per call pairs the tap with this row's current detail and holder.
		convertView.setOnClickListener(new ActivityItemClickListener(this, activityDetail, holder));

		// true selects the collapsed single-line, ellipsized description.
		setDescription(holder, activityDetail, true);

		// Amounts are stored as hundredths: a value of 12345 becomes 123.45 and prints as $123.45.
		// A negative value is formatted from its absolute value with a leading minus added, so
		// -500 prints as -$5.00 and is read aloud as minus$5.00 whatever sign style the currency
		// format uses.
		final double value = activityDetail.amount.value / 100d;
		final double avilableBalance = activityDetail.getBalanceValue() / 100d;

		if (value == 0) {
			holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
			holder.amount.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(value));
		} else if (value < 0) {
			holder.amount.setText("-" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * value));
			holder.amount.setContentDescription("minus" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * value));
		} else {
			holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
			holder.amount.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(value));
		}

		// Loan accounts draw the description in black; account.type must be non-null here.
		if(account.type.equalsIgnoreCase("loan")){
			holder.description.setTextColor(tabletActivity.getResources().getColor(R.color.black));
		}

		// Balance uses the same hundredths conversion and sign handling as the amount above,
		// prefixed by balanceLabel.
		if (avilableBalance == 0) {
			holder.availableBalance.setText(balanceLabel + NumberFormat.getCurrencyInstance(Locale.US).format(avilableBalance));
			holder.availableBalance.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(avilableBalance));
		} else if (avilableBalance < 0) {
			holder.availableBalance.setText(balanceLabel + "-" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * avilableBalance));
			holder.availableBalance.setContentDescription("minus" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * avilableBalance));
		} else {
			holder.availableBalance.setText(balanceLabel + NumberFormat.getCurrencyInstance(Locale.US).format(avilableBalance));
			holder.availableBalance.setContentDescription(NumberFormat.getCurrencyInstance(Locale.US).format(avilableBalance));
		}

		// A non-pending item with a balance shows the current balance line. A pending item with a
		// date only refreshes the scratch date fields and hides the line. Otherwise the
		// from-account nickname shows when there is a from account and is hidden when there is
		// not; the first two branches leave the from views unchanged.
		if (activityDetail.balance != null && !(activityDetail.status.equalsIgnoreCase("pending"))) {
			holder.currentBalanceFloat.setVisibility(View.VISIBLE);
			holder.currentBalanceFloat.setText(context.getResources().getString(R.string.current_balance_floats) + " " + activityDetail.balance.formatted);
		} else if (activityDetail.status.equals("pending") && activityDetail.transactionDate != null) {
			String strDate = activityDetail.transactionDate;
			try {
				this.parsedDate = this.isoDateFormat.parse(strDate);

				this.monthText = this.monthFormat.format(this.parsedDate);
				this.dayText = this.dayPadFormat.format(this.parsedDate);
				this.yearText = this.yearFormat.format(this.parsedDate);
			} catch (final ParseException e) {
				e.printStackTrace();
			}

			holder.currentBalanceFloat.setVisibility(View.GONE);
		} else if (activityDetail.fromAccount != null) {
			holder.fromLabel.setVisibility(View.VISIBLE);
			holder.fromDetail.setVisibility(View.VISIBLE);
			holder.fromDetail.setText(activityDetail.fromAccount.nickname);
		} else {
			holder.fromLabel.setVisibility(View.GONE);
			holder.fromDetail.setVisibility(View.GONE);
		}

		// Any exception in this block, such as a header view of another type or a missing from
		// account, is printed and the row is returned as bound so far.
		try {

			holder.amount.setVisibility(View.VISIBLE);
			// Starts from amount shown and balance hidden; the branches below only adjust from
			// this state.
			holder.availableBalance.setVisibility(View.GONE);

			if ((value != 0) && (value != 0)) {
				holder.amount.setVisibility(View.VISIBLE);

				if (value == 0) {
					holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
				} else if (value < 0) {
					// amount is less than 0, so show a negative sign
					holder.amount.setText("-" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * value));
					holder.amount.setContentDescription("minus" + NumberFormat.getCurrencyInstance(Locale.US).format(-1 * value));
				} else {
					holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
				}

				// Green only for non-negative amounts on the posted tab; negatives and anything on
				// the pending tab use sub_copy.
				if (((AccountActivityHeaderButtonsTablet) tabletActivity.getHeaderView()).isPosted() && value >= 0) {
					// use the correct color for the amount text
					holder.amount.setTextColor(resources.getColor(R.color.green_acceptance));

				} else {
					holder.amount.setTextColor(resources.getColor(R.color.sub_copy));

				}

			} else {
				// Reached when the amount is zero: the amount text is hidden.
				holder.availableBalance.setVisibility(View.GONE);

				if (value == 0) {
					// amount is 0, so hide the text views
					holder.amount.setVisibility(View.GONE);
					holder.availableBalance.setVisibility(View.GONE);

				} else if (value < 0) {
					holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(-1 * value));
				} else {
					holder.amount.setText(NumberFormat.getCurrencyInstance(Locale.US).format(value));
				}

				if (value >= 0) {
					// use the correct color for the amount text
					holder.amount.setTextColor(resources.getColor(R.color.green_acceptance));
				} else {
					holder.availableBalance.setTextColor(resources.getColor(R.color.sub_copy));
				}

				// show the from account for loan payments
				if ("loan_payment".equalsIgnoreCase(activityDetail.type) && activityDetail.frequency != null) {

					holder.fromDetail.setVisibility(View.VISIBLE);
					holder.fromLabel.setVisibility(View.VISIBLE);
					holder.fromDetail.setText(activityDetail.fromAccount.nickname);

				} else {
					holder.fromDetail.setVisibility(View.GONE);
					holder.fromLabel.setVisibility(View.GONE);
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Bind the views
	 * 
	 * @param result
	 *            The various views will be placed in the object passed into this
	 *            method.
	 */
	public void bindViews(final View convertView, final ItemViewHolder result) {
		// Each view is found once per inflated row and kept in the holder, so recycled rows skip
		// these lookups. The IDs come from the bank_table_item layout that getView inflates.
		result.description = (TextView) convertView.findViewById(R.id.description);
		result.posBal = (TextView) convertView.findViewById(R.id.posbal);
		result.amount = (TextView) convertView.findViewById(R.id.amount);
		result.availableBalance = (TextView) convertView.findViewById(R.id.availablebalance);

		result.viewCheckButton = (Button) convertView.findViewById(R.id.account_view_check_button);

		// the container of the check images
		result.checkLayout = (LinearLayout) convertView.findViewById(R.id.layoutViewpager);
		result.checkErrorNotification = (TextView) convertView.findViewById(R.id.checkErrorNotification);
		result.spaceView = (TextView) convertView.findViewById(R.id.spaceView);
		result.checkThumbnail = (ImageView) convertView.findViewById(R.id.check_thumbnail);

		result.viewDetailsButton = (Button) convertView.findViewById(R.id.account_view_details_button);

		result.checkReturnMessage = (TextView) convertView.findViewById(R.id.check_return_message);

		result.availableLayout = (LinearLayout) convertView.findViewById(R.id.avilable_layout);

		result.fullAmountAvailable = (TextView) convertView.findViewById(R.id.full_amount_available);

		result.availableLabel = (TextView) convertView.findViewById(R.id.available_label);

		result.amountAvailable = (TextView) convertView.findViewById(R.id.amount_available);

		// float and hold details
		result.currentBalanceFloat = (TextView) convertView.findViewById(R.id.current_balance_float);
		result.holdStatusMessage = (TextView) convertView.findViewById(R.id.hold_status_message);

		// expanded item details
		result.transactionDate = (TextView) convertView.findViewById(R.id.transaction_date);
		result.locationDetails = (TextView) convertView.findViewById(R.id.lcoation_details);
		result.referenceNumber = (TextView) convertView.findViewById(R.id.reference_number);

		result.debitCardNumber = (TextView) convertView.findViewById(R.id.debit_card_number);
		result.posDescription = (TextView) convertView.findViewById(R.id.pos_description);

		// From and FromLabel for displaying transfer account info
		result.fromLabel = (TextView) convertView.findViewById(R.id.bank_expand_child_fromTV);
		result.fromDetail = (TextView) convertView.findViewById(R.id.bank_expand_child_fromDetailTV);
	}

	// collapse pending item
	public void collapsePending() {
		// Only acts on a pair recorded by expandDetail and forgets it afterwards, so a second call
		// does nothing.
		if (pendingDetail != null && pendingHolder != null) {
			collapseDetail(pendingDetail, pendingHolder);
			pendingDetail = null;
			pendingHolder = null;
		}
	}

	/**
	 * Records the pair for collapsePending first. The float panel shows only on the posted tab,
	 * and the expandable flag is set at the very end so ActivityItemClickListener ignores further
	 * taps on this row.
	 */
	public void expandDetail(final ActivityDetail activityDetail, final ItemViewHolder holder) {

		pendingDetail = activityDetail;
		pendingHolder = holder;

		// Both a non-null restriction and the posted tab are needed; otherwise the float and hold
		// views keep whatever getView left.
		if (activityDetail.balanceRestriction != null && ((AccountActivityHeaderButtonsTablet) tabletActivity.getHeaderView()).isPosted()) {

			holder.currentBalanceFloat.setVisibility(View.VISIBLE);

			if (activityDetail.balanceRestriction.equalsIgnoreCase("float")) {
				holder.availableLayout.setVisibility(View.VISIBLE);
				holder.fullAmountAvailable.setVisibility(View.VISIBLE);
				holder.availableLabel.setVisibility(View.VISIBLE);
				holder.viewDetailsButton.setVisibility(View.VISIBLE);
				holder.checkReturnMessage.setVisibility(View.VISIBLE);
				holder.holdStatusMessage.setVisibility(View.GONE);
				updateFloatLabels(holder, activityDetail);
			} else if (activityDetail.balanceRestriction.equalsIgnoreCase("hold")) {
				holder.availableLayout.setVisibility(View.VISIBLE);
				holder.fullAmountAvailable.setVisibility(View.VISIBLE);
				holder.availableLabel.setVisibility(View.VISIBLE);
				holder.viewDetailsButton.setVisibility(View.GONE);
				holder.checkReturnMessage.setVisibility(View.VISIBLE);

				// For hold deposits the return message stays only on checking accounts; the hold
				// text shows for any account with a known type.
				if (account != null && account.type != null) {

					if (account.type.equalsIgnoreCase("checking")) {

						holder.checkReturnMessage.setVisibility(View.VISIBLE);
					} else {

						holder.checkReturnMessage.setVisibility(View.GONE);
					}

					holder.holdStatusMessage.setVisibility(View.VISIBLE);
					holder.holdStatusMessage.setText(R.string.hold_static_text1);
				}
				updateFloatLabels(holder, activityDetail);
			} else if (activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
				holder.availableLayout.setVisibility(View.GONE);
				holder.fullAmountAvailable.setVisibility(View.GONE);
				holder.availableLabel.setVisibility(View.GONE);
				holder.viewDetailsButton.setVisibility(View.VISIBLE);
				holder.checkReturnMessage.setVisibility(View.GONE);
				holder.holdStatusMessage.setVisibility(View.GONE);
				updateFloatLabels(holder, activityDetail);
			} else {
				holder.availableLayout.setVisibility(View.GONE);
				holder.fullAmountAvailable.setVisibility(View.GONE);
				holder.availableLabel.setVisibility(View.GONE);
				holder.viewDetailsButton.setVisibility(View.GONE);
				holder.checkReturnMessage.setVisibility(View.GONE);
				holder.holdStatusMessage.setVisibility(View.GONE);
			}

		}

		// isShown is true only when the thumbnail and all its ancestors are visible, so a row with
		// check images gets its View Check button and its retry state cleared.
		if (holder.checkThumbnail.isShown()) {
			holder.viewCheckButton.setVisibility(View.VISIBLE);
			activityDetail.setretryFlag(false);
			holder.spaceView.setVisibility(View.GONE);
			holder.checkErrorNotification.setVisibility(View.GONE);
		} else {
			holder.viewCheckButton.setVisibility(View.GONE);
			holder.spaceView.setVisibility(View.GONE);
			holder.checkLayout.setVisibility(View.GONE);
			holder.checkErrorNotification.setVisibility(View.GONE);
		}

		// The details button takes the gray style when both buttons are on screen and the orange
		// style otherwise.
		if (holder.viewDetailsButton.isShown() && holder.viewCheckButton.isShown()) {
			holder.viewDetailsButton.setBackgroundResource(R.drawable.common_modal_gray_button_selector);
			holder.viewDetailsButton.setTextColor(context.getResources().getColor(R.color.sub_copy));
		} else {
			holder.viewDetailsButton.setBackgroundResource(R.drawable.common_modal_orange_button_selector);
			holder.viewDetailsButton.setTextColor(context.getResources().getColor(R.color.white));

		}

		if (activityDetail.location != null && activityDetail.location.address != null && activityDetail.location.address.formatted != null
			&& !activityDetail.location.address.formatted.equals("")) {

			holder.locationDetails.setText("" + activityDetail.location.address.formatted);
			holder.locationDetails.setVisibility(View.VISIBLE);

			// Same date handling as in getView: two-digit day and default-locale month
			// abbreviation, with a parse failure only printed.
			if ((activityDetail.transactionDate != null) && !("".equals(activityDetail.transactionDate))) {
				try {
					String strDate = activityDetail.transactionDate;

					this.parsedDate = this.isoDateFormat.parse(strDate);

					this.monthText = this.monthFormat.format(this.parsedDate);

					this.dayText = this.dayPadFormat.format(this.parsedDate);

					this.yearText = this.yearFormat.format(this.parsedDate);

					holder.transactionDate.setText(context.getResources().getString(R.string.transaction_date) + " " + monthText + " " + dayText + ", " + yearText);

				} catch (ParseException e) {
					e.printStackTrace();
				}

				holder.transactionDate.setVisibility(View.VISIBLE);
			} else {
				holder.transactionDate.setVisibility(View.GONE);
			}

		} else {
			holder.locationDetails.setVisibility(View.GONE);
			holder.transactionDate.setVisibility(View.GONE);
			holder.referenceNumber.setVisibility(View.GONE);
		}

		// The current balance line needs a balance and a status other than pending; status must be
		// non-null.
		if (activityDetail.balance != null && !(activityDetail.status.equalsIgnoreCase("pending"))) {
			holder.currentBalanceFloat.setText(context.getResources().getString(R.string.current_balance_floats) + " " + activityDetail.balance.formatted);
			holder.currentBalanceFloat.setVisibility(View.VISIBLE);
		} else {
			holder.currentBalanceFloat.setVisibility(View.GONE);
		}

		// show the POS description if there is one (toggled between a card vs
		// account)
		if (activityDetail.location != null && activityDetail.description != null && !activityDetail.description.equals("")
				&& !(activityDetail.status.equalsIgnoreCase("pending"))) {
			holder.posDescription.setVisibility(View.VISIBLE);
			holder.posDescription.setText(activityDetail.description);
		} else {
			holder.posDescription.setVisibility(View.GONE);
		}

		// track the expansion of a pending item
		if (activityDetail.status.equalsIgnoreCase("pending")) {

			final HashMap<String, Object> props = new HashMap<String, Object>();

			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
					DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_review_transfer_ept));

			TrackingHelper.trackPageView(null, props);

		}

		// show the debit card number
		if (activityDetail.debitCardNumber != null && activityDetail.debitCardNumber.ending != 0) {
			holder.debitCardNumber.setText(context.getResources().getString(R.string.debit_card_number) + " " + activityDetail.debitCardNumber.ending);
			holder.debitCardNumber.setVisibility(View.VISIBLE);
		} else {
			holder.debitCardNumber.setVisibility(View.GONE);
		}

		// Button text follows the link count: one link reads View Check and more read View Checks.
		setCheckButtonText(holder, activityDetail);

		// false lets the description wrap over several lines in the expanded row.
		setDescription(holder, activityDetail, false);

		activityDetail.setExpandableFlag(true);

	}

	/**
	 * Sets the text and content description for the view check button
	 * 
	 * @param holder
	 *            {@link ItemViewHolder}
	 * @param activityDetail
	 *            {@link ActivityDetail}
	 */
	public void setCheckButtonText(ItemViewHolder holder, ActivityDetail activityDetail) {
		// Setting the button text and content description.
		holder.viewCheckButton.setContentDescription("View Check Opens a PDF");

		// Exactly one image link gives the singular label and any other count the plural;
		// getImageLinks must be non-null. The content description stays singular either way.
		if(activityDetail.getImageLinks().size() == 1) {
			holder.viewCheckButton.setText(resources.getString(R.string.view_check));
		} else {
			holder.viewCheckButton.setText(resources.getString(R.string.view_checks));
		}
	}

	/**
	 * Puts a row back in its collapsed look and clears the expandable flag last, so the next tap
	 * on it expands it again.
	 */
	public void collapseDetail(final ActivityDetail activityDetail, final ItemViewHolder holder) {

		Log.d("hi", "detail flag ************* collapse");

		if (activityDetail.balanceRestriction != null) {

			// Collapsed float and hold rows keep the availability summary, float_with_returns
			// hides it, and other restrictions hide everything; a null restriction leaves these
			// views untouched.
			if (activityDetail.balanceRestriction.equalsIgnoreCase("float_with_returns")) {
				holder.checkReturnMessage.setVisibility(View.GONE);
				holder.availableLayout.setVisibility(View.GONE);
				holder.fullAmountAvailable.setVisibility(View.GONE);
				holder.availableLabel.setVisibility(View.GONE);
			} else if (activityDetail.balanceRestriction.equalsIgnoreCase("float") || activityDetail.balanceRestriction.equalsIgnoreCase("hold")) {

				holder.checkReturnMessage.setVisibility(View.GONE);
				holder.availableLayout.setVisibility(View.VISIBLE);
				holder.fullAmountAvailable.setVisibility(View.VISIBLE);
				holder.availableLabel.setVisibility(View.VISIBLE);
				updateFloatLabels(holder, activityDetail);
			} else {
				holder.checkReturnMessage.setVisibility(View.GONE);
				holder.availableLayout.setVisibility(View.GONE);
				holder.fullAmountAvailable.setVisibility(View.GONE);
				holder.availableLabel.setVisibility(View.GONE);
			}
		}

		holder.viewDetailsButton.setVisibility(View.GONE);
		holder.holdStatusMessage.setVisibility(View.GONE);

		// The View Check button and image container are hidden in both branches; when the
		// thumbnail is visible, the retry flag is cleared as well.
		if (holder.checkThumbnail.isShown()) {
			holder.viewCheckButton.setVisibility(View.GONE);
			holder.checkLayout.setVisibility(View.GONE);
			activityDetail.setretryFlag(false);
			holder.checkErrorNotification.setVisibility(View.GONE);
			holder.spaceView.setVisibility(View.GONE);
			holder.checkErrorNotification.setVisibility(View.GONE);
		} else {
			holder.viewCheckButton.setVisibility(View.GONE);
			holder.checkLayout.setVisibility(View.GONE);
			holder.spaceView.setVisibility(View.GONE);
			holder.checkErrorNotification.setVisibility(View.GONE);
		}

		// Same button styling rule as in expandDetail, applied after the hides above.
		if (holder.viewDetailsButton.isShown() && holder.viewCheckButton.isShown()) {
			holder.viewDetailsButton.setBackgroundResource(R.drawable.common_modal_gray_button_selector);
			holder.viewDetailsButton.setTextColor(context.getResources().getColor(R.color.sub_copy));
		} else {
			holder.viewDetailsButton.setBackgroundResource(R.drawable.common_modal_orange_button_selector);
			holder.viewDetailsButton.setTextColor(context.getResources().getColor(R.color.white));
		}
		holder.transactionDate.setVisibility(View.GONE);
		holder.locationDetails.setVisibility(View.GONE);
		holder.referenceNumber.setVisibility(View.GONE);
		holder.debitCardNumber.setVisibility(View.GONE);
		holder.posDescription.setVisibility(View.GONE);

		setCheckButtonText(holder, activityDetail);
		setDescription(holder, activityDetail, true);

		// track the collapse of a pending item
		if (activityDetail.status.equalsIgnoreCase("pending")) {

			final HashMap<String, Object> props = new HashMap<String, Object>();

			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
					DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_review_transfer_cpt));

			TrackingHelper.trackPageView(null, props);

		} else if (activityDetail.fromAccount != null) {
			holder.fromLabel.setVisibility(View.VISIBLE);
			holder.fromDetail.setVisibility(View.VISIBLE);
			holder.fromDetail.setText(activityDetail.fromAccount.nickname);
		} else {
			holder.fromLabel.setVisibility(View.GONE);
			holder.fromDetail.setVisibility(View.GONE);
		}

		// As in getView's collapsed branch, the address stays only for pending items with a
		// non-empty formatted address.
		if (activityDetail.location != null && activityDetail.location.address != null && activityDetail.location.address.formatted != null
				&& !activityDetail.location.address.formatted.equals("") && activityDetail.status.equalsIgnoreCase("pending")) {

			holder.locationDetails.setText("" + activityDetail.location.address.formatted);
			holder.locationDetails.setVisibility(View.VISIBLE);

		} else {
			holder.locationDetails.setVisibility(View.GONE);
		}

		if (activityDetail.balance != null && !(activityDetail.status.equalsIgnoreCase("pending"))) {
			holder.currentBalanceFloat.setVisibility(View.VISIBLE);
			holder.currentBalanceFloat.setText(context.getResources().getString(R.string.current_balance_floats) + " " + activityDetail.balance.formatted);
		} else {
			holder.currentBalanceFloat.setVisibility(View.GONE);
		}

		activityDetail.setExpandableFlag(false);

	}

	@Override
	public int getCount() {
		// A null list, as after clearDetails, makes the list show no rows.
		return this.details != null ? this.details.size() : 0;
	}

	/**
	 * Resets the loaded check images and attaches the click listener of the view check button.
	 *
	 * @param holder {@link ItemViewHolder}
	 * @param activityDetail {@link ActivityDetail}
	 * @param position position of the item in the list
	 */
	public void setupCheckButton(final ItemViewHolder holder, final ActivityDetail activityDetail, final int position) {
		final Button viewCheckButton = holder.viewCheckButton;
		// Each bind starts the adapter-wide image list empty; a View Check click reseeds it from
		// the detail.
		this.checkImages = new ArrayList<CheckImage>();
		viewCheckButton.setOnClickListener(new ViewCheckButtonClickListener(holder, activityDetail, position));
	}

	/**
	 * Set the details for the list.
	 *
	 * @param details {@link List}
	 */
	public void setDetails(final List<ActivityDetail> details) {
		// Keeps the caller's list by reference, and rows are read from it on every getView; this
		// method does not call notifyDataSetChanged, so the caller must trigger a redraw.
		this.details = details;
	}

	/** No items until the next ones are set. */
	public void clearDetails() {
		// Used with getCount returning 0, so the list empties on the next redraw.
		this.details = null;
	}

	/**
	 * The listener object for the 'View Details' button
	 */
	public class ViewDetailsButtonClickListener implements View.OnClickListener {
		// Store a reference to the activity detail item for which this listener is used
		private final ActivityDetail activityDetail;
		// The object containing the listener
		private final BankListAdapterTablet listAdapter;

		/**
		 * Constructor that sets the provided data for this listener.
		 *
		 * @param adapter
		 *            The adapter object containing this listener
		 * @param detail
		 *            The activityDetail object associated with this view
		 */
		public ViewDetailsButtonClickListener(final BankListAdapterTablet adapter, final ActivityDetail detail) {
			// The adapter reference is stored but onClick works through the detail and the static
			// modal builder.
			this.listAdapter = adapter;
			this.activityDetail = detail;

		}

		/**
		 * Tracks the click and opens the details modal for the current ActivityDetail object
		 */
		@Override
		public void onClick(final View button) {

			// Picks one of four page-view values: expanded or not, crossed with float_with_returns
			// or any other restriction. The literal-first equalsIgnoreCase also handles a null
			// restriction, which counts as other.
			if (!this.activityDetail.isExpandableFlag()) {
				if ("float_with_returns".equalsIgnoreCase(this.activityDetail.balanceRestriction)) {
					final HashMap<String, Object> props = new HashMap<String, Object>();

					props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2),
							DiscoverActivityManager.getActiveActivity().getString(R.string.bank_analytics_receiving_checks_view_details_ept));

					TrackingHelper.trackPageView(null, props);

				} else {

					final HashMap<String, Object> props = new HashMap<String, Object>();

					props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2),
							DiscoverActivityManager.getActiveActivity().getString(R.string.bank_analytics_view_details_ept));

					TrackingHelper.trackPageView(null, props);
				}
			} else {
				if ("float_with_returns".equalsIgnoreCase(this.activityDetail.balanceRestriction)) {

					final HashMap<String, Object> props = new HashMap<String, Object>();

					props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2),
							DiscoverActivityManager.getActiveActivity().getString(R.string.bank_analytics_receiving_checks_view_details_cpt));

					TrackingHelper.trackPageView(null, props);
				} else {

					final HashMap<String, Object> props = new HashMap<String, Object>();

					props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2),
							DiscoverActivityManager.getActiveActivity().getString(R.string.bank_analytics_view_details_cpt));

					TrackingHelper.trackPageView(null, props);
				}
			}

			// The float modal opens whatever analytics branch ran.
			showFloatDetails(this.activityDetail);
		}

	} // End ViewDetailsButtonClickListener

	public class ViewCheckButtonClickListener implements View.OnClickListener {

		private final ItemViewHolder holder;
		private final ActivityDetail detail;
		private final int position;

		/**
		 * position is the list position at bind time; the detail stores it so notifySuccess can
		 * find the same entry in details.
		 */
		public ViewCheckButtonClickListener(final ItemViewHolder holder, final ActivityDetail detail, final int position) {
			super();
			this.holder = holder;
			this.detail = detail;
			this.position = position;
		}

		/**
		 * Requests the check images that are not loaded yet for the current ActivityDetail object
		 */
		@Override
		public void onClick(final View button) {

			// An item that is not yet expanded reports the view-check expand value; an expanded
			// one reports the collapse value.
			if (!this.detail.isExpandableFlag()) {

				final HashMap<String, Object> props = new HashMap<String, Object>();

				props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2),
						DiscoverActivityManager.getActiveActivity().getString(R.string.bank_analytics_view_check_ept));

				TrackingHelper.trackPageView(null, props);
			} else {

				final HashMap<String, Object> props = new HashMap<String, Object>();

				props.put(DiscoverActivityManager.getActiveActivity().getString(R.string.context_Property_2), DiscoverActivityManager.getActiveActivity()
						.getString(R.string.bank_analytics_view_check_cpt));

				TrackingHelper.trackPageView(null, props);
			}

			BankUser.instance().setViewCheckButtonPressed(true);

			// The button is emptied while images load and is relabelled Retry by notifyError or
			// notifyFailure if the fetch fails.
			this.holder.viewCheckButton.setText("");

			this.holder.viewCheckButton.setVisibility(View.VISIBLE);
			this.holder.checkThumbnail.setVisibility(View.GONE);
			this.holder.checkErrorNotification.setVisibility(View.GONE);
			// A new attempt starts clean: the thumbnail and error line are hidden and the retry
			// flag is cleared.
			this.detail.setretryFlag(false);

			this.holder.checkLayout.setVisibility(View.VISIBLE);

			if ((this.detail != null) && (this.detail.getImageLinks() != null)) {

				// Capacity equals the number of links, so every image not yet cached fits without
				// blocking.
				final ArrayBlockingQueue<GetCheckImageServerCall> queue = new ArrayBlockingQueue<GetCheckImageServerCall>(this.detail.getImageLinks().keySet().size());

				for (final String s : this.detail.getImageLinks().keySet()) {
					final String url = this.detail.getImageLinks().get(s).url;
					// URLs already present in the detail's image map are skipped, so a retry only
					// requests images that did not arrive before.
					if (!this.detail.checkImages.containsKey(url)) {
						final GetCheckImageServerCall call = BankServiceCallFactory.getCheckImageCall(BankListAdapterTablet.this.imageResponseHandler, url);
						queue.add(call);
					}
				}

				// The holder and detail are recorded before the first call is submitted, because
				// the callbacks read them to update the row and store the images.
				BankListAdapterTablet.this.currentHolder = this.holder;

				BankListAdapterTablet.this.activeDetail = this.detail;
				// the images are kept on the detail at its row's position
				this.detail.setPosition(this.position);

				BankListAdapterTablet.this.currentDetail = this.detail;

				// start from the images this detail already holds, so a retry keeps them
				BankListAdapterTablet.this.checkImages = new ArrayList<CheckImage>();
				if (this.detail.getCheckImageList() != null) {
					BankListAdapterTablet.this.checkImages.addAll(this.detail.getCheckImageList());
				}

				// The new queue replaces any earlier one, so calls left over from an abandoned
				// fetch are never submitted.
				BankListAdapterTablet.this.callQueue = queue;

				BankListAdapterTablet.this.fetchNextCheckImage(this.detail);

			} else {
				((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
			}

			// The row counts as expanded once its images have been requested.
			this.detail.setExpandableFlag(true);

		}

	} // end ViewCheckButtonClickListener

	/**
	 * 
	 * Listener class for when a row of the list is clicked.
	 * 
	 */
	private class ActivityItemClickListener implements View.OnClickListener {

		/**
		 * Stored but unused in onClick, which calls the enclosing adapter directly.
		 */
		private final BankListAdapterTablet listAdapter;
		// A reference to the activity detail object for this row
		private final ActivityDetail detail;
		// A holder for getting access to all of the UI in this view
		private final ItemViewHolder holder;

		/**
		 * Constructor.
		 * 
		 * @param list
		 *            BankListAdapter object that contains a list of all the transactions
		 * @param detail
		 *            Details of the current transaction in list.
		 * @param holder
		 *            Object that contains references to all of the UI views
		 *            associated with this list item.
		 */
		private ActivityItemClickListener(final BankListAdapterTablet list, final ActivityDetail detail, final ItemViewHolder holder) {
			this.listAdapter = list;
			this.detail = detail;
			this.holder = holder;
		}

		@Override
		public void onClick(final View view) {

			if (view != null) {

				// Taps on an already open row are ignored, so only a tap on a closed row changes
				// which row is open.
				if (detail.isExpandableFlag())
					return;

				// Collapsing first clears the previous row's flag, so after the redraw only the
				// tapped row is drawn open.
				if (BankListAdapterTablet.lastHolder != null) {
					BankListAdapterTablet.this.collapseDetail(BankListAdapterTablet.lastDetail, BankListAdapterTablet.lastHolder);
				}

				BankListAdapterTablet.this.expandDetail(this.detail, this.holder);

				// The redraw makes getView reapply each row's state from its flags, since expand
				// and collapse changed views on holders that may have been recycled.
				BankListAdapterTablet.this.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Holds the views of a list item.
	 */
	public static class ItemViewHolder {

		/**
		 * Filled once by bindViews and stored as the row's tag; expandDetail and collapseDetail
		 * change visibility on these same views.
		 */
		protected TextView transactionDate;
		protected TextView locationDetails;
		// posDescription holds the description that should be shown before the information button is tapped
		protected TextView posDescription;
		protected TextView debitCardNumber;
		protected TextView amount;
		protected TextView availableBalance;
		protected TextView description;
		protected TextView fromLabel;
		protected TextView fromDetail;
		protected TextView availableLabel;
		protected TextView fullAmountAvailable;
		protected TextView amountAvailable;
		protected TextView checkReturnMessage;
		protected TextView holdStatusMessage;
		protected TextView currentBalanceFloat;
		protected TextView referenceNumber;

		protected Button viewDetailsButton;

		protected LinearLayout availableLayout;
		protected TextView posBal;

		// the container layout for the check images
		protected LinearLayout checkLayout;
		protected TextView checkErrorNotification;
		protected TextView spaceView;
		protected ImageView checkThumbnail;
		protected Button viewCheckButton;

		/**
		 * Position of the detail this holder last displayed, updated on every getView.
		 */
		protected int position;

		/**
		 * Constructor.
		 */
		public ItemViewHolder() {
			// Empty constructor
		}
	}

	/**
	 * Opens the tapped check image in the modal's zoom container and adds drag, pinch and
	 * double-tap gestures using the static zoom state declared after this class.
	 */
	public static class ImageOnClickListener implements View.OnClickListener {
		private final ImageButton crossButton;
		private final LinearLayout checkLayoutzoom;
		private final LinearLayout layout;
		private final ActivityDetail activityDetail;

		public ImageOnClickListener(final ActivityDetail activityDetail, final ImageButton crossButton, final LinearLayout checkLayoutzoom, final LinearLayout layout) {
			super();
			this.crossButton = crossButton;
			this.checkLayoutzoom = checkLayoutzoom;
			this.layout = layout;
			this.activityDetail = activityDetail;
		}

		@Override
		public void onClick(final View image) {

			this.crossButton.setVisibility(View.VISIBLE);

			final HashMap<String, Object> props = new HashMap<String, Object>();

			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.view_check));
			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_5), DiscoverActivityManager.getActiveActivity().getResources()
					.getString(R.string.enlarge_check_ept));
			TrackingHelper.trackPageView(null, props);

			this.checkLayoutzoom.removeAllViews();
			// The tapped view's id is its index in getCheckImageList, as assigned in
			// showCheckImages.
			final byte[] checkImageByte = activityDetail.getCheckImageList().get(image.getId()).getImage();

			final ImageView zoomImage = new ImageView(image.getContext());
			// MATRIX scale type lets the image be drawn only through the matrix the touch handler
			// updates.
			zoomImage.setScaleType(ImageView.ScaleType.MATRIX);

			final Bitmap checkImageBitmap = BitmapFactory.decodeByteArray(checkImageByte, 0, checkImageByte.length);
			zoomImage.setImageBitmap(checkImageBitmap);
			zoomImage.setAdjustViewBounds(true);

			// Resetting the shared matrices makes every enlarged image start unmoved and unscaled,
			// whatever the last zoom left.
			BankListAdapterTablet.matrix.reset();
			BankListAdapterTablet.savedMatrix.reset();
			zoomImage.setImageMatrix(BankListAdapterTablet.matrix);

			this.checkLayoutzoom.addView(zoomImage);

			this.checkLayoutzoom.setVisibility(View.VISIBLE);
			// Only one view shows at a time: the enlarged image or the strip of thumbnails.
			this.layout.setVisibility(View.GONE);

			// drag with one finger, pinch to zoom and double tap to reset the enlarged check image
			zoomImage.setOnTouchListener(new View.OnTouchListener() {
				// Gesture state: NONE between gestures, DRAG after one finger goes down, ZOOM
				// while two fingers are down and far enough apart.
				private static final int NONE = 0;
				private static final int DRAG = 1;
				private static final int ZOOM = 2;

				private long lastTouchTime = -1;
				private float startDistance = 1f;

				@Override
				public boolean onTouch(final View v, final MotionEvent event) {
					final ImageView view = (ImageView) v;

					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						final long currentTime = System.currentTimeMillis();
						// Two downs less than 250 ms apart count as a double tap and reset the
						// matrix; the same down then starts a drag from the reset matrix.
						if (currentTime - this.lastTouchTime < 250) {
							// back to the original size on double tap
							BankListAdapterTablet.matrix.reset();
							BankListAdapterTablet.scale = 1f;
						}
						this.lastTouchTime = currentTime;

						// Drags are measured from this saved matrix and start point, so each move
						// replaces rather than accumulates the offset.
						BankListAdapterTablet.savedMatrix.set(BankListAdapterTablet.matrix);
						BankListAdapterTablet.startPoint.set(event.getX(), event.getY());
						BankListAdapterTablet.mode = DRAG;
						break;

					case MotionEvent.ACTION_POINTER_DOWN:
						this.startDistance = getDistance(event);
						// A pinch starts only when the fingers are more than 10 pixels apart,
						// which keeps the start distance used as a divisor away from zero.
						if (this.startDistance > 10f) {
							BankListAdapterTablet.savedMatrix.set(BankListAdapterTablet.matrix);
							// The midpoint of the two fingers is the fixed centre of the zoom.
							BankListAdapterTablet.midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
							BankListAdapterTablet.mode = ZOOM;
						}
						break;

					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_POINTER_UP:
					case MotionEvent.ACTION_CANCEL:
						BankListAdapterTablet.mode = NONE;
						break;

					case MotionEvent.ACTION_MOVE:
						if (BankListAdapterTablet.mode == DRAG) {
							BankListAdapterTablet.matrix.set(BankListAdapterTablet.savedMatrix);
							// The image follows the finger by the offset from the start point,
							// applied to the matrix saved at the down.
							BankListAdapterTablet.matrix.postTranslate(event.getX() - BankListAdapterTablet.startPoint.x, event.getY() - BankListAdapterTablet.startPoint.y);
						} else if (BankListAdapterTablet.mode == ZOOM) {
							final float currentDistance = getDistance(event);

							if (currentDistance > 10f) {
								BankListAdapterTablet.matrix.set(BankListAdapterTablet.savedMatrix);
								// Scale is the current finger distance over the start distance:
								// fingers that started 200 pixels apart and are now 300 apart give
								// 1.5 around the midpoint.
								BankListAdapterTablet.scale = currentDistance / this.startDistance;
								BankListAdapterTablet.matrix.postScale(BankListAdapterTablet.scale, BankListAdapterTablet.scale,
										BankListAdapterTablet.midPoint.x, BankListAdapterTablet.midPoint.y);
							}
						}
						break;
					default:
						break;
					}
					// The matrix is applied after every event, and returning true keeps the
					// remaining events of the gesture coming to this view.
					view.setImageMatrix(BankListAdapterTablet.matrix);
					return true;
				}

				private float getDistance(final MotionEvent event) {
					final float x = event.getX(0) - event.getX(1);
					final float y = event.getY(0) - event.getY(1);
					// Straight-line distance between the first two pointers.
					return FloatMath.sqrt(x * x + y * y);
				}
			});

		}
	}

	// state of the zoom on the enlarged check image
	public static Matrix matrix = new Matrix();
	public static Matrix savedMatrix = new Matrix();
	public static PointF startPoint = new PointF();
	public static PointF midPoint = new PointF();
	public static float scale = 1f;
	public static int mode = 0;

	public static class CloseImageOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {

			// Hides the cross and the zoom view, shows the thumbnail strip again and reports the
			// close as an analytics page view.
			this.crossButton.setVisibility(View.GONE);
			final HashMap<String, Object> props = new HashMap<String, Object>();
			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context), DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.view_checks));
			props.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_5), DiscoverActivityManager.getActiveActivity().getResources()
					.getString(R.string.bank_analytics_enlarge_check_cpt));
			TrackingHelper.trackPageView(null, props);

			this.checkLayoutzoom.setVisibility(View.GONE);

			this.layout.setVisibility(View.VISIBLE);
			// The current zoom is saved, but the next enlarged image resets both matrices anyway.
			BankListAdapterTablet.savedMatrix.set(BankListAdapterTablet.matrix);

		}

		private final LinearLayout checkLayoutzoom;

		private final ImageButton crossButton;

		private final LinearLayout layout;

		public CloseImageOnClickListener(final LinearLayout checkLayoutzoom, final ImageButton crossButton, final LinearLayout layout) {
			super();
			this.checkLayoutzoom = checkLayoutzoom;
			this.crossButton = crossButton;
			this.layout = layout;
		}

	}

	public static class CloseViewDetailsButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// Only dismisses; the float rows are rebuilt in a new modal on each open.
			this.modal.dismiss();

		}

		private final CustomContentModal modal;

		public CloseViewDetailsButtonClickListener(final CustomContentModal modal) {
			super();
			this.modal = modal;
		}

	}

	public static class CloseViewChecksButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			// The image views are removed before the modal is dismissed.
			this.viewCheckParentLayout.removeAllViews();
			this.modal.dismiss();

		}

		private final LinearLayout viewCheckParentLayout;

		private final CustomContentModal modal;

		public CloseViewChecksButtonClickListener(final LinearLayout viewCheckParentLayout, final CustomContentModal modal) {
			super();
			this.viewCheckParentLayout = viewCheckParentLayout;
			this.modal = modal;
		}

	}

	private static class HardwareKeyListener implements DialogInterface.OnKeyListener {

		private final CustomContentModal modal;

		public HardwareKeyListener(final CustomContentModal modal) {
			super();
			this.modal = modal;
		}

		@Override
		public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
			// Back dismisses the modal and consumes the key; any other key returns false and gets
			// the dialog's default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.modal.dismiss();
				return true;
			}
			return false;
		}
	}

	/**
	 * Row whose View Check button started the current fetch; the success, error and failure
	 * callbacks update its button and error line.
	 */
	public ItemViewHolder currentHolder;

	/**
	 * Detail whose image map receives each arriving image's bytes under the call's image key.
	 */
	ActivityDetail currentDetail;

	// helper method to update float labels for floats
	public void updateFloatLabels(final ItemViewHolder holder, final ActivityDetail detail) {
		// regardless of type of float, display the full amount available date and current balance

		String formattedAvailableDate = "";

		try {

			// The all-funds-available timestamp is cut to its date and formatted like Jul 04,
			// YYYY; on any failure the text stays empty or holds the raw ten characters.
			if (detail.allFundsAvailableDate != null) {
				formattedAvailableDate = detail.allFundsAvailableDate.substring(0, 10);
				formattedAvailableDate = formatDate(formattedAvailableDate);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		try {

			if (detail.postedDate != null) {
				formatDate(detail.postedDate.substring(0, 10));
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
		// The leading space separates the date from the label beside it in the layout.
		holder.fullAmountAvailable.setText(" " + formattedAvailableDate);
		// balance must be non-null for any row this is called on.
		holder.currentBalanceFloat.setText(context.getResources().getString(R.string.current_balance_floats) + " " + detail.balance.formatted);
	}

	public void setDescription(final ItemViewHolder holder, final ActivityDetail detail, final boolean flag) {
		// show the location name, or the description if there is none
		if (detail.location != null && detail.location.name != null) {
			holder.description.setText(detail.location.name);
		} else {
			holder.description.setText(detail.description);
			holder.posBal.setVisibility(View.GONE);
		}
		// true gives the collapsed single-line, ellipsized text; false lets the expanded row wrap.
		// Both branches replace any layout rules from the XML with match-parent params.
		if (flag) {
			holder.description.setSingleLine(true);
			holder.description.setEllipsize(TextUtils.TruncateAt.END);
			// The right margin is 40 pixels, not
			// density-independent units.
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = 40;
			holder.description.setLayoutParams(lp);
		} else {
			holder.description.setSingleLine(false);
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = 40;
			holder.description.setLayoutParams(lp);
		}

	}

	@Override
	public void notifySuccess(final CheckImage result, final NetworkServiceCall<?> moserverCall) {
		// A null result adds nothing but still advances the queue, so one empty response does not
		// stop the remaining images from loading.
		if (result != null) {
			BankListAdapterTablet.this.checkImages.add(result);
		}

		// The growing list is set on the details entry at the position recorded at click time, so
		// the images stay with that row when it is redrawn.
		this.details.get(BankListAdapterTablet.this.activeDetail.getPosition()).setCheckImageList(BankListAdapterTablet.this.checkImages);
		final GetCheckImageServerCall call = (GetCheckImageServerCall) moserverCall;
		if (result != null) {
			// Cached bytes in the detail's map are what let a later View Check skip this image.
			BankListAdapterTablet.this.currentDetail.checkImages.put(call.getImageKey(), result.getImage());
		}

		// request the next image in the queue
		BankListAdapterTablet.this.fetchNextCheckImage(BankListAdapterTablet.this.activeDetail);

	}

	/**
	 * Request the next in queue, or show the check images once the queue is empty.
	 *
	 * @param activityDetail {@link ActivityDetail}
	 */
	final void fetchNextCheckImage(final ActivityDetail activityDetail) {
		// Only one call is in flight at a time: the next is submitted from notifySuccess once the
		// previous one succeeds. With two missing images, the click submits the first, its success
		// submits the second, and the second's success finds the queue empty and opens the modal.
		if (!BankListAdapterTablet.this.callQueue.isEmpty()) {
			this.callQueue.remove().submit();
		} else {
			((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
			// After the loading dialog closes, the modal shows every image collected on the
			// detail.
			finishCheckImageLoad(activityDetail);
		}
	}

	/**
	 * Shows the check images of the given ActivityDetail object and hides the error message.
	 *
	 * @param activityDetail {@link ActivityDetail}
	 */
	private void finishCheckImageLoad(final ActivityDetail activityDetail) {

		// The error line is cleared on the holder that started the fetch.
		showCheckImages(activityDetail);

		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setVisibility(View.GONE);
	}

	/**
	 * Set appropriate text to the view check button and make the error message visible.
	 *
	 */
	@Override
	public boolean notifyError(final ErrorResponse<?> error) {

		// Calls still queued are not submitted after an error; the next View Check builds a new
		// queue that skips images already cached.
		BankListAdapterTablet.this.currentHolder.viewCheckButton.setText(context.getResources().getString(R.string.retry));

		// The retry flag makes getView keep showing Retry and the error line if this row is
		// redrawn.
		BankListAdapterTablet.this.activeDetail.setretryFlag(true);

		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setVisibility(View.VISIBLE);
		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setText(context.getResources().getString(R.string.problem_retrieving_images));

		BankListAdapterTablet.this.currentHolder.spaceView.setVisibility(View.VISIBLE);

		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();
		// The loading dialog is closed before returning false.
		return false;
	}

	/**
	 * Set appropriate text to the view check button and make the error message visible.
	 *
	 */
	@Override
	public void notifyFailure(final Throwable e) {
		// Unlike notifyError, a failure also clears the view-check-pressed flag.
		BankUser.instance().setViewCheckButtonPressed(false);

		BankListAdapterTablet.this.currentHolder.viewCheckButton.setText(context.getResources().getString(R.string.retry));

		BankListAdapterTablet.this.activeDetail.setretryFlag(true);

		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setVisibility(View.VISIBLE);
		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setText("Sorry, there seems to be a problem retrieving your check image(s).");

		// The error line ends with the string resource text, which replaces the text set just
		// above.
		BankListAdapterTablet.this.currentHolder.checkErrorNotification.setText(context.getResources().getString(R.string.problem_retrieving_images));

		BankListAdapterTablet.this.currentHolder.spaceView.setVisibility(View.VISIBLE);

		((AlertDialogParent) DiscoverActivityManager.getActiveActivity()).closeDialog();

	}

	@Override
	public View getHeaderView(final int position, View convertView, final ViewGroup parent) {

		// Header views are recycled as they are; a recycled header keeps its old text if the date
		// below fails to parse.
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.header, null);
		}

		final TextView headerText = (TextView) convertView.findViewById(R.id.text1);

		try {

			// Pending items get the fixed Pending header. Others show two leading spaces, the
			// upper-case month, the unpadded day and the year, so YYYY-07-04 gives JUL 4, YYYY; a
			// null activityDate gives an empty header.
			if (this.details.get(position).status.equalsIgnoreCase("pending")) {
			headerText.setText("Pending");
			} else {
			final String strDate = this.details.get(position).activityDate;

			if (strDate != null) {
			this.parsedDate = this.isoDateFormat.parse(strDate);

			this.monthText = this.monthFormat.format(this.parsedDate);
			this.yearText = this.yearFormat.format(this.parsedDate);
			this.dayText = this.dayFormat.format(this.parsedDate);

			this.monthText = this.monthText.toUpperCase();

			headerText.setText("  " + this.monthText + " " + this.dayText + ", " + this.yearText);
			} else {
			headerText.setText("");
			}

			}
		} catch (final ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	@Override
	public long getHeaderId(final int position) {
		// Consecutive rows with the same id share one header. Every pending item gets -1 and so
		// falls under the single Pending header, and posted items with the same activityDate parse
		// to the same time and share a date header.
		long headerId = 0;
		try {

			if (this.details.get(position).status.equalsIgnoreCase("pending")) {

				headerId = -1;
			} else {

				final String strDate = this.details.get(position).activityDate;

				final String mydate = this.details.get(position).activityDate;

				final Date date = this.isoDateFormat.parse(strDate);

				date.compareTo(this.isoDateFormat.parse(mydate));

				headerId = (int) date.getTime();
			}

		} catch (final Exception e) {
			e.printStackTrace();
			// A row whose date fails to parse uses its position as its id and so gets a header of
			// its own.
			headerId = position;
		}

		return headerId;
	}

	@Override
	public Object getItem(final int position) {
		// Rows are read from details inside getView; this adapter returns no item objects.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		// Every row reports the same id, 0.
		return 0;
	}

}
