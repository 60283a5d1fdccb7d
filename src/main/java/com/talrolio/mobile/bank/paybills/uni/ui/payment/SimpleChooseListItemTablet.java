package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.Serializable;

/**
 * Simple one-selection list item that shows up as a blue string representing a
 * choosable item.
 *
 */
public class SimpleChooseListItemTablet extends RelativeLayout {

	/**
	 * Item being held by this list (usually a string or some serializable
	 * thing)
	 */
	private Serializable item;

	/** The actual view referenced by this list item */
	private final RelativeLayout itemView;


	/**
	 * Creates the list item and inflates its inner layout.
	 *
	 * @param context
	 *            App context.
	 * @param attrs
	 *            Attribute set to assign to this view.
	 */
	public SimpleChooseListItemTablet(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);

		// Get a reference to the inner view and add it to this layout.
		itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.simple_choose_item, null);
		// Added last so it is child 0, which the background setters depend on.
		addView(itemView);
	}

    /**
     * item_id is a layout resource to inflate. It must contain carrot, plusicon and text views, or
     * the findViewById casts below fail with a null pointer.
     */
    public SimpleChooseListItemTablet(final Context context,
                                      final AttributeSet attrs, Serializable i, String text, int item_id, boolean carrotFlag, boolean plusFlag) {
        super(context, attrs);

        // Get a reference to the inner view and add it to this layout.
        itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
                item_id, null);

        int carrotId = carrotFlag ? View.VISIBLE : View.GONE;
        ((ImageView) itemView.findViewById(R.id.carrot)).setVisibility(carrotId);

        int plusId = plusFlag ? View.VISIBLE : View.GONE;
        ((ImageView) itemView.findViewById(R.id.plusicon)).setVisibility(plusId);

        ((TextView) itemView.findViewById(R.id.text)).setText(text);
        // setItem is final, so a subclass cannot change what this constructor calls.
        setItem(i);

        addView(itemView);

    }

    public SimpleChooseListItemTablet(final Context context,
                                      final AttributeSet attrs, Serializable i, String text, boolean carrotFlag, boolean plusFlag) {
        super(context, attrs);

        // Get a reference to the inner view and add it to this layout.
        itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.simple_choose_item, null);

        int carrotId = carrotFlag ? View.VISIBLE : View.GONE;
        ((ImageView) itemView.findViewById(R.id.carrot)).setVisibility(carrotId);

        int plusId = plusFlag ? View.VISIBLE : View.GONE;
        ((ImageView) itemView.findViewById(R.id.plusicon)).setVisibility(plusId);

        ((TextView) itemView.findViewById(R.id.text)).setText(text);
        setItem(i);

        addView(itemView);

    }

    /**
     * Only the carrot is toggled here; plusicon keeps whatever visibility the layout gives it.
     */
    public SimpleChooseListItemTablet(final Context context,
                                      final AttributeSet attrs, Serializable i, String text, boolean showCarrot) {
        super(context, attrs);

        // Get a reference to the inner view and add it to this layout.
        itemView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.simple_choose_item, null);

        int carrotId = showCarrot ? View.VISIBLE : View.GONE;
        ((ImageView) itemView.findViewById(R.id.carrot)).setVisibility(carrotId);

        ((TextView) itemView.findViewById(R.id.text)).setText(text);
        setItem(i);

        addView(itemView);

    }

	/**
	 * Change the background of this list item to be that of one that sits at
	 * the bottom of a list.
	 *
	 * @param context
	 *            app context to get resources from.
	 */
	public void setBackgroundAsBottomItem(final Context context) {

		// Get the first child of this view -> which is the inner layout
		final RelativeLayout l = (RelativeLayout) getChildAt(0);
		l.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.home_list_item_dash));
		// Padding follows the background for the same reason as in the bottom-item setter.
		l.setPadding((int) context.getResources().getDimension(
				R.dimen.forms_inner_padding), (int) context.getResources()
				.getDimension(R.dimen.table_inner_padding), (int) context
				.getResources().getDimension(R.dimen.forms_inner_padding),
				(int) context.getResources().getDimension(
						R.dimen.table_inner_padding));
	}

	/**
	 * Change the background of this list item to be that of one that sits at
	 * the top of a list.
	 *
	 * @param context
	 *            app context to get resources from.
	 */
	public void setBackgroundAsTopItem(final Context context) {

		// Get the first child of this view -> which is the inner layout
		final RelativeLayout l = (RelativeLayout) getChildAt(0);
		l.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.home_list_item_no_bottom_stroke));
		l.setPadding((int) context.getResources().getDimension(
				R.dimen.forms_inner_padding), (int) context.getResources()
				.getDimension(R.dimen.table_inner_padding), (int) context
				.getResources().getDimension(R.dimen.forms_inner_padding),
				(int) context.getResources().getDimension(
						R.dimen.table_inner_padding));
	}

	/**
	 * Changes this list item's text color to be blue.
	 *
	 * @param context
	 *            App context.
	 */
	public void setTextBlue(final Context context) {
		((TextView) itemView.findViewById(R.id.text)).setTextColor(context
				.getResources().getColor(R.color.blue_link));
	}

	/**
	 * Uses the sub_copy color rather than a literal black.
	 */
	public void setTextBlack(final Context context) {
		((TextView) itemView.findViewById(R.id.text)).setTextColor(context
				.getResources().getColor(R.color.sub_copy));
	}

	/**
	 * Sets the click listener for this item.
	 *
	 * @param listener
	 *            The OnClickListener for this item.
	 */
	public void setClickListener(final OnClickListener listener) {
		itemView.setOnClickListener(listener);
	}

	/**
	 *
	 * @return The payee reference held by this list item
	 */
	public Serializable getItem() {
		return item;
	}

	public final void setItem(final Serializable item) {
		this.item = item;
	}

	public void setTitleText(int titleText) {
		((TextView) itemView.findViewById(R.id.text)).setText(titleText);
	}

	/**
	 * Expands or collapses the payee detail area. Every detail row is hidden first, so rows left
	 * over from an earlier call never stay on screen. Verified payees show only the account.
	 * Others show phone, address and a non-blank memo. With a null payeeDetail the group opens
	 * empty, and the delete button keeps its earlier listener.
	 */
	public void setExpandableVisible(Context context, final PayeeDetail payeeDetail, final boolean visible) {
		final RelativeLayout childgroup = (RelativeLayout) itemView.findViewById(R.id.payee_childgroup);
		final ImageView minusplusIcon = (ImageView) itemView.findViewById(R.id.plusicon);
		final TextView payeeName = (TextView) itemView.findViewById(R.id.bank_expand_child_payeename);
		final TextView payeeNameDetail = (TextView) itemView.findViewById(R.id.bank_expand_child_payeenamedetail);

		final TextView payeeNickname = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeNickname);
		final TextView payeeNicknameDetail = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeNicknamedetail);

		final TextView Phonenumber = (TextView) itemView.findViewById(R.id.bank_expand_child_Phonenumber);
		final TextView Phonenumberdetail = (TextView) itemView.findViewById(R.id.bank_expand_child_Phonenumberdetail);

		final TextView payeeAddress = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaddress);
		final TextView payeeAddressDetail = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaddressdetail);

		final TextView PayeeAccountMemo = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaccountmemo);
		final TextView PayeeAccountMemoDetail = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaccountmemodetail);

		final TextView payeeAccount = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaccount);
		final TextView payeeAccountDetail = (TextView) itemView.findViewById(R.id.bank_expand_child_payeeaccountdetail);

		final Button deletebutton = (Button)itemView.findViewById(R.id.payment_delete_payee_button);

		payeeName.setVisibility(View.GONE);
		payeeNameDetail.setVisibility(View.GONE);

		payeeNickname.setVisibility(View.GONE);
		payeeNicknameDetail.setVisibility(View.GONE);

		Phonenumber.setVisibility(View.GONE);
		Phonenumberdetail.setVisibility(View.GONE);

		payeeAddress.setVisibility(View.GONE);
		payeeAddressDetail.setVisibility(View.GONE);

		PayeeAccountMemo.setVisibility(View.GONE);
		PayeeAccountMemoDetail.setVisibility(View.GONE);

		payeeAccount.setVisibility(View.GONE);
		payeeAccountDetail.setVisibility(View.GONE);

		if (visible) {
			childgroup.setVisibility(View.VISIBLE);
			minusplusIcon.setBackgroundResource(R.drawable.minus_btn);

			if(payeeDetail != null) {
				setTextOrHide(payeeName, payeeNameDetail, payeeDetail.name);

				setTextOrHide(payeeNickname, payeeNicknameDetail, payeeDetail.nickName);

				// account must be non-null when verified, and phone and address when not, or the
				// field access below throws.
				if(payeeDetail.verified) {
					setTextOrHide(payeeAccount, payeeAccountDetail, payeeDetail.account.formatted);
				} else {
					// For example, "(555) 123-4567" strips to "5551234567" and formats to
					// "555-123-4567".
					final String formattedPhoneNumber = formatPhoneNumber(stripNonDigits(payeeDetail.phone.number));
					setTextOrHide(Phonenumber, Phonenumberdetail, formattedPhoneNumber);
					setTextOrHide(payeeAddress, payeeAddressDetail, payeeDetail.address.formattedAddress);

					// A whitespace-only memo stays hidden. A memo that is shown keeps its
					// original, untrimmed text.
					if(payeeDetail.memo != null && !CommonUtils.isNullOrEmpty(payeeDetail.memo.trim())) {
						setTextOrHide(PayeeAccountMemo, PayeeAccountMemoDetail, payeeDetail.memo);
					}
				}

				// The listener is replaced on each expansion, so it always deletes the payee last
				// shown. The detail is passed under the key "item".
				deletebutton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						final Bundle payeeArgs = new Bundle();
						payeeArgs.putSerializable("item", payeeDetail );
						BankConductor.navigateToDeletePayee(payeeArgs);
					}
				});
			}
		} else {
			// The detail rows were already hidden above, so only the group and icon change here.
			childgroup.setVisibility(View.GONE);
			minusplusIcon.setBackgroundResource(R.drawable.plus_btn);
		}
	}

	/**
	 * Inserts a dash after every group of three digits while at least five
	 * characters remain.
	 */
	private String formatPhoneNumber(final String phoneNumber) {
		String returnNumber = phoneNumber;

		// A null number yields an empty string rather than null.
		if(returnNumber == null) {
			returnNumber = "";
		} else if(returnNumber.length() >= 5) {
			// Recursion stops once fewer than five characters remain, so the last group holds 2 to
			// 4 characters. For example, "1234567" gives "123-4567" and "12345" gives "123-45".
			returnNumber = returnNumber.subSequence(0, 3) + "-"
					+ formatPhoneNumber(returnNumber.substring(3));
		}

		return returnNumber;
	}

	private String stripNonDigits(final String phoneNumber) {
		// Keeps only the ASCII digits 0-9. A null phoneNumber throws.
		return phoneNumber.replaceAll("[^0-9]", "");
	}

	/**
	 * Only secondView receives the text; firstView acts as its label and is only shown or hidden
	 * with it. Returns whether the pair ended up visible.
	 */
	private boolean setTextOrHide(final TextView firstView,
			final TextView secondView, final String text) {

		final boolean visible;

		// Null and empty text both hide the label and the value together.
		if(CommonUtils.isNullOrEmpty(text)) {
			firstView.setVisibility(View.GONE);
			secondView.setVisibility(View.GONE);
			visible = false;
		} else {
			secondView.setText(text);
			firstView.setVisibility(View.VISIBLE);
			secondView.setVisibility(View.VISIBLE);
			visible = true;
		}

		return visible;
	}
}
