/*
 * Adapts a list of credit card responses for a spinner. The closed spinner shows a placeholder
 * layout with blank text, while each dropdown row shows a card label and a truncated nickname. The
 * card passed to setSelectedCard is matched by id and drawn in a different text colour. Rows are
 * recycled through an ItemHolder kept in the view tag, so every bind resets colours and
 * visibility.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditCardsResponse;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.List;

public class CreditCardCashbackAccountAdapter extends ArrayAdapter<CreditCardsResponse> {
	
	private final Activity activity;
	private List<CreditCardsResponse> accounts = null;
	public boolean enabled = false;
	/**
	 * Starts as an empty response rather than null. setSelectedCard may store null, which the
	 * dropdown's null checks allow for.
	 */
	private CreditCardsResponse selectedCard = new CreditCardsResponse();
	public static boolean expanded = false;
	/**
	 * Static, so a change applies to every adapter instance; getTruncatedNickname cuts nicknames
	 * to this many characters.
	 */
	public static int maxNicknameLength = 35;
	
	public CreditCardCashbackAccountAdapter(final Activity activity , final int layoutResourceId, final List<CreditCardsResponse> accounts) {
		super(activity, layoutResourceId, accounts);
        this.activity = activity;
        this.accounts = accounts;
    }
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent){
		
    	// The closed spinner gets the placeholder from getEmptyView instead of a card row.
    	return getEmptyView(position, convertView, parent);
    }
	
	@Override
	public int getCount (){
		// A null list yields a count of zero.
		int size = 0;
		if(accounts != null)
			size = accounts.size();
		return size;
	}
	
	/**
	 * Holds the row's child views so findViewById runs only when a row is first inflated; reused
	 * rows read it back from the tag.
	 */
	public class ItemHolder {
        public TextView title;
        public TextView subtitle;
        public RelativeLayout background;
    }

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent){
		
		// get the current position value from the array at the given index
		CreditCardsResponse dropDownResponse = accounts.get(position);
		
		ItemHolder holder = null;
		if (convertView == null) {
			final LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(
					R.layout.common_dropdown_credit_cashbacklist, parent, false);
			// Init holder object
			holder = new ItemHolder();
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);
			holder.title = (TextView) convertView
					.findViewById(R.id.common_dropdown_item_title);

			holder.subtitle = (TextView) convertView
					.findViewById(R.id.common_dropdown_item_subtitle);
			
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		if (null != dropDownResponse) {

			// Recycled rows may carry earlier state, so background and typeface are reset on every
			// bind.
			holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.title.setTypeface(Typeface.DEFAULT);
			holder.title.setSingleLine(true);

			// With both fields present, the title reads like "Credit Card (...1234)" and the
			// nickname goes in the subtitle. Otherwise the nickname becomes the title and the
			// subtitle is hidden.
			if (dropDownResponse.nickname != null && dropDownResponse.accountNumber != null) {
				holder.title.setText(buildCardLabel(dropDownResponse));
				holder.subtitle.setText(getTruncatedNickname(dropDownResponse));
				holder.title.setSingleLine(true);
				holder.subtitle.setVisibility(View.VISIBLE);

			} else {
				holder.title.setText(getTruncatedNickname(dropDownResponse));
				holder.subtitle.setVisibility(View.GONE);
			}
			
			holder.background.setClickable(false);
			// Colours are reset to the normal title colour first, so a reused row that was
			// highlighted does not stay highlighted.
			holder.title.setTextColor(activity.getResources().getColor(R.color.title));
			holder.subtitle.setTextColor(activity.getResources().getColor(R.color.title));
			holder.background.setClickable(false);
			if (null != selectedCard
					&& dropDownResponse.id == selectedCard.id) {
				holder.background.setClickable(false);

			}
			// The selected card is found by comparing ids with ==, and its texts switch to the
			// field_copy colour.
			if (null != selectedCard
					&& dropDownResponse.id == selectedCard.id) {
				holder.background.setClickable(false);
				holder.title.setTextColor(activity.getResources().getColor(R.color.field_copy));
				holder.subtitle.setTextColor(activity.getResources().getColor(
						R.color.field_copy));
			}
		}
		return convertView;
	}
	
	/**
	 * Inflates the placeholder only when there is no view to reuse, and clears its text for a
	 * non-null item.
	 */
	public View getEmptyView(int position, View convertView, ViewGroup parent){
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(R.layout.empty, parent, false);
        }
        CreditCardsResponse accountResponse = accounts.get(position);
        if (null != accountResponse) {
        	TextView txtView = (TextView) view.findViewById(R.id.empty_txt);
        	txtView.setText("");
        }
        return view;
    }
	
	public void setSelectedCard(final CreditCardsResponse card) {
		this.selectedCard = card;
	}	
	/**
	 * Needs a non-null accountNumber; the dropdown calls it only after checking that.
	 */
	private String buildCardLabel(final CreditCardsResponse response) {
		String accountNumber = "(..."
				+ response.accountNumber.ending + ")";
		return "Credit Card " + accountNumber;
	}

	/**
	 * Return a truncated card nick name given a credit card object
	 * 
	 * @param account
	 *            The credit card whose nick name is truncated
	 * 
	 * @return A truncated String with an ellipsis representing a card nick
	 *         name
	 */
	public String getTruncatedNickname(final CreditCardsResponse account) {

		// Title-cases first, then truncates. A 40-character name keeps its first 35 characters
		// plus the ellipsis string, and a name of exactly 35 characters is left whole.
		String nickname = CommonUtils.toTitleCase(account.nickname);

		if (nickname.length() > maxNicknameLength) {

			nickname = nickname.substring(0, maxNicknameLength)
					+ getContext().getResources()
							.getString(R.string.ellipsis);
		}
		return nickname;
	}
}
