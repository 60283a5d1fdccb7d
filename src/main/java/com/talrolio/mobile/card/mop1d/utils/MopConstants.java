/*
 * Groups empty nested holder classes named for kinds of constants.
 */
package com.talrolio.mobile.card.mop1d.utils;

public class MopConstants {

	public static class Category {
	}

	public static class Error {
	}

	public static class Extras {
	}

	public static class Misc {
	}

	public static class Pref {
	}
}
