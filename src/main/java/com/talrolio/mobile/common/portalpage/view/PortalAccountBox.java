package com.talrolio.mobile.common.portalpage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.portalpage.beans.CardAccount;
import com.talrolio.mobile.common.portalpage.beans.DepositAccount;
import com.talrolio.mobile.common.portalpage.beans.IraPlan;
import com.talrolio.mobile.common.portalpage.beans.LoanAccount;
import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.talrolio.mobile.common.portalpage.utils.PortalAccountType;

/**
 * One box of the portal page's account list: the account's name and balance (or the message of
 * the box that stands for accounts that could not be read or are to be verified) and up to two
 * links, whose taps the list's adapter handles. A box is bound again when the list reuses it.
 */
public class PortalAccountBox extends LinearLayout {

	private final View accountBoxRoot;

	private final TextView title;

	private final TextView balance;

	private final TextView leftDeepLink;

	private final TextView rightDeepLink;

	/** @param position the row that the box is made for (the adapter rebinds it to others) */
	public PortalAccountBox(final Context context, final int position) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.portal_account_box, this, true);
		accountBoxRoot = findViewById(R.id.portal_box_root);
		title = (TextView) findViewById(R.id.portal_box_title);
		balance = (TextView) findViewById(R.id.portal_box_balance);
		leftDeepLink = (TextView) findViewById(R.id.portal_box_left_link);
		rightDeepLink = (TextView) findViewById(R.id.portal_box_right_link);
	}

	/**
	 * Shows the account as its kind has it: the links are those the adapter acts on for that kind
	 * (a card that is not verified offers its verification in place of the payment).
	 *
	 * @param viewCount how many rows the adapter had bound before this one
	 * @param pageName the name of the list that shows the box
	 */
	public void bindAccount(final PortalAccountType accountType, final PortalBoxInterface box,
			final int viewCount, final String pageName) {
		String name = null;
		String amount = null;
		int left = 0;
		int right = 0;
		switch (accountType) {
		case ACCOUNT_CHECKING:
			name = orDefault(((DepositAccount) box).getAcctNickName(), R.string.portal_box_checking);
			amount = ((DepositAccount) box).getCurrentBalance();
			left = R.string.portal_box_deposit_check_link;
			right = R.string.portal_box_pay_bills_link;
			break;
		case ACCOUNT_SAVINGS:
		case ACCOUNT_MONEY_MARKET:
			name = orDefault(((DepositAccount) box).getAcctNickName(), accountType == PortalAccountType.ACCOUNT_SAVINGS
					? R.string.portal_box_savings : R.string.portal_box_money_market);
			amount = ((DepositAccount) box).getCurrentBalance();
			left = R.string.portal_box_deposit_check_link;
			right = R.string.portal_box_transfer_link;
			break;
		case ACCOUNT_CD:
			name = orDefault(((DepositAccount) box).getAcctNickName(), R.string.portal_box_cd);
			amount = ((DepositAccount) box).getCurrentBalance();
			break;
		case ACCOUNT_IRA:
			name = orDefault(((IraPlan) box).getAcctNickName(), R.string.portal_box_ira);
			amount = ((IraPlan) box).getTotalAvailableBalance();
			break;
		case ACCOUNT_LOAN:
			name = orDefault(((LoanAccount) box).getAcctNickName(), R.string.portal_box_loan);
			amount = ((LoanAccount) box).getCurrentBalance();
			left = R.string.portal_box_pay_loan_link;
			break;
		case ACCOUNT_CREDIT_CARD:
			final CardAccount card = (CardAccount) box;
			name = getContext().getString(R.string.portal_card_account, card.getCardTypeName(),
					card.getLastFourAcctNbr());
			amount = card.getCurrentBalance();
			left = R.string.portal_box_fico_link;
			right = card.getIsVerified() ? R.string.portal_box_make_payment_link
					: R.string.portal_box_account_verify_link;
			break;
		case ACCOUNT_CREDIT_CARD_ERROR:
			name = getContext().getString(R.string.portal_box_card_error);
			break;
		case ACCOUNT_BANK_ERROR:
			name = getContext().getString(R.string.portal_box_bank_error);
			break;
		case ACCOUNT_BANK_VERIFY:
			name = getContext().getString(R.string.portal_box_bank_verify);
			right = R.string.portal_box_account_verify_link;
			break;
		default:
			break;
		}
		title.setText(name);
		balance.setVisibility(amount == null ? View.GONE : View.VISIBLE);
		balance.setText(amount == null ? null : getContext().getString(R.string.portal_box_balance, amount));
		setLink(leftDeepLink, left);
		setLink(rightDeepLink, right);
	}

	private String orDefault(final String nickName, final int defaultNameId) {
		return nickName == null || nickName.isEmpty() ? getContext().getString(defaultNameId) : nickName;
	}

	private static void setLink(final TextView link, final int textId) {
		link.setVisibility(textId == 0 ? View.GONE : View.VISIBLE);
		if (textId != 0) {
			link.setText(textId);
		}
	}

	public View getAccountBoxRoot() {
		return accountBoxRoot;
	}

	public TextView getLeftDeepLink() {
		return leftDeepLink;
	}

	public TextView getRightDeepLink() {
		return rightDeepLink;
	}
}
