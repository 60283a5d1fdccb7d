/*
 * Shows help pages to a logged-out user. On creation it may redirect to login and clear the logout
 * state, returning before any layout is set. On each resume it registers itself as the active
 * activity. If no content fragment is showing yet, it chooses one from the launching intent's
 * extras. Enter and exit slide animations are mirrored, and Back pops the fragment back stack
 * until one entry remains, then finishes.
 */
package com.talrolio.mobile.bank.help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.customerservice.CustomerServiceMenuFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.help.uni.CustomerServiceContactsMasterFragment;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageFragment;
import com.talrolio.mobile.bank.help.uni.TermsMasterFragement;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class LoggedOutFAQActivity extends BankInfoNavigationActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a redirect happens, the layout and enter animation are skipped entirely.
        if (Utils.redirectToLoginIfNeeded(this))
        {
            BankLogoutUtils.clearLogoutState();
            return;
        }
        overridePendingTransition(R.anim.fragment_slide_in_right, R.anim.fragment_slide_out_left);
        setContentView(R.layout.faq_logged_out);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        DiscoverActivityManager.setActiveActivity(this);
        // Checking for an existing content fragment means a resume after the page is shown keeps
        // it, instead of adding another page on top.
        if ((getCurrentContentFragment() == null))
            showFAQDetailIfNeeded();
    }
    
    @Override
    public void onPause() {
        // This is the mirror of the enter animation, so the screen slides back out to the right.
        overridePendingTransition(R.anim.fragment_slide_in_left, R.anim.fragment_slide_out_right);
        super.onPause();
    }

    /**
     * Adds a new FAQ fragment on the container
     */
    private void showFAQDetailIfNeeded() {

        final Bundle extras = getIntent().getExtras();

        // Extras open the page that they name: the privacy and terms, the contacts, the card's
        // customer service menu, or a specific FAQ detail. Without them the landing page is shown.
        if (extras != null && extras.containsKey("terms-type")) {
            makeFragmentVisible(withArguments(new TermsMasterFragement(), extras));
        } else if (extras != null && extras.containsKey("contact-type")) {
            makeFragmentVisible(withArguments(new CustomerServiceContactsMasterFragment(), extras));
        } else if (extras != null && extras.getBoolean("isCard")) {
            // A missing "isCard" key reads as false, so bundles without it fall through to the FAQ
            // detail branch.
            makeFragmentVisible(withArguments(new CustomerServiceMenuFragment(HFUtils.hasHighlightedFeatures(this)), extras));
        } else if(extras != null) {
            // Either value is null when its key is absent, and both are passed on to BankConductor
            // as they are.
            final String faqType = extras.getString("faq type");
            final String id_type = extras.getString("id type");
            BankConductor.showFAQDetail(faqType, id_type);
        }
        else {
            makeFragmentVisible(new FAQLandingPageFragment());
        }
    }

    /**
     * This returns the same instance with its arguments set, so a fragment can be built and
     * configured inline before it is shown.
     */
    private static Fragment withArguments(final Fragment fragment, final Bundle arguments) {
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }
    
    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // With two entries the top one is popped, leaving one. With one or none the activity
        // finishes, so the first page is never popped to leave an empty container.
        if (fm.getBackStackEntryCount() > 1)
        {
            fm .popBackStack();
        }
        else
        {
            this.finish();
        }
    }

}
