package com.talrolio.mobile.common.appmessaging.helper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.onboardwiz.utils.BannerMessage;

import java.util.Map;

/**
 * The bank's app messages: the message the server has for a feature (its key, such as "billpay"
 * or "profile_passcode") shows once as a banner on the feature's screen, and each message seen or
 * tapped is reported to the server.
 */
public final class BankAppMessageUtils {

	private BankAppMessageUtils() {
	}

	/** Shows the feature's app message on the screen in front, the first time only (it is reported seen). */
	public static void showAppMessage(final Activity activity, final String featureKey) {
		final Map<String, AppMessage> messages = BankUser.instance().getAppMessageList();
		final AppMessage message = messages == null ? null : messages.get(featureKey);
		if (activity == null || message == null || message.isLevelMsgViewed()) {
			return;
		}
		final View root = activity.findViewById(android.R.id.content);
		final BannerMessage banner = new BannerMessage(activity);
		banner.show(activity, root, message.getBody(), BannerMessage.STATUS_INFO);
		banner.announceMessage();
		message.setLevelMsgViewed(true);
		trackAppMessage(activity, message.getId(), message.isMenu(), "view");
	}

	/** Reports to the server that the customer saw (action "view") or tapped ("tap") a message. */
	public static void trackAppMessage(final Context context, final String messageId, final boolean menu,
			final String action) {
		final TrackAppMessage track = new TrackAppMessage();
		track.messageId = messageId;
		track.menu = menu;
		track.action = action;
		FacadeFactory.getBankFacade().callTrackAppMessageService(context, track);
	}

	/** Opens the menu's item chosen last (BankDrawerLHNHelper.selectedKey), with its feature's message. */
	public static void navigateTo(final BankDrawerActivity activity, final String featureKey) {
		activity.navigateToLhnKey(BankDrawerLHNHelper.selectedKey);
		showAppMessage(activity, featureKey);
	}
}
