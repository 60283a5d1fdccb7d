package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.os.Bundle;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditCardsResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.FromRewardsAccount;
import com.talrolio.mobile.bank.services.cashbackbonus.ToCreditCardAccount;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsRequest;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

/**
 * The transfer rewards form's next step (its Continue, once the form is valid): sends the transfer
 * that the form left in the shared bundle (the rewards account, "CBB" among "cashback details";
 * the card chosen, "item", or when "other" the card's number, "cardNumber"; the amount,
 * "amountext"), and takes them from it, to the rewards' redeem as a transfer. The form shown
 * answers it: its notifySuccess opens the confirmation, its notifyError places the server's errors.
 */
public class TransFragmentUni {

	@SuppressWarnings("unchecked")
	public void cashbackAcUni() {
		final Bundle form = Utils.getPrimaryBundle();
		final TransferRewardsRequest request = new TransferRewardsRequest();
		request.fromRewardsAccount = new FromRewardsAccount();
		request.fromRewardsAccount.id = ((List<Account>) form.getSerializable("cashback details")).get(form.getInt("CBB")).id;
		request.toCreditCardAccount = new ToCreditCardAccount();
		if (form.getBoolean("other")) {
			request.toCreditCardAccount.accountNumber = new AccountNumber();
			request.toCreditCardAccount.accountNumber.unmasked = form.getCharSequence("cardNumber").toString().trim();
		} else {
			request.toCreditCardAccount.id = ((CreditCardsResponse) form.getSerializable("item")).id;
		}
		request.amount = new Money();
		request.amount.value = CommonUtils.parseAmount(form.getCharSequence("amountext").toString());
		request.redemptionType = "transfer";
		// taken from the shared bundle, where the screens after it would read them as their own
		for (final String key : new String[] { "amountext", "transactionType", "cbbAccountBal", "cardNumber", "CBB", "other",
				"cashback details", "item" }) {
			form.remove(key);
		}
		final TransferRewardsFragment shown = ((TransferRewardsMasterFragment) ((BankDrawerActivity) DiscoverActivityManager
				.getActiveActivity()).getCurrentContentFragment()).rewardsFragment;
		// clickable again once answered
		shown.continueButton.setClickable(false);
		BankServiceCallFactory.transferRewardsCall(request, new TransferRewardsServiceCallResponseHandler(shown)).submit();
	}
}
