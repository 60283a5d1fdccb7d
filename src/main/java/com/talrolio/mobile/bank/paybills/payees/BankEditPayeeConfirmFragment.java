/*
 * Shows a read-only summary of a payee after it has been added or updated, built from the
 * PayeeDetail passed under the "item" argument. onCreateView gives each shared row layout its
 * label and id, then fills the values or hides whole rows depending on whether the payee is
 * verified. It picks the management button text from the static isManaged flag and the
 * "update"/"add" arguments, and shows a matching banner. A one-time global layout listener
 * measures the body and reveals either the inline or the sticky footer. Back presses do nothing;
 * the pay button hands the payee to BankConductor and the management button pops back to the
 * master fragment.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.BankPayBillsMasterFragment;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

/**
 * Payee Confirmation screen
 * 
 */
public class BankEditPayeeConfirmFragment extends BaseFragment implements FragmentOnBackPressed {

    private View rootView;
    LinearLayout stickyFooter, payeeFooter, payeeBody;
    /**
     * screenHeight is read before layout, while bodyHeight is only known once the layout listener
     * runs; the two are compared there to choose a footer.
     */
    int screenHeight, bodyHeight; 
    /**
     * Starts as an empty PayeeDetail and is replaced when the arguments carry "item";
     * onDestroyView sets it to null.
     */
    PayeeDetail payeeDetail = new PayeeDetail();
    private RelativeLayout rootLayout;
    private ScrollView scrollView;
    /**
     * Static, so it is shared by every instance and carries the outcome of the last update or add
     * into later instances whose arguments hold neither flag.
     */
    private static boolean isManaged;
    /**
     * Read from the arguments; if both are true, the update branch below wins.
     */
    private boolean isUpdate, isAdd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if( args != null) {
            if( args.getSerializable("item") != null) {
                this.payeeDetail = (PayeeDetail) args.getSerializable("item");
            }
            isUpdate = args.getBoolean("update");
            isAdd = args.getBoolean("add");
        }
        
        rootView = inflater.inflate(R.layout.paybill_edit_payee_confirmation, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);
        scrollView = (ScrollView)rootView.findViewById(R.id.bank_payee_scroll_view);

        // Every row includes the same child ids bank_payee_label and bank_payee_value1, so each
        // label is looked up inside its own row and then given its own id.
        final TextView payeeNameLabel = (TextView)rootView.findViewById(R.id.bank_payee_name).findViewById(R.id.bank_payee_label);
        payeeNameLabel.setId(R.id.payee_name_label);
        payeeNameLabel.setText(R.string.payee_name);
        payeeNameLabel.setContentDescription(getResources().getString(R.string.payee_name));
        final TextView nickNameLabel = (TextView)rootView.findViewById(R.id.bank_payee_nick_name).findViewById(R.id.bank_payee_label);
        nickNameLabel.setId(R.id.nickname_label);
        nickNameLabel.setText(R.string.nickname);
        nickNameLabel.setContentDescription(getResources().getString(R.string.nickname));
        final TextView phoneNumberLabel = (TextView)rootView.findViewById(R.id.bank_payee_phone_number).findViewById(R.id.bank_payee_label);
        phoneNumberLabel.setId(R.id.account_number_label);
        phoneNumberLabel.setText(R.string.phone_number);
        phoneNumberLabel.setContentDescription(getResources().getString(R.string.phone_number));
        final TextView addressLabel = (TextView)rootView.findViewById(R.id.bank_payee_address).findViewById(R.id.bank_payee_label);
        addressLabel.setId(R.id.address_line_1_label);
        addressLabel.setText(R.string.address);
        addressLabel.setContentDescription(getResources().getString(R.string.address));
        final TextView accountNumberLabel = (TextView)rootView.findViewById(R.id.bank_payee_account_number).findViewById(R.id.bank_payee_label);
        accountNumberLabel.setId(R.id.account_number_label);
        accountNumberLabel.setText(R.string.account_number);
        accountNumberLabel.setContentDescription(getResources().getString(R.string.account_number));
        final TextView memoLabel = (TextView)rootView.findViewById(R.id.bank_payee_memo).findViewById(R.id.bank_payee_label);
        memoLabel.setId(R.id.memo_label);
        memoLabel.setText(R.string.payee_memo);
        memoLabel.setContentDescription(getResources().getString(R.string.payee_memo));
        
        // The row containers are kept so a whole row, label included, can be hidden with GONE when
        // its value is absent.
        final LinearLayout payeeNameLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_name);
        final LinearLayout nickNameLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_nick_name);
        final LinearLayout phoneNumberLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_phone_number);
        final LinearLayout addressLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_address);
        final LinearLayout accountNumberLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_account_number);
        final LinearLayout memoLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_memo);
        
        // Values are looked up through their row in the same way, before their shared id is
        // replaced.
        final TextView payeeNameValue = (TextView)rootView.findViewById(R.id.bank_payee_name).findViewById(R.id.bank_payee_value1);
        payeeNameValue.setId(R.id.payeename_edit_text);
        final TextView nickNameValue = (TextView)rootView.findViewById(R.id.bank_payee_nick_name).findViewById(R.id.bank_payee_value1);
        nickNameValue.setId(R.id.nickname_edit_text);
        final TextView phoneNumberValue = (TextView)rootView.findViewById(R.id.bank_payee_phone_number).findViewById(R.id.bank_payee_value1);
        phoneNumberValue.setId(R.id.account_number_edit_text);
        final TextView addressValue = (TextView)rootView.findViewById(R.id.bank_payee_address).findViewById(R.id.bank_payee_value1);
        addressValue.setId(R.id.address_line_1_edit_text);
        final TextView accountNumberValue = (TextView)rootView.findViewById(R.id.bank_payee_account_number).findViewById(R.id.bank_payee_value1);
        accountNumberValue.setId(R.id.account_number_edit_text);
        final TextView memoValue = (TextView)rootView.findViewById(R.id.bank_payee_memo).findViewById(R.id.bank_payee_value1);
        memoValue.setId(R.id.memo_edit_text);

        Button payButton = (Button) rootView.findViewById(R.id.edit_payee_button);
        payButton.setId(R.id.pay_payee_button);
        payButton.setText(R.string.pay_this_payee_btn);
        payButton.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Only a BankDrawerActivity host navigates; the payee goes under "selected-payee",
                // with "from-payee-confirmation" set so the next screen can tell where it came
                // from.
                if(getActivity() instanceof BankDrawerActivity){
                	Bundle args = new Bundle();
                	args.putSerializable("selected-payee", payeeDetail);
                	args.putBoolean("from-payee-confirmation", true);	
                    BankConductor.navigateToEditPayee(args);
                }
            }
        });
        payButton.setContentDescription(payButton.getText());
        
        Button managementButton = (Button) rootView.findViewById(R.id.delete_payee_button);
        managementButton.setId(R.id.manage_payee_button);
        // Management returns the user to the pay bills master screen rather than going back one
        // step.
        managementButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {                
                openMasterFragment();
            }
        });
        
        //Button text follows whether the last confirmation shown was an update or an add
        if( isManaged) {
            managementButton.setText(R.string.manage_payee_link);
        } else if( !isManaged ){
            managementButton.setText(R.string.bank_add_another);
        }
        managementButton.setContentDescription( managementButton.getText() );
        
        // Removing the flag from the arguments Bundle means a later onCreateView of this fragment
        // sees neither flag. It then shows no banner again and leaves isManaged as it was.
        if (isUpdate){
            showConfirmationMessage(R.string.bank_updated_confirm);
            managementButton.setText(R.string.manage_payee_link);
            isManaged = true;
            args.remove("update");
        }else if (isAdd){
            showConfirmationMessage(R.string.bank_add_confirm);
            managementButton.setText(R.string.bank_add_another);
            isManaged=false;
            args.remove("add");
        }
        
        if(payeeDetail != null) {
            // Name and nickname rows are hidden only when the value is null; an empty string still
            // shows the row, and values are trimmed.
            if( payeeDetail.name != null  ){
                payeeNameValue.setText(payeeDetail.name.trim());
                payeeNameValue.setContentDescription(payeeDetail.name.trim());
            }else{
                payeeNameLayout.setVisibility(View.GONE);
            }
            
            if(  payeeDetail.nickName != null ) {
                nickNameValue.setText(payeeDetail.nickName.trim());
                nickNameValue.setContentDescription(payeeDetail.nickName.trim());
            }else{
                nickNameLayout.setVisibility(View.GONE);
            }
            
            // Verified payees show name, nickname and account number only. Unverified payees hide
            // the account row and may show phone, address and memo instead.
            if (payeeDetail.verified){
                phoneNumberLayout.setVisibility(View.GONE);
                addressLayout.setVisibility(View.GONE);
                memoLayout.setVisibility(View.GONE);
                if( payeeDetail.account != null ){
                    accountNumberValue.setText(payeeDetail.account.formatted);
                    accountNumberValue.setContentDescription(payeeDetail.account.formatted);
                }else{
                    accountNumberLayout.setVisibility(View.GONE);
                }
            }else if(!payeeDetail.verified){
                accountNumberLayout.setVisibility(View.GONE);
                if( payeeDetail.phone != null  ){
                    phoneNumberValue.setText(payeeDetail.phone.formatted.trim());
                    phoneNumberValue.setContentDescription(payeeDetail.phone.formatted.trim());
                }else{
                    phoneNumberLayout.setVisibility(View.GONE);
                }
                
                if( payeeDetail.address != null  ) {
                    // The address gets two to three lines. applyDimension of 0 dip yields 0 px of
                    // extra spacing, and the multiplier is 1, so the spacing stays at the default.
                    addressValue.setMinLines(2);
                    addressValue.setMaxLines(3);
                    addressValue.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);
                    addressValue.setText(payeeDetail.address.formattedAddress);
                    addressValue.setContentDescription(payeeDetail.address.formattedAddress);
                }else{
                    addressLayout.setVisibility(View.GONE);
                }
                
                // Unlike the other fields, the memo is also hidden when blank after trimming; for
                // example, "   " trims to "" and the row is hidden.
                if( payeeDetail.memo != null && !CommonUtils.isNullOrEmpty(payeeDetail.memo.trim()) ) {
                    memoValue.setText(payeeDetail.memo.trim());
                    memoValue.setContentDescription(payeeDetail.memo.trim());
                }else{
                    memoLayout.setVisibility(View.GONE);
                }
            }
            
            // The pay button is made visible only when the "self" link lists PUT among its
            // methods. The management button is made visible whenever a "self" link exists at all.
            ReceivedUrl recievedSelfLinkForEditType = payeeDetail.links.get("self");
            if( recievedSelfLinkForEditType != null)
            {
                final java.util.List<?> method = recievedSelfLinkForEditType.method;
                if (method.contains(XHttpMethodOverrideValues.PUT.toString()))
                    payButton.setVisibility(View.VISIBLE);
                managementButton.setVisibility(View.VISIBLE);
            }
            
            // The analytics page id depends on the verified flag, matching the two row layouts
            // chosen above.
            if(payeeDetail.verified) {
                BankTrackingHelper.trackPageById(R.string.paybill_managedconfirm);      
            } else {
                BankTrackingHelper.trackPageById(R.string.paybill_unmanagedconfirm);
            }
        }
        
        // The height is taken before layout so it is ready for the comparison in the listener
        // below.
        screenHeight = Utils.getUsableHeight(getActivity());
        stickyFooter = (LinearLayout) rootView.findViewById(R.id.payee_sticky_footer);
        payeeFooter = (LinearLayout) rootView.findViewById(R.id.payee_footer);
        payeeBody = (LinearLayout) rootView.findViewById(R.id.payee_body);
        
        // The listener removes itself on its first call so the footer is chosen only once. Before
        // Jelly Bean, only the older removeGlobalOnLayoutListener name exists.
        payeeBody.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override 
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    payeeBody.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }else {
                    payeeBody.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                bodyHeight = payeeBody.getHeight();
                // A body taller than the usable height shows payeeFooter; otherwise, including
                // equal heights, stickyFooter is shown. For example, with a screen of 1800 and a
                // body of 2000, payeeFooter appears.
                if( bodyHeight > screenHeight ){
                    payeeFooter.setVisibility(View.VISIBLE);
                }else{
                    stickyFooter.setVisibility(View.VISIBLE);
                }
            }
        });
        
        return rootView;
        
    }
    
    @Override
    public void onResume() {
        // The cast assumes the host is a BankDrawerActivity, and any dialog it holds is dismissed
        // each time this screen resumes.
        super.onResume();
        ((BankDrawerActivity) getActivity()).dismissCurrentDialog();
    }
    
    /**
     * Open the master fragment of manage payee
     */    
    final void openMasterFragment(){
        
        // Pops the back stack down to BankPayBillsMasterFragment, and only when the host is a
        // BankDrawerActivity.
        if( getActivity() instanceof BankDrawerActivity){
            ((BankDrawerActivity)getActivity()).popBackToFragment(BankPayBillsMasterFragment.class);
        }
    }
    
    @Override
    public int getActionBarTitle() {
        return R.string.payee_details;
    }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.menuLocationTwelve;
    }

    @Override
    public int getSectionMenuLocation() {
        // Tablets and phones use different section menu locations.
        if (BankDrawerActivity.isTablet)
            return BankMenuItemLocationIndex.menuLocationThirteen;
        else
            return BankMenuItemLocationIndex.menuLocationFifteen;
    }
    
    /**
     * Release the payee detail
     */
    @Override
    public void onDestroyView(){
    
        super.onDestroyView();
        // After this, a new onCreateView without an "item" argument keeps the null, and the whole
        // detail section is skipped by the null check.
        payeeDetail = null;
    }
    @Override
    public boolean isBackPressDisabled() {
        // Back handling is taken over and onBackPressed is empty, so pressing back leaves this
        // screen as it is.
        return true;
    }
    @Override
    public void onBackPressed() {
    }
    private void showConfirmationMessage(int message){
        // The banner attaches to rootView, so this must run after inflation, as it does in
        // onCreateView.
        Utils.showInfoBanner(getActivity(), getRootView(), getResources().getString(message));
    }
    public View getRootView() {
        return rootView;
    }

}
