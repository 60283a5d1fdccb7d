/*
 * Shows a tax document picker: a list of documents comes in through the fragment arguments, is
 * sorted newest year first, and each distinct year becomes a spinner entry. Picking a year
 * inflates one row per matching document, and tapping a row checks storage permission before
 * downloading that document's PDF. The static mTaxBundle keeps the list, the spinner position and
 * whether the "select year" prompt was showing. It is written in onPause and
 * onConfigurationChanged, read back when createView rebuilds the screen, and cleared in onDestroy.
 * After layout, a one-shot listener picks the footer by comparing the content height with the
 * usable screen height.
 */
package com.talrolio.mobile.bank.statements.uni.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.statements.StatementsAndTaxLandingPage;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocument;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocumentList;
import com.talrolio.mobile.bank.statements.uni.services.GetPdfDownloadTaxRetro;
import com.talrolio.mobile.bank.ui.widgets.PayeeSpinner;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.SpinnerData;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class TaxDocumentFragment extends BaseFragment implements  FragmentOnBackPressed {
	
    
	
	/**
	 * Key that is present in mTaxBundle only when the spinner still showed the select-year prompt
	 * at save time; createView checks only whether the key exists, never its value.
	 */
	public static final String BANK_TAXDOC_INITIALIZED = "tax_doc_initial";

	/**
	 * Key for the document list, used both in the fragment arguments and in mTaxBundle.
	 */
	public static final String BANK_TAXDOC_ID = "tax_doc_list";

	public static final String BANK_TAXDOC_SELECTED = "tax_doc_selected";

	private static final String SELF = "self";

	/**
	 * Key looked up in each document's links map to find its PDF URL.
	 */
	private static final String TAXDOCUMENTPDF = "tax:document:pdf";
	
	/**
	 * Static, so every instance of this class shares it and it outlives a view rebuild; when
	 * non-empty it overrides the list from the arguments.
	 */
	private static Bundle mTaxBundle = new Bundle();
	
	RelativeLayout layout;
	
	LinearLayout stickyFooterLayout;

	private LayoutInflater layoutInflater;

	private TaxDocumentList taxDocumentList = null;

	private TextView noDocsTextView = null;

	private final int ZERO = 0;

	/**
	 * True until the first onItemSelected call, which shows the prompt instead of a year; the
	 * shown code never sets it back to true.
	 */
	boolean mIsSpinnerInitial = true;

	LinearLayout DynamicFooterLayout;

	int mDeviceContentHeight;

	int mPageContentHeight;

	/**
	 * -1 means no saved position; restoration in createView runs only for a position of zero or
	 * more.
	 */
	private int mSelectedPosition = -1;

	PayeeSpinner taxPickerSpinner;

	private ArrayList<SpinnerData> mSpinnerDataList = new ArrayList<SpinnerData>();

	LinearLayout mDocLayout;

	private ScrollView mTaxLayout;

	View mView;

	/**
	 * Gate for populateDocuments: it is reset to false at the start of createView and set true
	 * once any saved state has been reapplied, so early spinner callbacks build no rows.
	 */
	boolean mPopulateDocs = false;
	/**
	 * These three values are in dp and go through dpToPx before being used as padding and margins
	 * of the no-documents text.
	 */
	private final int TABLET_LANDSCAPE = 80 ;
	
	private final int TABLET_PORTRAIT = 24 ;
	
	private final int PADDING = 16 ;
	
	@Override
    public View onCreateView(final LayoutInflater inflator, final ViewGroup container,
            final Bundle savedInstanceState) {
		// Kept in a field because onConfigurationChanged calls createView again without an
		// inflater.
		layoutInflater = inflator;
		createView();
		return mView;
	}
    
	
	 private void createView ()
	 {
		// Inflated with no parent; on a rebuild the new view is attached by hand further down.
		mView = layoutInflater.inflate(R.layout.tax_documents_layout, null);
        BankTrackingHelper.trackPageById(R.string.bank_analytics_tax_documents_pg);
        
        Bundle args = getArguments();
        if (args != null) {
        	taxDocumentList = (TaxDocumentList) args.getSerializable(BANK_TAXDOC_ID);
        }
        noDocsTextView = (TextView) mView.findViewById(R.id.no_tax_docs);
        taxPickerSpinner = (PayeeSpinner) mView.findViewById(R.id.tax_picker);
        mDocLayout = (LinearLayout) mView.findViewById(R.id.docLayout);
        mTaxLayout = (ScrollView)mView.findViewById(R.id.tax_parent);
        mPopulateDocs = false;
        
        
        // The cast assumes the text view's parent in the layout is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)noDocsTextView.getLayoutParams();
        noDocsTextView.setGravity(Gravity.LEFT);
        
        // Off tablets the side margins depend on orientation: 80dp each side in landscape and 24dp
        // in portrait. Tablets only get the padding of 16dp sides and 24dp top.
        if( !BankDrawerActivity.isTablet ){
        	 if( getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
                 
             	noDocsTextView.setPadding(  dpToPx(PADDING), dpToPx(TABLET_PORTRAIT), dpToPx(PADDING), 0 );
             	params.setMargins( dpToPx(TABLET_LANDSCAPE), 0, dpToPx(TABLET_LANDSCAPE), 0 );
             	
             }
             else{
            	 noDocsTextView.setPadding( dpToPx(PADDING), dpToPx(TABLET_PORTRAIT), dpToPx(PADDING), 0 );
            	 params.setMargins( dpToPx(TABLET_PORTRAIT), 0, dpToPx(TABLET_PORTRAIT), 0 );
             }
        	
           
        }  else {
        	noDocsTextView.setPadding( dpToPx(PADDING), dpToPx( TABLET_PORTRAIT), dpToPx(PADDING), 0 );
           
        }
        
        // A saved list and position win over the arguments, so a rebuild shows the state from the
        // last save.
        if(!mTaxBundle.isEmpty()){
        	
        	taxDocumentList=(TaxDocumentList)mTaxBundle.getSerializable(BANK_TAXDOC_ID);
        	mSelectedPosition = mTaxBundle.getInt(BANK_TAXDOC_SELECTED);
        }
        
        // A null or empty list shows only the no-documents text; the later restore block is then
        // skipped because that text is visible.
        if (taxDocumentList == null || taxDocumentList.mTaxDocumentList.size() == 0) {
        	mTaxLayout.setVisibility(View.GONE);
            noDocsTextView.setVisibility(View.VISIBLE);
        } else {
        	mTaxLayout.setVisibility(View.VISIBLE);
           
            setDataInSpinner(taxDocumentList);
            taxPickerSpinner.setOnItemSelectedListener(mItemListener);
            noDocsTextView.setVisibility(View.GONE);
            
            // Captured before layout so the listener below has something to compare the measured
            // height against.
            mDeviceContentHeight = Utils.getUsableHeight(getActivity());
            
            stickyFooterLayout = (LinearLayout) mView.findViewById(R.id.bank_footer);
            DynamicFooterLayout = (LinearLayout) mView.findViewById(R.id.payee_footer);
            
            layout = (RelativeLayout) mView.findViewById(R.id.tax_container);
            // The listener removes itself first, so the footer choice is made only once, after the
            // first layout pass.
            layout.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            	@Override
            	public void onGlobalLayout() {
            	    
            		// Below Jelly Bean only the older removal method name exists.
            		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            		    layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            		} else {
            			layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            		}
            		
            		mPageContentHeight = layout.getHeight();
            		
            		// Example: with a content height of 1400px and a usable height of 1200px, the
            		// sticky footer is hidden and the in-page footer shown. Otherwise the sticky
            		// footer is shown and the in-page footer keeps its layout visibility.
            		if(mPageContentHeight > mDeviceContentHeight){
						
						stickyFooterLayout.setVisibility(View.GONE);
						DynamicFooterLayout.setVisibility(View.VISIBLE);
					}
					else{
						stickyFooterLayout.setVisibility(View.VISIBLE);
						
					} 
             	}
            });
        }
	    ((BankDrawerActivity) getActivity()).runWithDefaultCallback(null);
	    
	     // getView() is still null during the first onCreateView, so this swap only happens on a
	     // rebuild from onConfigurationChanged.
	     ViewGroup container = (ViewGroup) getView();
         if (container != null) {
        		container.removeAllViews();
	           container.addView(mView);
         }
	    
	    mDocLayout.removeAllViews();
	   
	    
	    if(noDocsTextView.getVisibility() != View.VISIBLE){
			// There are three cases. Restored with the prompt showing: the prompt is reapplied
			// later. Restored with a year: that year is reselected and its rows are built now.
			// Nothing saved: row building is simply enabled.
			if (!mTaxBundle.isEmpty() && mSelectedPosition >= 0) { 		    
					if (mTaxBundle.containsKey(this.BANK_TAXDOC_INITIALIZED)) {
						
						// The 100ms delay gives the spinner time to create its selected view; if
						// it is still null then, mPopulateDocs stays false.
						taxPickerSpinner.postDelayed(new Runnable(){
							@Override
							public void run() {

								if (taxPickerSpinner.getSelectedView() != null) {
									TextView selectedTextView = (TextView) taxPickerSpinner
											.getSelectedView().findViewById(
													R.id.singleLine);
                                    //Set the select your year text
									selectedTextView.setText(getResources()
											.getString(R.string.tax_select_year));

									selectedTextView.setTextColor(getResources()
											.getColor(R.color.cmn_edit_line_normal));
									mPopulateDocs = true;
								}
							}
						}, 100);
					} else {						
						// The position matches mSpinnerDataList because setDataInSpinner just
						// rebuilt that list from the same saved documents.
						taxPickerSpinner.setSelection(mSelectedPosition);
						mPopulateDocs = true;
						populateDocuments(mSpinnerDataList.get(
								mSelectedPosition).getText());
					}
			} else {
				mPopulateDocs = true;
			}
			
			// Posted so the spinner lays out again after the selection and text changes above.
			taxPickerSpinner.post(new Runnable() {
				public void run() {
					taxPickerSpinner.requestLayout();
				}
			});
		}
		
  }
	
	@Override
	public void onPause() {
		super.onPause();
		
		mTaxBundle.putSerializable(BANK_TAXDOC_ID, taxDocumentList);
		// Saves the same state as onConfigurationChanged, so a later createView in a new instance
		// can restore it.
		mTaxBundle.putInt(BANK_TAXDOC_SELECTED, taxPickerSpinner.getSelectedItemPosition());
		
		if (taxPickerSpinner != null && taxPickerSpinner.getSelectedView() != null) {
			TextView textView = (TextView) taxPickerSpinner.getSelectedView().findViewById(R.id.singleLine);
			
			// The shown text tells whether a year had been chosen: if it still equals the prompt,
			// the prompt must be restored.
			if(textView.getText().toString().equalsIgnoreCase( getResources().getString(R.string.tax_select_year))){
				mTaxBundle.putBoolean(BANK_TAXDOC_INITIALIZED, mIsSpinnerInitial);
			}else{
				mTaxBundle.remove(BANK_TAXDOC_INITIALIZED);
			}
		}
	}

    /**
     * Sorts the document list in place, newest first, then adds each year to the spinner only
     * once.
     */
    private void setDataInSpinner(TaxDocumentList taxDocumentList) {
		
		int doc = ZERO;
		
		List<TaxDocument> mTaxDocumentList = taxDocumentList.mTaxDocumentList;
		// newest tax year first
		Collections.sort(mTaxDocumentList, new Comparator() {            
            
			public int compare(final Object o1, final Object o2) {
 				TaxDocument p1 = (TaxDocument) o1;
 				TaxDocument p2 = (TaxDocument) o2;
 				return compareByTaxYear(p1, p2);
 			}
 			
			public int compareByTaxYear(final TaxDocument s1, final TaxDocument s2) {
 				// Years are compared as integers, so a year string that is not a number throws
 				// NumberFormatException from Integer.valueOf.
 				return Integer.valueOf(s2.taxYear.toString()).compareTo(Integer.valueOf(s1.taxYear.toString()));
 			}
         }
);
		
		ArrayList<SpinnerData> spinnerList = new ArrayList<SpinnerData>();
		for (TaxDocument taxDocument : mTaxDocumentList) {
			SpinnerData data = new SpinnerData(taxDocument.taxYear.toString());
			// doc counts every document, skipped ones included, so doc-1 is always the previous
			// element of the sorted list. Example: years 2021, 2022, 2021 sort to 2022, 2021,
			// 2021, and the spinner gets 2022 and 2021.
			if(doc>ZERO&&taxDocument.taxYear.toString().equalsIgnoreCase(mTaxDocumentList.get(doc-1).taxYear.toString())){
				doc++;
				continue;
			}
			
			doc++;
			spinnerList.add(data);
		}
		taxPickerSpinner.setCustomAdaptor(spinnerList);
		// Kept so createView can map a saved position back to its year text.
		mSpinnerDataList  = spinnerList;
	}

	/**
	 * Rows are always cleared, but new ones are built only when mPopulateDocs is true. Years match
	 * ignoring case.
	 */
	final void populateDocuments(String year){
		
		View taxDocView = null;
        TextView docName = null;
        
        List<TaxDocument> mTaxDocumentList = taxDocumentList.mTaxDocumentList;

        mDocLayout.removeAllViews();

        LayoutInflater linflater = LayoutInflater.from(getActivity());


        if(mPopulateDocs){
	        for (TaxDocument taxDocument : mTaxDocumentList) {
	
	            if (taxDocument.taxYear.equalsIgnoreCase(year)) {
	            	
	                taxDocView = linflater.inflate(R.layout.bank_taxdocument_table_item, mDocLayout, false);
	                View topDivider= taxDocView.findViewById(R.id.taxdoc_top_divider);
	
	                //If the widget is not the first widget then make visibility of top divider View to invisible 
	                if(mDocLayout.getChildCount()== 0)
	                {
	                	topDivider.setVisibility(View.VISIBLE);
	                }
	                
	                else
	                {
	                	topDivider.setVisibility(View.INVISIBLE);
	                }
	                docName = (TextView) taxDocView.findViewById(R.id.name);
	                mDocLayout.addView(taxDocView);
	
	                docName.setText(taxDocument.name);
	
	                // add click listener
	                final TaxDocument document = taxDocument;
	                // The tap is tracked before the permission check, so it is counted whether or
	                // not permission is granted.
	                taxDocView.setOnClickListener(new View.OnClickListener() {
	
	                    @Override
	                    public void onClick(final View v) {
	                    	
	                        // request write permission
	                        String permissionRequestPrompt = InfoMessageUtils.getInstance().getMessage("bank_SavePdfsPermission_txt");
	                        HashMap<String, Object> trackingData = BankTrackingHelper.buildTrackingData(TaxDocumentFragment.this.getClass().getName());
	    					trackingData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_tax_documents_lnk));
	    					TrackingHelper.trackLink(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.bank_analytics_tax_documents_lnk), null, "o", trackingData );
	                        ((DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity()).
	                                checkPermission(Permissions.EXTERNAL_STORAGE, permissionRequestPrompt, new PermissionListener() {
	                                    @Override
	                                    public void onPermissionGranted(final Permissions permissions) {
	                                        ReceivedUrl url = document.links.get(TAXDOCUMENTPDF);
	                                        // When the document has no PDF URL, granting
	                                        // permission does nothing.
	                                        if (null != url.url) {
	
	                                            String stmntPath = url.url;
	                                            HashMap<String, String> requestParams = new HashMap<String, String>();
	                                            requestParams.put("Content-Type", "application/pdf");
	                                        	GetPdfDownloadTaxRetro pdfDownloader = new GetPdfDownloadTaxRetro(getActivity(), requestParams,
	                                                    stmntPath, document.name);
	
	                                            // A path starting with "http" is flagged as a full
	                                            // URL; any other path is passed to the downloader as
	                                            // given.
	                                            if (stmntPath.startsWith("http")) {
	                                                pdfDownloader.setFullUrl(true);
	                                            }
	                                            pdfDownloader.makeRequest();
	                                        }
	                                    }
	
	                                    @Override
	                                    public void onPermissionDenied(final Permissions permissions) {
	
	                                    }
	                                });
	                    }
	                });
	            }
	        }
        }
    }

	
    @Override
	public int getActionBarTitle() {
		return R.string.tax_documents_title;
	}

	public int getSectionMenuLocation(){
		return 0;
	}

	public int getGroupMenuLocation(){
		return 0;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}


	/**
	 * The spinner's first callback only shows the prompt and clears rows; each later callback
	 * shows the chosen year and builds its rows.
	 */
	OnItemSelectedListener mItemListener = new OnItemSelectedListener() {
			public void onItemSelected(final AdapterView<?> adapterView, final View selectedView,
					final int i, final long l) {
			   if (null != selectedView) {
				   TextView selectedTextView = (TextView)selectedView.findViewById(R.id.singleLine);
				   SpinnerData data = (SpinnerData) taxPickerSpinner.getSelectedItem();
	
			   if( mIsSpinnerInitial ){

                   //The year spinner is initialized here.
                   //Show the select your year prompt instead of a year.
		  	        selectedTextView.setText( getResources().getString(R.string.tax_select_year) );
		  	        selectedTextView.setTextColor(getResources().getColor(R.color.cmn_edit_line_normal));
		  	        mIsSpinnerInitial = false;
		  	        mDocLayout.removeAllViews();
		  	        
		  	      }else{
			  		  
			  		  selectedTextView.setText( data.getText() );
			  	      selectedTextView.setTextColor(getResources().getColor(R.color.cmn_dark_primary_text));
			  	      // Builds nothing while mPopulateDocs is still false during a restore.
			  	      populateDocuments(data.getText());
		  	  		}
			   }
			}

			public void onNothingSelected(final AdapterView<?> parent) {}
	 };

	 @Override
	     public void onBackPressed() {
		   // Back returns to the statements landing page rather than just the previous fragment.
		   popTillPreviousFragment();
	 }

	 @Override
	     public boolean isBackPressDisabled() {
	         return false;
	 }
	 
	 /**
	 	 * Pop the fragments buffer till a previous statements landing page is found.
	 	 */
	 	private void popTillPreviousFragment() {
	 		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
	 		
	 		// Does nothing when the active activity is not a BankDrawerActivity.
	 		if (currentActivity instanceof BankDrawerActivity) {
	 			((BankDrawerActivity) currentActivity).popBackToFragment(StatementsAndTaxLandingPage.class);
	 		}
	 	}
	 	
	 	/**
	 	 * Saves the current state and rebuilds the view.
	 	 */
	 	@Override
	 	public void onConfigurationChanged(Configuration newConfig) {
	 	    // Saves the same state as onPause, then rebuilds the view through createView. On this
	 	    // path getView() is non-null, so the new view replaces the old one.
	 	    super.onConfigurationChanged(newConfig);
	 	   
	 	    	//refresh all fields when configuration changes
	 	    
	 	    	mTaxBundle.putSerializable(BANK_TAXDOC_ID, taxDocumentList);
	     		mTaxBundle.putInt(BANK_TAXDOC_SELECTED, taxPickerSpinner.getSelectedItemPosition());
	     		
	     		if (taxPickerSpinner != null && taxPickerSpinner.getSelectedView() != null) {
	     			TextView textView = (TextView) taxPickerSpinner.getSelectedView().findViewById(R.id.singleLine);
	     			
	     			if(textView.getText().toString().equalsIgnoreCase( getResources().getString(R.string.tax_select_year))){
	     				mTaxBundle.putBoolean(BANK_TAXDOC_INITIALIZED, mIsSpinnerInitial);
	     			}else{
	     				mTaxBundle.remove(BANK_TAXDOC_INITIALIZED);
	     			}
	     		
	     		
	 	    
	 	    	}
	 	    	createView();
	 	}

     private int dpToPx(int dp) {
          // Example: at a display density of 2.0, 16dp becomes 32px; the fractional part is cut
          // off by the int cast.
          return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
     }
     
     @Override
	public void onDestroy() {
		super.onDestroyView();
		taxDocumentList = null;
		noDocsTextView = null;
		// Clearing the shared static bundle makes the next instance start from its arguments
		// instead of stale saved state.
		mTaxBundle.clear();
		mItemListener = null;
		mSelectedPosition = -1;
		
	}
}
