package com.talrolio.mobile.smc;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The subjects of the chosen category that a new secure message may take, in its subject spinner.
 */
public class BankSMCSubjectAdapter extends ArrayAdapter<String> {

	public BankSMCSubjectAdapter(final Context context, final int resource, final List<String> subjects) {
		super(context, resource, subjects);
		setDropDownViewResource(resource);
	}
}
