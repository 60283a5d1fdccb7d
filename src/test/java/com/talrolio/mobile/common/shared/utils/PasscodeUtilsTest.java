package com.talrolio.mobile.common.shared.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The passcode rule that the setup and update screens check before calling the server, and the
 * passcode sign-in's store: one for each app, on while it holds a token.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeUtilsTest {

	@Test
	public void passcodeRule() {
		assertTrue(PasscodeUtils.isPasscodeValidLocally("2580"));
		assertTrue(PasscodeUtils.isPasscodeValidLocally("1235"));
		assertFalse("all the same", PasscodeUtils.isPasscodeValidLocally("7777"));
		assertFalse("a run up", PasscodeUtils.isPasscodeValidLocally("3456"));
		assertFalse("a run down", PasscodeUtils.isPasscodeValidLocally("9876"));
		assertFalse("not four digits", PasscodeUtils.isPasscodeValidLocally("258"));
		assertFalse("not digits", PasscodeUtils.isPasscodeValidLocally("25a0"));
		assertFalse(PasscodeUtils.isPasscodeValidLocally(null));
	}

	@Test
	public void eachAppKeepsItsOwnToken() {
		final PasscodeUtils card = new PasscodeUtils(RuntimeEnvironment.getApplication(), true);
		final PasscodeUtils bank = new PasscodeUtils(RuntimeEnvironment.getApplication(), false);

		card.createPasscodeToken("card-token");
		assertTrue(card.isPasscodeEnabled());
		assertEquals("card-token", new PasscodeUtils(RuntimeEnvironment.getApplication()).getClearPasscodeToken());
		assertFalse(bank.doesDeviceTokenExist());
		assertFalse(bank.isPasscodeEnabled());

		card.deletePasscodeToken();
		assertNull(card.getPasscodeToken());
		assertFalse(card.isPasscodeEnabled());
	}
}
