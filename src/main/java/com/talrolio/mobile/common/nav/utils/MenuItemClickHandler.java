/*
 * Opens the target of a Launcher after a menu click. A Fragment target is shown through the
 * hosting DiscoverBaseActivity, and an Intent target is started as an activity. When the launcher
 * has a method name, it is passed along as a fragment argument or an intent extra. The context
 * must be a DiscoverBaseActivity for fragment targets, and a target of any other type does
 * nothing.
 */
package com.talrolio.mobile.common.nav.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.Html;

import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Class to handle the menu item click.
 */
public class MenuItemClickHandler {
    private Context context;

    public MenuItemClickHandler(Context context) {
        this.context = context;
    }

    public void navigateToLauncher(Toolbar toolbar, Launcher launcher) {
        // This branch needs both a method name and a target. A fragment gets the name under the
        // argument key "Method name", and an intent gets it under the extra "Sample_Parameter".
        if (launcher.getMethodName() != null && launcher.getTarget() != null) {
            if (launcher.getTarget() instanceof Fragment) {

                Fragment fragment = (Fragment) launcher.getTarget();
                Bundle bundle = new Bundle();
                bundle.putString("Method name", launcher.getMethodName());
                // Replaces any arguments the fragment already carried with this single-entry
                // bundle.
                fragment.setArguments(bundle);
                ((DiscoverBaseActivity) context).makeFragmentVisible(fragment, true, true);

            } else if (launcher.getTarget() instanceof Intent) {
                Intent intent = (Intent) launcher.getTarget();
                intent.putExtra("Sample_Parameter", launcher.getMethodName());
                context.startActivity(intent);
            }
        } else if (launcher.getTarget() instanceof Intent) {
            Intent intent = (Intent) launcher.getTarget();
            context.startActivity(intent);
        } else if (launcher.getTarget() instanceof Fragment) {

            // A fragment target without a method name must be a BaseFragment, because its
            // action-bar title resource is read below.
            DiscoverBaseActivity activity = (DiscoverBaseActivity) context;
            BaseFragment fragment = (BaseFragment) launcher.getTarget();

            String title = "";
            // A title resource of -1 means the fragment has no title, so the empty string is
            // compared with the toolbar title instead.
            if (fragment.getActionBarTitle() != -1) {
                title = context.getString(fragment.getActionBarTitle());
            }

            boolean titleEquals = true;

            // Both titles are compared after HTML decoding and ignoring case. For example, "Pay
            // &amp; Transfer" matches "pay & transfer". The toolbar must have a non-null title.
            if (!Html.fromHtml(toolbar.getTitle().toString()).toString().equalsIgnoreCase(Html.fromHtml(title).toString())) {
                titleEquals = false;
            }
            // A title that differs from the toolbar's always leads to the fragment being shown.
            if (!titleEquals) {
                activity.makeFragmentVisible((Fragment) launcher.getTarget(), true, true);
            } else {
                // Same title: only show the fragment if it is not already the current one
                if (activity.getCurrentFragment() != null && fragment.getClass().getSimpleName().equals(activity.getCurrentFragment().getTag())) {
                } else {
                    // Reached when no fragment is current, or when the current fragment's tag
                    // differs from the target's simple class name. For example, a target
                    // HomeFragment with the current tag "HomeFragment" does nothing, while the
                    // current tag "CardFragment" shows it.
                    activity.makeFragmentVisible((Fragment) launcher.getTarget(), true, true);
                }
            }
        }
    }
}
