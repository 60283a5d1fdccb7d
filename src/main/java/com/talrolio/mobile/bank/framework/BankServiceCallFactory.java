package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.BankPhoneAsyncCallbackBuilder;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.account.services.GetCheckImageServerCall;
import com.talrolio.mobile.bank.account.services.ListActivityDetail;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeRequest;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.AnswerChallengeServiceCall;
import com.talrolio.mobile.bank.auth.strong.oob.uni.services.CreateChallengeServiceCall;
import com.talrolio.mobile.bank.debitcard.UpdateverifyDebitcardResponseHandler;
import com.talrolio.mobile.bank.deposit.helper.DepositDetail;
import com.talrolio.mobile.bank.services.deposit.GetDepositEnrollStatus;
import com.talrolio.mobile.bank.deposit.services.SubmitCheckDepositCall;
import com.talrolio.mobile.bank.loans.ScheduleLoanServiceCallResponseHandler;
import com.talrolio.mobile.bank.loans.UpdateScheduleLoanServiceCallResponseHandler;
import com.talrolio.mobile.bank.login.forgot.PersonalSecurityActivity;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertStatusObject;
import com.talrolio.mobile.bank.managealerts.helper.uni.SubscriptionList;
import com.talrolio.mobile.bank.managealerts.helper.uni.Subscriptions;
import com.talrolio.mobile.bank.managealerts.services.uni.GetAlertsStausServiceCall;
import com.talrolio.mobile.bank.managealerts.services.uni.GetAlertsSubscriptionsServiceCall;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertResponse;
import com.talrolio.mobile.bank.managealerts.services.uni.PostBindPushAlertServiceCall;
import com.talrolio.mobile.bank.managealerts.services.uni.PostTextEmailAlertsConfigServiceCall;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.passcode.PasscodeLogin;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeLoginCall;
import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBillList;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.AddPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.CreatePaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.services.ebills.GetEBillsServiceCall;
import com.talrolio.mobile.bank.services.ebills.MarkEBillsPaidServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.AddPayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.DeletePayeeServiceCall;
import com.talrolio.mobile.bank.services.payee.GetPayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.ManagePayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.ModifyPayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.SearchPayeeServiceCall;
import com.talrolio.mobile.bank.services.payment.CreatePaymentCall;
import com.talrolio.mobile.bank.paybills.uni.services.payment.DeletePaymentServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payment.GetPaymentsServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payment.UpdatePaymentCall;
import com.talrolio.mobile.bank.profileandsettings.uni.ChangeProfileServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.AcceptTermsService;
import com.talrolio.mobile.bank.services.BankApiLinks;
import com.talrolio.mobile.bank.services.BankApiServiceCall;
import com.talrolio.mobile.bank.services.BankServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.GetEnrolledStatusServiceCall;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.atm.AddressToLocationDetail;
import com.talrolio.mobile.bank.services.atm.AtmServiceHelper;
import com.talrolio.mobile.bank.services.atm.Directions;
import com.talrolio.mobile.bank.services.atm.GetAtmDetailsCall;
import com.talrolio.mobile.bank.services.atm.GetDirectionsServiceCall;
import com.talrolio.mobile.bank.services.atm.GetLocationFromAddressServiceCall;
import com.talrolio.mobile.bank.services.atm.ListAtmDetails;
import com.talrolio.mobile.bank.services.auth.BankGetLoginData;
import com.talrolio.mobile.bank.services.auth.BankLoginData;
import com.talrolio.mobile.bank.services.auth.BankLoginDetails;
import com.talrolio.mobile.bank.services.auth.BankPersonalDetails;
import com.talrolio.mobile.bank.services.auth.BankSSOLoginDetails;
import com.talrolio.mobile.bank.services.auth.CreateBankCredentialsCall;
import com.talrolio.mobile.bank.services.auth.CreateBankLoginCall;
import com.talrolio.mobile.bank.services.auth.CreateBankPersonalInfoCall;
import com.talrolio.mobile.bank.services.auth.CreateBankSSOLoginCall;
import com.talrolio.mobile.bank.services.auth.CreateGetSSOLoginCall;
import com.talrolio.mobile.bank.services.auth.Credentials;
import com.talrolio.mobile.bank.services.auth.RefreshBankSessionCall;
import com.talrolio.mobile.bank.services.auth.strong.CreateStrongAuthRequestCall;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.GetCreditCardsServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.GetEarningServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.GetHistoryServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashRequest;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsRequest;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsServiceCall;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsServiceCallResponseHandler;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.customer.CustomerServiceCall;
import com.talrolio.mobile.bank.services.customer.Eligibility;
import com.talrolio.mobile.bank.services.debitcard.ActivatePinRequest;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.ChangePinServiceCall;
import com.talrolio.mobile.bank.services.debitcard.DebitCardList;
import com.talrolio.mobile.bank.services.debitcard.DebitCardPrePopulateServiceCall;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.EncryptChangePinServiceCall;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinRequest;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinResponse;
import com.talrolio.mobile.bank.services.debitcard.OneTimeChangePinServiceCall;
import com.talrolio.mobile.bank.services.debitcard.OneTimeValue;
import com.talrolio.mobile.bank.services.debitcard.VerifyCardNumber;
import com.talrolio.mobile.bank.services.debitcard.VerifyDebitcards;
import com.talrolio.mobile.bank.services.faq.Faq;
import com.talrolio.mobile.bank.services.faq.FaqServiceCall;
import com.talrolio.mobile.bank.services.loans.BankInfo;
import com.talrolio.mobile.bank.services.loans.BankInfoResult;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.GetAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.GetEditPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.GetLoanEnrollmentServerCall;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.services.loans.LoanPayment;
import com.talrolio.mobile.bank.services.loans.LoanPaymentResults;
import com.talrolio.mobile.bank.services.loans.MakeLoanPaymentServiceCall;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.services.loans.PostAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.PostModifyPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlan;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlanResults;
import com.talrolio.mobile.bank.services.loans.ValidateBankInfoServiceCall;
import com.talrolio.mobile.bank.services.profilesettings.uni.BankCountryServiceCall;
import com.talrolio.mobile.bank.services.profilesettings.uni.BankStateServiceCall;
import com.talrolio.mobile.bank.services.profilesettings.uni.ChangeProfileAddressesBothRequest;
import com.talrolio.mobile.bank.services.profilesettings.uni.ChangeProfileServicecall;
import com.talrolio.mobile.bank.services.profilesettings.uni.CountryList;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileResponse;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetYourProfileServicecall;
import com.talrolio.mobile.bank.services.profilesettings.uni.StateList;
import com.talrolio.mobile.bank.services.smc.DeleteMessageServerCall;
import com.talrolio.mobile.bank.services.smc.GetMessageDetailServerCall;
import com.talrolio.mobile.bank.services.smc.GetSMCMessageCount;
import com.talrolio.mobile.bank.services.smc.MessageCount;
import com.talrolio.mobile.bank.services.smc.PostNewMessageServerCall;
import com.talrolio.mobile.bank.services.smc.SmcFaq;
import com.talrolio.mobile.bank.services.smc.SmcFaqServiceCall;
import com.talrolio.mobile.bank.services.smc.uni.GetMessageListServerCall;
import com.talrolio.mobile.bank.services.smc.uni.MessageDetailServiceCallResponder;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.bank.statements.uni.services.GetAccountStatementsServerCall;
import com.talrolio.mobile.bank.statements.uni.services.GetPdfDownload;
import com.talrolio.mobile.bank.transfer.helper.uni.ListTransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.transfer.services.uni.DeleteTransferServiceCall;
import com.talrolio.mobile.bank.services.transfer.GetExternalTransferAccountsCall;
import com.talrolio.mobile.bank.services.transfer.GetTransferEnrollStatus;
import com.talrolio.mobile.bank.transfer.services.uni.GetTransfersServiceCall;
import com.talrolio.mobile.bank.services.transfer.ScheduleTransferCall;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.framework.ServiceCallFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.CompletionListener;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener.ErrorResponseHandler;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.smc.MessageDetailSend;
import com.talrolio.mobile.smc.uni.SMCMessageList;
import com.talrolio.mobile.smc.uni.SMCMessageListItem;

import java.io.File;
import java.io.Serializable;
import com.talrolio.mobile.bank.services.passcode.ValidateCandidatePasscodeServicecall;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeResponse;
import com.talrolio.mobile.bank.passcode.event.ValidateCandidatePasscodeResponseHandler;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeServicecall;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeResponse;
import com.talrolio.mobile.bank.passcode.event.ResetPasscodeResponseHandler;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessServicecall;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessResponseHandler;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessList;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessResponse;

/** Factory for bank service calls.
 *
 *	Building the Asynch Callback is lumped into this Service call factory.
 *
 */
public class BankServiceCallFactory implements ServiceCallFactory {

    public static CreateBankPersonalInfoCall createBankPersonalInfoCall(BankPersonalDetails details, ErrorHandlerUi errorHandler, CompletionListener completionListener) {
        final Class<BankLoginData> bankLoginDataClass = BankLoginData.class;
        // The active screen must be a PersonalSecurityActivity and must also implement
        // ErrorResponseHandler, because it is cast to both types below. Any other screen makes one
        // of these casts throw ClassCastException. A null activity passes both casts unchanged.
        final PersonalSecurityActivity activity = (PersonalSecurityActivity)DiscoverActivityManager.getActiveActivity();

        // Screen errors go to the caller's errorHandler rather than to the activity. The activity
        // takes error responses, and the caller's completionListener is added as the completion
        // listener of this one callback.
        final GenericAsyncCallback<BankLoginData> callback =
                BankPhoneAsyncCallbackBuilder.buildCallback(bankLoginDataClass, activity, errorHandler)
                    .withErrorResponseHandler((ErrorResponseHandler)activity)
                    .withCompletionListener(completionListener)
                    .build();

        // The call gets the same activity that the callback holds, plus the personal details to
        // send. The callback's result type is BankLoginData, the same type the password and
        // passcode login calls use.
        return new CreateBankPersonalInfoCall(activity, callback, details);
    }
    
    public static CreateBankCredentialsCall createBankCredentialsCall() {
        final Class<Credentials> credentialsClass = Credentials.class;
        // The activity is read once here, so the callback and the call keep it even if another
        // screen becomes active before the call is submitted. It must implement ErrorHandlerUi, or
        // the cast on the next line throws.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<Credentials> callback =
                BankPhoneAsyncCallbackBuilder.buildCallback(credentialsClass, activity, (ErrorHandlerUi)activity)
                        .build();
        // No credentials are given here. createBankCredentialsCallFor builds the same callback but
        // uses the constructor that also takes a Credentials object, and both callbacks have
        // Credentials as their result type.
        return new CreateBankCredentialsCall(activity, callback);
    }
    public static CreateBankCredentialsCall createBankCredentialsCallFor(Credentials credentials) {
        final Class<Credentials> credentialsClass = Credentials.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<Credentials> callback =
                BankPhoneAsyncCallbackBuilder.buildCallback(credentialsClass, activity, (ErrorHandlerUi)activity)
                        .build();
        // The credentials passed in go to the call as its third argument, and the result type
        // stays Credentials, which is the same class as that argument.
        return new CreateBankCredentialsCall(activity, callback, credentials);
    }
    public static CustomerServiceCall getCustomerServiceCall() {
        // This is shorthand for loadTransactions set to false. Callers that need the flag set call
        // getCustomerServiceCallWithOption(true) directly.
        return getCustomerServiceCallWithOption(false);
    }
    public static CustomerServiceCall getCustomerServiceCallWithOption(boolean loadTransactions) {
        final Class<Customer> customerClass = Customer.class; 
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The customer callback is built first. getSmcMessageCountCall, which runs next, reads the
        // active activity again on its own and builds its own callback for MessageCount.
        final GenericAsyncCallback<Customer> callback = 
                 BankPhoneAsyncCallbackBuilder.buildCallback(customerClass, activity, 
                    (ErrorHandlerUi)activity)
                        .build();
        
        // The secure message count is requested along with the customer data
        getSmcMessageCountCall().submit();

        // By the time this object is built, the message-count request has already been submitted.
        // So each call of this method sends one count request, even if the customer call it
        // returns is never submitted.
        final CustomerServiceCall call = 
                new CustomerServiceCall(activity, callback, loadTransactions);        
        return call;
    }
    
    public static GetAccountStatementsServerCall getAccountStatementsCall(Account account, String startUrl) {
        final Class<StatementList> statementClass = StatementList.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<StatementList> callback = 
                BankPhoneAsyncCallbackBuilder.buildCallback(statementClass, activity, (ErrorHandlerUi)activity).build();
        
        // Neither account nor startUrl is read here. Both go straight to the call, together with a
        // callback whose result type is StatementList.
        final GetAccountStatementsServerCall call = new GetAccountStatementsServerCall(
                activity,  callback, account, startUrl);
        return call;
    }
    
    public static GetEarningServiceCall getEarningsCall(EarningsAccountList EarningsAccountList, String url) {
        
        // The class literal names the type even though a parameter has the same name, because in
        // Java a class literal is always resolved as a type name.
        final Class<EarningsAccountList> earningsClass = EarningsAccountList.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<EarningsAccountList> callback = 
                BankPhoneAsyncCallbackBuilder.buildCallback(
                    earningsClass, activity, (ErrorHandlerUi)activity).build();
        
        // The callback built above has EarningsAccountList as its result type, and url is given to
        // the call as the address to fetch.
        final GetEarningServiceCall call = new GetEarningServiceCall(
                activity, callback, url);
        return call;
    }
    
    public static GetHistoryServiceCall getHistoryCall(String url, String accountId) {
        
        final Class<HistoryAccountList> historyClass = HistoryAccountList.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<HistoryAccountList> callback = 
                BankPhoneAsyncCallbackBuilder.buildCallback(
                    historyClass, activity, (ErrorHandlerUi)activity).build();
        
        // url and accountId are both Strings and go to the constructor in this order, so swapping
        // them at a call site still compiles. The result type is HistoryAccountList.
        final GetHistoryServiceCall call = new GetHistoryServiceCall(
                activity, callback, url, accountId);
        return call;
    }
    
    public static GetMessageDetailServerCall getMessageDetailCall(MessageDetailServiceCallResponder responder, String messageName, String url) {

        // Unlike most methods here, the activity is not cast to ErrorHandlerUi, so this call can
        // be built from any active screen. Failures reach the responder and the shared manager
        // instead.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // The result type is a raw String, and the responder fills every listener role: exception
        // failure, error response, start, success and completion. The shared
        // BankNetworkServiceCallManager instance is added as a second exception-failure handler,
        // after the responder.
        final GenericAsyncCallback<String> callback = 
                GenericAsyncCallback.builder(activity)
                .withExceptionFailureHandler(responder)
                .withExceptionFailureHandler(BankNetworkServiceCallManager.getInstance())               
                .withErrorResponseHandler(responder)
                .withStartListener(responder)
                .withSuccessListener(responder)
                .withCompletionListener(responder)
				.build();

        // The call gets the message name and its link. Whatever String comes back goes to the
        // responder's success listener, and the call is returned unsubmitted like every other call
        // here.
        final GetMessageDetailServerCall call = new GetMessageDetailServerCall(
                activity, callback, messageName, url);
        return call;
    }

    /**
     * The call that fetches a message's detail from its link for the message list (its responder
     * in every role), as getMessageDetailCall does for the detail screen.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static GetMessageDetailServerCall createGetMessageDetailCall(final BankServiceCallResponseHandler responder,
            final String url, final String messageName) {
        // The wiring matches getMessageDetailCall, but the responder is the raw
        // BankServiceCallResponseHandler type. That is why the rawtypes and unchecked warnings are
        // suppressed on this method.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<String> callback = GenericAsyncCallback.builder(activity)
                .withExceptionFailureHandler(responder)
                .withExceptionFailureHandler(BankNetworkServiceCallManager.getInstance())
                .withErrorResponseHandler(responder)
                .withStartListener(responder)
                .withSuccessListener(responder)
                .withCompletionListener(responder)
                .build();
        return new GetMessageDetailServerCall(activity, callback, url, messageName);
    }

    public static GetMessageListServerCall getMessageListCall(String bankUrl) {
        final Class<SMCMessageList> smcMessageListClass = SMCMessageList.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        // bankUrl is the only request data. The callback's result type is SMCMessageList, and the
        // active activity must implement ErrorHandlerUi or the cast throws ClassCastException.
        final GenericAsyncCallback<SMCMessageList> callback =
                BankPhoneAsyncCallbackBuilder.buildCallback(smcMessageListClass, activity, (ErrorHandlerUi)activity).build();

        final GetMessageListServerCall call = new GetMessageListServerCall(activity, callback, bankUrl);
        return call;
    }
    
    public static FaqServiceCall getFaqCall() {
        
        // The FAQ request carries no data, so the call takes only the activity and the callback,
        // and the result type is Faq.
        final Class<Faq> faqClass = Faq.class;
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<Faq> callback = 
                BankPhoneAsyncCallbackBuilder.buildCallback(
                    faqClass, activity, (ErrorHandlerUi)activity).build();
        
        // The call is returned unsubmitted. Each call of getFaqCall builds a new callback and a
        // new call, so a caller can submit the FAQ request again without reusing an old object.
        final FaqServiceCall call = new FaqServiceCall(
                activity, callback);
        return call;
    }
    
    /**
     * Get the Smc Frequently Asked Questions.
     * 
     * @return
     *         The SMC Frequently Asked Questions service call.
     */
    public static SmcFaqServiceCall getSmcFaqCall() {

        // SmcFaq is a separate result class from the Faq used by getFaqCall, so the two FAQ calls
        // deliver their answers as different types.
        final Class<SmcFaq> faqClass = SmcFaq.class;
        
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        
        final GenericAsyncCallback<SmcFaq> callback = BankPhoneAsyncCallbackBuilder
                .buildCallback(faqClass, activity, (ErrorHandlerUi) activity)
                .build();
        
        final SmcFaqServiceCall call = new SmcFaqServiceCall(
                activity, callback);
        
        return call;
    }
    
    public static CreateBankLoginCall createBankLoginCall(BankLoginDetails details) {
        // This is shorthand for shouldTrackEvent set to false. createBankLoginCallWithOption lets
        // a caller set the flag.
        return createBankLoginCallWithOption(details, false);
    }
	public static CreateBankLoginCall createBankLoginCallWithOption(BankLoginDetails details, boolean shouldTrackEvent) {
	    final Class<BankLoginData> bankLoginClass = BankLoginData.class; 
		// The active screen must be a LoginActivity, or this cast throws. The same object serves
		// as the error UI and as the error-response handler, so no further cast is needed below.
		final LoginActivity activity = (LoginActivity)DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<BankLoginData> callback = 
		        BankPhoneAsyncCallbackBuilder.buildCallback(bankLoginClass, activity, activity)
		            .withErrorResponseHandler(activity).build();
		 
		// shouldTrackEvent is passed into the call together with the login details, and the
		// callback's result type is BankLoginData.
		final CreateBankLoginCall call = new CreateBankLoginCall(activity, callback, details, shouldTrackEvent);		    
		return call;
    }
    public static CreateBankSSOLoginCall createBankSsoLoginCall(BankSSOLoginDetails details) {
        final Class<BankLoginData> bankLoginClass = BankLoginData.class; 
        // This gives the same BankLoginData result as the password login, but from single-sign-on
        // details. The activity is only cast to ErrorHandlerUi, so any screen of that type can
        // build it, and no separate error-response handler is added.
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<BankLoginData> callback = 
            BankPhoneAsyncCallbackBuilder.buildCallback(bankLoginClass, activity, (ErrorHandlerUi)activity)
                    .build();
        final CreateBankSSOLoginCall call = new CreateBankSSOLoginCall(activity, callback, details );
        return call;
    }
    
    public static ModifyPayeeServiceCall modifyPayeeCall(
    		final AddPayeeDetail addPayeeDetail, final PayeeDetail payeeDetail) {

    	// Both objects go to the call: addPayeeDetail with the entered values and payeeDetail with
    	// the payee being changed. The callback's result type is PayeeDetail.
    	final Class<PayeeDetail> payeeDetailClass = PayeeDetail.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<PayeeDetail> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(payeeDetailClass,
						activity, (ErrorHandlerUi) activity).build();

		// The activity read above goes to both the callback and the call, so the reply is handled
		// on the screen that was active when this method ran.
		return new ModifyPayeeServiceCall(activity, callback, addPayeeDetail,
				payeeDetail);
    }

    
    /**
     * Returns BankGetLoginData, not BankLoginData
     */
    public static CreateGetSSOLoginCall getSsoLoginCall() {
        final Class<BankGetLoginData> bankCredsLoginClass = BankGetLoginData.class; 
        final Activity activity = DiscoverActivityManager.getActiveActivity();
        final GenericAsyncCallback<BankGetLoginData> callback = 
            BankPhoneAsyncCallbackBuilder.buildCallback(bankCredsLoginClass, activity, (ErrorHandlerUi)activity)
                    .build();
        // The call takes no request data, only the activity and a callback whose result type is
        // BankGetLoginData.
        final CreateGetSSOLoginCall call = new CreateGetSSOLoginCall(activity, callback);
        return call;
    }
    
    public static CreatePaymentCall createPaymentCall(CreatePaymentDetail createPaymentDetail){
    	final Class<PaymentDetail> paymentDetailClass = PaymentDetail.class;
    	// The active screen must be a BankDrawerActivity. It serves as the error UI without a
    	// further cast, and the BankDrawerActivity cast throws on any other screen.
    	final BankDrawerActivity activity = (BankDrawerActivity)DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<PaymentDetail> callback =
    			BankPhoneAsyncCallbackBuilder.buildCallback(paymentDetailClass, activity, activity).build();
    	// The two trailing boolean arguments are fixed to false here, so callers cannot set them
    	// through this method. The callback's result type is PaymentDetail.
    	final CreatePaymentCall call = new CreatePaymentCall(activity, callback, createPaymentDetail, false, false);
    	return call;
    }
    
    public static CreateStrongAuthRequestCall createStrongAuthRequestCall(ChallengeStatusResponse challengeStatusResponse){
    	final Class<ChallengeStatusResponse> challengeStatusResponseClass = ChallengeStatusResponse.class;
    	// The given ChallengeStatusResponse is passed into the call, and the callback's result
    	// type is that same class. getStrongAuthStatusCall builds the same call type without one.
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<ChallengeStatusResponse> callback =
    			BankPhoneAsyncCallbackBuilder.buildCallback(challengeStatusResponseClass, activity, (ErrorHandlerUi)activity).build();
    	// This constructor has three arguments. The two-argument form is the one
    	// getStrongAuthStatusCall uses.
    	final CreateStrongAuthRequestCall call = new CreateStrongAuthRequestCall(activity, callback, challengeStatusResponse);
    	return call;
    }
    
    public static SubmitCheckDepositCall submitCheckDepositCall(DepositDetail depositDetail,CompletionListener completionListener){
    	final Class<DepositDetail> depositDetailClass = DepositDetail.class; 
		// The caller's completionListener is added after the activity's error UI, so it is
		// registered on the deposit callback itself. The result type is DepositDetail, the same
		// class as the detail being sent.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<DepositDetail> callback = 
				 BankPhoneAsyncCallbackBuilder.buildCallback(depositDetailClass, activity, 
					(ErrorHandlerUi)activity).withCompletionListener(completionListener).build();			
    	// Only depositDetail is passed as request data, and the completion listener stays on the
    	// callback rather than on the call.
    	final SubmitCheckDepositCall call =new SubmitCheckDepositCall(activity, callback, depositDetail);
			return call;
    }

    
    public static ScheduleTransferCall scheduleTransferCall(TransferDetail transferDetail){
    	final Class<TransferDetail> transferDetailClass = TransferDetail.class; 
		// A BankDrawerActivity must be the active screen. It also serves as the error UI, so this
		// transfer call cannot be built from a screen of any other class.
		final BankDrawerActivity activity = (BankDrawerActivity) DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<TransferDetail> callback = 
				 BankPhoneAsyncCallbackBuilder.buildCallback(transferDetailClass, activity, 
					activity).build();			
    	// The transfer detail is sent, and the callback's result type is also TransferDetail.
    	final ScheduleTransferCall call =new ScheduleTransferCall(activity, callback, transferDetail);
			return call;
    }
    
    public static GetCreditCardsServiceCall getCreditCardsCall(CreditAccountList creditAccountServiceCall){
    	final Class<CreditAccountList> creditAccountListClass = CreditAccountList.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<CreditAccountList> callback = 
    			BankPhoneAsyncCallbackBuilder.buildCallback(creditAccountListClass, activity, (ErrorHandlerUi)activity).build();
    	
    	// The call is built from the activity and the callback alone, and the result type is
    	// CreditAccountList.
    	final GetCreditCardsServiceCall call = new GetCreditCardsServiceCall(activity, callback);
    	
		return call;
    }
    
    public static AnswerChallengeServiceCall answerChallengeCall(AnswerChallengeRequest answerChallengeRequest){
    	final Class<AnswerChallengeResponse> answerChallengeResponseClass = AnswerChallengeResponse.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<AnswerChallengeResponse> callback =
    			BankPhoneAsyncCallbackBuilder.buildCallback(answerChallengeResponseClass, activity, (ErrorHandlerUi)activity).build();
    	// The request and the reply use separate classes here: AnswerChallengeRequest goes into
    	// the call, and AnswerChallengeResponse is the callback's result type.
    	final AnswerChallengeServiceCall call = new AnswerChallengeServiceCall(activity, callback, answerChallengeRequest);
    	return call;
    }
    public static CreateChallengeServiceCall createChallengeCall(CreateChallengeRequest createChallengeRequest){
    	final Class<CreateChallengeResponse> createChallengeResponseClass = CreateChallengeResponse.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<CreateChallengeResponse> callback =
    			BankPhoneAsyncCallbackBuilder.buildCallback(createChallengeResponseClass, activity, (ErrorHandlerUi)activity).build();
    	// This pairs with answerChallengeCall: it sends a CreateChallengeRequest and expects a
    	// CreateChallengeResponse. Both are built the same way from the active activity.
    	final CreateChallengeServiceCall call = new CreateChallengeServiceCall(activity, callback, createChallengeRequest);
    	return call;
    }
    
    public static CreateStrongAuthRequestCall getStrongAuthStatusCall(){
    	final Class<ChallengeStatusResponse> ChallengeStatusResponseClass = ChallengeStatusResponse.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<ChallengeStatusResponse> callback =
    			BankPhoneAsyncCallbackBuilder.buildCallback(ChallengeStatusResponseClass,activity,(ErrorHandlerUi)activity).build();
    	// The two-argument constructor builds the status request without a
    	// ChallengeStatusResponse. createStrongAuthRequestCall is the form that passes one in.
    	final CreateStrongAuthRequestCall call = new CreateStrongAuthRequestCall(activity, callback);
    	return call;
    }
    
	
	public static GetPayeeServiceCall getPayeeCall(){
    	final Class<ListPayeeDetail> payeeDetailClass = ListPayeeDetail.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
    	final GenericAsyncCallback<ListPayeeDetail> callback = 
    			BankPhoneAsyncCallbackBuilder.buildCallback(payeeDetailClass, activity, (ErrorHandlerUi)activity).build();
    	
    	// This method is also reached through createServiceCall when the factory is asked for
    	// ListPayeeDetail, so a change here affects both routes.
    	final GetPayeeServiceCall call = new GetPayeeServiceCall(activity, callback);
		return call;
	}
	
	public static GetTransfersServiceCall getTransfersCall(TransferType transferType, boolean isPullToRefresh){
		// The transfer type picks the URL. url is null on this path, and pull-to-refresh is passed
		// through as given.
		return getTransfersCallInternal(transferType, null, isPullToRefresh);
	}
	
	public static GetTransfersServiceCall getTransfersCallByUrl(String url) {
		// With a null type, the given url is used as it stands and pull-to-refresh is off. For
		// example, getTransfersCallByUrl(u) builds a call for u, refresh false, transfer type
		// null.
		return getTransfersCallInternal(null, url, false);
	}
	
	private static GetTransfersServiceCall getTransfersCallInternal(TransferType transferType, String url, boolean isPullToRefresh){
		
		final Class<ListTransferDetail> activityDetailClass = ListTransferDetail.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ListTransferDetail> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(activityDetailClass, activity, (ErrorHandlerUi)activity).build();

		String finalUrl;
		// A non-null transferType takes precedence, and the URL comes from BankUrlManager. If both
		// the type and the url are null, the call is built with a null URL.
		if (transferType != null) {
			finalUrl = BankUrlManager.getTransfersUrl(transferType);
		} else {
			finalUrl = url;
		}
		
		final GetTransfersServiceCall call = new GetTransfersServiceCall(activity, callback, finalUrl, isPullToRefresh);
		// The type is stored on the call after construction, even when it is null on the by-URL
		// path.
		call.setTransferType(transferType);
		return call;
	}
	public static GetExternalTransferAccountsCall getExternalTransferAccountsCall(){

		// No request data is sent. The callback's result type is AccountList, and the activity
		// must implement ErrorHandlerUi.
		final Class<AccountList> AccountClass = AccountList.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<AccountList> callback = 
								BankPhoneAsyncCallbackBuilder.buildCallback(AccountClass, activity, (ErrorHandlerUi)activity).build();
		
		final GetExternalTransferAccountsCall call = new GetExternalTransferAccountsCall(activity, callback);
		return call;
		
	}

	public static AcceptTermsService acceptTermsCall(Eligibility eligibility, boolean optIn) {
		// Object is the result class, so the callback is not tied to a specific response type.
		final Class<Object> nullClassObject = java.lang.Object.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// null is passed where other methods give an ErrorHandlerUi, so this callback gets no
		// screen error UI. The activity is therefore never cast and may be any screen.
		final GenericAsyncCallback<Object> callback = BankPhoneAsyncCallbackBuilder.buildCallback(nullClassObject, activity, null).build();
		
		// optIn is sent together with the eligibility. acceptTermsWithoutOptionCall builds the
		// same call through the constructor that has no optIn.
		final AcceptTermsService call = new AcceptTermsService(activity, callback, eligibility, optIn );
		return call;
	}
	
	public static ManagePayeeServiceCall managePayeeCall() {
		// This uses the same ListPayeeDetail result type as getPayeeCall, but a different call
		// class, ManagePayeeServiceCall.
		final Class<ListPayeeDetail> ListPayeeDetailClass = ListPayeeDetail.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ListPayeeDetail> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(
					ListPayeeDetailClass, activity, (ErrorHandlerUi)activity).build();
		
		return new ManagePayeeServiceCall(activity, callback);
	}
	
	public static GetActivityServerCall getActivityCall(String url, ActivityDetailType detailType){
		// Delegates to the three-argument form with a null transfer deletion type.
		return getActivityCall(url, detailType, null);
	}
	
	public static GetActivityServerCall getActivityCall(
			String url, ActivityDetailType detailType, TransferDeletionType transferDeletionType) {
		// The callback is built before the fragment changes below, and it has ListActivityDetail
		// as its result type.
		final Class<ListActivityDetail> activityDetailClass = ListActivityDetail.class;
    	final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ListActivityDetail> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(activityDetailClass, activity, (ErrorHandlerUi)activity).build();
		// The fragment changes run when the call is created, not when it is submitted. When
		// BankDrawerActivity.isTablet is set, only a BankAccountActivityTable fragment is marked
		// loading. Otherwise a BankAccountActivityTableTablet fragment is marked loading and has
		// its sort controls and pull-to-load turned off.
		if(BankDrawerActivity.isTablet){
			// instanceof is false for null, so all the fragment steps are skipped when no activity
			// is active or it is not a BankDrawerActivity.
			if(activity instanceof BankDrawerActivity){
				if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTable){
					((BankAccountActivityTable) ((BankDrawerActivity) activity).getCurrentContentFragment()).loading = true;
				}
			}	
		} else{
			// Same null-safe check on the non-tablet branch. A current fragment of any other class
			// is left untouched.
			if(activity instanceof BankDrawerActivity) {
				if(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet){
					// The fragment is fetched once and reused for five changes: the loading flag,
					// disabling the sort layout, turning off pull loading on the main and the
					// secondary list, and removing the sort button's click listener.
					final Fragment fragment = ((BankDrawerActivity) activity).getCurrentContentFragment();
					((BankAccountActivityTableTablet) fragment).loading = true;
					((BankAccountActivityTableTablet) fragment).sortLayoutDisable();
					((BankAccountActivityTableTablet) fragment).getListView().setPullLoadEnable(false);
					((BankAccountActivityTableTablet) fragment).getSecondaryListView().setPullLoadEnable(false);
					((BankAccountActivityTableTablet) fragment).sortButton.setOnClickListener(null);
				}
			}
		}
		// The detail type is stored in a static field on BankConductor, so the most recent
		// getActivityCall sets it, whether or not its call is ever submitted.
		BankConductor.activityDetailType=detailType;
		// transferDeletionType may be null, because the two-argument overload passes null.
		return new GetActivityServerCall(activity,callback, url, detailType,transferDeletionType);
	}
	
	/** The customer's eBills, from the ebills link. */
	public static GetEBillsServiceCall getEBillsCall() {
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<EBillList> callback = BankPhoneAsyncCallbackBuilder.buildCallback(EBillList.class, actv, (ErrorHandlerUi)actv).build();
		// The URL comes from BankUrlManager.getEbillsUrl(), so callers pass nothing in. The result
		// type is EBillList.
		final GetEBillsServiceCall call = new GetEBillsServiceCall(actv, callback, BankUrlManager.getEbillsUrl());
		// Each call gets its own new, empty Bundle as extras before it is returned.
		call.setExtras(new android.os.Bundle());
		return call;
	}

	public static MarkEBillsPaidServiceCall markEBillsPaidCall(String customerId, EBillList eBillList) {
		final Class<EBillList> call = EBillList.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		// The result type is EBillList, the same class as the list being sent to be marked paid.
		final GenericAsyncCallback<EBillList> callback = BankPhoneAsyncCallbackBuilder.buildCallback(call, actv, (ErrorHandlerUi)actv).build();
		// The list comes before customerId in this constructor, which is the reverse of this
		// method's parameter order.
		final MarkEBillsPaidServiceCall paid = new MarkEBillsPaidServiceCall(actv, callback, eBillList, customerId);
		// As in getEBillsCall, a new empty Bundle is set as extras on this call.
		paid.setExtras(new android.os.Bundle());
		return paid;
	}
	
	public static GetPaymentsServiceCall getPaymentsCall(String customerId){
		// customerId is the only request data, and the result type is ListPaymentDetail.
		final Class<ListPaymentDetail> call = ListPaymentDetail.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ListPaymentDetail> callback = BankPhoneAsyncCallbackBuilder.buildCallback(call, actv, (ErrorHandlerUi)actv).build();
		// The activity read above goes to both the callback and the call, as in every method here.
		return new GetPaymentsServiceCall(actv, callback, customerId);
	}
	
	/**
	 * Initialize the DeletePaymentServiceCall object with callback.
	 * 
	 * @param paymentDetail
	 *            - the details of specific payment to be deleted
	 * 
	 * @return the initialized DeletePaymentServiceCall object
	 */
	public static DeletePaymentServiceCall deletePaymentCall(PaymentDetail paymentDetail) {
		final Class<PaymentDetail> paymentDetailClass = PaymentDetail.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		// The callback's result type for the deletion is PaymentDetail, the same class as the
		// payment passed in. The activity must implement ErrorHandlerUi.
		final GenericAsyncCallback<PaymentDetail> callback = 
		    BankPhoneAsyncCallbackBuilder.buildCallback(paymentDetailClass, actv, (ErrorHandlerUi)actv).build();
		return new DeletePaymentServiceCall(actv, callback, paymentDetail);
	}
	
	public static DeleteTransferServiceCall deleteTransferCall(
			ActivityDetail activityDetail, TransferDeletionType deletionType, boolean isAcccountTransfer) {
		
		Class<ActivityDetail> activityDetailClass = ActivityDetail.class;
		Activity activity = DiscoverActivityManager.getActiveActivity();
		GenericAsyncCallback<ActivityDetail> callback = BankPhoneAsyncCallbackBuilder
				.buildCallback(activityDetailClass, activity, (ErrorHandlerUi) activity).build();
		
		// activityDetail, deletionType and isAcccountTransfer go straight to the call. The result
		// type is ActivityDetail.
		return new DeleteTransferServiceCall(activity, callback, activityDetail, deletionType, isAcccountTransfer);
	}
	
	public static SearchPayeeServiceCall searchPayeeCall(String payee){
		final Class<SearchPayeeResultList> searchPayeeResultClass = SearchPayeeResultList.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<SearchPayeeResultList> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(searchPayeeResultClass, actv, (ErrorHandlerUi)actv).build();
		// getExtras() is used without a null check, so SearchPayeeServiceCall must already hold an
		// extras Bundle after construction. The eBills methods, by contrast, set a new Bundle
		// themselves.
		final SearchPayeeServiceCall call = new SearchPayeeServiceCall(actv, callback, payee);
		// the payees screen shows the results under the words searched
		call.getExtras().putString("search", payee);
		return call;
	}
	
	public static AddPayeeServiceCall addPayeeCall(AddPayeeDetail addPayeeDetails, boolean serviceCall) {
		final Class<PayeeDetail> payeeDetailClass = PayeeDetail.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<PayeeDetail> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(payeeDetailClass, actv, (ErrorHandlerUi)actv).build();
		// serviceCall is a boolean passed unchanged as the last constructor argument. The
		// callback's result type is PayeeDetail.
		return new AddPayeeServiceCall(actv, callback, addPayeeDetails, serviceCall);
	}
	
	public static GetAtmDetailsCall getAtmDetailsCall(AtmServiceHelper atmServiceHelper) {
		final Class<ListAtmDetails> atmDetailsClass = ListAtmDetails.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ListAtmDetails> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(atmDetailsClass, actv, (ErrorHandlerUi)actv).build();
		// The AtmServiceHelper is the only request data, and the result type is ListAtmDetails.
		return new GetAtmDetailsCall(actv, callback, atmServiceHelper);
	}
	
	public static GetDirectionsServiceCall getDirectionsCall(AtmServiceHelper atmServiceHelper){
		final Class<Directions> directionDetailClass = Directions.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Directions> callback = 
		BankPhoneAsyncCallbackBuilder.buildCallback(directionDetailClass, activity,(ErrorHandlerUi)activity).build();			
		// Like getAtmDetailsCall, this takes an AtmServiceHelper. Only the call class and the
		// result type, Directions, differ.
		final GetDirectionsServiceCall call = new GetDirectionsServiceCall(activity, callback, atmServiceHelper);
		return call;
	}
	
	public static GetLocationFromAddressServiceCall getLocationFromAddressCall(AtmServiceHelper atmServiceHelper) {
		final Class<AddressToLocationDetail> locationDeatilsClass = AddressToLocationDetail.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<AddressToLocationDetail> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(locationDeatilsClass, actv, (ErrorHandlerUi)actv).build();
		// This is the third ATM factory on the same pattern, with AddressToLocationDetail as the
		// result type.
		final GetLocationFromAddressServiceCall call = 
				new GetLocationFromAddressServiceCall(actv, callback, atmServiceHelper);		
		return call;
	}
	
	public static RefreshBankSessionCall refreshBankSessionCall() {
		final Class<Object> nullClassObject = java.lang.Object.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// As in acceptTermsCall, the result class is Object and the error UI is null, so no cast
		// is made and any active screen can build this session refresh call.
		final GenericAsyncCallback<Object> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(nullClassObject, activity, null).build();
		// Only the activity and the callback go to the call, so a refresh carries no request data.
		final RefreshBankSessionCall call = new RefreshBankSessionCall(activity, callback);		
		return call;
	}
	
	/**
	 * A request to delete a payee service call.
	 * 
	 * @param payeeDetail
	 *            - the payee details for the payee that is to be deleted.
	 * 
	 * @return
	 *         The DeletePayeeServiceCall request service call.
	 */
	public static DeletePayeeServiceCall deletePayeeCall(PayeeDetail payeeDetail) {
		final Class<PayeeDetail> resultData = PayeeDetail.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();

		// The result type is PayeeDetail, the same class as the payee being deleted. The activity
		// must implement ErrorHandlerUi.
		final GenericAsyncCallback<PayeeDetail> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(resultData, activity, (ErrorHandlerUi) activity).build();

		final DeletePayeeServiceCall serviceCall = new DeletePayeeServiceCall(
				activity, callback, payeeDetail);

		return serviceCall;
	}
	
	// Service call to get the bank API links
	public static BankApiServiceCall getBankApiLinksCall() {
		
		// The result type is BankApiLinks, and the call needs no request data.
		final Class<BankApiLinks> bankApiLinksClass = BankApiLinks.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<BankApiLinks> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(
					bankApiLinksClass, activity, (ErrorHandlerUi)activity).build();
		
		// Like every factory here, this returns the call without submitting it, so the caller
		// decides when the links are requested.
		final BankApiServiceCall call = new BankApiServiceCall(
				activity, callback);
		return call;
	
	}
	
	public static UpdatePaymentCall updatePaymentCall(CreatePaymentDetail createPaymentDetail, String updateUrl, PaymentDetail paymentDetail) {
		final Class<PaymentDetail> paymentDetailClass = PaymentDetail.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<PaymentDetail> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(paymentDetailClass, actv, (ErrorHandlerUi)actv).build();
		// updateUrl is passed between the new values in createPaymentDetail and the existing
		// paymentDetail, matching the order of this method's parameters. The result type is
		// PaymentDetail.
		return new UpdatePaymentCall(actv, callback, createPaymentDetail, updateUrl, paymentDetail);
	}
	
	public static GetEnrolledStatusServiceCall getEnrollStatusCall(Class<?> clazz) {
		// The callback's result type is Eligibility whichever call class is chosen below, so both
		// enrollment checks deliver the same type.
		final Class<Eligibility> eligibilityClass = Eligibility.class;
		final Activity actv = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Eligibility> callback = BankPhoneAsyncCallbackBuilder.buildCallback(eligibilityClass, actv, (ErrorHandlerUi)actv).build();
		GetEnrolledStatusServiceCall eligibilityServiceCall = null;
		// clazz is compared by identity, so a subclass does not match. For example,
		// getEnrollStatusCall(GetDepositEnrollStatus.class) builds a GetDepositEnrollStatus, and
		// any class other than the two checked makes this method return null.
		if (clazz == GetDepositEnrollStatus.class) {
			eligibilityServiceCall = new GetDepositEnrollStatus(actv, callback);
		} else if (clazz == GetTransferEnrollStatus.class) {
			eligibilityServiceCall = new GetTransferEnrollStatus(actv, callback);
		}
		// Callers must check for null before calling submit, since an unmatched class leaves
		// eligibilityServiceCall unset.
		return eligibilityServiceCall;
	}
	
	public static VerifyDebitcards verifyDebitCardsCall (
			VerifyCardNumber verifyCardNumber,UpdateverifyDebitcardResponseHandler verifyDebitcard
	){
		
		final Class<Debitcard> cardClass = Debitcard.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The shared manager's error-response handler is registered before verifyDebitcard, and
		// verifyDebitcard is also the success listener. The result type is Debitcard.
		final GenericAsyncCallback<Debitcard> callback = 
				 BankPhoneAsyncCallbackBuilder.buildCallback(cardClass, activity, 
					(ErrorHandlerUi)activity)
				 	.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				 	.withErrorResponseHandler(verifyDebitcard)
				 	.withSuccessListener(verifyDebitcard)
				 	.build();
				
		// verifyCardNumber is the only request data, and results go to the listeners registered
		// above.
		final VerifyDebitcards call = new VerifyDebitcards(
				activity, callback,verifyCardNumber);			
		return call;
			
    }
	
	public static DebitCardPrePopulateServiceCall getDebitCardPrePopulateCall(){
    	
    	// No request data is sent. The result type is DebitCardList.
    	final Class<DebitCardList> customerClass = DebitCardList.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<DebitCardList> callback = 
		BankPhoneAsyncCallbackBuilder.buildCallback(customerClass, activity, 
			(ErrorHandlerUi)activity).build();			
		  DebitCardPrePopulateServiceCall call = 
		            new DebitCardPrePopulateServiceCall(activity, callback);
		// The call is returned unsubmitted. Each call of this method builds a new call and a new
		// callback.
		return call; 
    }

			/**
			 * Get the Smc Message Count.
			 * 
			 * @return
			 *         The SMC Message count service call.
			 */
			public static GetSMCMessageCount getSmcMessageCountCall() {

				final Class<MessageCount> messageCountClass = MessageCount.class;
				
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				
				final GenericAsyncCallback<MessageCount> callback = BankPhoneAsyncCallbackBuilder
						.buildCallback(messageCountClass, activity, (ErrorHandlerUi) activity)
						.build();
				
				// getCustomerServiceCallWithOption also builds and submits this call, so a change
				// to this callback affects every customer load.
				final GetSMCMessageCount call = new GetSMCMessageCount(
						activity, callback);
				
				return call;
			}
			
			public static GetCheckImageServerCall getCheckImageCall(BankServiceCallResponseHandler handler, String url) {
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				// The callback comes from GenericAsyncCallback.builder, which reads the active
				// activity a second time. handler fills every listener role, and the shared
				// manager is a second exception-failure handler. The result type is String.
				final GenericAsyncCallback<String> callback = 
						GenericAsyncCallback.builder(DiscoverActivityManager.getActiveActivity()).withExceptionFailureHandler(handler).withExceptionFailureHandler(BankNetworkServiceCallManager.getInstance())
								.withErrorResponseHandler(handler).withStartListener(handler).withSuccessListener(handler).withCompletionListener(handler).build();
	
				// The call is given the activity read on the line above and the image url.
				final GetCheckImageServerCall call = new GetCheckImageServerCall(
						activity, callback, url);
				return call;
			}
			
			
			public static PostNewMessageServerCall postNewMessageCall(MessageDetailSend messageDetail, String url) {
				final Class<SMCMessageListItem> smcMessageListItemClass = SMCMessageListItem.class;
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				// The new message and the url go to the call. The result type is
				// SMCMessageListItem.
				final GenericAsyncCallback<SMCMessageListItem> callback = BankPhoneAsyncCallbackBuilder.
						buildCallback(smcMessageListItemClass, activity, (ErrorHandlerUi)activity).build();
				final PostNewMessageServerCall call = new PostNewMessageServerCall(activity, callback, messageDetail, url);
				return call;
			}

			/**
			 * A request for deleting a message from the SMC.
			 * 
			 * @param url
			 *            - url
			 * @param num
			 *            - numOfMessage to be deleted
			 * 
			 * 
			 * @return
			 *         The DeleteMessageServerCall request service call.
			 */
			public static DeleteMessageServerCall deleteMessageCall(String url, String num) {
				final Class<String> resultData = String.class;
				final Activity activity = DiscoverActivityManager.getActiveActivity();
				// Unlike the message-detail calls, this String result is built through
				// BankPhoneAsyncCallbackBuilder, so the activity supplies the error UI and must
				// implement ErrorHandlerUi.
				final GenericAsyncCallback<String> callback = 
						BankPhoneAsyncCallbackBuilder.buildCallback
								(resultData, activity, (ErrorHandlerUi) activity).build();
				final DeleteMessageServerCall serviceCall = new DeleteMessageServerCall(
						activity, callback, url, num);

				return serviceCall;
			}

			/**
			 * A request to view pdf download.
			 * 
			 * @param url
			 *            - url
			 * @param fileName
			 *            - String name
			 * 
			 * 
			 * @return
			 *         The GetPdfDownload request service call.
			 */
			public static GetPdfDownload getPdfDownloadCall(String url, String fileName) {
				// The result class is java.io.File, so the callback's result is a File rather than
				// parsed data.
				final Class<File> resultData = File.class;
				final Activity activity = DiscoverActivityManager.getActiveActivity();

				final GenericAsyncCallback<File> callback = BankPhoneAsyncCallbackBuilder
						.buildCallback(resultData, activity, (ErrorHandlerUi) activity).build();
				// fileName is passed after url, and both are handed to the call unchanged.
				final GetPdfDownload serviceCall = new GetPdfDownload(
						activity, callback, url, fileName);

				return serviceCall;
			}

     public static GetYourProfileServicecall getYourProfileCall(){
   
     	// No request data is needed. The result type is GetProfileResponse, the same class
     	// changeProfileCall uses for its reply.
     	final Class<GetProfileResponse> getProfileResponseClass = GetProfileResponse.class;
     	final Activity activity = DiscoverActivityManager.getActiveActivity();
     	final GenericAsyncCallback<GetProfileResponse> callback =
     			BankPhoneAsyncCallbackBuilder.buildCallback(getProfileResponseClass, activity, (ErrorHandlerUi)activity).build();
     	final GetYourProfileServicecall call = new GetYourProfileServicecall(activity, callback);
     	return call;
     }
     
     public static ChangeProfileServicecall changeProfileCall(ChangeProfileServiceCallResponseHandler change ,ChangeProfileAddressesBothRequest request) {
	final Class<GetProfileResponse> getProfileClass = GetProfileResponse.class;
     final Activity activity = DiscoverActivityManager.getActiveActivity();
     // The reply uses the same GetProfileResponse type as the read. The shared manager's
     // error-response handler comes first, then change, which is also the success listener.
     final GenericAsyncCallback<GetProfileResponse> callback =
     	BankPhoneAsyncCallbackBuilder.buildCallback(getProfileClass, activity, (ErrorHandlerUi)activity)
     	.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
	    .withErrorResponseHandler(change)
	    .withSuccessListener(change)
	    .build();
		// request carries the address changes sent to the server, and the callback above receives
		// the reply.
		final ChangeProfileServicecall call = new ChangeProfileServicecall(activity,callback,request);
		return call;
     }
	public static GetAlertsStausServiceCall getAlertsStatusCall(){
		final Class<AlertStatusObject> alertsStatusObject = AlertStatusObject.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The alert status needs no request data, and the result type is AlertStatusObject.
		final GenericAsyncCallback<AlertStatusObject> alertsStatusCallback = BankPhoneAsyncCallbackBuilder.buildCallback(alertsStatusObject, activity, (ErrorHandlerUi)activity).build();
		final GetAlertsStausServiceCall call = new GetAlertsStausServiceCall( activity,alertsStatusCallback);
		return call;	
	}
	public static GetAlertsSubscriptionsServiceCall getAlertsSubscriptionsCall(){
		final Class<SubscriptionList> subscriptionListClass = SubscriptionList.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The result type is SubscriptionList, the same class postAlertsConfigCall takes as
		// request data.
		final GenericAsyncCallback<SubscriptionList> subscriptionListCallback = BankPhoneAsyncCallbackBuilder.buildCallback(subscriptionListClass, activity, (ErrorHandlerUi)activity).build();
		final GetAlertsSubscriptionsServiceCall call = new GetAlertsSubscriptionsServiceCall( activity,subscriptionListCallback);
		return call;	
	}
	
	public static GetLoanEnrollmentServerCall getLoanEnrollmentCall(String accountNumber, String loanTypes) {
		
		final Class<Loan> loanClass = Loan.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Loan> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				loanClass, activity, (ErrorHandlerUi)activity).build();
        
        // accountNumber and loanTypes are Strings passed in this order. The result type is Loan.
        final GetLoanEnrollmentServerCall call = new GetLoanEnrollmentServerCall(
                activity, callback, accountNumber, loanTypes);
        return call;
	}
	
	public static GetAutoPaymentServerCall getAutoPaymentCall(String accountNumber, String loanType) {
		final Class<PaymentPlan> paymentPlanClass = PaymentPlan.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<PaymentPlan> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
					paymentPlanClass, activity, (ErrorHandlerUi)activity).build();
        
        // The result type is PaymentPlan, built for one account number and loan type.
        final GetAutoPaymentServerCall call = new GetAutoPaymentServerCall(
                activity, callback, accountNumber, loanType);
        return call;
        
	}
	public static MakeLoanPaymentServiceCall makeLoanPaymentCall(LoanPayment data, String accountNumber, String destination, boolean isInstant, ScheduleLoanServiceCallResponseHandler scheduleHandler) {
		final Class<LoanPaymentResults> loanPaymentResultsClass = LoanPaymentResults.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The shared manager is registered first for error responses, then scheduleHandler, which
		// is also the only success listener. The result type is LoanPaymentResults.
		final GenericAsyncCallback<LoanPaymentResults> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				loanPaymentResultsClass, activity, (ErrorHandlerUi)activity)
					.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
					.withErrorResponseHandler(scheduleHandler)
					.withSuccessListener(scheduleHandler)
					.build();
		
		// data, accountNumber, destination and isInstant go to the call unchanged and in this
		// order.
		final MakeLoanPaymentServiceCall call = new MakeLoanPaymentServiceCall(
				activity, callback, data, accountNumber, destination, isInstant);		
		return call;
	}
	
	public static PostAutoPaymentServerCall postAutoPaymentCall(String method, UpdatePaymentPlan data, String url, boolean isOneTime, UpdateScheduleLoanServiceCallResponseHandler scheduleHandler) {
		final Class<UpdatePaymentPlanResults> paymentPlanResultsClass = UpdatePaymentPlanResults.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<UpdatePaymentPlanResults> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
					paymentPlanResultsClass, activity, (ErrorHandlerUi)activity)
					.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
					.withErrorResponseHandler(scheduleHandler)
					.withSuccessListener(scheduleHandler)
					.build();
		
		// method is passed first, before data and url. The handler order matches
		// makeLoanPaymentCall, and the result type is UpdatePaymentPlanResults.
		final PostAutoPaymentServerCall call = new PostAutoPaymentServerCall(
			activity, callback, method, data, url, isOneTime);		
		return call;
	}
	
	public static PostAutoPaymentServerCall postAutoPaymentCallWithFlag(String method, UpdatePaymentPlan data, String url, boolean isOneTime,boolean toUpdateMobileNumberOrEmail) {
		final Class<UpdatePaymentPlanResults> paymentPlanResultsClass = UpdatePaymentPlanResults.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<UpdatePaymentPlanResults> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
					paymentPlanResultsClass, activity, (ErrorHandlerUi)activity)
					.build();
		
		// This uses the same call class as postAutoPaymentCall, but no caller handler is added to
		// the callback. toUpdateMobileNumberOrEmail selects the seven-argument constructor.
		final PostAutoPaymentServerCall call = new PostAutoPaymentServerCall(
			activity, callback, method, data, url, isOneTime,toUpdateMobileNumberOrEmail);		
		return call;
	}
	
	public static PostModifyPaymentServerCall postModifyPaymentCall(LoanPayment data, String accountNumber, String destination, String method, boolean isOneTime, ScheduleLoanServiceCallResponseHandler scheduleHandler) {
		final Class<LoanPaymentResults> loanPaymentResultsClass = LoanPaymentResults.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<LoanPaymentResults> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				loanPaymentResultsClass, activity, (ErrorHandlerUi)activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(scheduleHandler)
				.withSuccessListener(scheduleHandler)
				.build();
		// The handler order is the same as above. Here method comes after destination, unlike
		// postAutoPaymentCall, where it is first.
		final PostModifyPaymentServerCall call = new PostModifyPaymentServerCall(
				activity, callback, data, accountNumber, destination, method, isOneTime);		
		return call;
	}
	
	public static ChangePinServiceCall changePinCall(ChangePinRequest changePinRequest, Debitcard debitCard){
		// The callback's result type is ChangePinRequest, the request's own class, rather than a
		// separate response class.
		final Class<ChangePinRequest> changePinRequestClass = ChangePinRequest.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ChangePinRequest> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				changePinRequestClass, activity, (ErrorHandlerUi)activity).build();		
		final ChangePinServiceCall call = new ChangePinServiceCall(
				activity, callback, changePinRequest, debitCard);
		return call;
	}
	
	public static EncryptChangePinServiceCall encryptChangePinCall(
	        EncryptPinRequest encryptPinRequest, Debitcard debitCard){
		
		final Class<EncryptPinResponse> encryptPinResponseClass = EncryptPinResponse.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<EncryptPinResponse> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
			        encryptPinResponseClass, activity, (ErrorHandlerUi)activity).build();		
		// An EncryptPinRequest goes in and the result type is EncryptPinResponse. The card is
		// passed along with the request.
		final EncryptChangePinServiceCall call = new EncryptChangePinServiceCall(
				activity, callback, encryptPinRequest, debitCard);
		return call;
	}
	
	public static OneTimeChangePinServiceCall oneTimeChangePinCall(Debitcard debitCard){
		
		// Only the card is sent, and the result type is OneTimeValue.
		final Class<OneTimeValue> oneTimeValueClass = OneTimeValue.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();		
		final GenericAsyncCallback<OneTimeValue> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				oneTimeValueClass, activity, (ErrorHandlerUi)activity).build();		
		final OneTimeChangePinServiceCall call = new OneTimeChangePinServiceCall(
				activity, callback, debitCard);
		return call;
	}
	
	public static ActivatePinRequest activatePinCall(ChangePinRequest changePinRequest, Debitcard debitCard){
		final Class<Debitcard> changePinRequestClass = Debitcard.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Debitcard> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				changePinRequestClass, activity, (ErrorHandlerUi)activity).build();		
		// The result type is Debitcard even though a ChangePinRequest is sent together with the
		// card.
		final ActivatePinRequest call = new ActivatePinRequest(
					activity, callback, changePinRequest, debitCard);
		return call;
	}
	
	public static ActivatePinRequest activatePinWithDebitcardCall(Debitcard debitCard){
		final Class<Debitcard> debitCardClass = Debitcard.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Debitcard> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				debitCardClass, activity, (ErrorHandlerUi)activity).build();		
		// This single-card form of ActivatePinRequest takes no ChangePinRequest. activatePinCall
		// uses the form that does.
		final ActivatePinRequest call = new ActivatePinRequest(
					activity, callback, debitCard);
		return call;
	}
	
	public static RedeemAsCashServiceCall redeemAsCashCall(RedeemAsCashRequest request, 
			RedeemAsCashServiceCallResponseHandler redeemAsCashServiceCallResponseHandler) {
		final Class<RedeemAsCashResponse> redeemAsCashResultClass = RedeemAsCashResponse.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The handler order matches the loan payment calls: the shared manager first, then the
		// caller's handler, which is also the success listener. The result type is
		// RedeemAsCashResponse.
		final GenericAsyncCallback<RedeemAsCashResponse> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				redeemAsCashResultClass, activity, (ErrorHandlerUi)activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(redeemAsCashServiceCallResponseHandler)
				.withSuccessListener(redeemAsCashServiceCallResponseHandler)
				.build();

		final RedeemAsCashServiceCall call = new RedeemAsCashServiceCall(
				activity, callback, request);
		
		return call;
	}
	
	public static TransferRewardsServiceCall transferRewardsCall(TransferRewardsRequest request, 
			TransferRewardsServiceCallResponseHandler serviceCallResponseHandler) {
		final Class<TransferRewardsResponse> redeemAsCashResultClass = TransferRewardsResponse.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// This is built the same way as redeemAsCashCall, with TransferRewardsResponse as the
		// result type and the caller's handler after the shared manager.
		final GenericAsyncCallback<TransferRewardsResponse> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				redeemAsCashResultClass, activity, (ErrorHandlerUi)activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(serviceCallResponseHandler)
				.withSuccessListener(serviceCallResponseHandler)
				.build();

		final TransferRewardsServiceCall call = new TransferRewardsServiceCall(
				activity, callback, request);
		
		return call;
	}
	public static GetEditPaymentServerCall getEditPaymentCall(String type, String accountNumber, String amount) {
		final Class<EditPaymentData> editPaymentDataClass = EditPaymentData.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<EditPaymentData> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				editPaymentDataClass, activity, (ErrorHandlerUi)activity).build();		
		// type, accountNumber and amount are all Strings passed in this order, so swapped
		// arguments still compile. The result type is EditPaymentData.
		final GetEditPaymentServerCall call = new GetEditPaymentServerCall(
				activity, callback, type, accountNumber, amount);
		return call;
	}
	public static ValidateBankInfoServiceCall validateBankInfoCall(BankInfo data){
		final Class<BankInfoResult> bankGetInfoClass = BankInfoResult.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<BankInfoResult> callback = 
			BankPhoneAsyncCallbackBuilder.buildCallback(
				bankGetInfoClass, activity, (ErrorHandlerUi)activity).build();		
		// BankInfo goes in, and the result type is BankInfoResult.
		final ValidateBankInfoServiceCall call = new ValidateBankInfoServiceCall(
				activity, callback, data);
		return call;
	}
	public static CreatePasscodeLoginCall createPasscodeLoginCall(PasscodeLogin data) {
		final Class<BankLoginData> bankLoginDataClass = BankLoginData.class;
        final LoginActivity activity = (LoginActivity)DiscoverActivityManager.getActiveActivity();

        // This has the same LoginActivity requirement and handlers as
        // createBankLoginCallWithOption: the activity is both the error UI and the error-response
        // handler.
        final GenericAsyncCallback<BankLoginData> callback =
                BankPhoneAsyncCallbackBuilder.buildCallback(bankLoginDataClass, activity, activity)
                    .withErrorResponseHandler(activity).build();

        // The passcode login data is the only request data, and the result type is BankLoginData.
        return new CreatePasscodeLoginCall(activity, callback, data);
	}
	
	public static BankCountryServiceCall getCountryListCall() {
		
		final Class<CountryList> countryListClass = CountryList.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<CountryList> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(
						countryListClass, activity, (ErrorHandlerUi)activity).build();
		
		// No request data is sent. The result type is CountryList.
		final BankCountryServiceCall call = new BankCountryServiceCall(
				activity, callback);
		return call;
	}
	
	public static BankStateServiceCall getStateListCall() {
		final Class<StateList> stateListClass = StateList.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<StateList> callback = 
				BankPhoneAsyncCallbackBuilder.buildCallback(
						stateListClass, activity, (ErrorHandlerUi) activity).build();
		
		// This has the same shape as getCountryListCall, with StateList as the result type.
		final BankStateServiceCall call = new BankStateServiceCall(
				activity, callback);
		return call;
	}
	public static PostTextEmailAlertsConfigServiceCall postAlertsConfigCall(SubscriptionList list){
		final Class<Subscriptions> subscriptionClass = Subscriptions.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The result type is Subscriptions, while a SubscriptionList is what gets sent.
		final GenericAsyncCallback<Subscriptions> callback = BankPhoneAsyncCallbackBuilder.buildCallback(subscriptionClass, activity, 	(ErrorHandlerUi)activity)
				 	.build();
		final PostTextEmailAlertsConfigServiceCall call = new PostTextEmailAlertsConfigServiceCall(
				activity, callback, list);		
		return call;		    
	}
	public static PostBindPushAlertServiceCall postBindPushAlertCall(String uuidByClient , boolean optedStatus){

		final Class<PostBindPushAlertResponse> postBindPushAlertResponseClass = PostBindPushAlertResponse.class; 
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<PostBindPushAlertResponse> callback = BankPhoneAsyncCallbackBuilder.buildCallback(postBindPushAlertResponseClass, activity, 	(ErrorHandlerUi)activity)
				 	.build();
		
		// uuidByClient and optedStatus go to the call in this order. The result type is
		// PostBindPushAlertResponse.
		final PostBindPushAlertServiceCall call = new PostBindPushAlertServiceCall(
				activity, callback, uuidByClient, optedStatus );		
		return call;
		

	}
	
	public static AcceptTermsService acceptTermsWithoutOptionCall(Eligibility eligibility) {
		final Class<Object> nullClassObject = java.lang.Object.class;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<Object> callback = BankPhoneAsyncCallbackBuilder.buildCallback(nullClassObject, activity, null).build();
		
		// This has the same Object result and null error UI as acceptTermsCall, but the
		// two-argument constructor leaves out optIn.
		final AcceptTermsService call = new AcceptTermsService(activity, callback, eligibility);
		return call;
	}

    @Override
    public NetworkServiceCall<?> createServiceCall(Class callClass, Serializable extra) {
        DiscoverActivityManager.getActiveActivity();

        // Only ListPayeeDetail.class is matched, by identity, and it gets a new getPayeeCall. The
        // extra argument is not read.
        if(callClass == ListPayeeDetail.class) {
            return getPayeeCall();
        }
        // Every class other than ListPayeeDetail gets null, so callers of createServiceCall must
        // handle a null result.
        return null;
    }

	/**
	 * Checks a candidate passcode against the rules; the handler gets the answer (and its errors
	 * after the shared manager).
	 */
	public static ValidateCandidatePasscodeServicecall validateCandidatePasscodeServicecall(
			final CreatePasscodeRequest request, final ValidateCandidatePasscodeResponseHandler handler) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		// The result type is CreatePasscodeResponse. The handler is added for error responses
		// after the shared manager, and it is also the success listener.
		final GenericAsyncCallback<CreatePasscodeResponse> callback =
				BankPhoneAsyncCallbackBuilder.buildCallback(CreatePasscodeResponse.class, activity, (ErrorHandlerUi) activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(handler)
				.withSuccessListener(handler)
				.build();
		return new ValidateCandidatePasscodeServicecall(activity, callback, request);
	}

	/** Sets a new passcode for the device (forgotten passcode); the handler gets the answer. */
	public static ResetPasscodeServicecall resetPasscodeServicecall(final ResetPasscodeRequest request,
			final ResetPasscodeResponseHandler handler, final String deviceId) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<ResetPasscodeResponse> callback =
				BankPhoneAsyncCallbackBuilder.buildCallback(ResetPasscodeResponse.class, activity, (ErrorHandlerUi) activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(handler)
				.withSuccessListener(handler)
				.build();
		// deviceId is passed apart from the request, as the last constructor argument. The handler
		// order is the same as in validateCandidatePasscodeServicecall.
		return new ResetPasscodeServicecall(activity, callback, request, deviceId);
	}

	/** Sends the accounts' paperless choices; the handler gets the answer. */
	public static UpdatePaperlessServicecall updatePaperlessServiceCall(final UpdatePaperlessResponseHandler handler,
			final UpdatePaperlessList paperlessList) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final GenericAsyncCallback<UpdatePaperlessResponse> callback =
				BankPhoneAsyncCallbackBuilder.buildCallback(UpdatePaperlessResponse.class, activity, (ErrorHandlerUi) activity)
				.withErrorResponseHandler(BankNetworkServiceCallManager.getInstance())
				.withErrorResponseHandler(handler)
				.withSuccessListener(handler)
				.build();
		// paperlessList is the only request data. The callback's result type is
		// UpdatePaperlessResponse, and the handler order is the same as in the passcode calls.
		return new UpdatePaperlessServicecall(activity, callback, paperlessList);
	}
}
