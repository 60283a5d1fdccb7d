/*
 * Turns a list of year strings into rows for one account, each row showing the year and a
 * view-statements caption. Row 0 carries a download icon. Clicking it asks for storage permission,
 * then tracks the open and downloads the PDF of the first statement after orderStatements. Other
 * rows open the month screen for their year. A click restores the colours of the previously
 * clicked row through resetColor and highlights the new one through SelectionColor. The maintext,
 * subtext and sublayout fields and the static mSelectedview carry those views between clicks.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.statements.uni.helper.Statement;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;

/**
 * 
 * Creates rows to display available years
 * In addition, it contains listener to download pdf file.
 * 
 */
public class StatementsYearAdapter extends ArrayAdapter<String> {
	
	Context context;
	int layoutResourceId;   
	String year;          // Year for which the details need to be loaded.
	ArrayList<String> data = new ArrayList<String>();
	ArrayList<Statement> statementlist = new ArrayList<Statement>();
	private StatementList statements;
	String accountTitle;
	
	/** Account id of the account for which statements need to be loaded */
	String accoundId;
	
	String accountType;
	
	RelativeLayout sublayout;
	TextView maintext;
	TextView subtext;
	int selectedPosition = -1;	
	/**
	 * Static, so shared by every adapter. getView sets it to null on each bind, and resetColor and
	 * SelectionColor only act while it is set.
	 */
	public static View mSelectedview =null;
	
	
	/**
	 * The same list is passed to ArrayAdapter and kept in data, so row count and row text come
	 * from one list.
	 */
	public StatementsYearAdapter(final Context context, final int layoutResourceId, final ArrayList<String> data,final String accountId,final String accountTitle,final String accountType) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.data = data;
		this.accoundId = accountId;
		this.accountTitle = accountTitle;
		this.accountType = accountType;
		
	}
	
	/**
	 * 
	 * Default implementation for getview(). However, when user clicks on download row , the pdf is downloaded
	 * and stored to device.
	 * 
	 */
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View.OnClickListener viewOnClickListener = null;
		final RecordHolder holder;
		
		// A convertView is reused only when its tag is a RecordHolder, and any other view is
		// inflated fresh.
		if(!(convertView != null && convertView.getTag() instanceof RecordHolder )) {
			final LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			
			convertView = inflater.inflate(layoutResourceId, parent, false);
			
			holder = new RecordHolder();
			holder.mainText = (TextView)	convertView.findViewById(R.id.account_text);
			holder.subText = (TextView)	convertView.findViewById(R.id.account_text_sub);
			holder.folderIcon= (ImageView) 	convertView.findViewById(R.id.view_statement_folder_small);
			// The layout's own icon background is saved so recycled rows other than 0 can get it
			// back.
			holder.defaultIconBackground = holder.folderIcon.getBackground();
			holder.folderLayout = (RelativeLayout) convertView.findViewById(R.id.folder_layout_small);		
			
			
			convertView.setTag(holder);
		} else {
			holder = (RecordHolder)convertView.getTag();
		}
				
		// Get the year for which statements need to be loaded.
		year = data.get(position);
		mSelectedview = null;
		holder.mainText.setText(year);
		holder.subText.setText(R.string.view_statements);
		// Spoken description for accessibility services.
		convertView.setContentDescription(year + " Statement Opens a PDF");
		
		
		// Recycled rows may carry the download icon, so every row sets its icon explicitly.
		if(position == 0)
		{
			holder.folderIcon.setBackgroundResource(R.drawable.view_statements_download_icon);
		}
		else
		{
			holder.folderIcon.setBackgroundDrawable(holder.defaultIconBackground);
		}



		// Looked up again on every bind. When there are no statements for the account, this call
		// sets no click listener.
		statements = BankUser.instance().getAccountsToStatementsMap().get(accoundId);
		if(statements != null)
		{
			statements.orderStatements();
			// After ordering, element 0 is the statement that row 0 downloads, and get(0) throws
			// on an empty list.
			final Statement statement = statements.statementList.get(0);

			viewOnClickListener = new View.OnClickListener() {				
				@Override
				public void onClick(final View v) {
					selectedPosition = position;
					try
					{
						// The previous row is restored using the fields from the last click,
						// before they are pointed at this row's views.
						StatementsYearAdapter.this.resetColor();
						mSelectedview =v;
						maintext=holder.mainText;
						subtext=holder.subText;
						sublayout =holder.folderLayout;
						StatementsYearAdapter.this.SelectionColor();
					}catch(final Exception e)
					{
						e.printStackTrace();
					}
					

					// Row 0 downloads after permission is granted, and a denied permission does
					// nothing.
					if(position == 0) {
						// Handle click on download icon.
						final String checkMessage = InfoMessageUtils.getInstance().getMessage("bank_SavePdfsPermission_txt");
						((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity())
								.checkPermission(PermissionConstant.Permissions.EXTERNAL_STORAGE,
										checkMessage, new PermissionListener() {

											@Override
											public void onPermissionGranted(PermissionConstant.Permissions permission) {
												final String url = statement.getPdfUrl();

												//track that statements was opened
												BankTrackingHelper
														.trackPageById(R.string.bank_analytics_statements_open);
												downloadPdf(url, statement.name);
											}

											@Override
											public void onPermissionDenied(PermissionConstant.Permissions permission) {
										
											}
										});

					}
					else {
						// The shared year field holds the most recently bound row's year, so it is
						// re-read for the clicked position.
						year = data.get(position);
						// code for opening next page
						BankConductor.navigateToStatementsMonth(accoundId, accountTitle, year, accountType);
						
					}									

				}
			};
			convertView.setOnClickListener(viewOnClickListener);	
		
		}
		
		return convertView;
		
	}
	/**
	 * Reset the color if user selecting one statements then revert to back color
	 * then we have to select new color
	 */	
	public void resetColor()
	{
		// Relies on sublayout, maintext and subtext having been set by an earlier click.
		if(null != mSelectedview)
		{
			sublayout.setBackgroundResource(R.color.view_statements_gray_background);
			maintext.setTextColor(Color.parseColor("#293033"));
			subtext.setTextColor(Color.parseColor("#293033"));
		
		}
		
	}
	/**
	 * Set the color if user selecting one statement then change background color 
	 * and change text color
	 */
	public void SelectionColor()
	{
		if(null != mSelectedview)
		{
			sublayout.setBackgroundResource(R.color.view_statements_orange_highlight);	
			maintext.setTextColor(Color.parseColor("#FF6600"));
			subtext.setTextColor(Color.parseColor("#FF6600"));

		}
	}

	/**
	 * Download pdf file
	 * @param pdfUrl
	 */
	final void downloadPdf(final String pdfUrl, final String name) {
		// Builds the download service call for the URL and name and submits it.
		BankServiceCallFactory.getPdfDownloadCall(pdfUrl, name).submit();
	}
	
	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	static class RecordHolder
	{
		TextView mainText;
		TextView subText;
		ImageView folderIcon;
		Drawable defaultIconBackground;
		RelativeLayout folderLayout;
		
	}
}
