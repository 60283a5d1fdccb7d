package com.talrolio.mobile.card.rewards.ptnrgiftcardsandecerts.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.ImageView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.rewards.redemptionoptions.beans.Partners;
import com.talrolio.mobile.card.services.CardUrlManager;
import com.talrolio.mobile.common.shared.utils.image.ImageLoader;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

import java.util.ArrayList;

/** Helpers of the partner gift cards and e-certificates screens. */
public final class PartnerGiftCardsUtils {

	private static final String PARTNERS_KEY = "partner_gift_cards_partners";

	/** a partner tile's width, in dp */
	private static final int TILE_WIDTH_DP = 160;

	private PartnerGiftCardsUtils() {
	}

	/** Keeps the partners the landing screen lists (null forgets them). */
	public static void setPartnersList(final Context context, final ArrayList<Partners> partners) {
		CardShareDataStore.getInstance(context).putValue(PARTNERS_KEY, partners);
	}

	@SuppressWarnings("unchecked")
	public static ArrayList<Partners> getPartnersList(final Context context) {
		return (ArrayList<Partners>) CardShareDataStore.getInstance(context).getValue(PARTNERS_KEY);
	}

	/** @return how many partner tiles fit across the screen, at least 2 */
	public static int getNumberOfColumns(final Activity activity, final float scale) {
		final int widthDp = (int) (activity.getResources().getDisplayMetrics().widthPixels / scale);
		return Math.max(2, widthDp / TILE_WIDTH_DP);
	}

	/** @return where the partner's logo is */
	public static String getPartnerImageUrl(final Context context, final Partners partner) {
		return CardUrlManager.getCurrentUrl() + "/mobile/rewards/advanced/images/partners/available/"
				+ partner.getModeCode() + ".png";
	}

	/** Shows the partner's logo: the one downloaded already, else it is loaded. */
	public static void setPartnerImage(final Context context, final ImageView imageView, final String modeCode) {
		final Object cached = CardShareDataStore.getInstance(context).getValue(modeCode);
		if (cached instanceof Bitmap) {
			imageView.setImageBitmap((Bitmap) cached);
			return;
		}
		new ImageLoader(context, R.drawable.mop_logo_not_available).displayImage(CardUrlManager.getCurrentUrl()
				+ "/mobile/rewards/advanced/images/partners/available/" + modeCode + ".png", imageView);
	}

	/** Shows the partner's description, terms or redemption instructions (HTML). */
	public static void showModal(final Context context, final PartnerGiftCardsConstants.ModalType type,
			final String content, final String partnerName) {
		final int titleId = type == PartnerGiftCardsConstants.ModalType.PARTNER_DESCRIPTION ? R.string.partner_modal_description
				: type == PartnerGiftCardsConstants.ModalType.PARTNER_TERMS ? R.string.terms_n_conditions
						: R.string.partner_modal_instructions;
		final String title = partnerName == null ? context.getString(titleId)
				: Html.fromHtml(partnerName) + " " + context.getString(titleId);
		new EnhancedContentModal(context, title, content == null ? "" : Html.fromHtml(content).toString(),
				R.string.close_text).show();
	}
}
