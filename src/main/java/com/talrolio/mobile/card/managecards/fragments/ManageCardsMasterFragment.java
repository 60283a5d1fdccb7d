package com.talrolio.mobile.card.managecards.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

/**
 * The manage cards section: the cards on the account (landing), and from there a card's
 * activation, freezing and replacement. Those report success back here, which returns to the
 * landing with the message.
 */
public class ManageCardsMasterFragment extends BaseMasterFragment {

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_manage_cards;
	}

	@Override
	public void populateContent() {
		returnToLanding();
	}

	/** Shows a card's screen over the landing. */
	public void startChildFragment(final Fragment fragment) {
		addFragment(fragment);
	}

	/**
	 * A card was frozen or unfrozen: the landing, loaded again, shows the message once (it reads
	 * it from the preferences where it is kept).
	 */
	public void showSuccessMessage(final String cardSequenceId, final String message) {
		getActivity().getSharedPreferences("com.talrolio.mobile.ap", Context.MODE_PRIVATE).edit()
				.putString("show_success_message", message).commit();
		returnToLanding();
	}

	/** A replacement card was ordered: says so, then returns to the landing. */
	public void showSuccessModal(final String title) {
		new EnhancedContentModal(getActivity(), title, getString(R.string.replace_card_modal_content),
				R.string.close_text, new Runnable() {
					@Override
					public void run() {
						handleModalClose();
					}
				}).show();
	}

	/** The modal over a card's screen closed: back to the landing. */
	public void handleModalClose() {
		returnToLanding();
	}

	private void returnToLanding() {
		final FragmentManager manager = getChildFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		showFragment(new ManageCardsLandingFragment());
	}
}
