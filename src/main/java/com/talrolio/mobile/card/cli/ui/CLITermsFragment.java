/*
 * Shows an electronic disclosure taken from the fragment's arguments in a web view. When the user
 * taps agree, it reports the click to tracking, shows a spinner and submits the credit line
 * increase through CLIUtils. onCreateView inflates the layout, looks up the views and the master
 * fragment by tag, and then calls populateViews, which relies on those fields already being set.
 * The same arguments bundle supplies the disclosure bean and the income, assets, housing, employer
 * and email values that are forwarded to the submit call.
 */
package com.talrolio.mobile.card.cli.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.cli.beans.CLIEsignBean;
import com.talrolio.mobile.card.cli.utils.CLIUtils;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

public class CLITermsFragment extends Fragment {
	/**
	 * text shown next to the agree button.
	 */
	private TalkBackTextView agreeTextView;
	/**
	 * button to agree to the electronic disclosure.
	 */
	private Button agreeButton;
	/**
	 * bean holding the electronic disclosure content.
	 */
	private CLIEsignBean esignBean;
	/**
	 * rootView from the layout resource file.
	 */
	private View rootView;
	/**
	 * view from layout xml view used for terms view.
	 */
	private WebView webView;
	private ScrollView scrollView;
	private TalkBackTextView importantInfoText, importantInfoHeader;
	/**
	 * Found by tag in onCreateView and handed to CLIUtils, so the response listener can show the
	 * next screen inside this master fragment.
	 */
	CLIMasterFragment masterFragment;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// Inflated with a null parent, so the view is not attached here; the framework attaches
		// the returned root view itself.
		this.rootView = inflater.inflate(
				R.layout.bt_selected_offer_terms_step_2, null);

		this.webView = (WebView) rootView.findViewById(R.id.bt_term_webview);
		this.agreeButton = (Button) rootView
				.findViewById(R.id.bt_terms_ed_agree_button);
		this.agreeTextView = (TalkBackTextView) rootView.findViewById(R.id.bt_terms_ed_agree_tv);

		this.webView.getSettings().setJavaScriptEnabled(true);
		scrollView = (ScrollView) rootView.findViewById(R.id.scroll_view);
		importantInfoHeader = (TalkBackTextView) rootView.findViewById(R.id.important_info_header);
		importantInfoText = (TalkBackTextView) rootView.findViewById(R.id.impo_info_text);
		// Looked up before populateViews so that the agree listener reads a field that is already
		// set; it is null if no fragment with that tag is in the activity's manager.
		masterFragment =(CLIMasterFragment)getActivity().getSupportFragmentManager().findFragmentByTag("CLIMasterFragment");
		populateViews();
		TrackingHelper.trackPageView("CLI_Electronic_Disclosure_Agreement-pg",null);
		return this.rootView;
	}

	/**
	 * Reads the disclosure bean, sets which labels are visible, loads the HTML and wires the agree
	 * button; it must run after the view fields are assigned in onCreateView.
	 */
	private void populateViews() {

		final Bundle data = getArguments();
		if (data != null) {

			// The code below reads esignBean without checking it, so the arguments must carry a
			// CLIEsignBean under "esigncontent".
			this.esignBean = (CLIEsignBean) data.getSerializable("esigncontent");

		}
		//hiding important info text and header
		importantInfoText.setVisibility(View.GONE);
		agreeTextView.setVisibility(View.VISIBLE);
		importantInfoHeader.setVisibility(View.GONE);
		//hiding the cancel label
		rootView.findViewById(R.id.bt_terms_ed_cancel_label).setVisibility(View.GONE);
		
		// Loading up the data in Webviews
		this.webView.loadData(this.esignBean.getEdisclosureContent(),
				"text/html", null);
		// Html.fromHtml turns the markup into styled text, so an accessibility reader gets
		// readable text rather than raw tags; it is skipped when the content is null.
		if (this.esignBean.getEdisclosureContent() != null) {
			this.webView.setContentDescription(
					Html.fromHtml(this.esignBean.getEdisclosureContent()));
		}

		// Set on agree button click
		this.agreeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//tracking agree button clicked according new tracking ids.
				HashMap<String ,Object> map = new HashMap<String ,Object>();
				map.put("my.prop1","CLI_ELECTRONIC_DISCLOSURE_AGREE_BTN");
				map.put("pev1","CLI_ELECTRONIC_DISCLOSURE_AGREE_BTN");
				map.put("pe","lnk_o");
				TrackingHelper.trackPageView(null, map);
				// The flag picks the submit method and is also passed through as its isLirEligible
				// argument; both paths pass true for isFromLhn and false for
				// partialApplicationExists.
				boolean isLirEligibles=getArguments().getBoolean("isLirEligible");
				if (isLirEligibles) {
					//strong auth module
					Utils.showSpinner(getActivity());
					CLIUtils	 cliUtil = new CLIUtils(getActivity());
					// A null home phone number is passed here, so the listener's phone constructor
					// leaves the phone out of the next screen's bundle, and its hideProgress stays
					// false.
					cliUtil.submitNewCreditLineWithPhone(getArguments().getString(
								"annualIncome"),getArguments().getString(
										"totalAvailableAssets"), getArguments().getString(
												"housingPayment"),getArguments().getBoolean(
								"isLirEligible"), true, getArguments().getString(
								"employerName"), getArguments().getString(
							"emailAdd"),masterFragment,null,false);
				}else {
					//strong auth module
					Utils.showSpinner(getActivity());
					CLIUtils	 cliUtil = new CLIUtils(getActivity());
					// Passing true for isHideProgress makes the listener call Utils.hideProgress
					// before it shows the new credit line screen.
					cliUtil.submitNewCreditLine(getArguments().getString(
							"annualIncome"),getArguments().getString(
									"totalAvailableAssets"), getArguments().getString(
											"housingPayment"),getArguments().getBoolean(
							"isLirEligible"), true, getArguments().getString(
							"employerName"), getArguments().getString(
							"emailAdd"),masterFragment,true,false);
				}

			}
		});

		Utils.setupView(this.rootView, this.getActivity());

		this.webView.setBackgroundColor(this.getActivity().getResources()
				.getColor(R.color.card_body_color));
	}
}
