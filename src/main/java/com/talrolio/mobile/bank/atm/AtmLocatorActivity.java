/*
 * Hosts the ATM locator screens and keeps the single map fragment that the back-press handling and
 * configuration changes work with. onCreate either sends the user to login and clears the logout
 * state, or inflates the layout. Each onResume logs whether a spoken-feedback accessibility
 * service looks enabled. It then adds a SearchNearbyFragment on the first resume, or finds the
 * fragment already in the map container. Last, it shows any modal that DiscoverModalManager still
 * holds as active. On a configuration change the map fragment is swapped for a new instance of the
 * same class.
 */
package com.talrolio.mobile.bank.atm;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.BankLogoutUtils;
import com.talrolio.mobile.bank.ui.modals.AtmSearchingForAtmsModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.ActionBarBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * AtmLocatorActivity hosts the ATM Locator screens.
 * It keeps track of the map fragment and allows access to it.
 */
public class AtmLocatorActivity extends ActionBarBaseActivity {

    private AtmMapFragment mapFragment;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the login redirect is taken, the content view is never set, so the map container is
        // not inflated by this method.
        if (com.talrolio.mobile.common.Utils.redirectToLoginIfNeeded(this)) {
            BankLogoutUtils.clearLogoutState();
        } else {
            setContentView(R.layout.bank_atm_locator_activity);
            CommonUtils.fixBackgroundRepeat(findViewById(R.id.main_layout));
        }
    }

    @Override
    public ActionBarConfiguration loadMenu() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //Check if ADA is enabled and log stats
        final Intent accessibilityIntent =  new Intent("android.accessibilityservice.AccessibilityService");
        // Finds installed services that match the accessibility-service intent in the
        // spoken-feedback category; each match is then checked for being enabled.
        accessibilityIntent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        final List<ResolveInfo> adaServices = getPackageManager().queryIntentServices(accessibilityIntent, 0);
        final ContentResolver contentResolver = getContentResolver();
        final ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service. Their package names are gathered for
        // the fallback check below.
        final List<RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        //Create list of strings of package names of running services
        final List<String> runningServicesList = new ArrayList<String>();
        for(final RunningServiceInfo runningInfo : services){
          runningServicesList.add(runningInfo.service.getPackageName());
        }
        for(final ResolveInfo adaService : adaServices) {
           
            //Check for ADA before 4.1
            final Cursor cursor = contentResolver.query(Uri.parse("content://" + adaService.serviceInfo.packageName + ".providers.StatusProvider"), null, null, null, null);
           if(cursor!=null && cursor.moveToFirst()){
                final int adaCheckStatus = cursor.getInt(0);
                cursor.close();
                if (adaCheckStatus == 1) {
                
                    BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
                    System.out.println("onresumeAdaEnabled<4.1");
                }else{
                    System.out.println("onresumeada not enabled<4.1");
                }
           } else {
                // The cursor is closed on both paths before the fallback, including when it holds
                // no rows.
                if (cursor != null) {
                    cursor.close();
                }
                //Otherwise check if service is running in Android 4.1+
                if(runningServicesList.contains(adaService.serviceInfo.packageName)){
                        BankTrackingHelper.trackPageById(R.string.userwith_ada_enabled);
                        System.out.println("onresumeAdaEnabled>4.1");
                }else{
                        System.out.println("onresumeada not enabled>4.1");
                }
           }
        }
        

        // An empty back stack means no map fragment has been added yet. A SearchNearbyFragment
        // with empty arguments is added and pushed under its simple class name. Otherwise the
        // fragment already in R.id.map is reused.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            mapFragment = new SearchNearbyFragment();
            mapFragment.setArguments(new Bundle());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.map, mapFragment)
                    .addToBackStack(mapFragment.getClass().getSimpleName())
                    .commit();
        } else {
            mapFragment = (AtmMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        }

        setMapFragment(mapFragment);

        // A ProgressDialog modal is rebuilt through startProgressDialog with its saved cancelable
        // flag, and any other modal is simply shown again. Either way the showing flag is then
        // set.
        if(DiscoverModalManager.hasActiveModal() && DiscoverModalManager.getActiveModal() != null) {
            if(DiscoverModalManager.getActiveModal() instanceof ProgressDialog) {
                startProgressDialog(DiscoverModalManager.isCancelable());
            } else {
                DiscoverModalManager.getActiveModal().show();
            }

            DiscoverModalManager.setAlertShowing(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the fragment reference only when the activity is finishing and something is still
        // on the back stack.
        if(isFinishing() && mapFragment != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            mapFragment = null;
        }

        // The searching modal is dismissed while paused, but the showing flag is left set.
        if (DiscoverModalManager.getActiveModal() instanceof AtmSearchingForAtmsModal) {
            DiscoverModalManager.getActiveModal().dismiss();
            DiscoverModalManager.setAlertShowing(true);
        }
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return null;
    }

    /**
     * Checks if there is a back press handler on the Activity.
     */
    public boolean hasBackPressHandler() {
        // instanceof yields false for a null mapFragment, so this returns false before any
        // fragment exists.
        return mapFragment instanceof FragmentOnBackPressed;
    }

    /**
     * Should only be used if hasBackPressHandler returns true!
     */
    public boolean isBackPressLocked() {
        // The && short-circuits, so the cast runs only when the fragment implements
        // FragmentOnBackPressed.
        return hasBackPressHandler() && ((FragmentOnBackPressed) mapFragment).isBackPressDisabled();
    }

    @Override
    public void onBackPressed() {
        // If back press is not disabled, finish the activity.
        if (!isBackPressLocked()) {
            finish();
        }

        // If the activity is not finishing and has BackPressHandler
        // then trigger the handler's onBackPress method
        if (!isFinishing() && hasBackPressHandler()) {
            ((FragmentOnBackPressed) mapFragment).onBackPressed();
        }
    }

    /**
     * Returns the activity's map fragment instance.
     */
    public AtmMapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Sets the map fragment for the activity.
     */
    private void setMapFragment(final AtmMapFragment mapFragment) {
        this.mapFragment = mapFragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void startProgressDialog(boolean inAnimation) {
        // The modal is only created when no alert is flagged as showing, so repeated calls do not
        // stack dialogs. The new modal is marked as not cancelable.
        if (!DiscoverModalManager.isAlertShowing()) {
            DiscoverModalManager.setActiveModal(new AtmSearchingForAtmsModal(getContext(), false, null));
            DiscoverModalManager.setCancelable(false);
            DiscoverModalManager.setAlertShowing(true);
            DiscoverModalManager.getActiveModal().show();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);
        // commitAllowingStateLoss lets the removal go ahead even after the state has been saved.
        // The replacement is created by reflection from the current fragment's runtime class,
        // which needs an accessible no-argument constructor.
        getSupportFragmentManager().beginTransaction().remove(mapFragment).commitAllowingStateLoss();
        // Recreate the map fragment with the same type
        try {
            final AtmMapFragment newFragment = mapFragment.getClass().newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.map, newFragment).commitAllowingStateLoss();
            setMapFragment(newFragment);
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
