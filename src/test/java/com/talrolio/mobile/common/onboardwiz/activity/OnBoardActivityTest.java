package com.talrolio.mobile.common.onboardwiz.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.talrolio.mobile.card.navigation.CardDrawerActivity;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The onboarding wizard of a card customer (no fingerprint on this device, no paper statements):
 * the passcode page refuses a passcode against the rules, skipping it shows quick view, and the
 * last page's button ends the wizard in the card's signed-in drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardActivityTest {

	@Test
	public void passcodeRulesThenTheLastPageEndsTheWizard() {
		final OnBoardActivity activity = Robolectric.buildActivity(OnBoardActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		final ViewPager pager = (ViewPager) activity.findViewById(R.id.onboard_pager);
		assertEquals(2, pager.getAdapter().getCount());

		final View passcodePage = OnBoardHelper.buildFragments(false).get(0).getView();
		((EditText) passcodePage.findViewById(R.id.onboard_passcode_field)).setText("1234");
		passcodePage.findViewById(R.id.onboard_page_button).performClick();
		assertEquals(View.VISIBLE, passcodePage.findViewById(R.id.onboard_page_error).getVisibility());
		assertEquals(0, pager.getCurrentItem());

		passcodePage.findViewById(R.id.onboard_page_skip).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());

		OnBoardHelper.buildFragments(false).get(1).getView().findViewById(R.id.onboard_page_button).performClick();
		assertEquals(CardDrawerActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
