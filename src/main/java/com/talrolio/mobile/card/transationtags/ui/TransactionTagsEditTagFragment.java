/*
 * Shows the user's editable transaction tags, passed in under the "editable_tags" argument, and
 * lets each one be renamed through a TransactionTagCreateTag dialog or deleted after a
 * confirmation dialog. Each edit or delete sets serviceType first, and onSuccess, OnError and the
 * strong-auth handler all branch on it to know which call finished. An edit or delete is followed
 * by a fresh tag-list fetch, and an empty list sends the user back. pendingTag remembers the tag
 * of the last edit or delete so that a strong-auth success can replay that action. After layout,
 * the privacy and feedback links are placed either in a fixed container or in a list footer,
 * depending on whether the list fills the screen.
 */
package com.talrolio.mobile.card.transationtags.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.transationtags.adapters.TransactionTagEditTagAdapter;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagModel;
import com.talrolio.mobile.card.transationtags.beans.TransactionTagsListModel;
import com.talrolio.mobile.card.transationtags.services.TransactionTagDialogListener;
import com.talrolio.mobile.card.transationtags.services.TransactionTagsServiceClass;
import com.talrolio.mobile.card.transationtags.utils.TransactionTagsConstants.ServiceType;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.HashMap;

public class TransactionTagsEditTagFragment extends BaseChildFragment implements
		View.OnClickListener, CardEventListener,
		TransactionTagEditTagAdapter.OnTagEditListener,
		TransactionTagDialogListener {

	/**
	 * Defaults to the master fragment's class name; a currentMasterFragmentKey argument replaces
	 * it, and the result is used to find the master fragment whose action bar title is set.
	 */
	private String masterTag = TransactionTagsMasterFragment.class
			.getSimpleName();

	private BaseMasterFragment masterFragment;
	private View contentView;
	ListView listView;
	TransactionTagEditTagAdapter adapter;
	private TextView privacyTermsView;
	private TextView feedbackView;
	private Button doneButton;
	private ArrayList<TransactionTagModel> tagList;
	ViewGroup privacyContainer;
	View footerView;
	TransactionTagModel selectedTag;
	/**
	 * The request in flight, read by onSuccess, OnError and TransactionTagsEditTagSAHandler to
	 * route the response, since one listener serves all three requests.
	 */
	ServiceType serviceType;
	// values for StrongAuth
	TransactionTagModel pendingTag;

	/**
	 * Kept as a field so that the close action, which runs after the modal is built, can dismiss
	 * this same modal.
	 */
	EnhancedContentModal errorModal;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		
		final Bundle args = getArguments();
		if (null != args) {
			masterTag = args.getString(Constants.currentMasterFragmentKey);
		}
		// The tags shown first come from the arguments, not from a service call.
		tagList = args
				.getParcelableArrayList("editable_tags");
		masterFragment = (BaseMasterFragment) getActivity()
				.getSupportFragmentManager().findFragmentByTag(masterTag);
		masterFragment
				.setActionBarTitle(R.string.sub_section_title_transaction_tags);
		contentView = inflater.inflate(
				R.layout.transaction_tag_edit_tag_list_layout, null);
		initViews();
		bindAdapter(tagList);
		TrackingHelper
				.trackPageView("tag-module-edittags-pg");
		return contentView;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Re-inflates the layout for the new configuration, swaps it into the fragment's root view
		// and rebinds the current tagList, so tags already loaded are kept.
		final LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(
				R.layout.transaction_tag_edit_tag_list_layout, null);
		final ViewGroup root = (ViewGroup) getView();
		root.removeAllViews();
		root.addView(contentView);
		initViews();
		bindAdapter(tagList);
	}

	@Override
	public void OnError(final Object error) {
		if (error instanceof ErrorBean) {
			final String errorCode = ErrorUtilityImpl.getInstance()
					.buildErrorCode((ErrorBean) error);

			switch (serviceType) {
			case GETTAGLIST:
				// For error code 4031318 a modal is shown whose close and dismiss actions both
				// only close it; no retry is made.
				if (errorCode
						.equalsIgnoreCase("4031318")) {
					final Runnable tryAgainAction = new Runnable() {
						@Override
						public void run() {
							errorModal.dismiss();

						}
					};

					final String errorMessage = ErrorUtilityImpl.getInstance()
							.getErrorMessage(getActivity(), errorCode);
					errorModal = new EnhancedContentModal(getActivity(),
							R.string.E_T_4031318, R.string.E_4031318,
							R.string.transaction_tags_close,
							tryAgainAction,tryAgainAction);
					errorModal
							.setTitleText(getActivity().getString(
									R.string.we_are_sorry));
					errorModal.setContent(errorMessage,
							false);
					errorModal.prepareLayout();
					errorModal.show();
				} else {
					// Other list errors go to the shared handler, whose strong-auth handler can
					// replay the request; both retry and cancel only hide the spinner.
					final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
							new TransactionTagsEditTagSAHandler(this),
							new CardErrorCallbackListener() {

								@Override
								public void onRetry() {
									Utils.hideSpinner();
								}

								@Override
								public void onCancel() {
									Utils.hideSpinner();

								}
							});
					errorHandler.handleError(getActivity(), (ErrorBean) error);
				}
				break;
			case EDITTAG:
				// Edit errors have no special error code and no spinner callback.
				final CardErrorHandlerImpl errorHandler = new CardErrorHandlerImpl(
						new TransactionTagsEditTagSAHandler(this));
				errorHandler.handleError(getActivity(), (ErrorBean) error);
				break;
			case DELETETAG:
				if (errorCode
						.equalsIgnoreCase("4031318")) {
					final Runnable tryAgainAction = new Runnable() {
						@Override
						public void run() {
							errorModal.dismiss();

						}
					};

					final String errorMessage = ErrorUtilityImpl.getInstance()
							.getErrorMessage(getActivity(), errorCode);
					errorModal = new EnhancedContentModal(getActivity(),
							R.string.E_T_4031318, R.string.E_4031318,
							R.string.transaction_tags_close,
							tryAgainAction, tryAgainAction);
					errorModal
							.setTitleText(getActivity().getString(
									R.string.we_are_sorry));
					errorModal.setContent(errorMessage,
							false);
					errorModal.prepareLayout();
					errorModal.show();
				} else {
					final CardErrorHandlerImpl deleteErrorHandler = new CardErrorHandlerImpl(
							new TransactionTagsEditTagSAHandler(this));
					deleteErrorHandler.handleError(getActivity(),
							(ErrorBean) error);
				}

			}
		}
	}

	@Override
	public void onSuccess(final Object result) {
		switch (serviceType) {
		case GETTAGLIST:
			// For a list request, the result is expected to be a TransactionTagsListModel.
			final TransactionTagsListModel tagListData = (TransactionTagsListModel) result;
			tagList = tagListData.getTags();
			// A null or empty list leaves nothing to edit, so the screen closes; otherwise the
			// existing adapter is refreshed, or one is built if none exists yet.
			if (null != tagList && !tagList.isEmpty()) {
				if (null == adapter) {
					bindAdapter(tagList);
				} else {
					refreshAdapter(tagList);
				}
			} else {
				goBack();
			}
			break;
		case EDITTAG:
			// serviceType must switch to GETTAGLIST before the reload; otherwise the list response
			// would land in the EDITTAG branch and start yet another reload.
			serviceType = ServiceType.GETTAGLIST;
			loadTagList();
			break;
		case DELETETAG:
			serviceType = ServiceType.GETTAGLIST;
			loadTagList();
			break;
		}
	}

	/**
	 * Load taglist from server.
	 */
	void loadTagList() {
		final TransactionTagsServiceClass transactionTagsServiceClass = new TransactionTagsServiceClass(
				getActivity());
		// This fragment is passed as the callback, so the response arrives in onSuccess or
		// OnError.
		transactionTagsServiceClass.fetchTransactionTagsList(this);
	}

	@Override
	public void onClick(final View view) {
		final int viewId = view.getId();
		if (viewId == R.id.privacy_terms) {
			FacadeFactory.getCardFacade().navToPrivacyTerms(getActivity());
		} else if (viewId == R.id.provide_feedback_button) {
			FacadeFactory.getCardFacade().navToProvideFeedback(
					DiscoverActivityManager.getActiveActivity());
		} else if (viewId == R.id.transaction_tags_edit_tag_done_btn) {
			// Done records a tracking event and then leaves through the activity's back handling.
			final HashMap<String, Object> doneClick = new HashMap<>();
			doneClick.put("my.prop1",
					"TAGMODULE_EDITDONE_TXT");
			doneClick.put("pev1", "TAGMODULE_EDITDONE_TXT");
			doneClick.put("pev", "lnk_o");
			TrackingHelper.trackPageView(null, doneClick);
			goBack();
		} else if (viewId == R.id.transaction_tag_list_alltag_parent_rl) {
			// The custom tag row has no action on this screen.
		}

	}

	/***
	 * Initiate views of the screen
	 */
	private void initViews() {
		listView = (ListView) contentView
				.findViewById(R.id.transaction_tag_listview);
		privacyTermsView = (TextView) contentView
				.findViewById(R.id.privacy_terms);
		feedbackView = (TextView) contentView
				.findViewById(R.id.provide_feedback_button);
		doneButton = (Button) contentView
				.findViewById(R.id.transaction_tags_edit_tag_done_btn);
		privacyTermsView.setClickable(true);
		feedbackView.setClickable(true);
		doneButton.setClickable(true);
		privacyTermsView.setOnClickListener(this);
		feedbackView.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		final LinearLayout customButton = (LinearLayout) contentView
				.findViewById(R.id.transaction_tag_list_alltag_parent_rl);
		customButton.setOnClickListener(this);
		// Display footer at the bottom of list and below, in case of list is
		// smaller than screen size.
		privacyContainer = (ViewGroup) contentView
				.findViewById(R.id.privacy_terms_container_view_group);
		// The footer is a separate inflation with its own privacy and feedback views; updateFooter
		// decides whether it or privacyContainer is shown.
		footerView = getActivity().getLayoutInflater().inflate(
				R.layout.card_fragment_footer, null);
	}

	@Override
	public void onTagRemove(final int position, final TransactionTagModel tag) {
		// pendingTag and serviceType are set before the request so that
		// TransactionTagsEditTagSAHandler can repeat it after strong authentication.
		pendingTag = tag;
		serviceType = ServiceType.DELETETAG;
		requestDelete(tag);
	}

	@Override
	public void onTagEdit(final int position, final TransactionTagModel tag) {
		pendingTag = tag;
		serviceType = ServiceType.EDITTAG;
		editTag(tag);
	}

	private void requestDelete(final TransactionTagModel tag) {
		// No network call happens yet; deletion starts only from the confirmation dialog's delete
		// button.
		showDeleteConfirmation(tag);
	}

	private void editTag(final TransactionTagModel tag) {
		final HashMap<String, Object> category = new HashMap<>();
		category.put("my.prop1",
				"TAGMODULE_EDITTAG_TXT");
		category.put("pev1", "TAGMODULE_EDITTAG_TXT");
		category.put("my.list1", "Tags:" + tag.getTagName());
		category.put("pev", "lnk_o");
		TrackingHelper.trackPageView(null, category);
		// This fragment is the dialog listener, so its onConfirm and onUpdate receive the dialog's
		// outcome.
		new TransactionTagCreateTag(getActivity(), TransactionTagsEditTagFragment.this, tag, true)
				.showDialog();
	}

	private void goBack() {
		getActivity().onBackPressed();
	}

	/**
	 * Returns true when the list does not fit on screen, so the footer should scroll with the
	 * list; it also turns footer dividers on in that case and off otherwise.
	 */
	final boolean shouldShowFooter() {
		// getLastVisiblePosition gives an adapter position, while getChildAt takes an index among
		// the visible children, so this first try only finds the child when the list starts at
		// position 0.
		int childIdx = listView.getLastVisiblePosition();
		View child = listView.getChildAt(childIdx);
		if (child == null) {
			final int minPos = listView.getFirstVisiblePosition();
			final int maxPos = listView.getLastVisiblePosition();

			// The fallback converts to a child index: with positions 3 to 8 visible, childIdx
			// becomes 5, the last of six children. With no child found, the footer is not shown.
			childIdx = maxPos - minPos;
			child = listView.getChildAt(childIdx);
			if (child == null) {
				return false;
			}
		}
		boolean shoudRecalculateHeight;
		child = listView.getChildAt(childIdx);
		if (child == null) {
			shoudRecalculateHeight = false;
		} else {
			// The list fits only if the last child ends inside the list and is the last item. For
			// example, with 5 items, positions 0 to 4 visible and a bottom of 400 in an 800-pixel
			// list, 4 <= 4 holds, so the result is false and the fixed container stays.
			if (child.getBottom() <= listView.getHeight()
					&& adapter.getCount() - 1 <= childIdx) {
				shoudRecalculateHeight = false;
				listView.setFooterDividersEnabled(false);
			} else {
				shoudRecalculateHeight = true;
				listView.setFooterDividersEnabled(true);
			}
		}

		return shoudRecalculateHeight;
	}

	private void updateFooter() {
		// Posted so it runs after the list has laid out its children, which shouldShowFooter
		// measures.
		listView.post(new Runnable() {
			@Override
			public void run() {
				if (shouldShowFooter()) {
					// Removing the footer first keeps it from being added twice when this runs
					// again.
					listView.removeFooterView(footerView);
					footerView.setPadding(15, 15, 15, 15);
					footerView.setVisibility(View.VISIBLE);
					listView.addFooterView(footerView);
					privacyContainer.setVisibility(View.GONE);
					// The footer's links are separate views from the ones wired in initViews, so
					// they need their own listeners.
					footerView.findViewById(R.id.privacy_terms)
							.setOnClickListener(
									TransactionTagsEditTagFragment.this);
					footerView
							.findViewById(R.id.provide_feedback_button)
							.setOnClickListener(
									TransactionTagsEditTagFragment.this);
				} else {
					privacyContainer.setVisibility(View.VISIBLE);
					if (listView.getFooterViewsCount() != 0) {
						listView.removeFooterView(footerView);
					}
				}
				if (null != adapter) {
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void showDeleteConfirmation(final TransactionTagModel tagModel) {
		selectedTag = tagModel;
		// Builds the tag label: a tag named Food with 12 transactions becomes "Food (12)", which
		// fills the placeholder in delete_confirmation_text.
		final SpannableString Text = new SpannableString(String.format("%s (%s)",
				tagModel.getTagName(), tagModel.getTransactionCount()));
		final String message = this.getActivity().getResources()
				.getString(R.string.delete_confirmation_text, Text);
		final Context context = getActivity();
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				this.getActivity());

		final View dialogView = inflater.inflate(R.layout.transaction_tags_delete_confirmation,
				null);
		final TalkBackTextView msgTxtView = (TalkBackTextView) dialogView
				.findViewById(R.id.deleteMsg);
		msgTxtView.setText(message);
		final Button cancelBtn = (Button) dialogView.findViewById(R.id.modal_alert_cancel);
		final Button deleteBtn = (Button) dialogView.findViewById(R.id.modal_ok_button);
		alertDialogBuilder.setView(dialogView);
		final AlertDialog cAlertDialog = alertDialogBuilder.create();
		// Only the two buttons close the dialog; a touch outside it does not.
		cAlertDialog.setCanceledOnTouchOutside(false);
		cAlertDialog.show();

		final HashMap<String, Object> hmMap = new HashMap<>();

		hmMap.put("my.list1", "Tags:" + selectedTag.getTagName());
		TrackingHelper
				.trackPageView("tag-module-deleteverify-pg",
						hmMap);

		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				cAlertDialog.dismiss();
			}
		});
		deleteBtn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				cAlertDialog.dismiss();
				// Marks the delete as the request in flight so that its response reaches the
				// DELETETAG branches.
				serviceType = ServiceType.DELETETAG;
				deleteTag(selectedTag.getTagId(), selectedTag.getTagName());
				final HashMap<String, Object> delete = new HashMap<>();
				delete.put("my.prop1",
						"TAGMODULE_DELETE_CONFIRM_TXT");
				delete.put("pev1",
						"TAGMODULE_DELETE_CONFIRM_TXT");
				delete.put("my.list1", "Tags:" + selectedTag.getTagName());
				delete.put("pev", "lnk_o");
				TrackingHelper.trackPageView(null, delete);
			}
		});
	}

	void deleteTag(long tagId, final String tagName) {
		final TransactionTagsServiceClass transactionTagsServiceClass = new TransactionTagsServiceClass(
				getActivity());
		transactionTagsServiceClass.deleteTransactionTag2(tagId, tagName, this);
	}

	/**
	 * Bind adapter to the list
	 */
	private void bindAdapter(final ArrayList<TransactionTagModel> filterItems) {

		// footerView starts hidden. Adding it before setAdapter and removing it right after makes
		// ListView wrap the adapter for footers, so updateFooter can add the footer later on
		// platform versions that only allow this before setAdapter.
		adapter = new TransactionTagEditTagAdapter(getActivity(), this,
				filterItems);
		footerView.setVisibility(View.GONE);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
		updateFooter();
	}

	/**
	 * When data is updated, refresh the adapter with fresh data.
	 */
	private void refreshAdapter(
			final ArrayList<TransactionTagModel> transactionDataTupleList) {
		// The footer is dropped before the data changes, and updateFooter then decides again
		// whether it is needed.
		tagList = transactionDataTupleList;
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(footerView);
			adapter.notifyDataSetChanged();
		}
		adapter.updateTags(transactionDataTupleList);
		updateFooter();

	}

	/**
	 * Replays the interrupted request after strong authentication succeeds, using the fragment's
	 * serviceType and pendingTag.
	 */
	static class TransactionTagsEditTagSAHandler extends
			StrongAuthDefaultResponseHandler {
		final TransactionTagsEditTagFragment fragment;

		TransactionTagsEditTagSAHandler(
				final TransactionTagsEditTagFragment transactionTagsEditTagFragment) {
			super();
			fragment = transactionTagsEditTagFragment;
		}

		@Override
		public void onStrongAuthSuccess(final Object response) {
			switch (fragment.serviceType) {
			case GETTAGLIST:
				fragment.serviceType = ServiceType.GETTAGLIST;
				fragment.loadTagList();
				break;
			case EDITTAG:
				fragment.serviceType = ServiceType.EDITTAG;
				fragment.editTag(fragment.pendingTag);
				break;
			case DELETETAG:
				fragment.serviceType = ServiceType.DELETETAG;
				// A replayed delete shows the confirmation again instead of deleting directly.
				fragment.requestDelete(fragment.pendingTag);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onConfirm(final Object result) {
		// A confirmed edit is treated as a success; serviceType is EDITTAG from onTagEdit, so the
		// tag list is reloaded.
		onSuccess(result);
	}

	@Override
	public void onUpdate(final Object result) {
		// Dialog updates go to OnError, which acts only on ErrorBean results.
		OnError(result);
	}

	@Override
	public void onDismiss() {
	}

}
