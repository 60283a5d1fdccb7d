/*
 * Binds a list of bank accounts into common list item rows and, when a row is tapped, fetches that
 * account's details and opens the details screen. getView fills each row from a BankListItem,
 * showing the nickname or bank name and an info view for invalid banks. A tap calls fetchBankInfo,
 * whose BankInfoListener either saves the returned BankListItemInfo and shows a
 * BankAccountsDetails fragment in the host fragment, or routes errors to a landing message, a
 * modal, or the shared error handler. When that handler asks for strong authentication,
 * BankInfoSAHandler repeats the fetch for the same item after success.
 */
package com.talrolio.mobile.card.payment.bankaccounts.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItem;
import com.talrolio.mobile.card.payment.bankaccounts.beans.BankListItemInfo;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsDetails;
import com.talrolio.mobile.card.payment.bankaccounts.ui.BankAccountsLanding;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountConstants;
import com.talrolio.mobile.card.payment.bankaccounts.utils.BankAccountUtil;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.uiwidget.CmnTextView;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;

/**
 * Adapter for the bank accounts list
 * 
 */
public class BankAccountsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	Context context;
	private ArrayList<BankListItem> bankItems;
	private BankAccountConstants.bankaccount_operation operation;
	BaseMasterFragment fragment;
	/**
	 * Passed to the details fragment as its currentMasterFragmentKey argument after a successful
	 * fetch.
	 */
	String bankAccountKey;
	/**
	 * Holds the current error modal so its close action can dismiss it; each matching error
	 * replaces it with a new modal.
	 */
	EnhancedContentModal contentModal;

	public BankAccountsAdapter(Context context,
			ArrayList<BankListItem> bankItems,
			BankAccountConstants.bankaccount_operation operation,
			BaseMasterFragment fragment, String bankAccountKey) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.bankItems = bankItems;
		this.operation = operation;
		this.fragment = fragment;
		this.bankAccountKey = bankAccountKey;

	}

	@Override
	public int getCount() {
		// The row count is the size of the list reference given to the constructor.
		return bankItems.size();
	}

	@Override
	public Object getItem(final int item) {
		return null;
	}

	@Override
	public long getItemId(final int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View itemView, final ViewGroup parent) {
        final BankListItem item = bankItems.get(position);

		ViewHolder viewHolder;

        // Reuses a recycled row only if it carries a ViewHolder tag; a null view or one without a
        // tag is inflated fresh and gets a new holder.
        if(itemView == null || itemView.getTag() == null) {
        	itemView = inflater.inflate(R.layout.common_list_item, null, false);
        	viewHolder = createViewHolder(itemView);
    		itemView.setTag(viewHolder);
        } else {
			viewHolder = (ViewHolder) itemView.getTag();
		}

        // Tag each view with its position
		viewHolder.headingText.setText(item.getAccountType() + " Ending in " + item.getLast4BankAcctNbr());
		viewHolder.infoMessage.setText(R.string.add_bank_info);
		viewHolder.listContainer.setTag("List Header : " + position);
		viewHolder.infoView.setTag("Info Message: " + position);
		viewHolder.forwardArrow.setTag("Forward Arrow position: " + position);
		viewHolder.subHeadText.setTag("Bank Name position: " + position);
		viewHolder.headingText.setTag("Account Type position: " + position);
		viewHolder.infoMessage.setTag("Info Msg position: " + position);
		viewHolder.exclamationImage.setTag("Image position: " + position);

       // The subtitle prefers a non-empty nickname; a null or empty nickname falls back to the
       // bank name.
       if(item.getNickName() != null && item.getNickName().toString().length() >0){
    	   viewHolder.subHeadText.setText(item.getNickName());
       } else {
    	   viewHolder.subHeadText.setText(item.getBankName());
       }

		// Visibility is set in both cases because a recycled row may still hold the visibility
		// from a previous item.
		if (!item.getIsValidBank()) {
			viewHolder.infoView.setVisibility(View.VISIBLE);
		} else {
			viewHolder.infoView.setVisibility(View.GONE);
		}
		// A new listener is set on each bind so the captured item always matches the current
		// position of a recycled row.
		viewHolder.itemParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				fetchBankInfo(item);
			}
		});

		return itemView;
	}

	private BankAccountsAdapter.ViewHolder createViewHolder(View itemView) {
		BankAccountsAdapter.ViewHolder viewHolder;
		viewHolder = new ViewHolder();
		viewHolder.headingText = (CmnTextView) itemView
				.findViewById(R.id.txtListHeading);
		viewHolder.subHeadText = (CmnTextView) itemView
				.findViewById(R.id.txtListSubHead);
		viewHolder.itemParent = (RelativeLayout) itemView
				.findViewById(R.id.cmnListItemParent);
		viewHolder.infoMessage = (CmnTextView) itemView
				.findViewById(R.id.listInfoMessage);
		viewHolder.infoView = (LinearLayout) itemView
				.findViewById(R.id.infoView);
		viewHolder.listContainer = (LinearLayout) itemView
				.findViewById(R.id.list_container);
		viewHolder.forwardArrow = (ImageView) itemView
				.findViewById(R.id.forwardImageView);
		viewHolder.exclamationImage = (ImageView) itemView.findViewById(R.id.cmn_exclaimation_image_view);
		return viewHolder;
	}

	private void fetchBankInfo(final BankListItem item) {
		// Each tap creates a new service object and listener; the hashed account and routing
		// numbers identify the account for the request.
		BankAccountServiceClass bankAccountServiceClass = new BankAccountServiceClass(context);
		bankAccountServiceClass.getBankInfo2(new BankInfoListener(this, item), item.getBankShortName(), item.getHashedBankAcctNbr(), item.getHashedBankRoutingNbr());
	}

	class BankInfoListener implements CardEventListener{
		final BankAccountsAdapter adapter;
		BankListItem item;

		public BankInfoListener(final BankAccountsAdapter adapter,
				BankListItem item) {
			this.adapter = adapter;
			this.item = item;
		}

		@Override
		public void OnError(Object data) {
			// Only ErrorBean errors are handled; any other error data is ignored.
			if (data instanceof ErrorBean) {
				ErrorUtilityImpl errorUtilityImpl = ErrorUtilityImpl.getInstance();
				String errorCodeString = errorUtilityImpl.buildErrorCode((ErrorBean) data);
				// Error code 4031219 sets the landing screen's static message from the 4031219_MBA
				// key and shows its features-unavailable state.
				if (errorCodeString.equalsIgnoreCase("4031219")) {
					BankAccountsLanding.errorMessage = 
							ErrorUtilityImpl.getInstance().getErrorMessage(context, "4031219_MBA");
					BankAccountsLanding.showFeaturesUnavailable();
				} else if (errorCodeString.equalsIgnoreCase("4031201")
						|| errorCodeString.equalsIgnoreCase("4001220")
						|| errorCodeString.equalsIgnoreCase("4031237")) {

					// Despite its name, this holds the message text looked up for the code, which
					// becomes the modal's content.
					String errorMessageKey = errorUtilityImpl
							.getErrorMessage(context, errorCodeString);
					contentModal = new EnhancedContentModal(context,
							R.string.payment_account, R.string.E_1226,
							R.string.payment_close, new Runnable() {
								@Override
								public void run() {
									contentModal.dismiss();
								}
							});

					contentModal.setTitleText(context.getString(R.string.we_are_sorry));
					contentModal.setContentText(errorMessageKey);

					contentModal.hideNeedHelpFooter();
					contentModal.prepareLayout();
					contentModal.show();
					Utils.hideSpinner();


				} else {
					// All other codes go to the shared handler; retry and cancel only hide the
					// spinner, while strong-auth prompts are answered by BankInfoSAHandler for the
					// same item.
					CardErrorHandlerImpl cardErrorHandlerImpl = new CardErrorHandlerImpl(new BankInfoSAHandler(adapter, item),
							new CardErrorCallbackListener() {
								@Override
								public void onRetry() {Utils.hideSpinner();}
								@Override
								public void onCancel() {Utils.hideSpinner();}
							});
					cardErrorHandlerImpl.handleError(context, (ErrorBean) data, false);
				}


			}

		}

		@Override
		public void onSuccess(Object data) {

			// A null result is ignored, leaving the list shown.
			if (data == null) return;
			BankListItemInfo itemInfo = (BankListItemInfo) data;
			// The result is saved even when no fragment was given; the details screen is opened
			// only if a host fragment exists.
			BankAccountUtil.saveBankItemInfo(context,itemInfo);
			if(fragment!=null){
				final BankAccountsDetails bankAccountsDetail = new BankAccountsDetails();		
				Bundle bundle = new Bundle();
				bundle.putString(Constants.currentMasterFragmentKey, bankAccountKey);
				bankAccountsDetail.setArguments(bundle);
	    		fragment.makeFragmentVisible(bankAccountsDetail);
			}
		}

	}

	/**
	 * Strong-auth callbacks for a failed fetch: success repeats fetchBankInfo for the same item,
	 * which can lead to another error and prompt, and failure hides the spinner before the default
	 * handling.
	 */
	class BankInfoSAHandler extends StrongAuthDefaultResponseHandler{
		final BankAccountsAdapter adapter;
		BankListItem item;

		public BankInfoSAHandler(final BankAccountsAdapter adapter, BankListItem item){
			super();
			this.adapter = adapter;
			this.item = item;
		}

		@Override
		public void onStrongAuthSuccess(Object result) {
			fetchBankInfo(item);
		}

		@Override
		public void onStrongAuthFailure(Object errorData) {
			Utils.hideSpinner();
			super.onStrongAuthFailure(errorData);
		}
	}

	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups in
	 * createViewHolder.
	 */
	static class ViewHolder {
		protected CmnTextView headingText;
		protected CmnTextView subHeadText;
		protected CmnTextView infoMessage;
		protected RelativeLayout itemParent;
		protected LinearLayout infoView;
		protected LinearLayout listContainer;
		protected ImageView forwardArrow;
		protected ImageView exclamationImage;
	}
}
