package com.talrolio.mobile.card.account.searchtransaction.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One holder type serves all three row layouts. Each create method fills only its own layout's
 * fields, and the rest stay null.
 */
public class SearchTransactionResultAdapter$ViewHolder
{
  public TextView amountTag;
  public RelativeLayout amountTagLayout;
  public TextView dateLabel;
  public View line3;
  public TextView nameTag;
  public LinearLayout postedItemRow;
  public TextView postedLabel;
  public RelativeLayout postedValueLayout;
  public TextView postedValue;
  public TextView paymentsLabel;
  public TextView paymentsValue;
  public TextView runningBalanceValue;
  public RelativeLayout runningBalanceLayout;
  public LinearLayout taggingLayout;
}
