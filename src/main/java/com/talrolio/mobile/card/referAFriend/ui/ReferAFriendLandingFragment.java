/*
 * Shows the refer-a-friend landing screen with its copy, terms, logo and one to four share
 * buttons, and carries a tapped button through to a Facebook, Twitter, SMS or email share. Almost
 * all state moves through the "com.talrolio.mobile.raf" shared preferences: landing text, terms,
 * access token, share link, share id, the mobile_sharing JSON and the banner and success flags are
 * read there, some of them right after a service callback fires. setupViews either posts user data
 * first, when no access token is stored, or builds the buttons at once; the service's onSuccess
 * then builds them. A tap shares with the stored link, or first asks the service for one and lets
 * CreateShareLinkHandler finish the share. Any service error shows a modal whose dismissal goes
 * back.
 */
package com.talrolio.mobile.card.referAFriend.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.Log;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.card.referAFriend.bean.MobileZoneResponse;
import com.talrolio.mobile.card.referAFriend.bean.RAFExtendedProfile;
import com.talrolio.mobile.card.referAFriend.bean.RAFPostUserData;
import com.talrolio.mobile.card.referAFriend.bean.RAFPrimaryProfile;
import com.talrolio.mobile.card.referAFriend.bean.ShareBean;
import com.talrolio.mobile.card.referAFriend.service.RAFServiceClass;
import com.talrolio.mobile.card.referAFriend.utils.RAFUtils;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wallet.components.WalletRibbenMessage;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;
import com.talrolio.mobile.common.shared.net.ServiceCallSessionManager;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.image.ImageDir;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.common.uiwidget.CmnTextView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReferAFriendLandingFragment extends BaseChildFragment implements
		View.OnClickListener, CardEventListener, WalletRibbenMessage.TimeOutListener {

	/**
	 * Callback for the createShareLink2 request made in onClick; it holds the fragment so that the
	 * share tapped before a link existed can carry on once the request ends.
	 */
	private static class CreateShareLinkHandler implements CardEventListener {
		CreateShareLinkHandler(ReferAFriendLandingFragment fragment) {
			landing = fragment;
		}

		final ReferAFriendLandingFragment landing;

		/**
		 * Hides the spinner that onClick showed before the request, then shows the error modal.
		 */
		@Override
		public void OnError(Object response) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			landing.showErrorModal();
		}

		@Override
		public void onSuccess(Object response) {
			if (landing.shareType.equalsIgnoreCase("Email")) {
			}
			// Non-email types hide the spinner here and share with the stored link; email goes to
			// sendEmailShare, which hides the spinner itself.
			if (!landing.shareType.equalsIgnoreCase("Email")) {
				com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
				// Reads the link back from the "com.talrolio.mobile.raf" preferences, where the
				// service call is expected to have saved it.
				String shareLink = (String) Utils.getPreference(landing.activity, "raf_shareLink", 0, Utils.Type.STRING,
						"com.talrolio.mobile.raf");
				landing.shareWithLink(shareLink);
			} else {
				landing.sendEmailShare();
			}
		}
	}

	/**
	 * Works like CreateShareLinkHandler, but on success it appends the stored share id to the
	 * stored link through RAFUtils.appendQuery before sharing; landing must refer to the fragment
	 * before either callback runs.
	 */
	private static class GetShareLinkHandler implements CardEventListener {
		ReferAFriendLandingFragment landing;

		@Override
		public void OnError(Object response) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			landing.showErrorModal();
		}

		@Override
		public void onSuccess(Object response) {
			com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
			String shareLink = (String) Utils.getPreference(landing.activity, "raf_shareLink", 0, Utils.Type.STRING,
					"com.talrolio.mobile.raf");
			String shareId = (String) Utils.getPreference(landing.activity,
					"share_id", 0, Utils.Type.STRING,
					"com.talrolio.mobile.raf");

			// A failure while building the link or sharing it is logged and not rethrown, so
			// nothing is shared in that case.
			try {
				landing.shareWithLink(RAFUtils.appendQuery(shareLink, shareId).toString());
			} catch (Exception e) {
				Log.e("Avery", e.getMessage());
			}
		}
	}

	/**
	 * Set in onAttach and used for preferences, inflation, spinners and service calls, so it must
	 * be set before onCreateView runs.
	 */
	Activity activity;
	private LinearLayout shareContainer;
	private LinearLayout progressContainer;
	private CmnTextView contentView;
	private CmnTextView termsView;
	private MobileZoneResponse mobileZoneResponse;
	private View landingView;
	private String memberName;
	private BannerMessage banner;
	/**
	 * Read from "is_banner_visible" at creation; when true, the page view is not tracked and the
	 * flag is removed, so the skip applies to one creation only.
	 */
	private boolean bannerVisible;
	/**
	 * Looked up by the tag passed in the arguments; the email share fragment is shown through it,
	 * so it stays null when no arguments were given.
	 */
	private BaseMasterFragment masterFragment;
	/**
	 * Set by onConfigurationChanged so that setupViews rebuilds the buttons without posting user
	 * data again; loadShareButtons clears it.
	 */
	private boolean reloading = false;
	/**
	 * Each occurrence of this text in the server copy is replaced with bonusHtml, so "Earn 5%
	 * Cashback Bonus" becomes "Earn 5% <i>Cashback Bonus</i>" and renders in italics after
	 * Html.fromHtml.
	 */
	private String bonusPlaceholder = "Cashback Bonus";

	private String bonusHtml= "<i>Cashback Bonus</i>";
	/**
	 * Tag of the last tapped button ("EMAIL", "FACEBOOK", "TWITTER" or "SHARE_LINK"), set in
	 * onClick and read by the handlers and shareWithLink; every comparison ignores case, so
	 * "Email" matches "EMAIL".
	 */
	String shareType;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	@Nullable
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle extras = this.getArguments();

		if (extras != null) {
			masterFragment = (BaseMasterFragment) getActivity()
					.getSupportFragmentManager().findFragmentByTag(
							extras.getString(Constants.FRAGMENT_TAG));
		}

		landingView = inflater.inflate(R.layout.refer_landing_fragment, null);
		// The flag decides below whether this creation tracks a page view.
		bannerVisible = (Boolean) Utils.getPreference(activity, "is_banner_visible", 0, Utils.Type.BOOLEAN, "com.talrolio.mobile.raf");
		this.setupViews();

		if (!bannerVisible) {
			this.trackPageView();
		} else {
			SharedPreferences prefs = activity.getSharedPreferences(
					"com.talrolio.mobile.raf", 0);
			prefs.edit().remove("is_banner_visible").commit();
		}

		return landingView;
	}

	@Override
	public void onResume() {
		super.onResume();
		((CardDrawerActivity) this.getActivity()).onBackPressedAction();

		// When show_success is set, the email share success page is tracked and the confirmation
		// banner is shown in the parent's banner container; the parent must be a
		// ReferAFriendMasterFragment for the cast to hold.
		boolean showSuccess = (Boolean) Utils.getPreference(activity,
				"show_success", 0, Utils.Type.BOOLEAN,
				"com.talrolio.mobile.raf");

		if (showSuccess) {
			trackEmailShareSuccess();
			banner = new BannerMessage(activity);
			banner.show(getActivity(),
					((ReferAFriendMasterFragment) getParentFragment()).getBannerContainer(),
					R.string.raf_email_confirmation,
					1);
			banner.announceMessage();
		}
	}

	private void trackEmailShareSuccess() {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		contextData.put(this.getActivity().getString(R.string.events), "event9");
		TrackingHelper.trackPageView("Refer_A_Friend_Email_Share_Succesful-pg", contextData);
	}

	@Override
	public void onPause() {
		super.onPause();
		// show_success is removed only when a banner was shown, so the confirmation does not
		// appear again on the next resume.
		if (banner != null && banner.getView() != null) {
			banner.dismiss();
			SharedPreferences prefs = activity.getSharedPreferences(
					"com.talrolio.mobile.raf", 0);
			prefs.edit().remove("show_success").commit();
		}
	}

	/**
	 * Called from onCreateView and again after a configuration change, each time on a freshly
	 * inflated landingView, so every view field is looked up again.
	 */
	private void setupViews() {

		this.shareContainer = (LinearLayout) landingView
				.findViewById(R.id.shareContainer);
		this.progressContainer = (LinearLayout) landingView
				.findViewById(R.id.progressContainer);

		this.contentView = (CmnTextView) landingView
				.findViewById(R.id.raf_content_view);

		this.termsView = (CmnTextView) landingView
				.findViewById(R.id.raf_terms_condition_view);
		final String landingText = (String) Utils.getPreference(activity,
				"raf_landing_text", 0, Utils.Type.STRING,
				"com.talrolio.mobile.raf");

		final String termsConditions = (String) Utils.getPreference(activity,
				"raf_terms_conditions", 0, Utils.Type.STRING,
				"com.talrolio.mobile.raf");

		// Both texts must be stored; if either is blank, both fall back to the bundled strings so
		// that copy and terms always come from the same source.
		if (Utils.isBlank(landingText) || Utils.isBlank(termsConditions)) {
			contentView.setText(R.string.raf_landing_copy);
			termsView.setText(R.string.raf_terms_condition);
		} else {
			final String finalText = landingText.replace(
					bonusPlaceholder, bonusHtml);

			final String finalTerms = termsConditions.replace(
					bonusPlaceholder, bonusHtml);

			contentView.setText(Html.fromHtml(finalText));
			termsView.setText(Html.fromHtml(finalTerms));
		}

		Bitmap bm = BitmapFactory.decodeResource(getResources(),
				R.drawable.raf_logo);
		ImageView logo = (ImageView)landingView.findViewById(R.id.raf_logo);
		CommonUtils.setImageFromDirectory(logo, ImageDir.DIR_ENUM.RAF,
			"raf_logo.png", bm);

		LinearLayout footerContainer = (LinearLayout) landingView
				.findViewById(R.id.footerLL);
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerContainer, activity);

		final String accessToken = (String) Utils.getPreference(activity,
				"raf_acessToken", 0, Utils.Type.STRING,
				"com.talrolio.mobile.raf");

		// With no stored access token and no reload in progress, user data is posted and the
		// buttons wait for onSuccess; otherwise they are built at once from the stored
		// mobile_sharing JSON.
		if (Utils.isBlank(accessToken) && !reloading) {
			this.postUserData();
		} else {
			loadShareButtons();
		}
	}

	/**
	 * Rebuilds the screen in place: inflates a new layout, swaps it into the existing root view,
	 * which must be a ViewGroup, and reruns setupViews with reloading set, so no new service call
	 * is made.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		reloading = true;
		 LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);
		landingView = inflater.inflate(R.layout.refer_landing_fragment, null);

		 ViewGroup holder = (ViewGroup) this.getView();
		 holder.removeAllViews();
		 holder.addView(landingView);

		 this.setupViews();
	}



	/**
	 * Builds the request from the cached AccountDetails (postal code, name on card, session token,
	 * last four digits) and asks RAFServiceClass for a consumer code with this fragment as
	 * callback; with no cached account, nothing is sent and the progress container stays visible.
	 */
	private void postUserData() {

		AccountDetails card = (AccountDetails) CardShareDataStore.getInstance(activity).getValue(
				activity.getString(R.string.account_details));

		if (card != null) {
			// memberName is kept because the EMAIL branch of shareWithLink shares only when it is
			// set.
			memberName = card.primaryCardMember.nameOnCard;
			RAFPostUserData userData = new RAFPostUserData();
			userData.setPrimaryProfile(new RAFPrimaryProfile(
					card.mailingAddress.postalCode, memberName, ServiceCallSessionManager.getToken()));
			String transactionDate ="";
			userData.setExtendedProfile(new RAFExtendedProfile(card.lastFourAcctNbr, transactionDate));
			RAFServiceClass service = new RAFServiceClass(activity, this);
			service.fetchConsumerCode(userData, card.cardProductGroupCode,
					card.cardTypeIndicator);
		}
	}

	@Override
	public void OnError(Object response) {
		showErrorModal();
	}

	@Override
	public void onSuccess(Object response) {
		// A null response is ignored, so the buttons are not built and progress stays visible.
		if (response != null) {
			loadShareButtons();
		}
	}

	/**
	 * Adds one button for each channel present in mobile_sharing, in the order Email, Facebook,
	 * Twitter, Text, with Text only on tablets; the count picks the layout. For example, Email and
	 * Twitter on a phone give two entries, so raf_two_share is used with Email in slot 1 and
	 * Twitter in slot 2.
	 */
	private void loadShareButtons() {
		this.reloading = false;
		final SharedPreferences pref = activity.getSharedPreferences(
				"com.talrolio.mobile.raf", 0);
		final Gson gson = new Gson();

		// A missing or blank mobile_sharing value adds no buttons and leaves the progress
		// container shown.
		final String mobileSharing = pref == null ? null : pref.getString(
				"mobile_sharing", "");
		if(!Utils.isBlank(mobileSharing)) {
			List<ShareBean> buttonList = new ArrayList<ShareBean>();
			// Kept in a field because sendEmailShare and shareWithLink read each channel's message
			// from it later.
			mobileZoneResponse = gson.fromJson(mobileSharing,
					MobileZoneResponse.class);


			if (mobileZoneResponse.getEmail() != null) {
				buttonList.add(new ShareBean("Email", R.drawable.raf_email,
						"EMAIL"));
			}
			if (mobileZoneResponse.getFacebook() != null) {
				buttonList.add(new ShareBean("Facebook", R.drawable.raf_facebook,
						"FACEBOOK"));
			}
			if (mobileZoneResponse.getTwitter() != null) {
				buttonList.add(new ShareBean("Twitter", R.drawable.raf_twitter,
						"TWITTER"));
			}
			if (mobileZoneResponse.getSms() != null && Utils.isTablet(activity)) {
				buttonList.add(new ShareBean("Text", R.drawable.raf_text,
						"SHARE_LINK"));
			}


			if (buttonList.size() > 0) {
				View shareButton = null;
				// With attachToRoot true, inflate returns shareContainer itself, so the slot
				// lookups below search the whole container.
				switch (buttonList.size()) {

				case 1: {
					shareButton = activity.getLayoutInflater().inflate(
							R.layout.raf_one_share, shareContainer, true);

					break;
				}
				case 2: {

					shareButton = activity.getLayoutInflater().inflate(
							R.layout.raf_two_share, shareContainer, true);
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage2),
							(TextView) shareButton.findViewById(R.id.shareTitle2),
							buttonList.get(1));
					break;
				}
				case 3: {
					shareButton = activity.getLayoutInflater().inflate(
							R.layout.raf_three_share, shareContainer, true);
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage2),
							(TextView) shareButton.findViewById(R.id.shareTitle2),
							buttonList.get(1));
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage3),
							(TextView) shareButton.findViewById(R.id.shareTitle3),
							buttonList.get(2));
					break;
				}
				case 4: {
					shareButton = activity.getLayoutInflater().inflate(
							R.layout.raf_four_share, shareContainer, true);
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage2),
							(TextView) shareButton.findViewById(R.id.shareTitle2),
							buttonList.get(1));
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage3),
							(TextView) shareButton.findViewById(R.id.shareTitle3),
							buttonList.get(2));
					this.bindShareButton(
							(ImageView) shareButton
									.findViewById(R.id.shareImage4),
							(TextView) shareButton.findViewById(R.id.shareTitle4),
							buttonList.get(3));
					break;
				}
				}
				// Slot 1 is bound here for every count, after the switch has bound slots 2 and up.
				this.bindShareButton(
						(ImageView) shareButton.findViewById(R.id.shareImage1),
						(TextView) shareButton.findViewById(R.id.shareTitle1),
						buttonList.get(0));
				this.progressContainer.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Gives the image and the title the same type tag and this fragment as click listener, so
	 * tapping either one reaches onClick with the same share type.
	 */
	private void bindShareButton(final ImageView shareImageView,
			final TextView shareTextView, final ShareBean shareBean) {
		shareImageView.setImageDrawable(this.getResources().getDrawable(
				shareBean.getImageResId()));
		shareTextView.setText(shareBean.getTitle());

		shareImageView.setTag(shareBean.getType());
		shareTextView.setTag(shareBean.getType());

		shareImageView.setOnClickListener(this);
		shareTextView.setOnClickListener(this);
	}

	/**
	 * Records the tapped type and tracks the tap; with no stored link, it shows a spinner and
	 * requests one, and CreateShareLinkHandler finishes the share; otherwise email goes to
	 * sendEmailShare and every other type goes to shareWithLink.
	 */
	@Override
	public void onClick(final View v) {
		shareType = (String) v.getTag();
		this.trackShareClick();
		final String  shareLink = (String)Utils.getPreference(activity, "raf_shareLink", 0, Utils.Type.STRING, "com.talrolio.mobile.raf");

		final String shareId = (String) Utils.getPreference(activity, "share_id", 0, Utils.Type.STRING, "com.talrolio.mobile.raf");

		if (Utils.isBlank(shareLink)) {
			com.talrolio.mobile.card.common.utils.Utils.showSpinner(activity);
			RAFServiceClass shareService = new RAFServiceClass(activity,new CreateShareLinkHandler(this));
			shareService.createShareLink2();
			return;
		} else {
			if (!(shareType.equalsIgnoreCase("Email") || !Utils
					.isBlank(shareId))) {
			}
		}if (!shareType.equalsIgnoreCase("Email")) {
			try{
				shareWithLink(shareLink);
			} catch (Exception e) {
				Log.e("Avery", e.getMessage());
			}
		} else {
			sendEmailShare();
		}
	}

	/**
	 * Sends one analytics action per share type, with prop1 set to the same name; an unknown type
	 * sends nothing.
	 */
	private void trackShareClick() {
		HashMap<String, Object> contextData = new HashMap<String, Object>();
		if (shareType.equalsIgnoreCase("FACEBOOK")) {

			contextData.put(this.getActivity().getString(R.string.prop1),
					"REFER_A_FRIEND_FACEBOOK_SHARE_LNK");
			TrackingHelper.trackAction("REFER_A_FRIEND_FACEBOOK_SHARE_LNK", null,
					"o", contextData);
		} else if (shareType.equalsIgnoreCase("TWITTER")) {

			contextData.put(this.getActivity().getString(R.string.prop1),
					"REFER_A_FRIEND_TWITTER_SHARE_LNK");
			TrackingHelper.trackAction("REFER_A_FRIEND_TWITTER_SHARE_LNK", null,
					"o", contextData);
		} else if (shareType.equalsIgnoreCase("SHARE_LINK")) {

			contextData.put(this.getActivity().getString(R.string.prop1),
					"REFER_A_FRIEND_TEXT_SHARE_LNK");
			TrackingHelper.trackAction("REFER_A_FRIEND_TEXT_SHARE_LNK", null,
					"o", contextData);
		} else if (shareType.equalsIgnoreCase("EMAIL")) {

			contextData.put(this.getActivity().getString(R.string.prop1),
					"REFER_A_FRIEND_EMAIL_SHARE_LNK");
			TrackingHelper.trackAction("REFER_A_FRIEND_EMAIL_SHARE_LNK", null,
					"o", contextData);
		}
	}

	@Override
	public void onTimeout() {
		SharedPreferences prefs = activity.getSharedPreferences(
				"com.talrolio.mobile.raf", 0);
		prefs.edit().remove("show_success").commit();
	}

	/**
	 * Passes the email channel's message as the "message" argument to RafEmailShare and shows it
	 * through the master fragment; mobileZoneResponse has an email entry here because the Email
	 * button is only added when getEmail is non-null.
	 */
	final void sendEmailShare() {
		com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
		final Bundle args = new Bundle();
		args.putString("message",
				mobileZoneResponse.getEmail().getMessage());
		final RafEmailShare emailShareFragment = new RafEmailShare();
		emailShareFragment.setArguments(args);
		masterFragment.showFragment(emailShareFragment);
	}

	/**
	 * Facebook gets only the link, while Twitter and SMS get the channel's message plus the link;
	 * EMAIL opens the email fragment only when memberName was set by postUserData.
	 */
	final void shareWithLink(final String shareLink) {
		if (shareType.equalsIgnoreCase("FACEBOOK")) {
			RAFUtils.shareOnFacebook(activity, "", shareLink);
		} else if (shareType.equalsIgnoreCase("TWITTER")) {
			RAFUtils.shareOnTwitter(activity, mobileZoneResponse.getTwitter()
					.getMessage(), shareLink, "", "");
		} else if (shareType.equalsIgnoreCase("SHARE_LINK")) {
			RAFUtils.sendSms(activity, mobileZoneResponse.getSms().getMessage(),
					shareLink);
		} else if (shareType.equalsIgnoreCase("EMAIL")) {
			if (!Utils.isNullOrBlank(memberName)) {
				final Bundle args = new Bundle();
				args.putString("message", mobileZoneResponse.getEmail()
						.getMessage());
				final RafEmailShare emailShareFragment = new RafEmailShare();
				emailShareFragment.setArguments(args);
				masterFragment.showFragment(emailShareFragment);
			}
		}
	}

	/**
	 * Shows a modal with the default title, message and close button; both actions run the same
	 * runnable, so closing it in either way backs out of the screen.
	 */
	final void showErrorModal() {
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				getActivity().onBackPressed();
			}
		};
		final EnhancedContentModal modal = new EnhancedContentModal(activity,
				R.string.default_title, R.string.default_msg,
				R.string.close_text, runnable, runnable);
		modal.hideNeedHelpFooter();
		com.talrolio.mobile.card.common.utils.Utils.showModal(modal);

	}

	/**
	 * Records the landing page view under "Refer_A_Friend-pg".
	 */
	private void trackPageView() {
		HashMap<String, Object> contextData = new HashMap<>();
		TrackingHelper.trackPageView("Refer_A_Friend-pg");
	}
}
