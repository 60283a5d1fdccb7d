/*
 * Builds one collapsible card for a group of bank accounts: it inflates a layout with a title row,
 * a group amount, a child area, small links and a more-info text, and keeps the group's Account
 * objects in a list that it also exposes through the Adapter interface. Callers add accounts with
 * addAccount and build the group total by calling addToBlance once per account. Each call reads
 * the amount text already on screen back as a number, adds the new value and writes the sum back
 * through setBalance. Taps wired by setExpandableAction all go through expandCollapse, which shows
 * or hides the child area, separator, links and more-info text together. The five-argument
 * setBalance, setCurrBalance and both populateSubList methods have empty bodies in this class.
 */
package com.talrolio.mobile.bank.quickview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.util.BankStringFormatter;

import java.util.ArrayList;
import java.util.List;

public class QuickViewBase extends LinearLayout implements Adapter {
    /**
     * The list's insertion order gives the adapter positions that getItem and getItemId use.
     */
    public List<Account> acctList;

    private TextView title;
    private TextView totalBalance;
    private TextView amount;
    private TextView currBalance;
    private TextView leftLink;
    private TextView rightLink;
    private TextView moreInfo;
    private View  lineSeparator;
    
    private LinearLayout childLayout;
    private RelativeLayout titlelayout;
    private RelativeLayout smallLinksLayout;

    private static final String TAG = QuickViewBase.class.getSimpleName();
    public QuickViewBase(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with attachToRoot false and only joins this view through the
        // addView call at the end of the constructor; without that call nothing inflated would be
        // shown.
        View view = inflater.inflate(R.layout.bank_quickview_baselayout, this, false);

        this.acctList = new ArrayList<Account>();
        childLayout = (LinearLayout) view.findViewById(R.id.account_child_view);
        titlelayout = (RelativeLayout) view.findViewById(R.id.title_layout);
        smallLinksLayout = (RelativeLayout) view.findViewById(R.id.bank_small_links_layout);

        leftLink = (TextView) view.findViewById(R.id.left_link);
        rightLink = (TextView) view.findViewById(R.id.right_link);
        lineSeparator = view.findViewById(R.id.line_separator);
        title = (TextView) view.findViewById(R.id.credit_title);
        totalBalance = (TextView) view.findViewById(R.id.sec_info);
        amount = (TextView) view.findViewById(R.id.credit_amount);
        moreInfo = (TextView) view.findViewById(R.id.more_info);
        addView(view);
    }

    /**
     * The displayed amount is the running total. For example, with value.formatted "($1,234.50)"
     * and amount text "$2,000.00", this parses 2000.00 + (-1234.50) and shows 765.50.
     */
    public void addToBlance(final Money value){
        try{
            // get Amount for Statement Balance.
            String numStrValue = value.formatted.replaceAll("[$,]+", "");

            // Parentheses mean a negative amount, so "(1234.50)" becomes "-1234.50" before
            // parsing.
            if (numStrValue.length() > 0 && (numStrValue.charAt(0) == '(')) {
                numStrValue = numStrValue.replaceAll("\\(", "-").replaceAll("\\)","");
            }

            // get Amount for group Balance amount
            String  numStrTotalValue = amount.getText().toString().replaceAll("[$,]+", "");
            // If the amount text is empty or not numeric, or value is null, the exception is
            // caught and only logged, so the displayed total stays as it was.
            double currentValue = Double.parseDouble(numStrTotalValue);
            currentValue += Double.parseDouble(numStrValue);
            setBalance(currentValue);
        }catch (Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Unable to add amount to group balance");
            }
        }
    }
    /**
     * Parses the same way as the one-argument version, but passes the sum to the five-argument
     * setBalance, which does nothing here, so the display does not change in this class.
     */
    public void addToBlance(final Context context, final String subTopicText, final Money value, Boolean isLastLine, Boolean isBundledMorethanSix){

        try{
            // get Amount for Statement Balance.
            String numStrValue = value.formatted.replaceAll("[$,]+", "");

            if (numStrValue.length() > 0 && (numStrValue.charAt(0) == '(')) {
                numStrValue = numStrValue.replaceAll("\\(", "-").replaceAll("\\)","");
            }


            // get Amount for group Balance amount
            String  numStrTotalValue = amount.getText().toString().replaceAll("[$,]+", "");
            double currentValue = Double.parseDouble(numStrTotalValue);
            currentValue += Double.parseDouble(numStrValue);
            setBalance(context, subTopicText, currentValue, isLastLine, isBundledMorethanSix);
        }catch (Exception e) {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Unable to add amount to group balance");
            }
        }
    }

    public void setBalance(final Context context, final String subTopicText, final double value, final Boolean isLastLine, final Boolean isBundledMoreThanSix) {
    }
    
    /**
     * Adds a separator between child rows except after the last one; a null isLastLine throws when
     * it is unboxed.
     */
    private void setHalfLine(final Boolean isLastLine, final Context context){
    	if(!isLastLine){
    		halfLineSeparator(context);
    	}
    }
    public void setDeepLinks(final String leftLinkText, final String righttext){
    	leftLink.setText(leftLinkText);
    	rightLink.setText(righttext);
    }

 	public void setCurrBalance(final Context context, final String subTopicText, final Money value, final Boolean isLastLine) {
 	}
    // Shows the given value as a dollar amount, in red when negative
    public void setBalance(final double value){
        // Red is chosen only when the formatter's output starts with '-'; a negative value
        // formatted any other way stays black.
        final String balance = BankStringFormatter.formatCurrency(Double.toString(value));
        int ftColorCode = R.color.black;
        if(balance.charAt(0) == '-'){
            ftColorCode = R.color.red;
        }
        amount.setTextColor(getResources().getColor(ftColorCode));
        amount.setText(balance);
    }
    /**
     * GONE removes the amount from the layout, so it takes no space, instead of just hiding it.
     */
    public void showBalance(final boolean showBalance) {
        if (showBalance) {
            amount.setVisibility(View.VISIBLE);
        } else {
            amount.setVisibility(View.GONE);
        }
    }
    /**
     * Null accounts are skipped and logged, so this method never puts null into the list.
     */
    public void addAccount(Account acc) {
        if (acc != null) {
            this.acctList.add(acc);
        } else {
            if (Log.isLoggable(TAG, Log.ERROR)) {
                Log.e(TAG, "Unable to add account to group [Null]");
            }
        }
    }

    /**
     * Returns a string resource id, not text. The type check ignores case, so "CD", "Savings" and
     * "money_market" all map to the savings title, and any type not listed gets the unknown title.
     * A null type throws.
     */
    public int getGroupTitle(final Account account) {
        final int stringResId;

        if(account.type.equalsIgnoreCase("checking")) {
            stringResId = R.string.bank_checking_account;
        } else if (account.type.equalsIgnoreCase("savings") ||
                account.type.equalsIgnoreCase("money_market")||
                account.type.equalsIgnoreCase("cd")) {
            stringResId = R.string.bank_savings_account;
        } else if (account.type.equalsIgnoreCase("ira")) {
            stringResId = R.string.bank_ira_account;
        } else if(account.type.equalsIgnoreCase("loan")) {
            stringResId = R.string.bank_loan_account;
        } else {
            stringResId = R.string.bank_unknown_account;
        }

        return stringResId;
    }

    public List<Account> getAccList() {
        return acctList;
    }

    @Override
    public boolean isEmpty() {
        // Reports non-empty even when acctList has no entries; getCount gives the real size.
        return false;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public Account getItem(int position) {
        return acctList.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are not built through this adapter method, and registerDataSetObserver and
        // unregisterDataSetObserver below keep no observers, so changes to acctList are never
        // announced to anyone.
        return null;
    }
    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    @Override
    public int getViewTypeCount() {
        return 0;
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
  public int getGroupSize() {
      return acctList.size();
  }
  @Override
  public int getCount() {
      return acctList.size();
  }
  
  /**
   * Takes a string resource id; the String overload below sets the literal text.
   */
  public void typeSetText(int typetext){
	  title.setText(typetext);
  }
public void typeSetText(String typetext) {
	title.setText(typetext);
}

public void noOfAccontSetText(String typetext) {
	currBalance.setText(typetext);
}
  public void setTextTotal(String string){
	  totalBalance.setText(string);
  }

public void setMoreInfo(String totalAccounts) {
	moreInfo.setText(totalAccounts);
}
/**
 * Replaces the amount text directly and does not change its color; a later addToBlance parses this
 * text as its starting total.
 */
public void addAvailBalance(Money avlBal) {

	final String availablebalance = avlBal.formatted;
	amount.setText(availablebalance);
}
//Set the onclick action of each layout
public void setExpandableAction(final boolean isBundledMoreThanSix){
	// The title row toggles between expanded and collapsed; if the child area is INVISIBLE,
	// neither branch runs and the tap does nothing.
	titlelayout.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			if(childLayout.getVisibility()== View.VISIBLE){
				expandCollapse(View.GONE, isBundledMoreThanSix);
			} else if (childLayout.getVisibility() == View.GONE){
				expandCollapse(View.VISIBLE, isBundledMoreThanSix);
			}
		}	
	});
	// A tap anywhere on the expanded child area collapses the group.
	childLayout.setOnClickListener(new OnClickListener() {	
		@Override
		public void onClick(View v) {
			expandCollapse(View.GONE, isBundledMoreThanSix);
		}
	});
	// Tapping the more-info text always calls expandCollapse with VISIBLE.
	moreInfo.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			expandCollapse(View.VISIBLE, isBundledMoreThanSix);
		}
	});
}
public void setLineSeparatorVisiblity(int visible ){
	lineSeparator.setVisibility(visible);
}


/**
 * The child area, line separator and small links all get the same visibility. The more-info text
 * shows only when the value is VISIBLE and is hidden for any other value. For bundled groups the
 * amount color also switches, which replaces the red or black that setBalance chose.
 */
public void expandCollapse(int visiblity, boolean isBundledMoreThanSix){
	childLayout.setVisibility(visiblity);
	setLineSeparatorVisiblity(visiblity);
	smallLinksLayout.setVisibility(visiblity);
	if(visiblity == View.VISIBLE){
		moreInfo.setVisibility(visiblity);
		if(isBundledMoreThanSix){
			amount.setTextColor(getResources().getColor(R.color.field_copy));
		}
	}else{
		moreInfo.setVisibility(View.GONE);
		if(isBundledMoreThanSix){
			amount.setTextColor(getResources().getColor(R.color.bank_field_color));
		}
	}
}
public void populateSubList(final Context context, final String subTopicText,
		final String subValueText, final Boolean isLastLine){
	}
public void populateSubList(final Context context, final String subTopicText,
		final String subValueText, final Boolean isLastLine, final Boolean isBundledMoreThan6){
	}
	
    public void halfLineSeparator(final Context context){
            // The line is 1 pixel high; setMargins takes pixels, so it is inset 22 pixels on each
            // side.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
            layoutParams.setMargins(22,0,22,0);
            final View lineSeparator = new View(context);
            lineSeparator.setLayoutParams(layoutParams);
            lineSeparator.setBackgroundColor(getResources().getColor(R.color.blue));
            // The line is added after the child area's existing children, so where it appears
            // depends on when it is called relative to the rows being added.
            childLayout.addView(lineSeparator);
    }
    public void fullLineSeparator(final Context context){
	        // Same 1-pixel line as halfLineSeparator but with no side margins, so it spans the
	        // width it is laid out with.
	        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 1);
	        final View lineSeparator = new View(context);
	        lineSeparator.setLayoutParams(layoutParams);
	        lineSeparator.setBackgroundColor(getResources().getColor(R.color.blue));
	        childLayout.addView(lineSeparator);
    }
	public void setDeepLinksVisibility(int visiblity) {
			// Changes only the left link; the right link keeps its current visibility.
			leftLink.setVisibility(visiblity);
		
	}
 }
