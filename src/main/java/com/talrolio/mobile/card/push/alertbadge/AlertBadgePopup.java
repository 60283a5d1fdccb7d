/*
 * Builds the alert bell panel: an optional SMC row, a pull-to-refresh notification list, and empty
 * and error states that the methods switch between by changing visibility. The host calls
 * setUpListView with the first page. When the share store holds cached history, a page-0 reload
 * goes to historyListener, which rebuilds the adapter through refreshNotifications. A row tap
 * either opens the notification or, after a right-to-left swipe, slides the row out to show a
 * delete/undo layout. The fields swiped, swipedView, selectedNotification, selectedPosition and
 * readIndicator hold the one pending swipe, and a history result that arrives meanwhile waits in
 * alertNotification with pendingRefresh set until the swipe is undone or deleted.
 */
package com.talrolio.mobile.card.push.alertbadge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.ui.refreshableListView.RefreshableListView;
import com.talrolio.mobile.card.common.utils.DeeplinkHelper;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.managealerts.ui.ManageAlertsLandingFragment;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.push.alertbadge.service.AlertNotificationHistoryReqService;
import com.talrolio.mobile.card.push.localHistory.LocalHistoryDataSource;
import com.talrolio.mobile.card.services.push.GetPushCountBean;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Popup view listing the alert notifications.
 * 
 * 
 */
public class AlertBadgePopup extends RelativeLayout implements RefreshableListView.IRefreshableListViewListener, RefreshableListView.OnAlertBadgeScrollListener {

	Context context;
	String readIndicator;

	// holds the handle for Notifications listview
	RefreshableListView listView;
	
	// adapter used to set to set notifications to listview
	AlertBadgeListAdaptor adapter;
	private View rootView;
	private View smcItem;
	private ImageView smcIndicator;
	private TextView noAlertsText;
	private TextView manageAlertsText;
	private RelativeLayout errorLayout;
	private View dividerView;
	private TextView errorTitle;
	private TextView errorDescription;
	private ImageView redAlertImage;
	private GetPushCountBean pushCountBean;
	

	/**
	 * Constructor for AlertBadgePopup
	 * 
	 * @param context
	 *            Application or Activity context
	 */
	public AlertBadgePopup(final Context context) {
		super(context);
		this.context = context;
		// Inflating with this view as root attaches the layout to the popup itself, so rootView is
		// this view and each lookup below searches the inflated tree.
		rootView = LayoutInflater.from(context).inflate(R.layout.alert_badge_dialog, this);
		smcItem = rootView.findViewById(R.id.alertbadge_smc_item);
		smcIndicator =(ImageView) smcItem.findViewById(R.id.smc_message_indicator);
		noAlertsText= (TextView) rootView.findViewById(R.id.no_alerts_txt);
		manageAlertsText= (TextView) rootView.findViewById(R.id.manage_your_alerts_txt);
		errorLayout= (RelativeLayout) rootView.findViewById(R.id.alertErrorLayout);
		dividerView = rootView.findViewById(R.id.alert_view_liner);
		errorTitle = (TextView) rootView.findViewById(R.id.alertErrorTitle);
		errorDescription = (TextView) rootView.findViewById(R.id.alertErrorDescription);
		redAlertImage = (ImageView) rootView.findViewById(R.id.redAlertImg);
		
		// The empty and error states start hidden; setUpListView, showErrorLayout and showError
		// decide later which one shows.
		noAlertsText.setVisibility(View.GONE);
		manageAlertsText.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);
		
		
		// With the SMC feature switched off, the row is hidden and never gets a click listener, so
		// it cannot open SMCMasterFragment.
		if (!Utils.isFeatureEnabled(R.string.killSwitchConst_SMC)) {
			smcItem.setVisibility(View.GONE);
		}else {
			smcItem.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Records a link-click page view for the SMC entry before the activity
					// switches to the SMC screen.
					HashMap<String, Object> previousStates = new HashMap<String, Object>();
					previousStates.put("my.prop1", "ALERTS_BOX_SMC_TXT");
					previousStates.put("pe", "lnk_o");
					previousStates.put("pev1","ALERTS_BOX_SMC_TXT");
					TrackingHelper.trackPageView(null, previousStates);
					
					((CardDrawerActivity) context).showAlertBell();
					((CardDrawerActivity) context).makeFragmentVisible(new SMCMasterFragment());
				}
			});
		}
		manageAlertsText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CardDrawerActivity)context).makeFragmentVisible(new ManageAlertsLandingFragment());
				
			}
		});
	}
	
	/**
	 * Shows the SMC unread dot from the unreadMessageCount bean in the share store: a count of "0"
	 * hides it, and any other number shows it. If the store itself is unavailable, the bean from
	 * an earlier call is reused. If the store holds no bean, the dot is left as it is. A count
	 * that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	public void updateSmcIndicator(){
		final CardShareDataStore data = CardShareDataStore.getInstance(context);
		if (data != null) {
			pushCountBean = (GetPushCountBean) data.getValue("unreadMessageCount");
		}
		if (null != pushCountBean) {
			if (Integer.parseInt(pushCountBean.unreadMsgCount) == 0) {
				smcIndicator.setVisibility(View.GONE);
			}
			else {
				smcIndicator.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Method to set up Notifications List View.
	 * 
	 * @param list
	 */
	public void setUpListView(final ArrayList<Notification> list) {
		listView = (RefreshableListView) rootView.findViewById(R.id.alertbadge_list);

		listView.setPullLoadEnable(true);
		errorLayout.setVisibility(View.GONE);
		dividerView.setVisibility(View.GONE);

		noAlertsText.setVisibility(View.GONE);
		manageAlertsText.setVisibility(View.GONE);
		// Every state view was reset above, so a repeated call starts clean. A null list leaves
		// the list as it is with the empty and error states hidden. A non-empty list gets a new
		// adapter. An empty list hides the list and shows the no-alerts and manage-alerts texts.
		if (list != null) {
			if (list.size()>0) {
				adapter = new AlertBadgeListAdaptor(context, list);
				listView.setAdapter(adapter);
			} else {
				listView.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				dividerView.setVisibility(View.GONE);

				noAlertsText.setVisibility(View.VISIBLE);
				manageAlertsText.setVisibility(View.VISIBLE);
				TrackingHelper.trackPageView("Message_List_View-pg",null);
			}
		}
		TrackingHelper.trackPageView("ViewAlerts_NewAlertsPendingView_Overlay",null);
		// The cached history entry only decides whether to reload; its contents are not shown
		// here. When it is non-empty, loadAlertHistory fetches fresh data, which historyListener
		// later swaps in for the adapter built above.
		ArrayList<Notification> cachedHistory = (ArrayList<Notification>) CardShareDataStore.getInstance(context).getValue(context.getString(R.string.alert_history_cache_entry));
		if (cachedHistory == null || cachedHistory.isEmpty() == true) {
		} else {
			loadAlertHistory();
		}
		// One detector serves both the touch listener and the click handler, so the click can ask
		// whether the touch that produced it was a swipe.
		final SwipeDetector detector = new SwipeDetector();
		listView.setOnTouchListener(detector);
		listView.setOnScrollListener(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				((CardDrawerActivity) context).showAlertBell();

				// List positions are one ahead of adapter indexes, so tapping list position 3
				// reads adapter item 2; deleteSwipedItem uses the same minus-one offset.
				final Notification tappedNotification = (Notification) adapter.getItem(position - 1);
				final String msgReadInd = tappedNotification.getMsgReadInd();

				if (detector.hasAction()) {
					if (detector.getAction() == SwipeDetector.Action.RL) {
						// Only one row can wait in the swiped state, so swiping a second row first
						// deletes the earlier one. If the deleted row sat above the new one, each
						// later row moves up by one. For example, with selectedPosition 2 and
						// position 5, the target becomes position 4 and its view is looked up
						// again.
						if (swiped) {
							deleteSwipedItem();
							swiped = false;
							if (selectedPosition < position) {
								position--;
								view = getViewAtPosition(position, listView);
							}
						}

						Utils.log("listView.getLastVisiblePosition()..." + listView.getLastVisiblePosition());
						Utils.log("listView.getFirstVisiblePosition()..." + listView.getFirstVisiblePosition());

						// Remembers the swiped row so that deleteSwipedItem and the undo button
						// can act on it later.
						swipedView = view;
						selectedNotification = tappedNotification;
						readIndicator = msgReadInd;
						selectedPosition = position;
						final View clickedView = view;

						// Undo restores the row and clears the pending swipe. It then applies any
						// history result that arrived while the row was swiped.
						view.findViewById(R.id.undo_btn).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								clickedView.findViewById(R.id.detail_layout).setVisibility(View.VISIBLE);
								clickedView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
								clickedView.findViewById(R.id.main_item_layout).setBackgroundColor(getResources().getColor(R.color.card_body_color));

								swiped = false;

								if (pendingRefresh && !swiped) {
									refreshNotifications();
								}
							}
						});

						// Position 0 is never slid out, so no delete layout appears for it and
						// swiped stays unchanged.
						if (position > 0) {
							Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
							view.clearAnimation();
							// Slides the row left by the full display width over 500 ms. The
							// delete/undo layout appears and swiped becomes true only when the
							// animation ends, so a scroll or tap during the slide does not delete
							// anything yet.
							TranslateAnimation slideOut = new TranslateAnimation(0, -display.getWidth(), 0, 0);
							slideOut.setDuration(500);

							slideOut.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								@Override
								public void onAnimationEnd(Animation animation) {
									Log.v("AlertBadgePopup", "Alert list size: " + adapter.getCount());
									clickedView.findViewById(R.id.detail_layout).setVisibility(View.GONE);
									clickedView.findViewById(R.id.delete_layout).setVisibility(View.VISIBLE);
									clickedView.findViewById(R.id.main_item_layout).setBackgroundColor(getResources().getColor(R.color.undo_background_color));
									swiped = true;
								}
							});

							view.startAnimation(slideOut);
						}
					}
				} else {
					// A plain tap opens the notification. targetPage is the text between the first
					// '=' and the first ',' of customData, so "page=pushhist,id=7" gives
					// "pushhist". With no comma, targetPage stays empty.
					selectedNotification = tappedNotification;
					String customData = selectedNotification.getCustomData();
					int lastIndt = customData.indexOf(",");
					String targetPage = "";
					if (lastIndt > -1) {
						targetPage = customData.substring(customData.indexOf("=") + 1, lastIndt);
					}
					String reqId = selectedNotification.getReqId();

					// A local notification is marked read in the local history store, and the bell
					// is refreshed only if the notification was unread ("N"). It is then
					// deep-linked unless its target is pushhist.
					if (selectedNotification.isLocal()) {
						final LocalHistoryDataSource data = new LocalHistoryDataSource(context);
						data.open();
						if (selectedNotification.getMsgReadInd().equals("N")) {
							((CardDrawerActivity) context).refreshAlertBell();
						}
						data.markAsRead(selectedNotification);
						data.close();
						if (!targetPage.equalsIgnoreCase("pushhist")) {
							DeeplinkHelper.handleDeeplink((DiscoverBaseActivity) context, targetPage);
						}
					} else {
						// A remote notification is handed to the activity's showAlert with its
						// request id, read flag and target page.
						if (!targetPage.equalsIgnoreCase("pushhist")) {
							((CardDrawerActivity) context).showAlert(reqId, msgReadInd, targetPage);
						} else {
							((CardDrawerActivity) context).showAlert(reqId, msgReadInd, targetPage);
						}
					}
				}
			}
		});

		// Registers this popup for the pull-to-refresh and load-more callbacks, which rely on the
		// list and adapter set up above.
		listView.setRefreshableListViewListener(this);

	}
	
	
	/**
	 * method to handle close
	 */
	public void closeDrawer() {
		((CardDrawerActivity) context).dismissAlertBell();
	}

	/**
	 * On refresh
	 */
	@Override
	public void onRefresh() {

		// Pull-to-refresh turns paging back on and reloads page 0 without a progress dialog; the
		// result goes through historyListener, like the initial load.
		listView.setPullLoadEnable(true);

		// call load service
		final AlertNotificationHistoryReqService reqService = new AlertNotificationHistoryReqService((Activity) context);
		reqService.setDialogEnabled(false);
		reqService.loadNotificationHistory(0, historyListener);
	}

	/**
	 * Notifications listener for load service.
	 */
	CardEventListener loadListener = new CardEventListener() {

		// Handles a load-more page. sortDescending sorts the response's own list in place, so the
		// list taken above reaches the adapter already newest first. An empty, missing or failed
		// page turns pull-loading off until a refresh turns it back on.
		@Override
		public void onSuccess(Object result) {
			Utils.log("3 Notification data received....");
			final AlertNotification response = (AlertNotification) result;

			final ArrayList<Notification> notifications = response.getNotifications();
			response.sortDescending();
			if (notifications != null && notifications.size() > 0) {
				listView.setPullLoadEnable(true);
				adapter.addNotifications(notifications);
				adapter.notifyDataSetChanged();
			} else {
				listView.setPullLoadEnable(false);
			}
			Utils.hideSpinner();
		}

		@Override
		public void OnError(Object errorResponse) {
			Utils.log("Error receiving Notification data....");
			listView.setPullLoadEnable(false);
			Utils.hideSpinner();
		}
	};

	@Override
	public void onLoadMore() {
		// Uses the current adapter count as the offset, so with 20 rows shown the next request
		// starts at 20. Utils.hideSpinner is called from loadListener once the page arrives or
		// fails.
		final AlertNotificationHistoryReqService reqService = new AlertNotificationHistoryReqService((Activity) context);
		reqService.setDialogEnabled(true);
		reqService.loadNotificationHistory(adapter.getCount(), loadListener);

	}

	/**
	 * Method to display Error layout
	 */
	public void showErrorLayout() {

		// Replaces the list and the empty-state texts with the error layout. listView stays null
		// until setUpListView has run, hence the null check.
		errorLayout.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		
		if(listView != null){
			listView.setVisibility(View.GONE);
		}
		
		noAlertsText.setVisibility(View.GONE);
		manageAlertsText.setVisibility(View.GONE);
		
	}
	
	/**
	 * Fills the error layout with the given title in bold and the given description, and shows the
	 * red alert icon. Unlike showErrorLayout, it leaves the list's visibility unchanged.
	 */
	public void showError(final String errorTitle,final String errorDisc){
		
		noAlertsText.setVisibility(View.GONE);
		manageAlertsText.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		
		this.errorTitle.setText(errorTitle);
		this.errorTitle.setTypeface(null, Typeface.BOLD);
		this.errorDescription.setText(errorDisc);
		redAlertImage.setVisibility(View.VISIBLE);
	}

	/**
	 * listener used for deleting an item from the list
	 */
	CardEventListener deleteListener = new CardEventListener() {
		// deleteSwipedItem has already removed the adapter row before the server answers, so
		// success only redraws the list and a failure is just logged.
		@Override
		public void onSuccess(Object result) {
			Utils.log("Successfully deleted the item from list");
			adapter.notifyDataSetChanged();
		}

		@Override
		public void OnError(Object errorResponse) {
			Utils.log("Error deleting the item from list");
		}
	};

	/**
	 * selectedPosition is a list position (adapter index plus one); -1 means no row has been
	 * chosen.
	 */
	int selectedPosition = -1;
	Notification selectedNotification = null;

	boolean swiped = false;

	View swipedView = null;

	/**
	 * The last history response stored by historyListener; refreshNotifications reads it, so it
	 * must be set before that method runs.
	 */
	AlertNotification alertNotification = null;
	/**
	 * True while a history response waits for the swiped row to be deleted or undone.
	 */
	boolean pendingRefresh = false;

	/**
	 * Hides the SMC item when true, shows it otherwise.
	 */
	public void setSmcVisible(boolean isSMC){
		if (isSMC) {
			smcItem.setVisibility(View.GONE);
		}else {
			smcItem.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Any change of scroll state commits a pending swipe as a delete, then applies a waiting
	 * history refresh.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (swiped) {
			deleteSwipedItem();
			swiped = false;
			if (pendingRefresh && !swiped) {
				refreshNotifications();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onAlertBadgeScroll(View scrollOff) {
	}

	/**
	 * Commits the pending swipe. A local notification is removed from the local history store. A
	 * remote one is sent to the server by request id, and the bell is refreshed if the stored read
	 * flag was "N". In both cases, the adapter row at selectedPosition - 1 is removed at once if
	 * that index is still in range. A prior swipe must have set swipedView, selectedNotification
	 * and readIndicator.
	 */
	final void deleteSwipedItem() {
		swipedView.findViewById(R.id.delete_layout).setVisibility(View.GONE);
		if (selectedNotification.isLocal()) {
			final LocalHistoryDataSource data = new LocalHistoryDataSource(context);
			data.open();
			data.deleteNotification(selectedNotification);
			data.close();
			if (selectedPosition - 1 < adapter.getCount()) {
				adapter.removeNotification(selectedPosition - 1);
				adapter.notifyDataSetChanged();
			}
		} else {
			final AlertNotificationHistoryReqService reqService = new AlertNotificationHistoryReqService((Activity) context);
			final String reqId = selectedNotification.getReqId();
			final ArrayList<String> reqIds = new ArrayList<String>();
			reqIds.add(reqId);
			// A remote delete is skipped for position 0, which matches the click handler never
			// sliding that row out.
			if (selectedPosition > 0) {

				reqService.deleteNotifications(reqIds, deleteListener);
				if (readIndicator.equalsIgnoreCase("N")) {
					((CardDrawerActivity) context).refreshAlertBell();
				}

				if (selectedPosition - 1 < adapter.getCount()) {
					adapter.removeNotification(selectedPosition - 1);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Sets or clears the pending-swipe flag directly. Once it is cleared, the next scroll or swipe
	 * no longer deletes the remembered row.
	 */
	public void setSwipedtoDelete(boolean value) {
		swiped = value;
	}

	/**
	 * This method is responsible to refresh the listview with server response .
	 */
	final void refreshNotifications() {
		// Rebuilds the adapter from the last history response. When local history is to be merged,
		// local notifications are appended to that same list and the whole list is sorted again,
		// so notifications already includes them. The new adapter holds only what the response and
		// local history contain.
		pendingRefresh = false;
		ArrayList<Notification> notifications = alertNotification.getNotifications();
		if (Utils.shouldMergeLocalHistory(context)) {
			final LocalHistoryDataSource data = new LocalHistoryDataSource(context);
			data.open();
			final List<Notification> localNotifications = data.getNotifications();
			data.close();
			for(final Notification notification: localNotifications) {
				alertNotification.addNotification(notification);
			}
			alertNotification.sortDescending();
		}
		if (notifications != null) {
			adapter = new AlertBadgeListAdaptor(context, notifications);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	private void loadAlertHistory() {

		// Requests page 0 sized to the rows already in the adapter, so a reload fetches as many
		// rows as are shown. With no adapter, the page size is not set here.
		final AlertNotificationHistoryReqService reqService = new AlertNotificationHistoryReqService((Activity) context);
		if (adapter != null) {
			reqService.setPageSize(adapter.getCount());
		}
		reqService.setDialogEnabled(false);
		reqService.loadNotificationHistory(0, historyListener);
	}

	CardEventListener historyListener = new CardEventListener() {

		@Override
		public void onSuccess(Object result) {
			Utils.log("2 Notification data received....");
			alertNotification = (AlertNotification) result;
			// The response is always stored but applied only when no row is mid-swipe, since
			// replacing the adapter would lose the swiped row. Otherwise, pendingRefresh defers it
			// to undo or the next scroll.
			if (!swiped) {
				refreshNotifications();
				pendingRefresh = false;
			} else {
				pendingRefresh = true;
			}
		}

		@Override
		public void OnError(Object errorResponse) {
			Utils.log("Error receiving Notification data....");
			Utils.hideSpinner();
			// An ErrorBean whose code is UnknownHostException opens a full-screen modal with a
			// runnable that presses back and dismisses the bell. Any other error, including one
			// that is not an ErrorBean, shows the inline error layout.
			if(errorResponse instanceof ErrorBean) {
				ErrorBean errorBean = (ErrorBean)errorResponse;
				ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
				String errorCode = errorUtility.buildErrorCode(errorBean);
				if (errorCode.equalsIgnoreCase("UnknownHostException")) {
					String errorMessage = errorUtility.getErrorMessage(context, errorCode);
					String errorTitle = errorUtility.getErrorTitle(context, errorCode);
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							((CardDrawerActivity) context).onBackPressed();
							closeDrawer();
						}
					};
					EnhancedContentModal enchanceModal = new EnhancedContentModal(context, R.string.E_T_UnknownHostException, R.string.E_UnknownHostException, R.string.close_text, runnable, null);
					enchanceModal.hideNeedHelpFooter();
					enchanceModal.setContent(errorMessage);
					enchanceModal.setTitle(errorTitle);
					enchanceModal.setErrorIconVisible(true);
					com.talrolio.mobile.common.Utils.showFullScreenDialog(enchanceModal);
				}else {
					showErrorLayout();
				}
			}
			else{
			 showErrorLayout();
			}
		
			
			
		}
	};

	public AlertBadgeListAdaptor getAlertBadgeListAdaptor(){
		return adapter;
	}

	// Returns the visible row for the position, or a freshly built one when it is off screen.
	private View getViewAtPosition(int position, ListView listView) {
		int firstListItemPosition = listView.getFirstVisiblePosition();
		int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

		Utils.log("firstListItemPosition..." + firstListItemPosition);
		Utils.log("lastListItemPosition..." + lastListItemPosition);

		// Rows outside the visible range have no child view, so the adapter builds a detached one.
		// Rows inside the range map to a child index; with rows 4 to 9 on screen, position 6 is
		// child 2.
		if (position < firstListItemPosition || position > lastListItemPosition) {
			return listView.getAdapter().getView(position, null, listView);
		} else {
			final int childIndex = position - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}
	
	/**
	 * Marks every row read in place and keeps the same adapter. Does nothing while no adapter
	 * exists, for example before a non-empty list was set.
	 */
	public void resetAdapter(){
		
		if(null != adapter){
			adapter.markAllAsRead();
			adapter.notifyDataSetChanged();
		}
	}
}
