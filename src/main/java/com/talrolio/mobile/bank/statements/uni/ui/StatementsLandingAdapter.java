/*
 * Shows each Account as a grid cell with its dotted account number. Accounts without statements,
 * or whose type is "ira", get dimmed backgrounds and text and a "no statements" label. Other
 * accounts use normal colours and can be clicked. A click moves an orange highlight to that cell
 * and navigates through BankConductor to the account's statements. The highlighted cell is tracked
 * through the static mSelectedview and the maintext/subtext/sublayout fields, and resetColor and
 * SelectionColor repaint whatever those fields currently point at.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.services.account.Account;

import java.util.ArrayList;

/**
 * Adapter that shows the accounts on the statements landing screen
 *
 */
@SuppressLint("ResourceAsColor")
public class StatementsLandingAdapter extends ArrayAdapter<Account> {

	int layoutResourceId;
	Context context;
	/**
	 * Static, so it is shared by every instance of this adapter. It holds the view clicked most
	 * recently, and resetColor and SelectionColor do nothing while it is null.
	 */
	public static View mSelectedview=null;
	ArrayList<Account> data = new ArrayList<Account>();
	Fragment baseFragment =null;
	/**
	 * These are the widgets that resetColor and SelectionColor recolour. They are repointed on
	 * each accepted click.
	 */
	TextView maintext,subtext;
	RelativeLayout sublayout;
	/**
	 * The position bound when the highlighted cell was clicked. getView reapplies the highlight
	 * only when both this position and mSelectedview match.
	 */
	int clickedPosition;

	/**
	 * constructor 
	 */
	public StatementsLandingAdapter(Fragment baseFragment, Context context, int layoutResourceId,
			ArrayList<Account> data) {

		super(context, layoutResourceId, data);

		this.baseFragment = baseFragment;
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;

	}

	/**
	 *  Set  the values to the list item
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// data is the same list handed to super, so position indexes it directly.
		final Account account = data.get(position);
		View row = convertView;
		RecordHolder holder = null;

		if (row == null) {
			// This cast requires the context passed in to be an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();
			holder.mainText = (TextView) row.findViewById(R.id.account_text);
			holder.subText = (TextView) row.findViewById(R.id.account_text_sub);
			holder.mainLayout = (RelativeLayout) row.findViewById(R.id.layout_main);
			holder.folderLayout = (RelativeLayout) row.findViewById(R.id.folder_layout);
			// Keeps the layout's inflated background so the enabled branch can restore it on a
			// recycled row that was dimmed before.
			holder.mainBackground = holder.mainLayout.getBackground();

			// Until a click replaces them, these point at the first inflated row, not the
			// row being bound.
			if (maintext == null) {
				maintext=holder.mainText;
				subtext=holder.subText;
				sublayout=holder.folderLayout;
			}

			// The tag lets a recycled convertView reuse its widget lookups.
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}

		holder.mainText.setText(account.getDottedFormattedAccountNumber()+"");
		holder.subText.setText(R.string.view_statements);

		// The match on "ira" is case-sensitive, and type must be non-null for equals to be called
		// on it.
		if (!(account.isHasStatements()) || account.type.equals("ira")) {

			holder.mainLayout.setBackgroundResource(R.color.view_statements_light_gray_background);
			holder.folderLayout.setBackgroundResource(R.color.view_statements_gray_background);

			// The text is set opaque first so that the withAlpha calls below start from a known
			// colour. Alpha 30 out of 255 is about 12% opacity.
			holder.mainText.setTextColor(Color.parseColor("#293033"));
			holder.subText.setTextColor(Color.parseColor("#293033"));

			// mutate keeps the alpha change from spreading to other drawables that share the same
			// resource state.
			holder.mainLayout.getBackground().mutate().setAlpha(30);
			holder.folderLayout.getBackground().mutate().setAlpha(30);

			holder.mainText.setTextColor(holder.mainText.getTextColors().withAlpha(30));
			// This reads mainText's colours, which match subText's at this point, so both end up
			// the same faded colour.
			holder.subText.setTextColor(holder.mainText.getTextColors().withAlpha(30));

			holder.subText.setText(R.string.no_statements);

			row.setClickable(false);
		} else {
			holder.mainLayout.setBackgroundDrawable(holder.mainBackground);
			holder.folderLayout.setBackgroundResource(R.color.view_statements_gray_background);
			holder.mainText.setTextColor(Color.parseColor("#293033"));
			holder.subText.setTextColor(Color.parseColor("#293033"));
			// The highlight is reapplied only when the same view is rebound to the position that
			// was clicked, so a recycled view showing another account stays unhighlighted.
			if (row == mSelectedview && position == clickedPosition) {
				SelectionColor();
			}
		}

		final RecordHolder finalHolder = holder;
		final int boundPosition = position;

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Dimmed rows still get this listener, so this guard keeps them from highlighting
				// or navigating.
				if (!(account.isHasStatements()) || account.type.equals("ira")) {
					return;
				}

				// This must run before the fields are repointed, because it greys out the
				// previously highlighted cell through them.
				resetColor();
				mSelectedview=v;
				clickedPosition=boundPosition;
				maintext=finalHolder.mainText;
				subtext=finalHolder.subText;
				sublayout=finalHolder.folderLayout;

				SelectionColor();

				BankConductor.navigateToAccountStatements(account);
			}
		});

		return row;

	}

	/**
	 * Reset the selected view color
	 */
	public void  resetColor(){

		if(mSelectedview !=null){
			sublayout.setBackgroundResource(R.color.view_statements_gray_background);
			maintext.setTextColor(Color.parseColor("#293033"));
			subtext.setTextColor(Color.parseColor("#293033"));
		}
	}

	/**
	 * Change the color of the selected View
	 */
	public void SelectionColor(){

		if(mSelectedview !=null){
			sublayout.setBackgroundResource(R.color.view_statements_orange_highlight);
			maintext.setTextColor(Color.parseColor("#FF6600"));
			subtext.setTextColor(Color.parseColor("#FF6600"));
		}
	}

	/**
	 * Record holder used by adapter to hold widgets in the list item
	 *
	 */
	static class RecordHolder {
		TextView mainText;
		TextView subText;
		RelativeLayout folderLayout;
		RelativeLayout mainLayout;
		Drawable mainBackground;
	}
}
