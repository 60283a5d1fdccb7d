/*
 * Custom RelativeLayout that finds its "select 5%" text view once inflation finishes and lets the
 * package set that view's text and click listener. showSelectFivePrompt shows the description with
 * prompt text. showEnrolledLayout shows the enrolled layout with calendar text; neither method
 * hides the view the other shows.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;

public class NewCashbackBonusView extends RelativeLayout {
	
	private TextView selectFiveTextView;
	private Context context;

	public NewCashbackBonusView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public NewCashbackBonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public NewCashbackBonusView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child is only looked up here, so setText and the listener setter must not be called
		// before inflation completes, or the field is still null.
		selectFiveTextView = (TextView) findViewById(R.id.select_5per_txt);
	}
	
	protected void setText(String text){
		selectFiveTextView.setText(text);
	}

	protected void setClickListenerForSelectMy5PerButton(OnClickListener listener) {
		selectFiveTextView.setOnClickListener(listener);
	}
	
	protected void showSelectFivePrompt() {
		setText(context.getString(R.string.cbb_select_5per_txt));
		findViewById(R.id.cashback_bonus_description).setVisibility(View.VISIBLE);
	}
	
	protected void showEnrolledLayout() {
		findViewById(R.id.cbb_enrolled_layout).setVisibility(View.VISIBLE);
		setText(context.getString(R.string.cbb_view_5per_calender));
	}

}
