/*
 * Builds the pay-with-rewards screen: it inflates the layout, records a page view, adds the footer
 * and turns one phrase of a text view into a tappable link. Both the phrase and the image open a
 * LeavingAppModal through the fragment manager of the active CardDrawerActivity. The phrase passes
 * a URL looked up by key from InfoMessageUtils, and the image passes a fixed URL.
 */
package com.talrolio.mobile.card.rewards.pay_cbb.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.ui.modals.LeavingAppModal;
import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.HashMap;

public class PayWithCBBMasterFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Lookup key for the phrase link's target; whatever InfoMessageUtils returns goes to the modal
	 * unchanged.
	 */
	private final String infoMessageKey = "pay_with_cbb_ln3_make_hyperTo";
	/**
	 * Taken from DiscoverActivityManager on each view creation and used only to read the link
	 * color.
	 */
	private Context activityContext;
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(getActivity() instanceof CardDrawerActivity){
			CardShareDataStore.getInstance(getActivity().getApplicationContext());
		}

		activityContext = DiscoverActivityManager.getActiveActivity();

		View view = null;

		// Tablets inflate pay_with_cbb and other devices pay_with_cbb_tb. With a null parent, the
		// root's layout attributes from XML are not applied.
		if(Utils.isTablet(getActivity())) {
			view = inflater.inflate(R.layout.pay_with_cbb, null);
		} else {
			view = inflater.inflate(R.layout.pay_with_cbb_tb, null);
		}

		final HashMap<String, Object> trackingTags = new HashMap<String, Object>();
		trackingTags.put("my.prop1",
				"HANDSET_REDEEM_PAY_CBB_BTN");
		TrackingHelper.trackPageView(null, trackingTags);

		final RelativeLayout footerLayout = (RelativeLayout) view
				.findViewById(R.id.footerLL);
		com.talrolio.mobile.card.common.utils.Utils.setupFooter(footerLayout,
				getActivity());

		final ImageView img = (ImageView) view.findViewById(R.id.img_link);
		img.setOnClickListener(this);

		final TextView linkTV = (TextView) view
				.findViewById(R.id.pay_with_cbb_txt3);
		// Without LinkMovementMethod the ClickableSpan below would never receive taps.
		linkTV.setMovementMethod(LinkMovementMethod.getInstance());

		final String linkText = getString(R.string.pay_with_cbb_ln3_make_hyperlink);
		final String url = InfoMessageUtils.getInstance().getMessage(
				infoMessageKey);

		final SpannableStringBuilder linkSpan = new SpannableStringBuilder(
				linkText);
		// Colors the whole phrase. The ClickableSpan below drops its own styling, so this span
		// supplies the link color.
		linkSpan.setSpan(
				new ForegroundColorSpan(activityContext.getResources()
						.getColor(R.color.blue_link)), 0, linkText.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		linkSpan.setSpan(new ClickableSpan() {

			@Override
			public void onClick(final View widget) {
				// The active activity must be a CardDrawerActivity, or the cast throws.
				final FragmentManager fm = ((CardDrawerActivity) DiscoverActivityManager
						.getActiveActivity()).getSupportFragmentManager();
				final LeavingAppModal modal = new LeavingAppModal();

				final Bundle args = new Bundle();
				args.putString("URL", url);
				modal.setArguments(args);
				modal.setCancelable(true);
				modal.show(fm, "leavingAppModal");
			}

			@Override
			public void updateDrawState(final TextPaint ds) {
				// Not calling super skips the default underline and link color, leaving the
				// ForegroundColorSpan's color.
				ds.setUnderlineText(false);
			}
		}, 0, linkSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

		final String masterString = linkTV.getText().toString();

		// Rebuilds the text around the phrase, and split treats linkText as a regular expression.
		// For 'Use X now' with phrase 'X', the parts are 'Use ' and ' now'. A phrase at the end
		// leaves one part, hence the length check. If the phrase is absent, the builder stays
		// empty and the view ends up blank.
		if (masterString.contains(linkText)) {
			final String[] s = masterString.split(linkText);
			spannableStringBuilder.append(s[0]);
			spannableStringBuilder.append(linkSpan);

			if (s.length > 1) {
				spannableStringBuilder.append(s[1]);
			}

		}
		linkTV.setText(spannableStringBuilder);
		// Screen readers get the same text that is shown.
		linkTV.setContentDescription(spannableStringBuilder);

		return view;
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_pay_with_cashback_bonus;
	}

	@Override
	public int getGroupMenuLocation() {
		return R.string.sub_section_title_pay_with_cashback_bonus;
	}

	@Override
	public int getSectionMenuLocation() {
		return -1;
	}

	/**
	 * Only the image link is handled here. It opens the modal with a fixed URL rather than the
	 * info-message one, with the same CardDrawerActivity requirement.
	 */
	@Override
	public void onClick(final View v) {
		final int id = v.getId();

		if (id == R.id.img_link) {

			final FragmentManager fragmentManager = ((CardDrawerActivity) DiscoverActivityManager
					.getActiveActivity()).getSupportFragmentManager();

			final LeavingAppModal modal = new LeavingAppModal();

			final Bundle args = new Bundle();
			args.putString("URL", "http://www.rewards.example/paywithcbb");
			modal.setArguments(args);
			modal.setCancelable(true);
			modal.show(fragmentManager, "leavingAppModal");

		}
	}
}
