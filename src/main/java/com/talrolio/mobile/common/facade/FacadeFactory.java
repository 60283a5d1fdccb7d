package com.talrolio.mobile.common.facade;

import com.talrolio.mobile.common.productpage.facade.CardProductFacadeImpl;

/**
 * Hands out the card and bank apps' implementations of the common facades. The common code is
 * built without the card and bank packages (it imports neither), so each implementation is found
 * by its class name; a facade whose app is not in the build is null. The products page's facade is
 * the common code's own.
 */
public final class FacadeFactory {

	private static CardLoginFacade cardLoginFacade;

	private static LoginActivityFacade loginFacade;

	private static CardFacade cardFacade;

	private static BankFacade bankFacade;

	private static BankLoginFacade bankLoginFacade;

	private static BankLogoutFacade bankLogoutFacade;

	private static PortalPageFacade portalPageFacade;

	private static HighlightedFeaturesFacade highlightedFeaturesFacade;

	private static WDAFacade wdaFacade;

	private static CardOnBoardFacade cardOnBoardFacade;

	private static CardLogoutFacade cardLogoutFacade;

	private static BankOnBoardActivityFacade bankOnBoardActivityFacade;

	private static PortalPageBankFacade portalPageBankFacade;

	private static HighlightedFeatureDeeplinkCardFacade highlightedFeatureDeeplinkCardFacade;

	private static CardProductFacade cardProductFacade;

	private FacadeFactory() {
	}

	public static CardLoginFacade getCardLoginFacade() {
		if (cardLoginFacade == null) {
			cardLoginFacade = create("com.talrolio.mobile.card.facade.CardLoginFacadeImpl");
		}
		return cardLoginFacade;
	}

	public static LoginActivityFacade getLoginFacade() {
		if (loginFacade == null) {
			loginFacade = create("com.talrolio.mobile.bank.facade.LoginActivityFacadeImpl");
		}
		return loginFacade;
	}

	public static CardFacade getCardFacade() {
		if (cardFacade == null) {
			cardFacade = create("com.talrolio.mobile.card.facade.CardFacadeImpl");
		}
		return cardFacade;
	}

	public static BankFacade getBankFacade() {
		if (bankFacade == null) {
			bankFacade = create("com.talrolio.mobile.bank.facade.BankFacadeImpl");
		}
		return bankFacade;
	}

	public static BankLoginFacade getBankLoginFacade() {
		if (bankLoginFacade == null) {
			bankLoginFacade = create("com.talrolio.mobile.bank.facade.BankLoginFacadeImpl");
		}
		return bankLoginFacade;
	}

	public static BankLogoutFacade getBankLogoutFacade() {
		if (bankLogoutFacade == null) {
			bankLogoutFacade = create("com.talrolio.mobile.bank.facade.BankLogoutFacadeImpl");
		}
		return bankLogoutFacade;
	}

	public static PortalPageFacade getPortalPageFacade() {
		if (portalPageFacade == null) {
			portalPageFacade = create("com.talrolio.mobile.card.facade.PortalPageFacadeImpl");
		}
		return portalPageFacade;
	}

	public static HighlightedFeaturesFacade getHighlightedFeaturesFacade() {
		if (highlightedFeaturesFacade == null) {
			highlightedFeaturesFacade = create("com.talrolio.mobile.card.facade.HighlightedFeaturesFacadeImpl");
		}
		return highlightedFeaturesFacade;
	}

	public static WDAFacade getWDAFacade() {
		if (wdaFacade == null) {
			wdaFacade = create("com.talrolio.mobile.card.facade.WDAFacadeImpl");
		}
		return wdaFacade;
	}

	public static CardOnBoardFacade getCardOnBoardFacadeImpl() {
		if (cardOnBoardFacade == null) {
			cardOnBoardFacade = create("com.talrolio.mobile.card.facade.CardOnBoardFacadeImpl");
		}
		return cardOnBoardFacade;
	}

	public static CardLogoutFacade getCardLogoutFacade() {
		if (cardLogoutFacade == null) {
			cardLogoutFacade = create("com.talrolio.mobile.card.logout.facade.CardLogoutFacadeImpl");
		}
		return cardLogoutFacade;
	}

	public static BankOnBoardActivityFacade getBankOnBoardActivityFacade() {
		if (bankOnBoardActivityFacade == null) {
			bankOnBoardActivityFacade = create("com.talrolio.mobile.bank.facade.BankOnBoardActivityFacadeImpl");
		}
		return bankOnBoardActivityFacade;
	}

	public static PortalPageBankFacade getPortalPageBankFacade() {
		if (portalPageBankFacade == null) {
			portalPageBankFacade = create("com.talrolio.mobile.bank.facade.PortalPageBankFacadeImpl");
		}
		return portalPageBankFacade;
	}

	public static HighlightedFeatureDeeplinkCardFacade getHighlightedFeatureDeeplinkCardFacade() {
		if (highlightedFeatureDeeplinkCardFacade == null) {
			highlightedFeatureDeeplinkCardFacade = create("com.talrolio.mobile.card.facade.HFDeeplinkCardFacadeImpl");
		}
		return highlightedFeatureDeeplinkCardFacade;
	}

	public static CardProductFacade getCardProductFacade() {
		if (cardProductFacade == null) {
			cardProductFacade = new CardProductFacadeImpl();
		}
		return cardProductFacade;
	}

	@SuppressWarnings("unchecked")
	private static <T> T create(final String className) {
		try {
			return (T) Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (final ReflectiveOperationException e) {
			return null;
		}
	}
}
