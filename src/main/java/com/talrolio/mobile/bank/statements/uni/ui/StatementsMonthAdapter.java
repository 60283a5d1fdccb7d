/*
 * Shows the statements for one account as grid rows. Each row is labelled from the statement's
 * name, split into month text and a trailing four-character year, or for "cd" accounts from a
 * quarter derived from statementDate. One selected position is tracked and painted orange, and
 * getView repaints every bound row from that position so recycled rows stay correct. A click moves
 * the highlight, then asks the active DiscoverBaseActivity for external storage permission. Only
 * when permission is granted does it track the event and submit a PDF download call for that
 * statement.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.statements.uni.helper.Statement;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;

/**
 * 
 *  This class is responsible for showing list of pdfs for an account
 *
 */
public class StatementsMonthAdapter extends ArrayAdapter<Statement> {

	int layoutResourceId;
	Context context;
	/**
	 * Static and shared across instances. The constructor clears it, and resetColor and
	 * SelectionColor do nothing while it is null.
	 */
	public static View mSelectedview=null;
	/**
	 * -1 means no row is selected. The click listener sets it and getView reads it.
	 */
	int selectedPosition = -1;
	ArrayList<Statement> data = new ArrayList<Statement>();
	TextView maintext,subtext;
	RelativeLayout sublayout;
	/**
	 * "cd" switches the labels to quarters. Null or any other value uses month labels.
	 */
	String accountType;

	/**
	 * Constructor
	 */

	public StatementsMonthAdapter(Context context, int layoutResourceId,
			ArrayList<Statement> data,String accountType) {

		super(context, layoutResourceId, data);

		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.accountType = accountType;
		// A new grid starts with no selected row: the view an earlier grid selected is not its own.
		mSelectedview = null;
	}

	/**
	 * Set the values to the list row
	 */

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View row = convertView;

		RecordHolder holder = null;

		// Also re-inflates when the recycled view's tag is not this class's RecordHolder, such as
		// a row tagged by another adapter, so the cast below cannot fail.
		if (row == null || !(row.getTag() instanceof RecordHolder)) {

			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new RecordHolder();

			holder.mainText = (TextView) row.findViewById(R.id.account_text);
			holder.subText = (TextView) row
					.findViewById(R.id.account_text_sub);
			holder.folderIcon = (ImageView) row
					.findViewById(R.id.view_statement_folder_small);
			holder.folderLayout = (RelativeLayout) row
					.findViewById(R.id.folder_layout_small);

			row.setTag(holder);

		} else {
			holder = (RecordHolder) row.getTag();
		}

		final Statement statement = data.get(position);
		// Each bound row is coloured from the selected position, so recycled rows never keep
		// another statement's highlight.
		if (position == selectedPosition) {
			// Points the shared fields at this row's widgets so SelectionColor paints this row.
			mSelectedview = row;
			maintext = holder.mainText;
			subtext = holder.subText;
			sublayout = holder.folderLayout;
			SelectionColor();
		} else {
			// This view now shows an unselected statement, so the reference is dropped and
			// resetColor will not repaint it.
			if (row == mSelectedview) {
				mSelectedview = null;
			}
			holder.folderLayout.setBackgroundResource(R.color.view_statements_gray_background);
			holder.mainText.setTextColor(Color.parseColor("#293033"));
			holder.subText.setTextColor(Color.parseColor("#293033"));
		}

		final String fileName=statement.name;
		// The name must end in a four-character year after one separator character. For "January
		// 2015" (length 12), the year is substring(8,12) = "2015" and the month is substring(0,7)
		// = "January". A name shorter than 5 characters throws.
		final String extractYear = statement.name.substring(fileName.length()-4,fileName.length());
		final String extractMonth = statement.name.substring(0,fileName.length()-5);

		if(accountType !=null && accountType.equals("cd"))
		{
			// For months other than 03, 06, 09 and 12 the quarter is empty, giving a label such as
			// " 2015".
			String quaterName=getQuarterName(statement);
			holder.mainText.setText(quaterName+" "+extractYear);
			holder.subText.setText("View Statements");
			// This content description is what accessibility services read for the row.
			row.setContentDescription(quaterName+" "+extractYear+" Statement Opens a PDF");


		}
		else
		{
			holder.mainText.setText(extractMonth);
			holder.subText.setText(extractYear);
			row.setContentDescription(extractMonth+" Statement Opens a PDF");

		}

		/**
		 * set the icon
		 */
		holder.folderIcon.setBackgroundResource(R.drawable.view_statements_download_icon);

		final RecordHolder finalTag = holder;

		/**
		 * click listener, which downloads the pdf's
		 */

		row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A failure while highlighting is caught, so the permission request and download
				// still go ahead.
				try {
					resetColor();
					// Records the position so getView re-highlights this statement after its view
					// is recycled.
					selectedPosition = position;
					mSelectedview = v;
					maintext = finalTag.mainText;
					subtext = finalTag.subText;
					sublayout = finalTag.folderLayout;

					SelectionColor();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String permissionMessage = InfoMessageUtils.getInstance().getMessage("bank_SavePdfsPermission_txt");

				((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity()).checkPermission(Permissions.EXTERNAL_STORAGE, permissionMessage, new PermissionListener() {

					@Override
					public void onPermissionGranted(Permissions permission) {
						// The link is read from data at grant time, while the file name comes from
						// the statement captured when the row was bound.
						String pdfLink = data.get(position).getPdfUrl();
						BankTrackingHelper.trackPageById(R.string.bank_analytics_statements_open);

						downloadPdf(pdfLink,statement.name);
					}

					@Override
					public void onPermissionDenied(Permissions permission) {
					}
				});
			}
		});

		return row;
	}

	/**
	 * parse the month in the statement and get the quarters
	 */
	public String getQuarterName(Statement statement)
	{
		// The month is taken from characters 5 and 6, so "2015-06-30" gives "06" and then "Q2". A
		// date shorter than 7 characters throws.
		String month= (statement.statementDate).substring(5,7);
		String quarterName="";

		if(month.equals("03"))
			quarterName="Q1";
		else if(month.equals("06"))
			quarterName="Q2";
		else if(month.equals("09"))
			quarterName="Q3";
		else if(month .equals("12"))
			quarterName="Q4";

		return quarterName;
	}

	/**
	 * reset selected View
	 */
	public void  resetColor(){
		
		// Does nothing when no row is selected.
		if(mSelectedview !=null){
			sublayout.setBackgroundResource(R.color.view_statements_gray_background);
			maintext.setTextColor(Color.parseColor("#293033"));
			subtext.setTextColor(Color.parseColor("#293033"));
		}
	}
	
	public void SelectionColor(){
		
		if(mSelectedview !=null){
			sublayout.setBackgroundResource(R.color.view_statements_orange_highlight);
			maintext.setTextColor(Color.parseColor("#FF6600"));
			subtext.setTextColor(Color.parseColor("#FF6600"));
		}
	}

	/**
	 * downloads the pdf of a statement
	 */
	final void downloadPdf(String pdfLink,String pdfName)
	{
		// Builds a download call for the link and name and submits it.
		BankServiceCallFactory.getPdfDownloadCall(pdfLink,pdfName).submit();


	}

	/**
	 * Record holder used by adapter to hold widgets in the list item
	 */
	static class RecordHolder {
		TextView mainText;
		TextView subText;
		ImageView folderIcon;
		RelativeLayout folderLayout;
	}
}
