/*
 * Builds the contact-us landing screen by inflating its layout, looking up its views and filling
 * the address and customer-service text from string resources. It hides the online section for
 * restricted product groups and picks the US number by card product. When the device can place
 * calls, it turns the numbers into links and handles live chat. The chat row is shown with its
 * status unless the card product is excluded. The social icons log a tracking action and then open
 * the leaving-app modal with their URL. The messaging row swaps in SMCMasterFragment through the
 * drawer activity.
 */
package com.talrolio.mobile.card.contactus.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.common.utils.CardUtils;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.livechat.LiveChatSingleton;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.smc.ui.SMCMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.HashMap;

public class ContactUsLandingFragment extends Fragment {

	private TextView usNumberView, outsideUsNumberView, technicalSupportNumberView, tddView, 
	liveChatStatusView, customerServiceView, paymentAddressView;
	private ImageView twitterIcon, facebookIcon, liveChatIcon;
	private RelativeLayout smcLayout, liveChatLayout;
	private View menuSeparator,menuSeparatorSmc,rootView;
	private LinearLayout onlineSection;
	/**
	 * The two social link targets, handed to openLeavingAppModal by the icon click handlers.
	 */
	private final String facebookUrl="https://www.facebook.com/examplebank";
	private final String twitterUrl="https://twitter.com/ExampleBank";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes from the container are not
		// applied. The view is kept in a field because initViews looks up every child from it.
		rootView = inflater.inflate(R.layout.contact_us_landing_page, null);
		Utils.setupView(rootView, getActivity());

		initViews();

		return rootView;
	}

	private void initViews() {

		usNumberView = (TextView) rootView.findViewById(R.id.text_view_us_number);
		technicalSupportNumberView = (TextView) rootView.findViewById(R.id.text_view_technical_support_number);
		outsideUsNumberView = (TextView) rootView.findViewById(R.id.text_view_outside_us_number);
		tddView = (TextView) rootView.findViewById(R.id.text_view_tdd);
		customerServiceView = (TextView) rootView.findViewById(R.id.text_view_customer_service);
		paymentAddressView = (TextView) rootView.findViewById(R.id.text_view_payment_address);
		// Html.fromHtml renders any markup in these string resources as styled text instead of
		// showing the tags.
		paymentAddressView.setText(Html.fromHtml(getActivity().getString(R.string.contact_us_payment_address_value)));
		customerServiceView.setText(Html.fromHtml(getActivity().getString(R.string.contact_us_customer_service_value)));
		facebookIcon = (ImageView) rootView.findViewById(R.id.image_view_facebook_contact);
		twitterIcon = (ImageView) rootView.findViewById(R.id.image_view_twitter_contact);
		smcLayout = (RelativeLayout) rootView.findViewById(R.id.contact_us_smc);
		menuSeparator = rootView.findViewById(R.id.menu_list_seperator);
		menuSeparatorSmc = rootView.findViewById(R.id.menu_list_seperator_smc);
		liveChatLayout = (RelativeLayout) rootView.findViewById(R.id.contact_us_chat);
		onlineSection = (LinearLayout)rootView.findViewById(R.id.section_online);

		// A restricted product group hides the whole online section. Every other group gets it
		// made visible explicitly.
		if (Utils.isProductGroupRestricted(CardUtils.getCardProductGroupCode(this.getActivity()), this.getActivity())) {
			onlineSection.setVisibility(View.GONE);
		} else {
			onlineSection.setVisibility(View.VISIBLE);
		}

		// Only these three product codes get the alternate US number; any other card product falls
		// through to the default number.
		final String itUnitedStateNumbers[] = {"DIT", "DIM", "DIG"};

		if(CardUtils.isCardProductIn(this.getActivity(), itUnitedStateNumbers)){

			usNumberView.setText(getString(R.string.contact_us_it_card_united_state_number));
		} 
		else{
			usNumberView.setText(getString(R.string.contact_us_united_state_number));
		}
		// Without call support, the numbers stay plain text. The live chat row and separator also
		// keep the layout's own visibility, and the chat status views are never looked up.
		if (CommonUtils.isPhoneCallSupported((Context) getActivity())) {

			CommonUtils.setupTextLinks(getActivity(), technicalSupportNumberView, true);
			CommonUtils.setupTextLinks(getActivity(), usNumberView, true);
			CommonUtils.setupTextLinks(getActivity(), outsideUsNumberView, true);
			CommonUtils.setupTextLinks(getActivity(), tddView, true);
			// These two views are looked up only on this path. updateLiveChatStatus dereferences
			// both, so it must only be called after this point.
			liveChatStatusView = (TextView) rootView.findViewById(R.id.text_view_live_chat_status);
			liveChatIcon = (ImageView) rootView.findViewById(R.id.image_view_live_chat);
			final String excludedGroups[] = {"DBC", "DBM", "CRP"};

			// For the excluded product codes, the chat row and its separator are both hidden, and
			// no chat is started.
			if(!CardUtils.isCardProductIn(this.getActivity(), excludedGroups)){

				liveChatLayout.setVisibility(View.VISIBLE);
				try{
					// Any exception from starting chat is swallowed, so the status line below is
					// still drawn.
					LiveChatSingleton.getInstance().startChat(DiscoverActivityManager.getActiveActivity(), null);
				} catch (Exception ex) {
					// Ignored; the chat status below is shown either way.
				}
				// The status is read once, right after startChat, and is not refreshed later while
				// the screen stays open.
				updateLiveChatStatus();
				menuSeparatorSmc.setVisibility(View.VISIBLE);
			} 
			else{
				liveChatLayout.setVisibility(View.GONE);
				menuSeparatorSmc.setVisibility(View.GONE);
			}
		}

		facebookIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tracking keys come from string resources, with the button name sent under
				// two keys. The action is logged before the modal opens.
				HashMap<String, Object> previousPageinfo = new HashMap<String, Object>();
				previousPageinfo.put(getActivity().getString(R.string.prop1), "CONTACT_SOCIAL_FACEBOOK_BTN");
				previousPageinfo.put(getActivity().getString(R.string.pe), "lnk_o");
				previousPageinfo.put(getActivity().getString(R.string.pev1), "CONTACT_SOCIAL_FACEBOOK_BTN");	
				TrackingHelper.trackAction(null, previousPageinfo);
				openLeavingAppModal(facebookUrl);
			}
		});

		twitterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, Object> previousPageinfo = new HashMap<String, Object>();
				previousPageinfo.put(getActivity().getString(R.string.prop1), "CONTACT_SOCIAL_TWITTER_BTN");
				previousPageinfo.put(getActivity().getString(R.string.pe), "lnk_o");
				previousPageinfo.put(getActivity().getString(R.string.pev1), "CONTACT_SOCIAL_TWITTER_BTN");
				TrackingHelper.trackAction(null, previousPageinfo);
				openLeavingAppModal(twitterUrl);
			}
		});

		// The host activity must be a CardDrawerActivity, or this cast fails on click.
		smcLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				((CardDrawerActivity) getActivity()).makeFragmentVisible(
						new SMCMasterFragment());
			}
		});
	}

	private void updateLiveChatStatus() {

		boolean chatAvailable = LiveChatSingleton.getInstance().isChatAvailable();
		// One availability flag picks the icon, the text and the colour together, so the three
		// always agree.
		liveChatIcon.setImageResource(chatAvailable ? R.drawable.card_live_chat_available : R.drawable.card_live_chat_unavailable);
		liveChatStatusView.setText(getActivity().getString(chatAvailable ? R.string.contact_us_chat_available : R.string.contact_us_chat_unavailable));
		liveChatStatusView.setTextColor(getActivity().getResources().getColor(chatAvailable ? R.color.freeze_account_link_color : R.color.freeze_account_description_color));

		liveChatStatusView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Availability is checked again at tap time, so a label drawn as available does
				// not start a session once chat has gone unavailable.
				if(LiveChatSingleton.getInstance().isChatAvailable())
					LiveChatSingleton.getInstance().initSession();
			}
		});
	}

	/**
	 * Method used to open leaving app modal
	 * @param url the address handed to the modal
	 */
	final void openLeavingAppModal(final String url) {
		// Takes the activity from DiscoverActivityManager rather than getActivity(), and it must
		// be a CardDrawerActivity to reach its fragment manager.
		final CardDrawerActivity act = (CardDrawerActivity)DiscoverActivityManager.getActiveActivity();
		final FragmentManager manager = act.getSupportFragmentManager();
		final LeavingAppModal nag = new LeavingAppModal();
		final Bundle bundle = new Bundle();
		// The target is passed in the modal's arguments under the key "URL".
		bundle.putString("URL", url);
		nag.setArguments(bundle);
		nag.show(manager, "leavingAppModal");
	}
}
