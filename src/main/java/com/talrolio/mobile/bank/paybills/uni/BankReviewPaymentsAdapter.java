package com.talrolio.mobile.bank.paybills.uni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Custom Adapter for the fragment creating up the list of payments
 */
@SuppressLint("SimpleDateFormat")
public class BankReviewPaymentsAdapter extends BaseAdapter implements
		SectionIndexer, StickyListHeadersAdapter {

	/**
	 * Interface for indexing sections of list Auto-generated stub. Return 0 to
	 * avoid indexing.
	 * 
	 * @param sectionIndex
	 *            The section index to get position from
	 * 
	 * @return 0, no indexes in this adapter
	 */
	@Override
	public int getPositionForSection(final int sectionIndex) {

		return 0;
	}

	/**
	 * Interface for indexing sections of list Auto-generated stub. Return 0 to
	 * avoid indexing.
	 * 
	 * @param position
	 *            The position of the item to get the section index from
	 * 
	 * @return 0, no indexes in this adapter
	 */
	@Override
	public int getSectionForPosition(final int position) {

		return 0;
	}

	/**
	 * Interface for indexing sections of list Auto-generated stub. Return null
	 * to avoid indexing.
	 * 
	 * @return null, we don't make use of sections
	 */
	@Override
	public Object[] getSections() {

		return null;
	}

	/**
	 * Create a ViewHolder class to speed up the rendering of a custom list
	 * layout by storing the views for the list item.
	 */
	static class ItemViewHolder {
		/**
		 * Store the name TextView for quick access.
		 */
		TextView description;

		/**
		 * Store the amount TextView for quick access.
		 */
		TextView amount;

		TextView statusField;

		TextView deliverByField;

		TextView fromNameLabel;

		TextView fromNameValue;

		/**
		 * Store the TextView that holds a confirmation number for the payment
		 * for quick access.
		 */
		TextView confirmationNumberField;

		RelativeLayout expandLayoutScheduled;

		LinearLayout expandLayout;

		LinearLayout buttonExpandLayout;

		Button editButton;

		Button deleteButton;

		/**
		 * Image view to display the icon for recurring payments
		 */
		ImageView recurringIcon;

		/**
		 * Container for recurring icon
		 */
		RelativeLayout recurringImageLayout;

		/**
		 * Store the position of the list item that contains this view for
		 * binding difference views for different positions in the list's data
		 * set.
		 */
		int position;

	}

	/**
	 * List of payments containing the payee object to display in the table
	 * list.
	 */
	private List<PaymentDetail> payments;

	/**
	 * Used to inflate a view from the layout XML description file for the table
	 * list.
	 */
	private LayoutInflater inflater;

	SimpleDateFormat inputDateFormat;

	SimpleDateFormat headerDayFormat;

	SimpleDateFormat headerMonthFormat;

	SimpleDateFormat headerYearFormat;

	/**
	 * These header fields are scratch values that every getHeaderView call overwrites.
	 */
	String headerMonth;

	String headerYear;

	String headerDay;

	Date headerDate;

	SimpleDateFormat headerIdFormat;

	Activity activity;

	BankReviewPaymentsFragment fragment;

	/**
	 * Returns the number of items in the list including the footer
	 * 
	 * @return the number of items in the list (Payments + load more footer)
	 */
	@Override
	public int getCount() {
		int count = 0;

		if (this.payments != null) {
			count = this.payments.size();
			// An extra row is counted only when there is at least one payment: it is the load-more
			// footer row. An empty or null list gives 0, so no footer row appears.
			if (count > 0) {
				count += 1;
			}
		}
		return count;

	}

	/**
	 * Returns the item at a given position in the list
	 * 
	 * @param position
	 *            the zero based position of the item in the list
	 * 
	 * @return null
	 */
	@Override
	public Object getItem(final int position) {

		return null;
	}

	/**
	 * Unimplemented stub method for the BaseAdapter abstract class.
	 * 
	 * @param position
	 *            the zero-based row index of the entry
	 * 
	 * @return the position of the list item, not currently used
	 */
	@Override
	public long getItemId(final int position) {
		return 0;
	}

	// create a member to store the last expanded view
	private ItemViewHolder expandedHolder;
	/**
	 * These fields hold the single expanded row's holder and payment, or null when none is
	 * expanded.
	 */
	private PaymentDetail expandedDetail;

	/**
	 * Returns a single data entry as a view at a given position in the list for
	 * display optimizes view recycling only inflating when the view is null.
	 * 
	 * @param position
	 *            the zero based index within the data set
	 * 
	 * @param convertView
	 *            the convertView to use which may be null
	 * 
	 * @param parent
	 *            the parent for the convertView when inflating a new View
	 * 
	 * @return return a View which displays the requested data entry
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {

		// These are the payment counts at which the footer moves into the list. Phones use 6 in
		// portrait and 3 in landscape, tablets use 5 and 1.
		int threshold = 6;
		int landscapeThreshold = 3;
		// These match Configuration.ORIENTATION_PORTRAIT (1) and ORIENTATION_LANDSCAPE (2).
		final int portrait = 1;
		final int landscape = 2;

		if(BankDrawerActivity.isTablet) {
			threshold = 5;
			landscapeThreshold = 1;
		}
		final int orientation = activity.getResources().getConfiguration().orientation;
		
		// The fragment's own footer and the in-list footer row are exclusive. For example, a phone
		// in portrait with 6 payments hides the fragment footer and draws the footer in the list,
		// while 5 payments leaves the fragment footer visible and the footer row empty.
		// Orientations other than 1 and 2 always show the fragment footer.
		if(payments.size() >= landscapeThreshold && orientation == landscape){
			fragment.getFooter().setVisibility(View.GONE);
		} else if(payments.size() >= threshold && orientation == portrait){
				fragment.getFooter().setVisibility(View.GONE);
		} else{
			fragment.getFooter().setVisibility(View.VISIBLE);
		}
		// The row at index payments.size() is the extra footer row counted by getCount, not a
		// payment.
		if (position == payments.size()) {
			convertView = new RelativeLayout(DiscoverActivityManager.getActiveActivity());
			if(payments.size() >= landscapeThreshold  && orientation == landscape){
				final TableLoadMoreFooter footer = new TableLoadMoreFooter(
						DiscoverActivityManager.getActiveActivity());
				if (fragment instanceof BankReviewPaymentsFragment) {
				}
				((RelativeLayout) convertView).addView(footer);
				((RelativeLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);

			}else if(payments.size() >= threshold  && orientation == portrait){
				final TableLoadMoreFooter footer = new TableLoadMoreFooter(
						DiscoverActivityManager.getActiveActivity());
				if (fragment instanceof BankReviewPaymentsFragment) {
				}
				((RelativeLayout) convertView).addView(footer);
				((RelativeLayout) convertView).setGravity(Gravity.CENTER_HORIZONTAL);
			}

		} else {
			// Grab the data for the current payment based on the position within
			// the list
			final PaymentDetail payment = payments.get(position);

			ItemViewHolder holder = null;

			// Inflate a new view using
			// layouts/bank_review_payments_adapter.xml if the
			// passed view is null or not of the correct type
			if ((convertView == null)
					|| !(convertView.getTag() instanceof ItemViewHolder)) {

				// Footer rows are untagged RelativeLayouts, so they fail the tag check and are
				// never reused as payment rows.
				holder = new ItemViewHolder();

				if (payment != null) {
					// Inflate a new view using
					// layouts/bank_review_payments_adapter.xml
					convertView = inflater.inflate(
							R.layout.bank_review_payments_adapter, null);

					// bind the views of the holder with the
					// view defined in layouts/bank_review_payments_adapter.xml
					bindViews(convertView, holder);

					// set the initial value of the position to the position of
					// the current payment per the holder
					holder.position = position;

					// bindViews does not look up the recurring icon, so it is bound here.
					holder.recurringIcon = (ImageView) convertView
							.findViewById(R.id.reocurring);

					// set the view's tag to hold this holder for reuse
					convertView.setTag(holder);
				}

			} else {
				// reuse the holder stored in the view's tag
				holder = (ItemViewHolder) convertView.getTag();
			}

			// A recycled view may carry another row's expanded state, so the payment's own flag is
			// applied to every bind.
			if (payment.isExpaned()) {
				expandItem(payment, holder);
			} else {
				collapseItem(payment, holder);
			}

			// Set the value in the names TextView
			if (payment.payee != null) {
				String nickName = payment.payee.nickName;
				if (CommonUtils.isNullOrEmpty(nickName)) {
					nickName = payment.payee.name;
				}

				holder.description.setText(nickName);
			}

			// Set the from account

			if (payment.paymentAccount != null
					&& payment.paymentAccount.nickname != null) {
				holder.fromNameLabel.setVisibility(View.VISIBLE);
				holder.fromNameValue.setVisibility(View.VISIBLE);
				holder.fromNameValue.setText(payment.paymentAccount.nickname);
			} else {
				holder.fromNameLabel.setVisibility(View.GONE);
				holder.fromNameValue.setVisibility(View.GONE);
				holder.fromNameValue.setText("");
			}

			// A reused holder still has the position of the row it last showed.
			holder.position = position;

			// The amount is held in cents. For example, -1234 becomes -12.34 and is shown as
			// "-$12.34". The sign is added by hand so the formatter's own negative style is not
			// used.
			double value = payment.amount.value;

			value /= 100.00;
			if (value < 0.0) {
				holder.amount.setText("-"
						+ NumberFormat.getCurrencyInstance(Locale.US).format(
								value * -1));
			} else {
				holder.amount.setText(NumberFormat.getCurrencyInstance(
						Locale.US).format(value));
			}

			// The listener is rebuilt on each bind so it captures this row's payment and holder,
			// not those of a recycled row.
			convertView.setOnClickListener(createItemClickListener(
					holder.position, holder, payment));
			// The "double tap" hint is only added for collapsed rows.
			if (!payment.isExpaned()) {
				convertView
						.setContentDescription(""
								+ holder.description.getText()
								+ holder.amount.getText()
								+ "From"
								+ holder.fromNameValue.getText()
								+ "double tap to read more");
			}

			convertView
					.setBackgroundResource(R.drawable.common_table_list_item_selector);
			convertView.setClickable(true);
			// The recurring icon and its container are hidden on every bind.
			holder.recurringIcon.setVisibility(View.GONE);
			holder.recurringImageLayout.setVisibility(View.GONE);

		}

		return convertView;
	}

	/**
	 * Construct a new BankReviewPaymentsAdapter with default values.
	 * 
	 * @param activity
	 *            the activity this adapter is being used for
	 */
	public BankReviewPaymentsAdapter(final Activity activity,
			final BankReviewPaymentsFragment fragment) {

		this.activity = activity;

		this.fragment = fragment;
		// Get the layout inflater for this application the
		// BankReviewPaymentsAdapter is used in
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// These formats use the device default locale, which the SimpleDateFormat lint suppression
		// on the class allows.
		this.inputDateFormat = new SimpleDateFormat("MM/dd/yyyy");

		headerDayFormat = new SimpleDateFormat("dd");
		headerMonthFormat = new SimpleDateFormat("MMM");
		headerYearFormat = new SimpleDateFormat("yyyy");
		headerIdFormat = new SimpleDateFormat("yyyyMMdd");

	}

	/**
	 * Sets the payments that the list shows, as the fragment hands them over.
	 */
	public void setPayments(final List<PaymentDetail> payments) {
		this.payments = payments;
	}

	/**
	 * Bind the provided views in the ItemViewHolder with the views described in
	 * layouts/bank_review_payments_adapter.xml
	 * 
	 * @param view
	 *            the parent view in the ItemView holder, which is the root
	 *            element of the XML description
	 * 
	 * @param holder
	 *            the ItemView holder to bind the views of the XML description
	 *            to.
	 */
	private void bindViews(final View view, final ItemViewHolder holder) {

		holder.expandLayout = (LinearLayout) view
				.findViewById(R.id.lltesting);
		holder.expandLayoutScheduled = (RelativeLayout) view
				.findViewById(R.id.expand_layout_scheduled);
		holder.recurringImageLayout = (RelativeLayout) view
				.findViewById(R.id.recurringimagelayout);
		holder.buttonExpandLayout = (LinearLayout) view
				.findViewById(R.id.buttonexpandlayout);
		holder.description = (TextView) view.findViewById(R.id.description);
		holder.amount = (TextView) view.findViewById(R.id.amount);
		holder.statusField = (TextView) view
				.findViewById(R.id.status_field_value);
		holder.deliverByField = (TextView) view.findViewById(R.id.deliverby_field);
		holder.confirmationNumberField = (TextView) view
				.findViewById(R.id.confirmation_number_field_value);
		holder.editButton = (Button) view.findViewById(R.id.edit_button_scheduled);
		holder.deleteButton = (Button) view
				.findViewById(R.id.delete_button_scheduled);
		holder.fromNameLabel = (TextView) view
				.findViewById(R.id.from_name);
		holder.fromNameValue = (TextView) view
				.findViewById(R.id.from_name_value);
	}

	/**
	 * Create the Listener to listen for interaction with a single Item in the
	 * list and call the toggleItem method of this adapter
	 * 
	 * @param position
	 *            the zero-based position of the list entry
	 * 
	 * @param holder
	 *            the ItemViewHolder for this list entry
	 * 
	 * @return the listener for this list entry
	 */

	private View.OnClickListener createItemClickListener(final int position,
			final ItemViewHolder holder, final PaymentDetail detail) {

		final View.OnClickListener clickListener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				toggleItem(position, holder, detail);

			}

		};

		return clickListener;
	}

	/**
	 * Handles expanding and collapsing the view
	 */
	protected void toggleItem(final int position, final ItemViewHolder holder,
			final PaymentDetail detail) {

		// Only one row is tracked as expanded. The previous one is collapsed before the clicked
		// row is handled.
		if ((expandedDetail != null) && (expandedHolder != null)) {
			collapseItem(expandedDetail, expandedHolder);
			// The row that was just collapsed is the one clicked. collapseItem cleared its flag,
			// and toggleExpanded changes it again, so the check below collapses the row instead of
			// expanding it again.
			if ((expandedDetail == detail) && (expandedHolder == holder)) {
				detail.toggleExpanded();
			}
			expandedDetail = null;
			expandedHolder = null;

		}

		if (!detail.isExpaned()) {
			expandItem(detail, holder);
		} else {
			collapseItem(detail, holder);
		}
		// This redraws the list so getView applies each payment's expanded flag again.
		super.notifyDataSetChanged();
	}

	private void expandItem(final PaymentDetail payment,
			final ItemViewHolder holder) {

		ReceivedUrl url = payment.links.get("self");

		String temp = payment.status;

		temp = BankStringFormatter.capitalize(temp);
		holder.statusField.setText(temp);

		holder.deliverByField.setVisibility(View.GONE);

		if (CommonUtils.isNullOrEmpty(payment.confirmationNumber)) {
			// When there is no confirmation number, the payment id is shown in its place.
			holder.confirmationNumberField.setText(payment.id);
		} else {
			holder.confirmationNumberField
					.setText(payment.confirmationNumber);
		}

		// The Edit button is offered only when the self link's methods contain the PUT value
		// exactly. The Delete check below ignores case.
		if (url.method.contains(XHttpMethodOverrideValues.PUT.toString())) {
			holder.editButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					final Bundle bundle = new Bundle();
					bundle.putSerializable("item", payment);
					BankDrawerLHNHelper.selectedKey = "billpay_manage";
					BankConductor.navigateToEditPayment(bundle);
				}

			});

			holder.buttonExpandLayout.setVisibility(View.VISIBLE);
			holder.editButton.setText("Edit Payment");
			holder.editButton.setVisibility(View.VISIBLE);
		} else {
			holder.editButton.setVisibility(View.GONE);
			holder.buttonExpandLayout.setVisibility(View.GONE);
		}

		// This runs after the Edit setup and can make the button bar visible even when editing is
		// not allowed.
		setupDeleteButton(payment, holder);
		// This records the row as the single expanded one used by toggleItem.
		expandedDetail = payment;
		expandedHolder = holder;

		payment.setExpaned(true);
		holder.expandLayoutScheduled.setVisibility(View.VISIBLE);

		holder.expandLayout
				.setContentDescription(""
						+ holder.description.getText()
						+ holder.amount.getText()
						+ "From"
						+ holder.fromNameValue.getText());
		holder.expandLayoutScheduled
				.setContentDescription("status"
						+ holder.statusField.getText()
						+ "confirmation Number"
						+ holder.confirmationNumberField.getText());

	}

	private void collapseItem(final PaymentDetail paymentDetail,
			final ItemViewHolder holder) {
		holder.expandLayoutScheduled.setVisibility(View.GONE);
		holder.expandLayout
				.setContentDescription(""
						+ holder.description.getText()
						+ holder.amount.getText()
						+ "From"
						+ holder.fromNameValue.getText()
						+ "double tap to read more");
		holder.buttonExpandLayout.setVisibility(View.GONE);
		paymentDetail.setExpaned(false);
	}

	private void setupDeleteButton(final PaymentDetail payment,
			final ItemViewHolder holder) {

		if (payment.links != null) {
			ReceivedUrl url = payment.links.get("self");
			if (url != null) {
				boolean enableDelete = false;
				List<String> method = url.method;
				// Delete is enabled if any of the self link's methods equals DELETE, ignoring
				// case. Otherwise the button bar keeps whatever expandItem set.
				for (Object item : method) {
					enableDelete |= item.toString().equalsIgnoreCase(
							XHttpMethodOverrideValues.DELETE.toString());
				}

				if (enableDelete) {

					if (holder.deleteButton != null) {
						holder.buttonExpandLayout.setVisibility(View.VISIBLE);
						holder.deleteButton.setText("Delete Payment");
						holder.deleteButton
								.setOnClickListener(createDeleteListener(payment));
					} else {
						holder.buttonExpandLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private View.OnClickListener createDeleteListener(
			final PaymentDetail payment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				showDeleteConfirmation(payment);
			}
		};
	}

	/**
	 * Shows the delete transaction confirmation modal
	 * 
	 * @param payment
	 *            The payment which will be deleted
	 */
	final void showDeleteConfirmation(final PaymentDetail payment) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();

		// The confirmation is shown only when the active activity is a BankDrawerActivity.
		// Otherwise a click does nothing.
		if (activity instanceof BankDrawerActivity) {
			final BankDrawerActivity drawerActivity = (BankDrawerActivity) activity;

			BankSimpleContentModal modal = new BankSimpleContentModal(
					drawerActivity);
			modal.setTitle(R.string.bank_delete_transaction_title);
			modal.setContent(R.string.bank_delete_transaction_text);
			modal.getButton().setText(R.string.yes_delete);
			modal.getButton().setOnClickListener(
					createConfirmDeleteListener(payment));
			modal.prepare();

			drawerActivity.showCustomAlert(modal);
		}
	}

	/**
	 * Creates a listener for the delete transaction button
	 * 
	 * @param payment
	 *            The payment which will be deleted
	 * 
	 * @return The click listener
	 */
	private View.OnClickListener createConfirmDeleteListener(
			final PaymentDetail payment) {
		return new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// The modal is dismissed before the delete call is submitted.
				DiscoverModalManager.clearActiveModal();
				BankServiceCallFactory.deletePaymentCall(payment).submit();
			}
		};
	}

	/**
	 * Returns the view that is to be displayed for the required header
	 * 
	 * @return the header view
	 */
	@Override
	public View getHeaderView(final int position, final View convertView,
			final ViewGroup parent) {

		View listHeader = convertView;

		if (listHeader == null) {

			listHeader = inflater.inflate(R.layout.header, parent, false);

		}

		final TextView headerText = (TextView) listHeader
				.findViewById(R.id.text1);

		try {
			String temp = "";

			// The footer row has no payment of its own, so it uses the last payment's date and
			// stays under the last header.
			if (payments.size() == position) {
				temp = payments.get(position - 1).deliverBy;

			} else {
				temp = payments.get(position).deliverBy;

			}

			// deliverBy is read as MM/dd/yyyy. The header shows the upper-cased month
			// abbreviation, the two-digit day and the year, using the default locale.
			headerDate = inputDateFormat.parse(temp);
			headerMonth = headerMonthFormat.format(headerDate);
			headerYear = headerYearFormat.format(headerDate);
			headerDay = headerDayFormat.format(headerDate);

			headerMonth = headerMonth.toUpperCase();

			headerText.setText("  " + headerMonth + " " + headerDay + ", "
					+ headerYear);

		} catch (ParseException e) {
			// On a parse failure the text is not set, so a recycled header keeps its previous
			// text.
			e.printStackTrace();
		}

		return listHeader;

	}

	/**
	 * Returns the header ID of the the item at position
	 * 
	 * @param int position
	 * 
	 * @return headerID of the item at position
	 */
	@Override
	public long getHeaderId(final int position) {

		// Rows with the same id share one sticky header. If parsing fails, the id stays the
		// position, so that row gets a header of its own.
		long headerId = position;
		Date date1;
		try {
			String temp = "";
			String temp2 = "";

			// The footer row takes the last payment's date so it is grouped with the last payment.
			if (payments.size() == position) {
				temp2 = payments.get(position - 1).deliverBy;
				temp = payments.get(position - 1).deliverBy;

			} else {
				temp2 = payments.get(position).deliverBy;
				temp = payments.get(position).deliverBy;

			}

			date1 = inputDateFormat.parse(temp);
			Date date2 = inputDateFormat.parse(temp2);
			date1.compareTo(date2);

			headerId = (int) date1.getTime();
		} catch (Exception e) {
			e.printStackTrace();
			return headerId;
		}

		return headerId;
	}

}
