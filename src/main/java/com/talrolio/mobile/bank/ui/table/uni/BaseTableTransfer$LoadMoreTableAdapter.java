/*
 * Backs the sticky-header list of bank transfers, turning one list of transfer details into dated
 * or pending group headers, item rows and one trailing load-more footer row. setList sorts the
 * rows and shares them with the owning table, and getView then binds each row through a reused
 * view holder. Expanded or collapsed state lives on each detail. The table's static previousDetail
 * and previousHolder fields remember the last opened row, so a click can collapse that row before
 * it opens another. Expanding fills the detail rows and attaches delete or verify buttons; those
 * buttons open confirmation modals, and expand and collapse clicks send analytics page views.
 */
package com.talrolio.mobile.bank.ui.table.uni;

import android.content.Context;
import android.util.Log;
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
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.transfer.helper.uni.ListTransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.ui.stickyheader.StickyListHeadersAdapter;
import com.talrolio.mobile.bank.ui.table.LoadMoreDetail;
import com.talrolio.mobile.bank.ui.table.LoadMoreList;
import com.talrolio.mobile.bank.ui.table.TableLoadMoreFooter;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BaseTableTransfer$LoadMoreTableAdapter extends BaseAdapter
implements SectionIndexer, StickyListHeadersAdapter {
	/**
	 * Owning table; the adapter reads and writes many of its fields (dataList, footer,
	 * footerlayout, expPosition, isItemSelected, isConfigChange, isOnClickAction, currentListKey),
	 * so changing those fields there affects row binding here.
	 */
	final BaseTableTransfer tableTransfer;
	/**
	 * Rows in sorted order, indexed directly by getView, getHeaderView and getHeaderId; setList
	 * replaces it with the list returned by getDataList, while getCount and notifyDataSetChanged
	 * read sizes from loadMoreList instead.
	 */
	public List<LoadMoreDetail> details = new ArrayList<LoadMoreDetail>();
	/**
	 * This parser and the month, year and day formats below are used only by getHeaderView to turn
	 * a "yyyy-MM-dd" header date into the label pieces.
	 */
	SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
	SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
	SimpleDateFormat dayFormat = new SimpleDateFormat("d");
	/**
	 * Separate "yyyy-MM-dd" parser used only by getHeaderId, so header ids and header labels parse
	 * dates independently.
	 */
	SimpleDateFormat headerDateParser = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Scratch results of the most recent getHeaderView call; each call overwrites all four before
	 * building its label.
	 */
	Date headerDate = null;
	String headerMonth = null;
	String headerYear = null;
	String headerDay = null;
	private Context context;
	/**
	 * Starts as an empty list object so getCount and notifyDataSetChanged have something to read
	 * until the constructor's setList call replaces it, possibly with null.
	 */
	private LoadMoreList loadMoreList = new ListTransferDetail();
	private final LayoutInflater inflater;

	/**
	 * Constructor for the table adapter.
	 * 
	 * @param transfer
	 *            - The table that owns this adapter.
	 * @param context
	 *            - The context of the adapter.
	 * @param statements
	 *            - The list of transfer information.
	 */
	public BaseTableTransfer$LoadMoreTableAdapter(final BaseTableTransfer transfer,
			final Context context, final LoadMoreList statements) {
		// The table and inflater are assigned before setList because setList writes the sorted
		// rows into the table's dataList.
		tableTransfer = transfer;
		this.context = context;
		inflater = LayoutInflater.from(context);
		setList(statements);
	}

	/**
	 * Sets up the list and the adapter for the table.
	 * 
	 * @param list
	 *            - The list of transfer information.
	 */
	@SuppressWarnings("unchecked")
	public final void setList(final LoadMoreList list) {
		// Stored even when null; a null list leaves details and the table's dataList untouched,
		// and getCount then reports zero rows.
		loadMoreList = list;

		if (list != null) {
			details = (List<LoadMoreDetail>) list.getDataList();
			// Sorts the returned list in place with the comparator defined in
			// BaseTableTransfer$LoadMoreTableAdapter$1, so row positions, alternating backgrounds
			// and header grouping all follow that order.
			Collections.sort(details, new BaseTableTransfer$LoadMoreTableAdapter$1(this));

			// The table gets the same sorted list object that getView indexes, so both see one
			// ordering.
			tableTransfer.dataList = details;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// The base notification runs first so the list redraws, then the empty or filled state of
		// the surrounding table is applied.
		super.notifyDataSetChanged();

		// Empty state: the table is detached from any adapter, the empty message for the current
		// list key is shown, and the load-more footer is reset and told there is nothing to load.
		if (loadMoreList == null || loadMoreList.getDataList().size() < 1) {
			tableTransfer.getTable().setAdapter(null);
			tableTransfer.setMessage(tableTransfer.getEmptyListMessageForEnum(tableTransfer.currentListKey));
			tableTransfer.showEmptyListMessageRel();

			tableTransfer.showNothingToLoad();
			tableTransfer.getLoadMoreFooter().resetViews();
		}

		else {
			// On tablets the table gets tableTransfer.tableAdapter back, which undoes a null
			// adapter set by an earlier empty pass; the phone branch only switches layouts and
			// does not set an adapter here.
			if (BankDrawerActivity.isTablet) {
				tableTransfer.header.refresh();
				tableTransfer.getTable().setAdapter(tableTransfer.tableAdapter);
				tableTransfer.clearMessage();
				tableTransfer.hideEmptyListMessage();
				tableTransfer.header.getTableTitles().applyTabletLayout();
			} else {
				tableTransfer.header.getTableTitles().applyPhoneLayout();
				tableTransfer.hideEmptyListMessage();
			}

			// Both device types refresh the footer and show the go-to-top control whenever the
			// list has rows.
			tableTransfer.refreshFooter();
			tableTransfer.getLoadMoreFooter().showGoToTop();
		}
	}

	@Override
	public int getCount() {
		// One row is added after the data for the load-more footer, but only when there is data.
		// Example: 4 transfers give 5 rows, with position 4 being the footer; 0 transfers or a
		// null list give 0 rows and no footer.
		int cnt = 0;
		if (loadMoreList != null && loadMoreList.getDataList() != null) {
			cnt = loadMoreList.getDataList().size();
			if (cnt > 0) {
				cnt += 1;
			}
		}
		return cnt;
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up through details by position, so item objects and ids are not provided
		// here.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int configPosition, View v, ViewGroup parent) {

		// Compared below against the platform orientation constants, where 2 means landscape and 1
		// means portrait.
		int orientation = tableTransfer.activity.getResources().getConfiguration().orientation;

		System.out.println("The selected tabElement"+""+tableTransfer.currentListKey.toString());

		// Row-count thresholds decide whether the table's own footer is hidden: tablet landscape
		// needs at least 1 row, tablet portrait 5, phone landscape 3, phone portrait 6. Example: a
		// phone in portrait with 4 rows keeps the static footer visible. Only the tablet branch
		// also calls updateFooterState.
		if (BankDrawerActivity.isTablet) {
			if (details.size() >= 1 && orientation == 2) {
				tableTransfer.footer.setVisibility(View.GONE);
				tableTransfer.table.updateFooterState();
			} else if (details.size() >= 5 && orientation == 1) {
				tableTransfer.footer.setVisibility(View.GONE);
				tableTransfer.table.updateFooterState();
			} else {
				tableTransfer.footer.setVisibility(View.VISIBLE);

			}
		} else {

			if (details.size() >= 3 && orientation == 2) {
				tableTransfer.footer.setVisibility(View.GONE);
			} else if (details.size() >= 6 && orientation == 1) {
				tableTransfer.footer.setVisibility(View.GONE);
			} else {
				tableTransfer.footer.setVisibility(View.VISIBLE);

			}
		}

		// The position equal to details.size() is the extra row counted by getCount. It is built
		// as a new RelativeLayout on every call, ignoring the recycled view, and stored on the
		// table as footerlayout.
		if (BankDrawerActivity.isTablet) {
			if (configPosition == details.size()) {

				tableTransfer.footerlayout = new RelativeLayout(
						DiscoverActivityManager.getActiveActivity());

				// The in-list footer gets a load-more footer under the same thresholds that hid
				// the static footer above; otherwise the layout is returned GONE, so only one of
				// the two footers is visible.
				if (details.size() >= 1 && orientation == 2) {

					TableLoadMoreFooter footer = new TableLoadMoreFooter(
							DiscoverActivityManager.getActiveActivity());
					tableTransfer.refreshFooterDynamic(footer);
					tableTransfer.footerlayout.addView(footer);
					tableTransfer.footerlayout.setGravity(Gravity.CENTER_HORIZONTAL);

				} else if (details.size() >= 5 && orientation == 1) {

					TableLoadMoreFooter footer = new TableLoadMoreFooter(
							DiscoverActivityManager.getActiveActivity());
					tableTransfer.refreshFooterDynamic(footer);
					tableTransfer.footerlayout.addView(footer);
					tableTransfer.footerlayout.setGravity(Gravity.CENTER_HORIZONTAL);

				} else {
					tableTransfer.footerlayout.setVisibility(View.GONE);
				}
				v = tableTransfer.footerlayout;
				return v;
			}
		} else {
			if (configPosition == details.size()) {
				// Only the phone path records the footer row's position on the table.
				tableTransfer.configPosition = configPosition;
				tableTransfer.footerlayout = new RelativeLayout(
						DiscoverActivityManager.getActiveActivity());

				if (details.size() >= 3 && orientation == 2) {
					TableLoadMoreFooter footer = new TableLoadMoreFooter(
							DiscoverActivityManager.getActiveActivity());
					tableTransfer.refreshFooterDynamic(footer);
					tableTransfer.footerlayout.addView(footer);
					tableTransfer.footerlayout.setGravity(Gravity.CENTER_HORIZONTAL);

				} else if (details.size() >= 6 && orientation == 1) {

					TableLoadMoreFooter footer = new TableLoadMoreFooter(
							DiscoverActivityManager.getActiveActivity());
					tableTransfer.refreshFooterDynamic(footer);
					tableTransfer.footerlayout.addView(footer);
					tableTransfer.footerlayout.setGravity(Gravity.CENTER_HORIZONTAL);

				} else {

					tableTransfer.footerlayout.setVisibility(View.GONE);

				}
				v = tableTransfer.footerlayout;
				return v;
			}

		}
		// Stays null when the recycled view has no holder and the detail is null, since no row is
		// inflated in that case.
		BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder mHolder = null;
		if (details != null && configPosition < details.size()
				&& tableTransfer.getActivity() != null) {

			final LoadMoreDetail detail = details.get(configPosition);

			View view = v;

			// Footer layouts passed back as recycled views carry no holder tag, so they fall
			// through to a fresh inflation instead of being reused as item rows.
			if (view != null && view.getTag() instanceof BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder) {
				mHolder = (BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder) view.getTag();
			} else if (detail != null) {
				// Both device types inflate the same item layout.
				mHolder = new BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder(this);
				if (BankDrawerActivity.isTablet) {
					view = inflater.inflate(
							R.layout.bank_table_account_item_transfer, null);
				} else {
					view = inflater.inflate(
							R.layout.bank_table_account_item_transfer, null);

				}

				// The views are bound and tagged only for freshly inflated rows; recycled rows
				// keep the holder from their tag and get their position rewritten further down.
				bindViews(view, mHolder);

				mHolder.position = configPosition;

				// The recurring icon is looked up here rather than in bindViews, so any other
				// holder creation must also set it.
				mHolder.recurringIcon = (ImageView) view.findViewById(R.id.reocurring);
				view.setTag(mHolder);
				v = view;

			}

			// The saved expansion flag on the detail drives the row state. Tablets delegate to
			// expandItem or collapseItem. Phones rebuild the buttons directly and record the row
			// as previousDetail/previousHolder, so the next click collapses it first.
			if (detail != null) {

				if (detail.isExpaned()) {
					if (BankDrawerActivity.isTablet) {
						expandItem(mHolder.position, detail, mHolder);
					} else {
						detail.setExpaned(true);
						// Marks a rebind of an already expanded row so that the pending-row logic
						// below skips one collapse and then clears the flag.
						tableTransfer.isConfigChange = true;
						setupDeleteButtons(configPosition, mHolder, detail);
						mHolder.expandLayoutScheduled.setVisibility(View.VISIBLE);
						BaseTableTransfer.previousDetail = detail;
						BaseTableTransfer.previousHolder = mHolder;
					}
				} else {
					if (BankDrawerActivity.isTablet) {
						collapseItem(detail, mHolder);
					} else {
						detail.setExpaned(false);
						mHolder.expandLayoutScheduled.setVisibility(View.GONE);
					}
				}

				mHolder.transferStatus.setVisibility(View.VISIBLE);
				// The list key is matched against "Scheduled" through its string form, ignoring
				// case; every other key takes the history branch further down.
				if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
						"Scheduled")) {

					if (!BankDrawerActivity.isTablet) {

						mHolder.description.setText(detail.getToAccount());
					}

					// The confirmation rows appear only for a non-null, non-empty confirmation
					// number; otherwise both are hidden, so recycled rows do not keep an old
					// number.
					if (detail.getConfirmationNumber() != null
							&& !detail.getConfirmationNumber().equals("")) {
						mHolder.confirmationNumberLabel.setVisibility(View.VISIBLE);
						mHolder.confirmationNumberValue.setVisibility(View.VISIBLE);
						mHolder.confirmationNumberLabel.setText(tableTransfer.getActivity().getResources().getString(
								R.string.transfer_commont_text));
						mHolder.confirmationNumberLabel.setContentDescription(tableTransfer.getActivity().getResources()
								.getString(R.string.transfer_commont_text));
						mHolder.confirmationNumberValue.setText(detail.getConfirmationNumber());
					} else {
						mHolder.confirmationNumberLabel.setVisibility(View.GONE);
						mHolder.confirmationNumberValue.setVisibility(View.GONE);
					}

					// formatDate returns an empty string for a null date, which hides both status
					// rows below.
					String date = formatDate(detail.getDate());

					if (!CommonUtils.isNullOrEmpty(date)) {
						mHolder.statusLabel.setVisibility(View.VISIBLE);
						mHolder.statusValue.setVisibility(View.VISIBLE);
						mHolder.statusValue.setText("   " + date);
						// The status label reads as a schedule label when the list key equals the
						// current_list_key resource string, and as a history label otherwise.
						if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
								tableTransfer.getActivity().getResources().getString(
										R.string.current_list_key))) {
							mHolder.statusLabel.setText(tableTransfer.getActivity().getResources()
									.getString(R.string.transfer_schedule_label));
						} else {
							mHolder.statusLabel.setText(tableTransfer.getActivity().getResources()
									.getString(R.string.transfer_history_label));
						}
					} else {
						if (mHolder.statusLabel != null && mHolder.statusValue != null) {
							mHolder.statusLabel.setVisibility(View.GONE);
							mHolder.statusValue.setVisibility(View.GONE);
						}
					}

					// Pending scheduled transfers show the pending text and hide the
					// schedule-from, frequency and recurring views. The from-account is shown in
					// the history-from field instead, on tablets split between the name and a
					// separate account-ending view.
					if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
						mHolder.transferStatus.setVisibility(View.VISIBLE);

						mHolder.transferStatus.setText(R.string.bank_pending_transfer_text);

						mHolder.scheduleFromLabel.setVisibility(View.GONE);
						mHolder.scheduleFromValue.setVisibility(View.GONE);
						mHolder.frequencyLabel.setVisibility(View.GONE);
						mHolder.frequencyValue.setVisibility(View.GONE);

						mHolder.recurringIcon.setVisibility(View.GONE);

						if (BankDrawerActivity.isTablet) {

							mHolder.scheduleFromAccountNumber.setVisibility(View.GONE);
							mHolder.historyFromValue.setText(detail.getFromAccount());

							mHolder.historyFromAccountNumber.setText(" "
									+ detail.getFromAccountEndingWithParenthesis());
						} else {

							mHolder.durationValue.setVisibility(View.GONE);
							mHolder.durationLabel.setVisibility(View.GONE);
							mHolder.historyFromLabel.setVisibility(View.VISIBLE);
							mHolder.historyFromValue.setVisibility(View.VISIBLE);
							mHolder.historyFromValue.setText(detail.getFromAccount() + " "
									+ detail.getFromAccountEndingWithParenthesis());

							if (detail.getFormattedDuration(tableTransfer.activity) != null) {
								mHolder.durationValue.setText(detail
										.getFormattedDuration(tableTransfer.activity));
								mHolder.durationValue.setVisibility(View.VISIBLE);
								mHolder.durationLabel.setVisibility(View.VISIBLE);

							} else {
								mHolder.durationValue.setVisibility(View.GONE);
								mHolder.durationLabel.setVisibility(View.GONE);

							}

						}

						// Auto-expansion runs only while no item is selected. A row expands if
						// expPosition is 0; otherwise a pending config-change flag is consumed, or
						// the row collapses. Phones increment expPosition on each such bind, so on
						// a phone only the first pending row bound expands, and the next ones see
						// 1, 2 and so on.
						if (!tableTransfer.isItemSelected) {

							if (tableTransfer.expPosition == 0) {
								expandItem(tableTransfer.expPosition, detail, mHolder);

							} else if (tableTransfer.isConfigChange) {

								Log.i("config change", "should not collapse");
								tableTransfer.isConfigChange = false;
							} else {
								collapseItem(detail, mHolder);
							}

							// The verify button is attached whenever the detail carries a
							// "transfers:account:verify" link, whichever expand or collapse branch
							// ran.
							if (detail.getLinks().containsKey(
									"transfers:account:verify")) {

								setupVerifyButton(mHolder, detail);

							}
							tableTransfer.isItemSelected = false;

							if (!BankDrawerActivity.isTablet) {

								tableTransfer.expPosition++;
							}

						}

					} else {

						// For non-pending scheduled transfers the status text is still set but
						// hidden, and the schedule-from views replace the history-from ones.
						mHolder.transferStatus.setVisibility(View.GONE);
						mHolder.transferStatus.setText(detail.getTransactionStatus());
						mHolder.transferStatus.setContentDescription(detail
								.getTransactionStatus());

						mHolder.scheduleFromLabel.setVisibility(View.VISIBLE);
						mHolder.scheduleFromValue.setVisibility(View.VISIBLE);

						if (BankDrawerActivity.isTablet) {
							mHolder.scheduleFromAccountNumber.setVisibility(View.VISIBLE);
							mHolder.recurringIcon.setVisibility(View.VISIBLE);

						} else {
							// On phones the from label is built by buildFromAccountLabel, which
							// truncates long account names.
							mHolder.scheduleFromValue.setText(buildFromAccountLabel(detail));
							mHolder.scheduleFromValue.setContentDescription(buildFromAccountLabel(detail));
							mHolder.historyFromLabel.setVisibility(View.GONE);
							mHolder.historyFromValue.setVisibility(View.GONE);
							mHolder.frequencyLabel.setVisibility(View.VISIBLE);
							mHolder.frequencyValue.setVisibility(View.VISIBLE);

							if (detail.getFormattedDuration(tableTransfer.activity) != null) {
								mHolder.durationValue.setText(detail
										.getFormattedDuration(tableTransfer.activity));
								mHolder.durationValue.setContentDescription(detail
										.getFormattedDuration(tableTransfer.activity));
								mHolder.durationValue.setVisibility(View.VISIBLE);
								mHolder.durationLabel.setVisibility(View.VISIBLE);
							} else {
								mHolder.durationValue.setVisibility(View.GONE);
								mHolder.durationLabel.setVisibility(View.GONE);
							}

						}

					}

				} else {

					// History and other non-scheduled lists always show the transaction status and
					// never the schedule-from views.
					mHolder.transferStatus.setVisibility(View.VISIBLE);
					mHolder.transferStatus.setText(detail.getTransactionStatus());
					mHolder.transferStatus.setContentDescription(detail.getTransactionStatus());
					mHolder.scheduleFromLabel.setVisibility(View.GONE);
					mHolder.scheduleFromValue.setVisibility(View.GONE);

					if (detail.getConfirmationNumber() != null
							&& !detail.getConfirmationNumber().equals("")) {
						mHolder.confirmationNumberLabel.setVisibility(View.VISIBLE);
						mHolder.confirmationNumberValue.setVisibility(View.VISIBLE);
						mHolder.confirmationNumberLabel.setText(tableTransfer.getActivity().getResources().getString(
								R.string.transfer_commont_text));
						mHolder.confirmationNumberLabel.setContentDescription(tableTransfer.getActivity().getResources()
								.getString(R.string.transfer_commont_text));
						mHolder.confirmationNumberValue.setText(detail.getConfirmationNumber());
						mHolder.confirmationNumberValue.setContentDescription(detail.getConfirmationNumber());
					} else {
						mHolder.confirmationNumberLabel.setVisibility(View.GONE);
						mHolder.confirmationNumberValue.setVisibility(View.GONE);
					}

					if (BankDrawerActivity.isTablet) {

						mHolder.historyFromValue.setText(detail.getFromAccount());
						mHolder.historyFromValue.setContentDescription(detail.getFromAccount());
						mHolder.historyFromAccountNumber.setText(" "
								+ detail.getFromAccountEndingWithParenthesis());
						mHolder.scheduleFromAccountNumber.setVisibility(View.GONE);

					} else {
						mHolder.description.setText(detail.getToAccount());
						mHolder.description.setContentDescription(detail.getToAccount());
						mHolder.historyFromValue.setVisibility(View.VISIBLE);
						mHolder.historyFromLabel.setVisibility(View.VISIBLE);
						mHolder.historyFromValue.setText(detail.getFromAccount() + " "
								+ detail.getFromAccountEndingWithParenthesis());
						mHolder.historyFromValue.setContentDescription(detail.getFromAccount()
								+ " "
								+ detail.getFromAccountEndingWithParenthesis());

					}
				}

				// Runs for every list, so tablet scheduled rows, which skip the description above,
				// also get the destination account.
				mHolder.description.setText(detail.getToAccount());
				mHolder.description.setContentDescription(detail.getToAccount());


				// The base background alternates by position: even rows use the plain selector and
				// odd rows the gray one. Example: position 3 is gray.
				setAmountColor(detail, mHolder);
				view.setBackgroundResource((configPosition % 2) == 0 ? R.drawable.common_table_list_item_selector
						: R.drawable.common_table_list_item_gray_selector);

				// Icon and deliver-by views are reset to hidden before the recurrence check,
				// because a reused holder may still show them from another transfer.
				mHolder.recurringIcon.setVisibility(View.GONE);
				mHolder.deliverByLabel.setVisibility(View.GONE);
				mHolder.deliverByValue.setVisibility(View.GONE);


				if (BankDrawerActivity.isTablet) {

					mHolder.recurringIcon.setVisibility(View.GONE);

				}

				// For recurring, non-pending transfers the icon shows only while collapsed. The
				// recurring image layout ends up visible in both cases, because it is set visible
				// right after the collapsed-case hide.
				if (detail != null && detail.isRecurringTransfer() && !detail.getTransactionStatus().equalsIgnoreCase("pending")) {


					if(!detail.isExpaned()){
						mHolder.recurringIcon.setVisibility(View.VISIBLE);
						mHolder.recurringImageLayout.setVisibility(View.GONE);
					}
					mHolder.recurringImageLayout.setVisibility(View.VISIBLE);

					mHolder.recurringIcon.setBackgroundResource(R.drawable.recurring_icon);

				}

				// On phones pending transfers never show the recurring icon or its layout,
				// whatever the recurrence flag says.
				if (!BankDrawerActivity.isTablet) {
					if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
						mHolder.recurringIcon.setVisibility(View.GONE);
						mHolder.recurringImageLayout.setVisibility(View.GONE);
					}
				}
			}

			double amount = 0.0;
			if (!BankDrawerActivity.isTablet) {

				if (detail.getAmount() != null) {
					amount = (double) detail.getAmount().value;
					amount /= 100.0;
				}

			}

			mHolder.position = configPosition;
			// formatAmount adds the outbound minus sign; the same string feeds the accessibility
			// text below.
			mHolder.amount.setText(formatAmount(detail));

			// Negative amounts get a "minus" prefix in their content description for screen
			// readers, for example "-10.00" becomes "minus-10.00". Other amounts use the
			// amount text as their description.
			final String contentDescription = formatAmount(detail);
			if (contentDescription.startsWith("-")) {
				mHolder.amount.setContentDescription("minus" + contentDescription);
			} else {
				mHolder.amount.setContentDescription(contentDescription);
			}

			// A new listener is attached on every bind, so a recycled view always clicks through
			// with its current position, holder and detail.
			v.setOnClickListener(createClickListener(mHolder.position, mHolder, detail));
			// Every bound item row finishes with the plain selector background and is made
			// clickable.
			v.setBackgroundResource(R.drawable.common_table_list_item_selector);
			v.setClickable(true);
		}
		return v;
	}

	/**
	 * Copies the item layout's child views into the holder once per inflation. The frequency
	 * fields use the confirmation_number_field ids, while the confirmation number fields use the
	 * _label and _data ids. A view missing from the layout leaves its field null, which is why
	 * some callers null-check delete, status and account-number views.
	 */
	private void bindViews(final View view, final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder holder) {
		holder.expandLayoutActivity = (LinearLayout) view
				.findViewById(R.id.expand_layout_activity);
		holder.expandLayoutScheduled = (RelativeLayout) view
				.findViewById(R.id.expand_layout_scheduled);
		holder.recurringImageLayout = (RelativeLayout) view.findViewById(R.id.recurringimagelayout);
		holder.buttonExpandLayout = (LinearLayout) view.findViewById(R.id.buttonexpandlayout);
		holder.description = (TextView) view.findViewById(R.id.description);
		holder.amount = (TextView) view.findViewById(R.id.amount);
		holder.deliverByValue = (TextView) view.findViewById(R.id.deliverby_field_value);
		holder.deliverByLabel = (TextView) view.findViewById(R.id.deliverby_field);
		holder.frequencyValue = (TextView) view
				.findViewById(R.id.confirmation_number_field_value);
		holder.editButton = (Button) view.findViewById(R.id.edit_button_scheduled);
		holder.deleteButton = (Button) view.findViewById(R.id.delete_button_scheduled);
		holder.frequencyLabel = (TextView) view.findViewById(R.id.confirmation_number_field);
		holder.durationValue = (TextView) view.findViewById(R.id.duration_field_value);
		holder.durationLabel = (TextView) view.findViewById(R.id.duration_field);
		holder.confirmationNumberLabel = (TextView) view
				.findViewById(R.id.confirmation_number_field_label);
		holder.confirmationNumberValue = (TextView) view
				.findViewById(R.id.confirmation_number_field_data);
		holder.historyFromLabel = (TextView) view.findViewById(R.id.history_fromField);
		holder.historyFromValue = (TextView) view.findViewById(R.id.history_fromFieldValue);
		holder.scheduleFromLabel = (TextView) view.findViewById(R.id.schedule_from_name);
		holder.scheduleFromValue = (TextView) view.findViewById(R.id.schedule_from_name_value);
		holder.deleteSeriesButton = (Button) view
				.findViewById(R.id.delete_series_button_scheduled);
		holder.statusLabel = (TextView) view.findViewById(R.id.status_field);
		holder.statusValue = (TextView) view.findViewById(R.id.status_field_value);
		holder.fromName = (TextView) view.findViewById(R.id.from_name);
		holder.fromNameValue = (TextView) view.findViewById(R.id.from_name_value);
		holder.historyFromAccountNumber = (TextView) view.findViewById(R.id.historyFromAccNo);
		holder.scheduleFromAccountNumber = (TextView) view.findViewById(R.id.scheduleFromAccNo);
		holder.historyFilterLayout = (RelativeLayout) view.findViewById(R.id.filter_2_history);
		holder.transferStatus = (TextView) view.findViewById(R.id.transfer_status);
	}

	/**
	 * Shows the confirmation modal for deleting a transfer.
	 * 
	 * @param position
	 *            - The position of the item in the list.
	 * @param activity
	 *            - The activity that shows the modal.
	 * @param detail
	 *            - The transfer to delete.
	 * @param deletionType
	 *            - The kind of deletion to confirm.
	 * @param messageTxt
	 *            - The message text to be displayed to the user when a
	 *            confirmation occurs.
	 */
	final void showDeleteConfirmation(final int position,
			final DiscoverBaseActivity activity, final LoadMoreDetail detail,
			final TransferDeletionType deletionType, final int messageTxt) {

		// Deleting all transfers uses the plural title, and every other deletion type uses the
		// singular one. The confirm button always reads as a yes-delete.
		int title = (deletionType == TransferDeletionType.DELETE_ALL_TRANSFERS) ? R.string.bank_delete_transfers_title
				: R.string.bank_delete_transfer_title;

		final BankSimpleContentModal modal = new BankSimpleContentModal(
				activity, title, messageTxt,
				R.string.bank_yes_delete);

		// The need-help link is hidden, and the confirm button gets listener $10 carrying the
		// modal, deletion type and row position before the modal is shown through the activity.
		modal.hideNeedHelp();
		modal.getButtonPane().getButton()
		.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$10(this, modal, deletionType, position));
		activity.showCustomAlert(modal);

	}

	/**
	 * Wraps the row's position, holder and detail in listener $4, which getView attaches to every
	 * item row.
	 */
	private View.OnClickListener createClickListener(final int position,
			final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder holder, final LoadMoreDetail detail) {
		return new BaseTableTransfer$LoadMoreTableAdapter$4(this, position, holder, detail);
	}

	protected void onItemClick(final int position,
			final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder pHolder, final LoadMoreDetail detail) {

		boolean isSameItem = false;
		// While this flag is true, expandItem and collapseItem send analytics page views; it is
		// cleared again before this method returns.
		tableTransfer.isOnClickAction = true;

		// Any previously opened row is collapsed first. When the click hits that same row, its
		// flag is passed through toggleExpanded, starting from true on phones, and the branch
		// below then acts on the result. The previous-row record is cleared either way.
		if ((BaseTableTransfer.previousDetail != null) && (BaseTableTransfer.previousHolder != null)) {
			collapseItem(BaseTableTransfer.previousDetail, BaseTableTransfer.previousHolder);
			isSameItem = (BaseTableTransfer.previousDetail == detail)
					&& (BaseTableTransfer.previousHolder == pHolder);
			if (isSameItem) {
				if (!BankDrawerActivity.isTablet) {
					detail.setExpaned(true);
				}
				detail.toggleExpanded();
			}
			BaseTableTransfer.previousDetail = null;
			BaseTableTransfer.previousHolder = null;
		}

		// A collapsed row is expanded. Phones record it as the previous row here, while on tablets
		// expandItem records it itself.
		if (!detail.isExpaned()) {
			expandItem(position, detail, pHolder);
			if (!BankDrawerActivity.isTablet) {
				BaseTableTransfer.previousDetail = detail;
				BaseTableTransfer.previousHolder = pHolder;
			}
		} else {
			// Re-clicking the same open row collapses it without sending the collapse analytics,
			// because the click flag is cleared first.
			if (isSameItem) {
				tableTransfer.isOnClickAction = false;
			}
			collapseItem(detail, pHolder);
		}

		tableTransfer.isOnClickAction = false;

		// On tablets the base notification is called directly, so rows are rebound without
		// rerunning this class's empty-list and footer handling.
		if (BankDrawerActivity.isTablet) {
			super.notifyDataSetChanged();
		}

	}

	/**
	 * A null input gives an empty string, which callers use to hide the status rows. Otherwise the
	 * string is parsed with the legacy java.util.Date string constructor, which throws
	 * IllegalArgumentException on text it cannot parse, and is reformatted as "MMM dd, yyyy".
	 */
	public String formatDate(String dateString) {

		String date = "";

		if (dateString != null) {
			Date myDate = new Date(dateString);
			SimpleDateFormat min_sdf = new SimpleDateFormat("MMM dd, yyyy");
			date = min_sdf.format(myDate);
		}

		return date;
	}

	private void expandItem(final int position,
			final LoadMoreDetail detail, BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder mHolder) {

		ViewGroup.LayoutParams amountlayoutParam = null;
		String date = "";

		if (!BankDrawerActivity.isTablet) {
			amountlayoutParam = mHolder.editButton.getLayoutParams();

			date = formatDate(detail.getDate());
		} else {
			date = formatDate(detail.getDate());
		}

		final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
				.getActiveActivity();
		// The transfer's "self" link is cast to ReceivedUrl, and its method string decides below
		// whether delete buttons are offered. The detail must carry this link.
		final ReceivedUrl deleteLink = (ReceivedUrl) detail.getLinks().get(
				"self");

		// Acts as a toggle keyed on the scheduled layout's visibility. When it is hidden, the
		// status, frequency, duration and recurring views are filled and the detail is marked
		// expanded; when it is visible, they are hidden and the detail is marked collapsed. The
		// tablet block further down then forces the expanded state regardless.
		if (mHolder.expandLayoutScheduled.getVisibility() == View.GONE) {

			mHolder.expandLayoutScheduled.setVisibility(View.VISIBLE);
			mHolder.recurringIcon.setVisibility(View.GONE);
			mHolder.deliverByLabel.setVisibility(View.GONE);

			if (!CommonUtils.isNullOrEmpty(date)) {

				mHolder.statusValue.setText("   " + date);
				if (tableTransfer.currentListKey.toString()
						.equalsIgnoreCase(
								tableTransfer.getActivity()
								.getResources()
								.getString(
										R.string.current_list_key))) {
					mHolder.statusLabel.setText(tableTransfer.getActivity().getResources()
							.getString(R.string.transfer_schedule_label));
				} else {
					mHolder.statusLabel.setText(tableTransfer.getActivity().getResources()
							.getString(R.string.transfer_history_label));
				}
			} else {
				if (mHolder.statusLabel != null && mHolder.statusValue != null) {
					mHolder.statusLabel.setVisibility(View.GONE);
					mHolder.statusValue.setVisibility(View.GONE);
				}
			}

			mHolder.frequencyValue.setText(detail.getFormattedFrequency(activity));
			mHolder.frequencyLabel.setText("Frequency:");
			if (detail.isRecurringTransfer()) {

				if (detail.getFormattedDuration(activity) != null) {
					mHolder.durationValue.setText(detail.getFormattedDuration(activity));
					mHolder.durationValue.setVisibility(View.VISIBLE);
					mHolder.durationLabel.setVisibility(View.VISIBLE);

				} else {
					mHolder.durationValue.setVisibility(View.GONE);
					mHolder.durationLabel.setVisibility(View.GONE);

				}
				mHolder.recurringImageLayout.setVisibility(View.VISIBLE);

			} else {
				mHolder.durationValue.setVisibility(View.GONE);
				mHolder.durationLabel.setVisibility(View.GONE);
				mHolder.recurringImageLayout.setVisibility(View.GONE);
			}

			detail.setExpaned(true);
		} else {

			mHolder.deliverByLabel.setVisibility(View.GONE);
			mHolder.expandLayoutScheduled.setVisibility(View.GONE);
			mHolder.durationValue.setVisibility(View.GONE);
			mHolder.durationLabel.setVisibility(View.GONE);

			detail.setExpaned(false);

		}

		// Delete actions are offered only when the self link's method contains the DELETE override
		// value. A non-recurring transfer gets a single delete button on deleteSeriesButton with
		// listener $5. A recurring one gets delete-next on deleteButton ($6) and delete-series on
		// editButton ($7).
		if (deleteLink.method.contains(XHttpMethodOverrideValues.DELETE
				.toString())) {
			System.out.println("Analytics: Condition 1");
			if (mHolder.deleteButton != null) {
				mHolder.buttonExpandLayout.setVisibility(View.VISIBLE);
				if (!detail.isRecurringTransfer()) {

					mHolder.deleteButton.setVisibility(View.GONE);
					mHolder.editButton.setVisibility(View.GONE);
					if (mHolder.scheduleFromAccountNumber != null) {
						mHolder.scheduleFromAccountNumber.setVisibility(View.VISIBLE);
						mHolder.scheduleFromAccountNumber.setText(" "
								+ detail.getFromAccountEndingWithParenthesis());
					}

					if (mHolder.deleteSeriesButton != null) {
						mHolder.deleteSeriesButton.setVisibility(View.VISIBLE);
						mHolder.deleteSeriesButton
						.setText(context
								.getResources()
								.getString(
										R.string.delete_transfer_buttontext));
						mHolder.deleteSeriesButton
						.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$5(this,
								position, activity, detail));
					}

				} else {

					mHolder.editButton.setVisibility(View.VISIBLE);
					mHolder.deleteButton.setVisibility(View.VISIBLE);
					mHolder.deleteButton.setText(context.getResources().getString(
							R.string.delete_next_buttontext));

					mHolder.editButton
					.setText(context.getResources()
							.getString(
									R.string.delete_series_buttontext));

					mHolder.deleteButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$6(this,
							detail, position, activity));

					mHolder.editButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$7(this,
							position, activity, detail));

				}

			} else {

				mHolder.buttonExpandLayout.setVisibility(View.GONE);

			}

			// Pending transfers show the pending status and hide the schedule-from views; other
			// transfers show the plain from-account name there.
			if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
				mHolder.transferStatus.setVisibility(View.VISIBLE);
				mHolder.transferStatus.setText(R.string.bank_pending_transfer_text);

				mHolder.scheduleFromLabel.setVisibility(View.GONE);
				mHolder.scheduleFromValue.setVisibility(View.GONE);

			} else {
				mHolder.scheduleFromLabel.setVisibility(View.VISIBLE);
				mHolder.scheduleFromValue.setVisibility(View.VISIBLE);
				mHolder.scheduleFromValue.setText(detail.getFromAccount());
			}

		} else {

			mHolder.buttonExpandLayout.setVisibility(View.GONE);

			System.out.println("Analytics: Condition 2");
		}

		// On tablets the row is always left expanded and recorded as the previous row, so the next
		// click elsewhere collapses it first.
		if (BankDrawerActivity.isTablet) {

			BaseTableTransfer.previousDetail = detail;
			BaseTableTransfer.previousHolder = mHolder;

			detail.setExpaned(true);

			mHolder.expandLayoutScheduled.setVisibility(View.VISIBLE);

			if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
					"Scheduled")) {

				// The recurring icon shows only for non-pending recurring transfers; the pending
				// recurring case hides both the icon and its layout.
				if (detail != null
						&& detail.isRecurringTransfer()
						&& !detail.getTransactionStatus().equalsIgnoreCase(
								"pending")) {

					mHolder.recurringIcon.setVisibility(View.VISIBLE);

				}

				if (detail != null
						&& detail.isRecurringTransfer()
						&& detail.getTransactionStatus().equalsIgnoreCase(
								"pending")) {

					mHolder.recurringIcon.setVisibility(View.GONE);
					mHolder.recurringImageLayout.setVisibility(View.GONE);
				}
				mHolder.scheduleFromLabel.setText("From: ");
				mHolder.scheduleFromLabel.setVisibility(View.VISIBLE);
				mHolder.scheduleFromValue.setVisibility(View.VISIBLE);
				mHolder.scheduleFromAccountNumber.setVisibility(View.VISIBLE);

				mHolder.scheduleFromValue.setText(detail.getFromAccount());
				mHolder.scheduleFromAccountNumber.setText(" "
						+ detail.getFromAccountEndingWithParenthesis());

			}

			// Analytics fire only during a click on the row whose holder position matches. On
			// tablets only pending transfers with an amount send a page view.
			if (position == mHolder.position && tableTransfer.isOnClickAction) {


				if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
					if (detail.getAmount() != null) {
						HashMap<String, Object> contextEvent = new HashMap<String, Object>();
						contextEvent.put(DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.context_Property_1),
								DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.bank_analytics_review_transfer_ept));
						TrackingHelper.trackPageView(null, contextEvent);
					}
				}
			}

		} else {

			if (position == mHolder.position && tableTransfer.isOnClickAction) {

				if (detail.getAmount() != null) {
					// Phone clicks send separate page views for inbound and outbound transfers
					// with an amount, and pending transfers with a verify link get the verify
					// button.
					if (!detail.isOutboundTransfer()) {
						HashMap<String, Object> contextEvent = new HashMap<String, Object>();
						contextEvent.put(DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.context_Property_1),
								DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.bank_analytics_review_transfer_etfe));
						TrackingHelper.trackPageView(null, contextEvent);
					} else if (detail.isOutboundTransfer()) {
						HashMap<String, Object> contextEvent = new HashMap<String, Object>();
						contextEvent.put(DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.context_Property_1),
								DiscoverActivityManager.getActiveActivity().getResources()
								.getString(R.string.bank_analytics_review_transfer_ette));
						TrackingHelper.trackPageView(null, contextEvent);
					}
				}

				if (detail.getTransactionStatus().equalsIgnoreCase("pending")
						&& detail.getLinks().containsKey(
								"transfers:account:verify")) {

					setupVerifyButton(mHolder, detail);

				}
			}
		}

		// On tablets, scheduled pending rows show the history-from views and non-pending ones hide
		// them; other lists always show them.
		if (BankDrawerActivity.isTablet) {

			if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
					"Scheduled")) {

				if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
					mHolder.historyFromLabel.setVisibility(View.VISIBLE);
					mHolder.historyFromValue.setVisibility(View.VISIBLE);
					mHolder.historyFromAccountNumber.setVisibility(View.VISIBLE);
					mHolder.historyFilterLayout.setVisibility(View.VISIBLE);
					if (detail.getLinks().containsKey(
							"transfers:account:verify")) {

						setupVerifyButton(mHolder, detail);
					}

				} else {
					mHolder.historyFromLabel.setVisibility(View.GONE);
					mHolder.historyFromValue.setVisibility(View.GONE);
					mHolder.historyFromAccountNumber.setVisibility(View.GONE);
					mHolder.historyFilterLayout.setVisibility(View.GONE);
				}
			}

			else {
				mHolder.historyFromLabel.setVisibility(View.VISIBLE);
				mHolder.historyFromValue.setVisibility(View.VISIBLE);
				mHolder.historyFromAccountNumber.setVisibility(View.VISIBLE);
				mHolder.historyFilterLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Used only by getView on phones for rows whose saved state is expanded. It refills frequency
	 * and duration, then sets the delete buttons without the visibility toggle that expandItem
	 * uses.
	 */
	private void setupDeleteButtons(final int position,
			final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder mHolder, final LoadMoreDetail detail) {
		ViewGroup.LayoutParams amountlayoutParam;
		String date;
		date = BankStringFormatter.formatDate(detail.getDate());
		amountlayoutParam = mHolder.editButton.getLayoutParams();

		final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
				.getActiveActivity();
		final ReceivedUrl deleteLink = (ReceivedUrl) detail.getLinks().get(
				"self");

		mHolder.frequencyValue.setText(detail.getFormattedFrequency(activity));
		mHolder.frequencyLabel.setText("Frequency:");
		if (detail.isRecurringTransfer()) {

			if (detail.getFormattedDuration(activity) != null) {
				mHolder.durationValue.setText(detail.getFormattedDuration(activity));
				mHolder.durationLabel.setVisibility(View.VISIBLE);
				mHolder.durationValue.setVisibility(View.VISIBLE);

			}
			mHolder.recurringImageLayout.setVisibility(View.VISIBLE);

		} else {
			mHolder.recurringImageLayout.setVisibility(View.GONE);
			mHolder.durationValue.setVisibility(View.GONE);
			mHolder.durationLabel.setVisibility(View.GONE);
		}

		// With a DELETE method, a non-recurring transfer stretches editButton to full width and
		// relabels it as a single delete, hiding deleteButton. A recurring one shows delete-next
		// and delete-series. Listeners $2 and $3 are attached to both buttons in either case.
		if (deleteLink.method.contains(XHttpMethodOverrideValues.DELETE
				.toString())) {
			if (mHolder.deleteButton != null) {
				mHolder.buttonExpandLayout.setVisibility(View.VISIBLE);
				if (!detail.isRecurringTransfer()) {

					amountlayoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					mHolder.editButton.setLayoutParams(amountlayoutParam);
					mHolder.editButton.setText(tableTransfer.getActivity().getResources().getString(
							R.string.delete_transfer));
					mHolder.editButton.setContentDescription(tableTransfer.getActivity()
							.getResources().getString(
									R.string.delete_transfer));
					mHolder.deleteButton.setVisibility(View.GONE);
				} else {
					mHolder.deleteButton.setVisibility(View.VISIBLE);
					mHolder.deleteButton.setText(tableTransfer.getActivity().getResources().getString(
							R.string.delete_next));
					mHolder.deleteButton.setContentDescription(tableTransfer.getActivity()
							.getResources().getString(R.string.delete_next));
					mHolder.editButton
					.setText(tableTransfer.getActivity().getResources().getString(
							R.string.delete_series));
					mHolder.editButton.setContentDescription(tableTransfer.getActivity()
							.getResources().getString(R.string.delete_series));

				}
			} else {

				mHolder.buttonExpandLayout.setVisibility(View.GONE);

			}

			mHolder.deleteButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$2(this,
					detail, position, activity));

			mHolder.editButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$3(this,
					position, activity, detail));

		} else if (detail.getLinks().containsKey(
				"transfers:account:verify")) {

			setupVerifyButton(mHolder, detail);
		}
	}

	private void collapseItem(final LoadMoreDetail detail,
			final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder pHolder) {
		// On tablets the history-from views are hidden only if they are showing. Scheduled rows
		// hide the schedule-from views but still refresh their text for the next expansion.
		if (BankDrawerActivity.isTablet) {
			if (pHolder.historyFromLabel.getVisibility() == View.VISIBLE) {
				pHolder.historyFromLabel.setVisibility(View.GONE);
				pHolder.historyFromValue.setVisibility(View.GONE);
				pHolder.historyFromAccountNumber.setVisibility(View.GONE);
				pHolder.historyFilterLayout.setVisibility(View.GONE);

			}
			if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
					"Scheduled")) {

				pHolder.scheduleFromLabel.setVisibility(View.GONE);
				pHolder.scheduleFromValue.setVisibility(View.GONE);
				pHolder.scheduleFromAccountNumber.setVisibility(View.GONE);

				pHolder.scheduleFromValue.setText(detail.getFromAccount());
				pHolder.scheduleFromAccountNumber.setText(" "
						+ detail.getFromAccountEndingWithParenthesis());

				// During a click, collapsing a pending scheduled transfer with an amount sends the
				// collapse-pending page view; other lists send inbound or outbound collapse views.
				if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
					if (tableTransfer.isOnClickAction) {
						if (detail.getAmount() != null) {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent.put(DiscoverActivityManager.getActiveActivity()
									.getResources()
									.getString(R.string.context_Property_1),
									DiscoverActivityManager.getActiveActivity().getResources()
									.getString(
											R.string.bank_analytics_review_transfer_cpt));
							TrackingHelper.trackPageView(null, contextEvent);
						}
					}
				}
			} else {

				if (tableTransfer.isOnClickAction) {
					if (detail.getAmount() != null) {
						if (!detail.isOutboundTransfer()) {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent
							.put(DiscoverActivityManager
									.getActiveActivity()
									.getResources()
									.getString(
											R.string.context_Property_1),
											DiscoverActivityManager
											.getActiveActivity()
											.getResources()
											.getString(
													R.string.bank_analytics_review_transfer_ctfe));
							TrackingHelper.trackPageView(null, contextEvent);
						} else {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent
							.put(DiscoverActivityManager
									.getActiveActivity()
									.getResources()
									.getString(
											R.string.context_Property_1),
											DiscoverActivityManager
											.getActiveActivity()
											.getResources()
											.getString(
													R.string.bank_analytics_review_transfer_ctte));
							TrackingHelper.trackPageView(null, contextEvent);
						}
					}
				}

			}

			// The tablet icon stays visible only for non-pending recurring transfers. Every
			// collapse hides the expandable layouts and buttons and clears the detail's expanded
			// flag.
			if (detail.isRecurringTransfer() && !detail.getTransactionStatus().equalsIgnoreCase("pending")) {

				pHolder.recurringIcon.setVisibility(View.VISIBLE);

				pHolder.recurringIcon.setBackgroundResource(R.drawable.recurring_icon);

			} else {

				pHolder.recurringIcon.setVisibility(View.GONE);
				pHolder.recurringImageLayout.setVisibility(View.GONE);

			}

			pHolder.deliverByLabel.setVisibility(View.GONE);
			pHolder.expandLayoutScheduled.setVisibility(View.GONE);
			pHolder.buttonExpandLayout.setVisibility(View.GONE);
			detail.setExpaned(false);

		} else {

			if (tableTransfer.currentListKey.toString().equalsIgnoreCase(
					"Scheduled")) {

				// On phones, a pending scheduled transfer shows the from-account in the
				// history-from field and hides the schedule-from, frequency and duration views. A
				// non-pending one shows the truncated from label, frequency, and duration if
				// present.
				if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {

					pHolder.scheduleFromLabel.setVisibility(View.GONE);
					pHolder.scheduleFromValue.setVisibility(View.GONE);
					pHolder.historyFromLabel.setVisibility(View.VISIBLE);
					pHolder.historyFromValue.setVisibility(View.VISIBLE);
					pHolder.historyFromValue.setText(detail.getFromAccount() + " "
							+ detail.getFromAccountEndingWithParenthesis());
					pHolder.frequencyLabel.setVisibility(View.GONE);
					pHolder.frequencyValue.setVisibility(View.GONE);
					pHolder.durationValue.setVisibility(View.GONE);
					pHolder.durationLabel.setVisibility(View.GONE);

					pHolder.recurringIcon.setVisibility(View.GONE);

				} else {
					pHolder.historyFromLabel.setVisibility(View.GONE);
					pHolder.historyFromValue.setVisibility(View.GONE);
					pHolder.scheduleFromLabel.setVisibility(View.VISIBLE);
					pHolder.scheduleFromValue.setVisibility(View.VISIBLE);
					pHolder.scheduleFromValue.setText(buildFromAccountLabel(detail));
					pHolder.frequencyLabel.setVisibility(View.VISIBLE);
					pHolder.frequencyValue.setVisibility(View.VISIBLE);

					if (detail.getFormattedDuration(tableTransfer.activity) != null) {
						pHolder.durationValue.setText(detail.getFormattedDuration(tableTransfer.activity));
						pHolder.durationValue.setVisibility(View.VISIBLE);
						pHolder.durationLabel.setVisibility(View.VISIBLE);
					} else {
						pHolder.durationValue.setVisibility(View.GONE);
						pHolder.durationLabel.setVisibility(View.GONE);
					}

					pHolder.recurringIcon.setVisibility(View.VISIBLE);
				}

				if (tableTransfer.isOnClickAction) {
					if (detail.getTransactionStatus().equalsIgnoreCase(
							"pending")) {
						if (detail.getAmount() != null) {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent.put(DiscoverActivityManager.getActiveActivity()
									.getResources()
									.getString(R.string.context_Property_1),
									DiscoverActivityManager.getActiveActivity().getResources()
									.getString(
											R.string.bank_analytics_review_transfer_cpt));
							TrackingHelper.trackPageView(null, contextEvent);
						}
					}
				}
			} else {

				// On phones, history collapses read the analytics strings from the table's
				// resources rather than the active activity's, and send the inbound or outbound
				// collapse view.
				if (tableTransfer.isOnClickAction) {
					if (detail.getAmount() != null) {
						if (!detail.isOutboundTransfer()) {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent
							.put(tableTransfer.getResources()
									.getString(
											R.string.context_Property_1),
											tableTransfer.getResources()
											.getString(
													R.string.bank_analytics_review_transfer_ctfe));
							TrackingHelper.trackPageView(null, contextEvent);
						} else {
							HashMap<String, Object> contextEvent = new HashMap<String, Object>();
							contextEvent
							.put(tableTransfer.getResources()
									.getString(
											R.string.context_Property_1),
											tableTransfer.getResources()
											.getString(
													R.string.bank_analytics_review_transfer_ctte));
							TrackingHelper.trackPageView(null, contextEvent);

						}
					}

				}

			}

			// The recurrence flag sets the icon first, and the pending check after it wins, so
			// pending transfers never show the icon on phones.
			if (detail.isRecurringTransfer()) {
				pHolder.recurringIcon.setVisibility(View.VISIBLE);
				pHolder.recurringIcon.setBackgroundResource(R.drawable.recurring_icon);
			} else {
				pHolder.recurringIcon.setVisibility(View.GONE);
				pHolder.recurringImageLayout.setVisibility(View.GONE);
			}

			if (detail.getTransactionStatus().equalsIgnoreCase("pending")) {
				pHolder.recurringIcon.setVisibility(View.GONE);
				pHolder.recurringImageLayout.setVisibility(View.GONE);
			}
			pHolder.deliverByLabel.setVisibility(View.GONE);
			pHolder.expandLayoutScheduled.setVisibility(View.GONE);
			pHolder.buttonExpandLayout.setVisibility(View.GONE);
			detail.setExpaned(false);
		}

	}

	private String buildFromAccountLabel(final LoadMoreDetail detail) {
		// Account names longer than the limit (12 characters on tablets, 40 on phones) are cut and
		// followed by "... ", and the account ending is always appended. Example: a 45-character
		// name on a phone becomes its first 40 characters, "... ", then the ending; a 10-character
		// name becomes the name, a space, then the ending.
		final int maxLen = (BankDrawerActivity.isTablet == true ? 12 : 40);

		String fromAcct = (detail.getFromAccount().length() > maxLen) ? detail
				.getFromAccount().substring(0, maxLen) + "... "
				: detail.getFromAccount() + " ";

				fromAcct += detail.getFromAccountEndingWithParenthesis();
				return fromAcct;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section indexing is not used: every position maps to section 0, and there is no section
		// list.
		return 0;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		LoadMoreDetail detail = null;

		// The footer row, at position details.size(), borrows the last detail so it stays under
		// the last header. This relies on details being non-empty whenever that row exists.
		if (details.size() == position) {
			detail = details.get(position - 1);
		} else {
			detail = details.get(position);
		}

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.header, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.text1);
		// The text is cleared before filling because header views are recycled; a blank date or a
		// parse failure leaves it empty.
		text.setText("");

		try {

			String date = detail.getDateForHeader();

			// Checks getStatus, not the getTransactionStatus used by the item rows. Pending rows
			// get a fixed "Pending" header; others get two leading spaces, the uppercase month
			// abbreviation, the day without a leading zero, a comma and the four-digit year.
			if (detail.getStatus().equalsIgnoreCase("pending")) {
				text.setText("Pending");
			} else if (date != null && !date.equalsIgnoreCase("")) {
				headerDate = dateParser.parse(date);

				headerMonth = monthFormat.format(headerDate);
				headerYear = yearFormat.format(headerDate);
				headerDay = dayFormat.format(headerDate);
				headerMonth = headerMonth.toUpperCase();
				text.setText("  " + headerMonth + " " + headerDay + ", "
						+ headerYear);

			}
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public long getHeaderId(int position) {

		long posId = 0;
		LoadMoreDetail detail = null;

		// Uses the same footer-row rule as getHeaderView, so the footer shares the last row's
		// header id.
		if (details.size() == position) {
			detail = details.get(position - 1);
		} else {
			detail = details.get(position);
		}

		try {

			// All pending rows share id 0 and so one header. Other rows use their parsed date's
			// epoch milliseconds cast to int, so rows with the same header date get equal ids and
			// are grouped.
			if (detail.getStatus().equalsIgnoreCase("pending")) {
				posId = 0;
			} else {
				String date = detail.getDateForHeader();

				String date2 = detail.getDateForHeader();

				Date dateHeader = headerDateParser.parse(date);
				Date dateHeader2 = headerDateParser.parse(date2);

				int compared_value = dateHeader.compareTo(dateHeader2);

				posId = (int) dateHeader.getTime();
			}

		} catch (Exception e) {
			e.printStackTrace();
			posId = position;
		}

		return posId;
	}

	private void setAmountColor(final LoadMoreDetail detail,
			final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder holder) {
		boolean showGreen = false;

		if (detail instanceof TransferDetail) {
			showGreen = (tableTransfer.currentListKey == TransferType.History);

		}

		// The final color depends only on isOutboundTransfer: inbound amounts are green, and
		// outbound amounts use the sub-copy color.
		showGreen = !detail.isOutboundTransfer();
		if (showGreen) {
			holder.amount.setTextColor(tableTransfer.getResources().getColor(R.color.green));
		} else {
			holder.amount.setTextColor(tableTransfer.getResources().getColor(R.color.sub_copy));
		}
	}

	private String formatAmount(final LoadMoreDetail detail) {
		final StringBuilder amountTxt = new StringBuilder();

		final String amount = detail.getformattedAmount();
		if (detail instanceof TransferDetail) {

			// Only TransferDetail rows get a minus sign added, and only when they are outbound and
			// the formatted amount lacks one. Example: an outbound "$10.00" becomes "-$10.00",
			// while "-$10.00" stays unchanged.
			if (detail.isOutboundTransfer() && !amount.startsWith("-")) {
				amountTxt.append("-");
			}
		}
		amountTxt.append(amount);
		return amountTxt.toString();
	}

	
	private void setupVerifyButton(final BaseTableTransfer$LoadMoreTableAdapter$ItemViewHolder mHolder,
			final LoadMoreDetail detail) {
		// The delete and edit buttons and the schedule-from views are hidden, and
		// deleteSeriesButton is reused as the single action button.
		mHolder.buttonExpandLayout.setVisibility(View.VISIBLE);
		mHolder.deleteButton.setVisibility(View.GONE);

		mHolder.editButton.setVisibility(View.GONE);
		mHolder.scheduleFromLabel.setVisibility(View.GONE);
		mHolder.scheduleFromValue.setVisibility(View.GONE);
		if (BankDrawerActivity.isTablet) {
			mHolder.scheduleFromAccountNumber.setVisibility(View.GONE);
		}

		// Callers check for the "transfers:account:verify" link before calling, so it is expected
		// to be present.
		final ReceivedUrl verifyLink = (ReceivedUrl) detail.getLinks().get(
				"transfers:account:verify");

		// A POST method makes the button a verify action with listener $11. A DELETE method makes
		// it a trial-deposit delete with listener $12, using the holder's position and the active
		// activity. Any other method leaves the button as it was.
		if (verifyLink.method.contains(XHttpMethodOverrideValues.POST
				.toString())) {

			mHolder.deleteSeriesButton.setText(R.string.trialdeposit_verify_button);
			mHolder.deleteSeriesButton.setVisibility(View.VISIBLE);
			mHolder.deleteSeriesButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$11(this,
					detail, verifyLink));
		} else if (verifyLink.method.contains(XHttpMethodOverrideValues.DELETE
				.toString())) {

			mHolder.deleteSeriesButton.setText(R.string.trail_deposits_delete_btn);
			mHolder.deleteSeriesButton.setVisibility(View.VISIBLE);

			final int position = mHolder.position;
			final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
					.getActiveActivity();
			mHolder.deleteSeriesButton.setOnClickListener(new BaseTableTransfer$LoadMoreTableAdapter$12(this,
					position, activity, detail));

		}
	}
}
