/*
 * Hosts the out-of-band verification screens and picks the first fragment from the cached
 * OOBInfoBean. Once the login check passes, onCreate shows the contact-selection fragment, with
 * the transURL extra, when the cached bean has a phone or email list, and an error fragment when
 * it does not. Back presses move from the code-entry step back to selection, or reset and close
 * from selection, sending a tracking event each time. The static currentActivity points at the
 * live instance between onCreate and onDestroy.
 */
package com.talrolio.mobile.card.auth.strong.oob;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.beans.OOBInfoBean;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.List;

public class OutOfBandStep1WrapperActivity extends ActionBarBaseActivity implements CardErrorHandlerUi {

    Fragment currentFragment = null;
    private String transUrl = "";
    Context context;
    /**
     * Set in onCreate and cleared in onDestroy only if it still refers to this instance, so an
     * older instance finishing does not clear a newer one.
     */
    public static Activity currentActivity;

    @SuppressWarnings("deprecation")
	@Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the user must log in, nothing below runs and no fragment is shown.
        if (!com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {

            context = this;

            currentActivity = this;

            // check objects available from out of band out call
            final CardShareDataStore cardShareDataStore = CardShareDataStore.getInstance(this);
            final OOBInfoBean shareDataOobInfoBean = (OOBInfoBean) cardShareDataStore
                    .getValue(getString(R.string.oob_info_cache_entry_key));

            // A non-null list, even an empty one, is enough to choose the selection fragment.
            if (shareDataOobInfoBean != null
                    && (shareDataOobInfoBean.getPhonesOnAcct() != null || shareDataOobInfoBean
                            .getEmailsOnAcct() != null)) {

                if(getIntent().getExtras() != null && getIntent().getExtras().getString("transURL") != null) {
                    transUrl = getIntent().getExtras().getString("transURL");

                }

                currentFragment = new OutOfBandStep1Fragment();
                final Bundle bundle = new Bundle();
                // The fragment receives the URL as an argument, which is an empty string when the
                // intent has none.
                bundle.putString("transURL", transUrl);
                currentFragment.setArguments(bundle);
            } else {
                currentFragment = new OutOfBandNoContactErrorFragment();
            }

            setContentView(LinearLayout.LayoutParams.MATCH_PARENT);

            DiscoverActivityManager.setActiveActivity(this);

            // This will auto throw up the menu button for the app
            makeFragmentVisible(currentFragment, false);
        }
        return;
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }

    @Override
    public void onBackPressed() {
        // On the code-entry step, back returns to the previous step and the activity stays open.
        if (getCurrentFragment() instanceof OutOfBandStep2Fragment) {
            ((OutOfBandStep2Fragment) getCurrentFragment()).navigateBack();

            TrackingHelper.trackClick("ANDROIDHS_OOB_ENTER_CODE_BACK_BTN", "ANDROIDHS_OOB_ENTER_CODE_BACK_BTN");
        } else {
        	if(getCurrentFragment() instanceof OutOfBandStep1Fragment){
        		((OutOfBandStep1Fragment) getCurrentFragment()).resetAndExit();
        	}
            
            TrackingHelper.trackClick("ANDROIDHS_OOB_SELECT_CONT_BACK_BTN", "ANDROIDHS_OOB_SELECT_CONT_BACK_BTN");
            
            // Any other fragment closes the activity after tracking.
            finish();
        }

    }

    private boolean forgotBothFlow = false;
    @Override
    public void onResume() {
        super.onResume();
        final Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Extras are read again on each resume; a missing transURL key leaves transUrl null,
            // while the fragment keeps the value it was given in onCreate.
            forgotBothFlow = bundle.getBoolean("forgotbothflow");

            transUrl = bundle.getString("transURL");

        }

    }

    @Override
    public void onDestroy() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onDestroy();
    }

    /**
     * The CardErrorHandlerUi members below provide no error label, no input fields, empty alert
     * handlers and a fixed last error of 0; errors are routed through the shared
     * CardErrorUIWrapper.
     */
    @Override
    public TextView getErrorLabel() {
        return null;
    }

    @Override
    public List<EditText> getInputFields() {
        return null;
    }

    @Override
    public void showCustomAlert(final AlertDialog alertDialog) {

    }

    @Override
    public void showOneButtonAlert(final int titleId, final int descriptionId, final int buttonCaptionId) {

    }

    @Override
    public void showDynamicOneButtonAlert(final int titleId, final String descriptionId, final int buttonCaptionId) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public CardErrHandler getCardErrorHandler() {
        // Returns a shared instance rather than one per activity.
        return CardErrorUIWrapper.getInstance();
    }

    @Override
    public int getLastError() {
        
        return 0;
    }

    @Override
    public void setLastError(final int lastError) {
        

    }
}
