package com.talrolio.mobile.card.faq.utils;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

/**
 * Shows the list tags of the FAQ answers that Html does not handle itself: each list item on its
 * own line after a bullet, and a line break after the list.
 */
public class FaqCustomTagHandler implements Html.TagHandler {

	@Override
	public void handleTag(final boolean opening, final String tag, final Editable output,
			final XMLReader xmlReader) {
		if ("li".equalsIgnoreCase(tag) && opening) {
			startNewLine(output);
			output.append("\u2022 ");
		} else if ("ul".equalsIgnoreCase(tag) && !opening) {
			startNewLine(output);
		}
	}

	private static void startNewLine(final Editable output) {
		if (output.length() > 0 && output.charAt(output.length() - 1) != '\n') {
			output.append('\n');
		}
	}
}
