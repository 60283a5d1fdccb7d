package com.talrolio.mobile.card.wallet.beans;

import java.util.EnumMap;

/**
 * What the app knows of each phone wallet while a card is added to it: one bundle a wallet, kept
 * for the app's run.
 */
public final class WalletDetails {

	/** The phone wallets a card can be added to. */
	public enum WalletProvider {
		SAMSUNG, ANDROID
	}

	/**
	 * One wallet's values, in the order the wallet service takes them: the device id, the wallet
	 * id, the wallet provider's id (the payment mode), the customer type code, the terms id, the
	 * time the terms were accepted and the authorized buyer id.
	 */
	public static class WalletBundle {

		private String firstValue;
		private String secondValue;
		private String thirdValue;
		private String fourthValue;
		private String fifthValue;
		private String sixthValue;
		private String seventhValue;

		public String getFirstValue() {
			return firstValue;
		}

		public void setFirstValue(final String firstValue) {
			this.firstValue = firstValue;
		}

		public String getSecondValue() {
			return secondValue;
		}

		public void setSecondValue(final String secondValue) {
			this.secondValue = secondValue;
		}

		public String getThirdValue() {
			return thirdValue;
		}

		public void setThirdValue(final String thirdValue) {
			this.thirdValue = thirdValue;
		}

		public String getFourthValue() {
			return fourthValue;
		}

		public void setFourthValue(final String fourthValue) {
			this.fourthValue = fourthValue;
		}

		public String getFifthValue() {
			return fifthValue;
		}

		public void setFifthValue(final String fifthValue) {
			this.fifthValue = fifthValue;
		}

		public String getSixthValue() {
			return sixthValue;
		}

		public void setSixthValue(final String sixthValue) {
			this.sixthValue = sixthValue;
		}

		public String getSeventhValue() {
			return seventhValue;
		}

		public void setSeventhValue(final String seventhValue) {
			this.seventhValue = seventhValue;
		}
	}

	private static WalletDetails instance;

	private final EnumMap<WalletProvider, WalletBundle> bundles = new EnumMap<WalletProvider, WalletBundle>(
			WalletProvider.class);

	private WalletDetails() {
		for (final WalletProvider provider : WalletProvider.values()) {
			bundles.put(provider, new WalletBundle());
		}
	}

	public static synchronized WalletDetails getInstance() {
		if (instance == null) {
			instance = new WalletDetails();
		}
		return instance;
	}

	public WalletBundle getBundle(final WalletProvider provider) {
		return bundles.get(provider);
	}

	public void setFirstValue(final WalletProvider provider, final String value) {
		getBundle(provider).setFirstValue(value);
	}

	public void setSecondValue(final WalletProvider provider, final String value) {
		getBundle(provider).setSecondValue(value);
	}

	public void setThirdValue(final WalletProvider provider, final String value) {
		getBundle(provider).setThirdValue(value);
	}
}
