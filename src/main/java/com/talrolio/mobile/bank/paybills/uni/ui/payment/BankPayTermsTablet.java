/*
 * Shows the payments terms page in a WebView whose URL comes from the signed-in customer's
 * "payments" eligibility values. Once the page finishes loading, the spinner is hidden, and the
 * page, accept button and privacy footer are shown. Clicking accept submits the accept-terms
 * service call for the same eligibility values. onCreateView must run bindViews before
 * loadAgreement and bindAcceptButton, because both use the fields it sets. The horizontal padding
 * of the scroll view and footer follows the orientation; it is set in onViewCreated and set again
 * whenever the configuration changes.
 */
package com.talrolio.mobile.bank.paybills.uni.ui.payment;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.uiwidget.CmnButton;

/**
 * Fragment controller class to display the payment terms and conditions page
 * 
 */
public class BankPayTermsTablet extends BaseFragment {

    /**
     * WebView showing the terms webpage
     */
    WebView agreementWebView;

    /**
     * Progress bar which spins while the webview loads
     */
    ProgressBar progressBar;

    /**
     * Button to controls accepting the agreement
     */
    CmnButton acceptButton;

    /**
     * Text for the Action Bar
     */
    private int defaultTitle = R.string.pay_a_bill_title;

    /**
     * Title resource read from the arguments or the saved state; 0 means none was given, because
     * Bundle.getInt returns 0 for a missing key.
     */
    private int title;


    BankLayoutFooter privacyFooter;
    private ScrollView mainScrollView;
    private RelativeLayout footer;
    private TextView selectPayeeTitle;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments take precedence, and the saved state is read only when the fragment has no
        // arguments.
        final Bundle b = getArguments();
        if( b != null){
            title = b.getInt("title");    
        }else if( savedInstanceState != null ){
            title = savedInstanceState.getInt( "title" );
        }

        // A zero title leaves the pay-a-bill default in place.
        if( title != 0 ){            
            defaultTitle = title;
        }
        
    }

    /**
     * Method used to instantiate and bind the class variables to their xml
     * counterpart
     * 
     * @param view
     *            root view for the layout file
     */
    private void bindViews(final View view) {
        agreementWebView = (WebView) view.findViewById(R.id.agreement_web_view);
        acceptButton = (CmnButton) view.findViewById(R.id.accept_button);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        selectPayeeTitle=(TextView)view.findViewById(R.id.select_payee_title);
        // The payee title in this layout is not used on the terms page, so it is hidden.
        selectPayeeTitle.setVisibility(View.GONE);
        privacyFooter = (BankLayoutFooter)view.findViewById(R.id.bank_footer_privacy2);
        mainScrollView = (ScrollView)view.findViewById(R.id.mainscrollview);
        footer=(RelativeLayout)view.findViewById(R.id.footer);
    }

    /**
     * Method used to load the URL for the terms and condition.
     */
    @SuppressLint("NewApi")
    private void loadAgreement() {
        // The URL comes from the customer's payments eligibility values.
        agreementWebView.loadUrl(getTermsUrl3());
        // Transparent, so the layout background shows behind the page.
        agreementWebView.setBackgroundColor(Color.TRANSPARENT);

        agreementWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                // This callback is the only place in the class that enables the accept button or
                // shows the privacy footer, so both depend on the page finishing its load.
                progressBar.setVisibility(View.GONE);
                agreementWebView.setVisibility(View.VISIBLE);
                progressBar.clearAnimation();
                acceptButton.setEnabled(true);
                privacyFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                // Certificate errors cancel the load.
                handler.cancel();
            }

        });
    }

    public String getTermsUrl3(){
        // Each step of the chain is dereferenced directly, so a missing user, customer info or
        // payments eligibility entry throws NullPointerException here.
        String termsUrl = com.talrolio.mobile.bank.framework.BankUser.instance().getCustomerInfo().getEligibilityValues("payments").getTermsUrl();
        return termsUrl;
    }
    

    /**
     * Handles the click of the accept button which sends the accept terms web
     * service call
     */
    private void bindAcceptButton() {
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Each click builds and submits a new accept-terms call from the current payments
                // eligibility values; the response is handled by the submitted call, not here.
                com.talrolio.mobile.bank.framework.BankServiceCallFactory
                .acceptTermsWithoutOptionCall(
                        com.talrolio.mobile.bank.framework.BankUser.instance().getCustomerInfo().getEligibilityValues("payments")).submit();
            }
        });
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        
        
         // Passing a null root means the layout root's XML layout params are not resolved against
         // the container; the returned view is attached by the fragment framework.
         final View view = inflater.inflate(R.layout.payment_terms_and_conditions_tab, null);
        // Binding must come first, because loadAgreement and bindAcceptButton use the web view,
        // button, spinner and footer fields.
        bindViews(view);
        loadAgreement();
        bindAcceptButton();
        return view;
    }

    @Override
    public int getActionBarTitle() {
        // Whenever arguments hold a title, it is returned as it is. defaultTitle is used
        // otherwise.
        final Bundle b = getArguments();
        if( b != null){
            // Each call also updates the title field from the arguments.
            title = b.getInt("title");
            return title != 0 ? title : defaultTitle;
        }else{
            return defaultTitle;
        }
      }

    @Override
    public int getGroupMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_GROUP;
    }

    @Override
    public int getSectionMenuLocation() {
        return BankMenuItemLocationIndex.PAY_BILLS_SECTION;
    }
    
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The first padding is based on the activity's current configuration, because no
        // configuration change has arrived yet.
        Configuration configuration = getActivity().getResources().getConfiguration();
        applyMargins(configuration);
    }
    
    @Override
    public void onConfigurationChanged( Configuration newConfig ){
    	super.onConfigurationChanged(newConfig);
         // When the fragment is told about a configuration change instead of being recreated, the
         // paddings are recomputed for the new orientation.
         applyMargins(newConfig);
    }
    
   /**
    * Both branches give the scroll view and the footer the same horizontal padding, from a
    * dimension chosen by orientation. The scroll view gets no vertical padding, and the footer
    * gets layout_margin_top above and below. getDimension returns pixels as a float and the cast
    * truncates, so 60.75 becomes 60.
    */
   private void applyMargins(Configuration configuration){
	   int footerPadding = (int) getResources()
   								.getDimension(
  		 R.dimen.layout_margin_top);
	   if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
		   int sixtyPixels = (int) getResources()
									.getDimension(
							 R.dimen.terms_page_margin_land);

	        mainScrollView.setPadding(sixtyPixels, 0, sixtyPixels, 0);
	        footer.setPadding(sixtyPixels,footerPadding,sixtyPixels, footerPadding);
	   }else{
		   int sixtyPixels = (int) getResources()
				   					.getDimension(
				 R.dimen.terms_page_margin);

		   mainScrollView.setPadding(sixtyPixels, 0, sixtyPixels, 0);
		   footer.setPadding(sixtyPixels,footerPadding,sixtyPixels, footerPadding);
	   }
   		
}
}
