/*
 * Immutable theme entry for the offers screen, filled once by the constructor. Through
 * CategoryOrThemeItem it reports the theme name as getName, the image URL as getCode and the count
 * as getPriority; the theme code itself is reachable only through getThemeCode.
 */
package com.talrolio.mobile.card.mop1d.beans;

/**
 * Represents a generic item for MOP offers screen.
 *
 */
public class ThemeItem implements CategoryOrThemeItem {
	
	 private String themeName;
	 private String imageUrl;
	 private int count;
	 private String themeCode;
	 
	 public ThemeItem(String name, int count, String url, String code){
		 themeName = name;
		 imageUrl = url;
		 this.count = count;
		 themeCode = code;
	 }

	public String getThemeCode() {
		return themeCode;
	}

	@Override
	public String getName() {
		return themeName;
	}

	@Override
	public String getCode() {
		return imageUrl;
	}

	@Override
	public int getPriority() {
		return count;
	}

	@Override
	public String toString() {
		return "ThemeItem [themeCode=" + themeCode + ", themeName=" + themeName
				+ ", imageUrl=" + imageUrl + ", count=" + count + "]";
	}
	
}
