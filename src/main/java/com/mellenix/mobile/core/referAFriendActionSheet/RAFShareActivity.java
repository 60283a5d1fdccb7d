/*
 * Hosts RAFBottomSheetFragment. On creation it locks handsets to portrait, sets its layout and
 * shows a new sheet. On pause it dismisses that sheet, and the sheet's onDismiss then finishes
 * this activity. ActivityTracker is called in onCreate, onPause and onResume before each matching
 * super call.
 */
package com.mellenix.mobile.core.referAFriendActionSheet;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import runtime.bootstrap.ActivityTracker;

import app.main.R;

public class RAFShareActivity extends AppCompatActivity {

    private RAFBottomSheetFragment bottomSheetFragment;
    boolean mIsRunningOnHandset;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityTracker.onCreate(this, savedInstanceState);
        super.onCreate(savedInstanceState);
        // The flag comes from a boolean resource, and only handsets are held in portrait; other
        // devices keep their normal orientation.
        mIsRunningOnHandset = getApplicationContext().getResources().getBoolean(R.Bool.isHandset);
        if(mIsRunningOnHandset) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.Layout.raf_share_activity);
        init();
    }

    private void init() {
        bottomSheetFragment = new RAFBottomSheetFragment();
        bottomSheetFragment.show(getSupportFragmentManager(), bottomSheetFragment.getTag());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        ActivityTracker.onPause(this);
        super.onPause();
        // Leaving the activity dismisses the sheet, and through the fragment's onDismiss this also
        // finishes the activity, so the share flow never resumes later.
        bottomSheetFragment.dismiss();
    }

    @Override
    public void onResume() {
        ActivityTracker.onResume(this);
        super.onResume();
    }
}
