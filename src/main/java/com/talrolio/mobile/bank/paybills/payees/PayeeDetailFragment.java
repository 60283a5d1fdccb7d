/*
 * Shows one payee read-only, from a PayeeDetail passed in the fragment arguments. A verified payee
 * shows only its account number; others show phone, address and, if present, a memo. The payee's
 * "self" link decides whether edit and delete appear, and clicks hand the payee to the next
 * screen. After the first layout pass, a listener picks the inline or sticky footer by comparing
 * the body height with the usable screen height.
 */
package com.talrolio.mobile.bank.paybills.payees;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

public class PayeeDetailFragment extends BaseFragment implements View.OnClickListener{
	private View rootView;
	private PayeeDetail payee;
	private ScrollView scrollView;
	/**
	 * Usable screen height, compared with bodyHeight once the body is measured.
	 */
	int screenHeight;
	int bodyHeight;
	LinearLayout footer;
	LinearLayout stickyFooter;
	LinearLayout bodyLayout;


	public PayeeDetailFragment(){
	}
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup parent_container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.payee_detail, null);
		// Payee passed under "selected-payee". When it is null no values are filled in and the
		// buttons keep their layout visibility.
		payee = (PayeeDetail)getArguments().getSerializable("selected-payee");
	
		scrollView = (ScrollView) rootView.findViewById(R.id.bank_payee_scroll_view);

		final TextView textLayout;
		// Prepare the row for use.
		textLayout = (TextView) rootView.findViewById(R.id.bank_payee_name).findViewById(R.id.bank_payee_label);
		textLayout.setId(R.id.payee_name_label);
		textLayout.setText(R.string.payee_name);
		textLayout.setContentDescription(getResources().getString(R.string.payee_name));

		// "Row2"
		final TextView nickName = (TextView) rootView.findViewById(R.id.bank_payee_nick_name).findViewById(R.id.bank_payee_label);
		nickName.setId(R.id.nickname_label);
		nickName.setText(R.string.nickname);
		nickName.setContentDescription(getResources().getString(R.string.nickname));

		// "Row3"
		final TextView phone = (TextView) rootView.findViewById(R.id.bank_payee_phone_number).findViewById(R.id.bank_payee_label);
		phone.setId(R.id.account_number_label);
		phone.setText(R.string.phone_number);
		phone.setContentDescription(getResources().getString(R.string.phone_number));

		// "Row4"
		final TextView address1 = (TextView) rootView.findViewById(R.id.bank_payee_address).findViewById(R.id.bank_payee_label);
		address1.setId(R.id.address_line_1_label);
		address1.setText(R.string.address);
		address1.setContentDescription(getResources().getString(R.string.address));

		final TextView account = (TextView) rootView.findViewById(R.id.bank_payee_account_number).findViewById(R.id.bank_payee_label);
		account.setId(R.id.account_number_label);
		account.setText(R.string.account_number);
		account.setContentDescription(getResources().getString(R.string.account_number));

		final TextView memo = (TextView) rootView.findViewById(R.id.bank_payee_memo).findViewById(R.id.bank_payee_label);
		memo.setId(R.id.memo_label);
		memo.setText(R.string.payee_memo);
		memo.setContentDescription(getResources().getString(R.string.payee_memo));

		final LinearLayout phoneLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_phone_number);
		final LinearLayout addressLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_address);
		final LinearLayout accountLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_account_number);
		final LinearLayout memoLayout = (LinearLayout) rootView.findViewById(R.id.bank_payee_memo);

		final TextView payeeName = (TextView) rootView.findViewById(R.id.bank_payee_name).findViewById(R.id.bank_payee_value1);
		payeeName.setId(R.id.payeename_edit_text);
		final TextView payeeNickName = (TextView) rootView.findViewById(R.id.bank_payee_nick_name).findViewById(R.id.bank_payee_value1);
		payeeNickName.setId(R.id.nickname_edit_text);
		final TextView phone_value = (TextView) rootView.findViewById(R.id.bank_payee_phone_number).findViewById(R.id.bank_payee_value1);
		phone_value.setId(R.id.account_number_edit_text);
		final TextView address_1_value = (TextView) rootView.findViewById(R.id.bank_payee_address).findViewById(R.id.bank_payee_value1);
		address_1_value.setId(R.id.address_line_1_edit_text);
		final TextView account_value = (TextView) rootView.findViewById(R.id.bank_payee_account_number).findViewById(R.id.bank_payee_value1);
		account_value.setId(R.id.account_number_edit_text);
		final TextView memo_value = (TextView) rootView.findViewById(R.id.bank_payee_memo).findViewById(R.id.bank_payee_value1);
		memo_value.setId(R.id.memo_edit_text);

		final Button editButton = (Button) rootView.findViewById(R.id.edit_payee_button);
		editButton.setOnClickListener(this);
		editButton.setContentDescription(editButton.getText());

		final Button deleteButton = (Button) rootView.findViewById(R.id.delete_payee_button);
		deleteButton.setOnClickListener(this);
		deleteButton.setContentDescription(deleteButton.getText());

		if(payee != null){
			if(payee.name != null){
				payeeName.setText(payee.name.trim());
				payeeName.setContentDescription(payee.name.trim());
			}
			if(payee.nickName != null){
				payeeNickName.setText(payee.nickName.trim());
				payeeNickName.setContentDescription(payee.nickName.trim());
			}
			// Unverified payees hide the account row; verified ones hide phone, address and memo
			// instead.
			if(!payee.verified){
				accountLayout.setVisibility(View.GONE);
				if(payee.phone != null){
					phone_value.setText(payee.phone.formatted.trim());
					phone_value.setContentDescription(payee.phone.formatted.trim());
				}
				if(payee.address != null){
					address_1_value.setMinLines(2);
					address_1_value.setMaxLines(3);
					// Adds zero dp of extra spacing with a multiplier of 1, so the address keeps
					// normal spacing over its two to three lines.
					address_1_value.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()), 1);
					address_1_value.setText(payee.address.formattedAddress);
					address_1_value.setContentDescription(payee.address.formattedAddress);
				}

				// A memo that is null or only whitespace hides its row instead of showing an empty
				// value.
				if(payee.memo == null || CommonUtils.isNullOrEmpty(payee.memo.trim())){
					memoLayout.setVisibility(View.GONE);
				} else {
					memo_value.setText(payee.memo.trim());
					memo_value.setContentDescription(payee.memo.trim());
				}
			} else { 
				phoneLayout.setVisibility(View.GONE);
				addressLayout.setVisibility(View.GONE);
				memoLayout.setVisibility(View.GONE);
				if(payee.account != null) {
					account_value.setText(payee.account.formatted);
					account_value.setContentDescription(payee.account.formatted);
				}
			}

			// Edit appears only when the self link's method text contains the PUT override value;
			// delete appears whenever a self link exists. With no self link both keep their layout
			// visibility.
			ReceivedUrl link = payee.links.get("self");
			if(link != null){
				if(link.method.contains(XHttpMethodOverrideValues.PUT.toString())){
					editButton.setVisibility(View.VISIBLE);
				}
				deleteButton.setVisibility(View.VISIBLE);
			}
		}
		((BankDrawerActivity)getActivity()).runWithDefaultCallback(null);

		screenHeight = Utils.getUsableHeight(getActivity());
		stickyFooter = (LinearLayout) rootView.findViewById(R.id.payee_sticky_footer);
		footer = (LinearLayout) rootView.findViewById(R.id.payee_footer);
		bodyLayout = (LinearLayout) rootView.findViewById(R.id.payee_body);
	     /* Shows the inline footer when the body is taller than the screen, otherwise the sticky footer */
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override 
	    public void onGlobalLayout() {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
				bodyLayout.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
			} else {
				bodyLayout.getViewTreeObserver()
						.removeOnGlobalLayoutListener(this);
			}

			 bodyHeight = bodyLayout.getHeight();

		        // Example: with a usable height of 1000 and a body of 1200 the inline footer
		        // shows; at 1000 or less the sticky footer shows instead.
		        if (bodyHeight > screenHeight) {
					footer.setVisibility(View.VISIBLE);
		        } else {
					stickyFooter.setVisibility(View.VISIBLE);
		        }
		    }
		});

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
	}

	public int getActionBarTitle() {
		return R.string.payee_details;
	}

	@Override
	public int getSectionMenuLocation() {
		// Tablets and phones place this screen at different drawer menu positions.
		return BankDrawerActivity.isTablet ? 
				BankMenuItemLocationIndex.menuLocationThirteen: 
				BankMenuItemLocationIndex.menuLocationFifteen;
	}
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationTwelve;
	}

	@Override
	public void onClick(final View view) {

		final int id = view.getId();
		final Bundle bundle = new Bundle();
		// Both actions get the payee under "item"; edit also passes whether it is verified.
		bundle.putSerializable("item", payee);
		if(id == R.id.edit_payee_button){
			bundle.putBoolean(BankExtraKeys.isManagePayeeKey, payee.verified);
			BankConductor.navigateToFragment(BankAddUpdatePayeeFragment.class, bundle);						
		} else if(id == R.id.delete_payee_button) {
			BankConductor.navigateToDeletePayee(bundle);
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the payee with the view; onCreateView reads it again from the arguments.
		payee = null;
	}
}
