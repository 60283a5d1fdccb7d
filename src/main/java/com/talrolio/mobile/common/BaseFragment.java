package com.talrolio.mobile.common;

import android.app.AlertDialog;
import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
	public abstract int getActionBarTitle();
	public abstract int getGroupMenuLocation();
	public abstract int getSectionMenuLocation();
	public void showCustomAlertDialog(final AlertDialog dialog) {}
}
