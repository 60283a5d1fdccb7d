/*
 * Fills a list of cashback bonus promotion rows, one per entry in promos, each with the enrolled
 * flag at the same index of enrolledStates. getView inflates or reuses a row, and bindItem looks
 * up its child views into fields and then picks a layout by promo type. "SP" rows show the Samsung
 * Pay logo and a wallet button, and "AN" rows show the Android Pay logo with an install or
 * learn-more action. Other rows show sign-up, coming-soon and enrolled states. Tapping program
 * terms or the button builds an argument Bundle and asks the master fragment, found by tag, to
 * show a pre-sign-up fragment.
 */
package com.talrolio.mobile.card.rewards.cashbackbonuspromos.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.bbredirect.BBRedirectFrame;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.beans.CashBackPromotionsJSONData;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui.CashbackBonusPromosMasterFragment;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui.CashbackBonusPromosPreSignUpFragment;
import com.talrolio.mobile.card.wallet.utils.AndroidWalletHelper;
import com.talrolio.mobile.card.wallet.utils.SamsungWalletHelper;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;

/**
 * The Cashback Bonus Promos List Adaptor. It adapts the list items to list
 * view.
 */
public class CashbackBonusPromosListAdaptor extends ArrayAdapter<CashBackPromotionsJSONData> {

	/**
	 * getCount reads this list's size, so enrolledStates needs at least as many entries. None of
	 * them may be null, because bindItem unboxes each one into a boolean test.
	 */
	ArrayList<CashBackPromotionsJSONData> promos = new ArrayList<CashBackPromotionsJSONData>();
	private ArrayList<Boolean> enrolledStates = new ArrayList<Boolean>();

	Context context;
	private LayoutInflater inflater;
	/**
	 * findViews overwrites these on every bind, so they point at the row bound last; click
	 * listeners therefore take positions from captured values or view tags, not from these fields.
	 */
	private TalkBackTextView programTermsView, categoriesView, signedUpView, comingSoonView, learnMoreView,
			dateView, offerTitleView, descriptionView;
	private Button installButton, signUpButton;

	/**
	 * Like promo, holds the row bound or opened last, not a fixed item.
	 */
	private Boolean enrolled;
	private CashBackPromotionsJSONData promo;
	private CashbackBonusPromosPreSignUpFragment preSignUpFragment;
	private CashbackBonusPromosMasterFragment masterFragment;
	private LinearLayout checkedBoxLayout;
	/**
	 * Key looked up in InfoMessageUtils for the link that the Android Pay install button opens.
	 */
	private final String androidPayLinkKey = "playstore_androidpay_link";
	private ImageView androidPayLogo, androidPayCheckbox,samsungPayLogo;
	private RelativeLayout samsungPayLayout;
	private Bundle args;

	public CashbackBonusPromosListAdaptor(Context context, ArrayList<CashBackPromotionsJSONData> promos,
			ArrayList<Boolean> enrolledStates) {
		super(context, R.layout.cbb_promos_list_item, promos);
		this.promos = promos;
		this.enrolledStates = enrolledStates;

		this.context = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The context must be a FragmentActivity. The fragment is looked up once here, and
		// openSignUp needs it to be present under that tag at this moment.
		masterFragment = (CashbackBonusPromosMasterFragment) ((FragmentActivity) this.context)
				.getSupportFragmentManager().findFragmentByTag("CashbackBonusPromosMasterFragment");

	}

	@Override
	public int getCount() {
		return promos.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final int listItemType = getItemViewType(position);
		View view = convertView;

		// Recycled rows skip inflation, which is why each bind resets the visibilities it relies
		// on. Tablets get cbb_promos_list_item and other devices get cbb_promos_list_item_tb.
		if (view == null) {

			if (Utils.isTablet(context)) {
				view = inflater.inflate(R.layout.cbb_promos_list_item, parent, false);
			} else {
				view = inflater.inflate(R.layout.cbb_promos_list_item_tb, parent, false);
			}
		}

		bindItem(position, view);

		return view;
	}

	/**
	 * This method handles all the binding between the various views and the
	 * underlying model
	 */
	private void bindItem(final int position, final View parent) {
		final int i = position;

		// Set before findViews and the bind helpers, which read promo and enrolled from the fields
		// instead of taking them as parameters.
		promo = promos.get(position);
		enrolled = enrolledStates.get(position);

		// The enrolled flag sets the default background; the SP branch below resets it to the card
		// body colour and the AN branch to the signed-up colour, whatever the flag.
		if (enrolled) {
			parent.setBackgroundColor(context.getResources().getColor(
					R.color.cashback_bonus_signed_up_background_color));
		} else {
			parent.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
		}

		findViews(parent);
		// The tag lets the shared click listener find its own row after the fields have moved on
		// to another one.
		signUpButton.setTag(position);
		//samsung pay
		if (promos.get(position).getPromoType() != null && promos.get(position).getPromoType().equalsIgnoreCase("SP")){
			samsungPayLayout.setVisibility(View.VISIBLE);
			parent.setBackgroundColor(context.getResources().getColor(R.color.card_body_color));
			signUpButton.setVisibility(View.VISIBLE);
			categoriesView.setVisibility(View.GONE);
			checkedBoxLayout.setVisibility(View.GONE);
			androidPayLogo.setVisibility(View.GONE);
			androidPayCheckbox.setVisibility(View.GONE);
			com.talrolio.mobile.card.common.utils.Utils.loadImage(context, promo.getImageBaseURL(), promo.getImageName(), samsungPayLogo);
			bindOfferDetails(position);
		}//Android pay
		else if(promos.get(position).getPromoType() != null && promos.get(position).getPromoType().equalsIgnoreCase("AN")){
			parent.setBackgroundColor(context.getResources().getColor(
					R.color.cashback_bonus_signed_up_background_color));
			androidPayLogo.setVisibility(View.VISIBLE);
			samsungPayLayout.setVisibility(View.GONE);
			signUpButton.setVisibility(View.GONE);
			categoriesView.setVisibility(View.GONE);
			checkedBoxLayout.setVisibility(View.GONE);
			androidPayCheckbox.setVisibility(View.VISIBLE);
			com.talrolio.mobile.card.common.utils.Utils.loadImage(context, promo.getImageBaseURL(), promo.getImageName(), androidPayLogo);
			bindAndroidPayItem(position);
		} //Default
		else{
			androidPayLogo.setVisibility(View.GONE);
			samsungPayLayout.setVisibility(View.GONE);
			signUpButton.setVisibility(View.VISIBLE);
			categoriesView.setVisibility(View.VISIBLE);
			androidPayCheckbox.setVisibility(View.GONE);
			bindDefaultItem(position);
		}
		// Captures the final position i, so a tap opens this row however the adapter fields change
		// later.
		programTermsView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSignUp(i);
			}
		});

		signUpButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final int tag = (Integer) v.getTag();
				// SP rows open the Samsung wallet instead of the pre-sign-up screen.
				if(promos.get(tag).getPromoType() != null && promos.get(tag).getPromoType().equalsIgnoreCase("SP")) {
					SamsungWalletHelper.getInstance().openWallet(context);
				} else {
					openSignUp(tag);
				}

			}
		});

	}

	private void bindOfferDetails(int position) {
		final String title = promo.getOfferTitle();
		// replaceAll uses the resource text as a regular-expression pattern and wraps each match
		// in <i> tags that Html.fromHtml renders as italics; the content description keeps the
		// plain title for TalkBack.
		final String replaceTitle = title.replaceAll(getContext().getResources().getString(
				R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
		this.offerTitleView.setText(Html.fromHtml(replaceTitle));

		this.offerTitleView.setContentDescription(title);
		this.offerTitleView.setTypeface(null, Typeface.BOLD);

		this.dateView.setTalkBackText(promo.getOfferDate());
		this.dateView.setContentDescription(promo.getOfferDate());

		this.programTermsView.setTalkBackText(promo.getProgramTermsTitle());
		this.programTermsView.setContentDescription(promo.getProgramTermsTitle()
				+ getContext().getResources().getString(R.string.cashback_bonus_promos_program_terms_link));

		this.signUpButton.setText("" + promo.getButtonText());
		final String replaceDescription = promo.getOfferDescription().replaceAll(
				getContext().getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt),
				"<i>Cashback Bonus</i>");
		this.descriptionView.setText(Html.fromHtml(replaceDescription));

		this.descriptionView.setContentDescription(promo.getOfferDescription());
	}

	/**
	 * Looks up the item's child views and hides the Android Pay actions.
	 *
	 * @param view
	 */
	private void findViews(View view) {
		androidPayLogo = (ImageView) view.findViewById(R.id.cbb_promo_android_pay_logo);
		androidPayCheckbox = (ImageView) view.findViewById(R.id.android_pay_cbb_promo_checkbox);
		//samsung pay
		samsungPayLogo = (ImageView) view.findViewById(R.id.cbb_promo_samsung_pay_logo);

		samsungPayLayout = (RelativeLayout) view.findViewById(R.id.samsungpay_logo_layout);
		signedUpView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_signed_up);
		offerTitleView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_title);
		comingSoonView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_title_coming_soon);
		categoriesView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_categories);
		dateView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_date);
		descriptionView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_description);
		programTermsView = (TalkBackTextView) view.findViewById(R.id.cbb_promo_offer_program_terms);
		signUpButton = (Button) view.findViewById(R.id.cbb_promo_sign_up_btn);
		checkedBoxLayout = (LinearLayout) view.findViewById(R.id.checked_box_layout);
		learnMoreView = (TalkBackTextView) view.findViewById(R.id.android_pay_learnmore_txt);
		installButton = (Button) view.findViewById(R.id.android_pay_instal_txt);
		// Both Android Pay actions are hidden on every bind, so a recycled row that came from an
		// AN item does not keep them; only bindAndroidPayItem shows one again.
		learnMoreView.setVisibility(View.GONE);
		installButton.setVisibility(View.GONE);
	}

	private void bindAndroidPayItem(int position) {

		final String title = promo.getOfferTitle();
		final String replaceTitle = title.replaceAll(getContext().getResources().getString(
				R.string.cashback_bonus_promos_cashback_bonus_txt), "<i>Cashback Bonus</i>");
		this.offerTitleView.setText(Html.fromHtml(replaceTitle));
		this.offerTitleView.setContentDescription(title);

		this.dateView.setTalkBackText(promo.getOfferDate());
		this.dateView.setContentDescription(promo.getOfferDate());

		this.programTermsView.setTalkBackText(promo.getProgramTermsTitle());
		this.programTermsView.setContentDescription(promo.getProgramTermsTitle()
				+ getContext().getResources().getString(R.string.cashback_bonus_promos_program_terms_link));


		final String replaceDescription = promo.getOfferDescription().replaceAll(
				getContext().getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt),
				"<i>Cashback Bonus</i>");
		this.descriptionView.setText(Html.fromHtml(replaceDescription));
		this.descriptionView.setContentDescription(promo.getOfferDescription());
		// The else-if condition is the exact negation of this one, so exactly one action shows. A
		// supported device without the wallet app gets install; an unsupported device or an
		// installed app gets learn more.
		if(com.talrolio.mobile.card.common.utils.Utils.isAndroidPaySupported(context) && AndroidWalletHelper.getInstance().isWalletAppInstalled() == false ) {
			// Supported device without Android Pay installed: show the install button
			learnMoreView.setVisibility(View.GONE);
			installButton.setVisibility(View.VISIBLE);
			installButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The link is read at tap time and opened by whatever app handles its URI.
					String link = InfoMessageUtils.getInstance().getMessage(androidPayLinkKey);
					Intent localIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
					context.startActivity(localIntent);

				}
			});
		}
		// Unsupported device or Android Pay already installed: show the learn more link
		else if (!com.talrolio.mobile.card.common.utils.Utils.isAndroidPaySupported(context) || (AndroidWalletHelper.getInstance().isWalletAppInstalled())){
			installButton.setVisibility(View.GONE);
			learnMoreView.setVisibility(View.VISIBLE);
			learnMoreView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Goes through BBRedirectFrame with the deepLinks extra "linktoandroidpay"
					// rather than opening a URL directly.
					Intent intent= new Intent(context,BBRedirectFrame.class);
					intent.putExtra("deepLinks","linktoandroidpay");
					context.startActivity(intent);

				}
			});
		}
	}

	private void bindDefaultItem(int position) {

		// getting title for cbb promo
		final String cbbPromoTitle = promo.getOfferTitle();
		final String cbbTitle = getContext().getResources().getString(R.string.cashback_bonus_promos_cashback_bonus_txt);
		final String replaceTitleString = cbbPromoTitle.replaceAll(cbbTitle,
				"<i>Cashback Bonus</i>");
		this.offerTitleView.setText(Html.fromHtml(replaceTitleString));

		this.offerTitleView.setContentDescription(cbbPromoTitle);

		// If Cashback coming soon
		if (promo.getCode().contains("COMINGSOON")) {
			// A code containing COMINGSOON shows this label, and further down it turns an
			// unenrolled row's button into learn more.
			comingSoonView.setVisibility(View.VISIBLE);

			comingSoonView.setText(getContext().getResources().getString(
					R.string.cashback_bonus_promos_coming_soon));

			comingSoonView.setContentDescription(getContext().getResources().getString(
					R.string.cashback_bonus_promos_coming_soon));

		} else {
			comingSoonView.setVisibility(View.GONE);
		}

		// Empty categories hide the view; bindItem set it visible just before, so a recycled row
		// shows it again when categories exist.
		if (!promo.getOfferCategories().toString().isEmpty()) {
			this.categoriesView.setTalkBackText(promo.getOfferCategories());
			this.categoriesView.setContentDescription(promo.getOfferCategories());
		} else {

			categoriesView.setVisibility(View.GONE);

		}

		this.dateView.setTalkBackText(promo.getOfferDate());
		this.dateView.setContentDescription(promo.getOfferDate());

		// if not signed up
		if (!enrolled) {
			// getting Description for cbbsUp
			final String cbbPromoDescription = promo.getOfferDescription();
			// Unenrolled rows show the offer description; the enrolled branch below shows the
			// confirmation title instead and fills signedUpView with the enroll title.
			final String replaceDescriptionString = cbbPromoDescription.replaceAll(cbbTitle,
					"<i>Cashback Bonus</i>");
			this.descriptionView.setText(Html.fromHtml(replaceDescriptionString));
			this.descriptionView.setContentDescription(promo.getOfferDescription());
		}

		// If user signed up
		else if (enrolled) {
			// getting desctiption for signedUp
			String cbbPromoConfirmationTitle = promo.getConfirmationTitle();
			String replaceConfirmTitle = cbbPromoConfirmationTitle.replaceAll(cbbTitle,
					"<i>Cashback Bonus</i>");
			this.descriptionView.setText(Html.fromHtml(replaceConfirmTitle));
			this.descriptionView.setContentDescription(promo.getConfirmationTitle());
			this.signedUpView.setText(promo.getEnrollTitle());
		}

		this.programTermsView.setTalkBackText(promo.getProgramTermsTitle());
		this.programTermsView.setContentDescription(promo.getProgramTermsTitle()
				+ getContext().getResources().getString(R.string.cashback_bonus_promos_program_terms_link));

		// Unenrolled and coming soon gives a learn-more button, and unenrolled otherwise gives a
		// sign-up button. Enrolled hides the button and shows the check box layout. Both button
		// labels lead to openSignUp when tapped.
		if (!enrolled) {

			if (promo.getCode().contains("COMINGSOON")) {

				signUpButton.setVisibility(View.VISIBLE);
				signUpButton.setText(getContext().getResources().getString(
						R.string.cashback_bonus_promos_learn_more_button));
				checkedBoxLayout.setVisibility(View.GONE);
			} else {
				signUpButton.setText(getContext().getResources().getString(
						R.string.cashback_bonus_promos_sign_up_button));
				signUpButton.setVisibility(View.VISIBLE);
				checkedBoxLayout.setVisibility(View.GONE);
			}

		} else if (enrolled) {
			// signed up: show the check box instead of the button
			checkedBoxLayout.setVisibility(View.VISIBLE);
			signUpButton.setVisibility(View.GONE);
		}
	}

	/**
	 * This method invoked when user presses signUp/ learn more of list view item
	 */
	final void openSignUp(int position) {

		// Create new fragment and transaction
		promo = promos.get(position);
		// Both fields are read again for the tapped position, because they hold whichever row was
		// bound last.
		enrolled = enrolledStates.get(position);
		preSignUpFragment = new CashbackBonusPromosPreSignUpFragment();

		args = new Bundle();
		args.putSerializable("cashbackBonusPromosListItem", promo);
		args.putBoolean("EnrolledStatus", enrolled);
		// The promo type goes under both the AN and CBB keys, next to the promo object and the
		// enrolled flag.
		args.putString("AN", promo.getPromoType());
		args.putString("CBB", promo.getPromoType());

		preSignUpFragment.setArguments(args);
		// Uses the master fragment found in the constructor to show the new pre-sign-up fragment.
		masterFragment.showFragment(preSignUpFragment);

	}
}
