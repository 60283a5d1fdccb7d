/*
 * Shows the confirmation screen after a bill payment. onCreateView reads a serialized
 * PaymentDetail from the arguments under "item", looks up the paying Account in BankUser by the
 * payment's account id, binds the views and fills them from those two objects. The static
 * saveClickkFlag sets the role of the two buttons. When it is false, the main button opens
 * SaveToPhotosPayBill with the displayed values as extras, and the link returns to pay bills. When
 * it is true, the main button returns to pay bills, and the link requests scheduled payments.
 * onResume relabels the buttons so a flag change shows on return.
 */
package com.talrolio.mobile.bank.paybills;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.paybills.uni.ui.payee.BankAddManagedPayeeFragmentTablet;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.paybills.uni.services.payment.GetPaymentsServiceCall;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;

public class PayBillsConfirmation extends BaseFragment implements FragmentOnBackPressed {

    /**
     * Extra keys used for the Intent to SaveToPhotosPayBill; the receiving activity must read them
     * under these same names.
     */
    public static final String PAY_AMOUNT = "pay_amount";
    public static final String PAYEE_NAME = "payee_name";
    public static final String PAY_DATE = "pay_date";
    public static final String PAY_CONFIRMATION_NUMBER = "pay_confirmation_number";
    public static final String PAY_FROM_ACCOUNT_BALANCE = "pay_from_account_balance";
    public static final String PAY_FROM_ENDING = "pay_from_ending";
    public static final String PAY_FROM_NAME = "pay_from_name";
    
    private TextView payFromBalance, payFromEnding, payFromName, payeeName, ebillAmountValue,
            ebillDateValue, ebillConfirmationValue;
    private Button actionBtn, actionLink;
    private BankHeaderProgressIndicator progressHeader;
    /**
     * Static and public, so one value is shared by every instance of this fragment; it is not
     * assigned in this class, and it is read in setupViews, in onResume and on every click.
     */
    public static boolean saveClickkFlag = false;
    /**
     * Set from the "item" argument in onCreateView and read again in onResume.
     */
    PaymentDetail item;
    /**
     * Looked up once in onCreateView; onResume does not refresh it, so balance and nickname stay
     * as they were at creation.
     */
    Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.pay_bill_confirmation, null);
        final Bundle bundle = getArguments();
        item = (PaymentDetail) bundle.getSerializable("item");
        // Requires arguments holding a PaymentDetail under "item" with paymentAccount set, and
        // must run before loadDataFromBundle, which reads the account's fields.
        account = BankUser.instance().getAccount(item.paymentAccount.id);
        // setupViews assigns the TextView fields that loadDataFromBundle writes to, so this order
        // cannot be swapped.
        setupViews(view);
        loadDataFromBundle();
        // Missing boolean keys read as false; with navToEbills true and no edit mode the ebill
        // page is tracked, without edit mode the general confirmation page is tracked, and in edit
        // mode nothing is tracked.
        if((bundle.getBoolean("navToEbills") == true && bundle.getBoolean("edit mode") != true)){
            BankTrackingHelper.trackPageById(R.string.paybill_ebillconfirm);  
        }
        else if(bundle.getBoolean("edit mode") != true){
            BankTrackingHelper.trackPageById(R.string.bank_analytics_paybills_confirmation);  
        }
        if (bundle != null) {
            // Tests only that the key exists, so an "edit mode" stored as false still shows the
            // edit success note, while the tracking above treats that case as non-edit.
            if (getArguments().containsKey("edit mode")) {
                TextView successMessage = (TextView) view.findViewById(R.id.success_note);
                successMessage.setText(R.string.schedule_pay_success_edit);
                successMessage.setVisibility(TextView.VISIBLE);
            }
        }
        return view;
    }

    private void setupViews(final View view) {

        progressHeader = (BankHeaderProgressIndicator) view
                .findViewById(R.id.schedule_pay_header);
        // Two-step header with the second step hidden.
        progressHeader.initialize(2);
        progressHeader.hideStep2();
        progressHeader.setTitle(R.string.bank_pmt_details, R.string.confirmation, R.string.confirmation);
        actionBtn=(Button) view.findViewById(R.id.saveBtn);
        actionLink=(Button) view.findViewById(R.id.link);
        // The same label choice is repeated in onResume, and both copies must stay matched to the
        // branches in the click listeners.
        if(saveClickkFlag)
        {
            actionBtn.setText("Make Another Payment");
            actionLink.setText("Review Payments");
        }
        else
        {
           actionBtn.setText("Save To Photos");
           actionLink.setText("Make Another Payment");
        }
        actionBtn.setOnClickListener(onActionButtonClick());
        actionLink.setOnClickListener(onActionLinkClick());
        payeeName = (TextView) view.findViewById(R.id.payee_name);
        payFromName = (TextView) view.findViewById(R.id.payee_from_name);
        payFromBalance = (TextView) view.findViewById(R.id.pay_from_balance);
        payFromEnding = (TextView) view.findViewById(R.id.pay_from_ending);
        ebillAmountValue = (TextView) view.findViewById(R.id.ebill_amount_value);
        ebillDateValue = (TextView) view.findViewById(R.id.ebill_date_value);
        ebillConfirmationValue = (TextView) view.findViewById(R.id.ebill_confirmation_value);
    }

    private void loadDataFromBundle() {

        // The same values are copied into the Intent in onActionButtonClick, so a display change
        // here should be matched there.
        payeeName.setText(item.payee.nickName);
        payFromName.setText(account.nickname);
        payFromEnding.setText(account.accountNumber.getAccountEndingWithParenthesis());
        payFromBalance.setText(account.balance.formatted);
        // The amount value is held in cents and converted to a dollar string for display.
        ebillAmountValue.setText(BankStringFormatter.convertCentsToDollars(item.amount.value));
        ebillDateValue.setText(BankStringFormatter.formatDate(item.deliverBy));
        ebillConfirmationValue.setText(item.confirmationNumber);
    }

    private View.OnClickListener onActionButtonClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Read at click time, not when the listener was made, so it follows the flag's
                // current value.
                if(saveClickkFlag)
                {
                   final BankNavigationRootActivity activity = (BankNavigationRootActivity) getActivity();
                   // With no payee list loaded, only the payee request is submitted; otherwise the
                   // stack is popped to BankPayBills, and a new BankPayBills is launched only when
                   // popTillFragment returns false.
                   if(BankUser.instance().getPayees() == null){
                         BankServiceCallFactory.getPayeeCall().submit();
                   }else if(activity.popTillFragment(BankPayBills.class)){
                       //do nothing just come back
                   }
                   else{
                      // Resets that static flag to false before the fresh launch.
                      BankAddManagedPayeeFragmentTablet.setCameFromPayBills(false);
                      BankConductor.getInstance().launchFragment(BankPayBills.class, null, null);
                   }
                }
                else
                {
                  // Starts from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
                  // added below; Android requires it when starting an activity outside an activity
                  // context.
                  Intent i=new Intent(getActivity().getApplicationContext(), SaveToPhotosPayBill.class);
                  i.putExtra(PAYEE_NAME, item.payee.nickName);
                  i.putExtra(PAY_FROM_NAME, account.nickname);
                  i.putExtra(PAY_FROM_ENDING, account.accountNumber.getAccountEndingWithParenthesis());
                  i.putExtra(PAY_FROM_ACCOUNT_BALANCE, account.balance.formatted);
                  i.putExtra(PAY_AMOUNT, BankStringFormatter.convertCentsToDollars(item.amount.value));
                  i.putExtra(PAY_DATE, BankStringFormatter.formatDate(item.deliverBy));
                  i.putExtra(PAY_CONFIRMATION_NUMBER, item.confirmationNumber);
                  i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  startActivity(i);
                }
                
                
            }
        };

    }
    
    private View.OnClickListener onActionLinkClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if(saveClickkFlag)
                {
                    // Builds the scheduled-payments URL and submits the call with a
                    // "fromConfirmationScreen" extra set to true.
                    final String url = BankUrlManager.getPaymentsUrl(PaymentQueryType.SCHEDULED);
                    GetPaymentsServiceCall paymentservicecall=BankServiceCallFactory.getPaymentsCall(url);
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("fromConfirmationScreen",true);
                    paymentservicecall.setExtras(bundle);
                    paymentservicecall.submit();
                }
                else
                {
                  // Same three-way flow as the main button's flag-true branch: load payees, pop
                  // back to BankPayBills, or launch it anew.
                  final BankNavigationRootActivity activity = (BankNavigationRootActivity) getActivity();
                  if(BankUser.instance().getPayees() == null){
                        BankServiceCallFactory.getPayeeCall().submit();
                  }else if(activity.popTillFragment(BankPayBills.class)){
                      //do nothing just come back
                  }
                  else{
                     BankAddManagedPayeeFragmentTablet.setCameFromPayBills(false);
                     BankConductor.getInstance().launchFragment(BankPayBills.class, null, null);
                  }
                }
                
            }
        };

    }

    @Override
    public void onResume(){
        super.onResume();
        // Only item is re-read here; the text fields and account are not reloaded, so the button
        // labels are what changes on resume.
        item = (PaymentDetail) getArguments().getSerializable("item");
        if(saveClickkFlag)
        {
           actionBtn.setText("Make Another Payment");
           actionLink.setText("Review Payments");
        }
        else
        {
          actionBtn.setText("Save To Photos");
          actionLink.setText("Make Another Payment");
        }
    }
    
    @Override
    public int getActionBarTitle() {
        return R.string.pay_a_bill_title;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_GROUP;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_SECTION;
    }

    @Override
    public boolean isBackPressDisabled(){
        // Always reports back press as disabled for this screen.
        return true;
    }

    /**
     * Does nothing, so leaving this screen goes through the two buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
