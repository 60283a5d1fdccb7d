package com.talrolio.mobile.bank.deposit.services;

import android.content.Context;

import com.talrolio.mobile.bank.services.DisclosureModalServerCallRetro;

/**
 * The check deposit screen's help: the disclosure modal fetched from the given URL and shown over
 * the screen, as DisclosureModalServerCallRetro does it.
 */
public class MCDHelpModalServerCallRetro extends DisclosureModalServerCallRetro {

	public MCDHelpModalServerCallRetro(final Context context, final String helpUrl) {
		super(context, helpUrl);
	}
}
