/*
 * Shows a read-only summary of a finished bill payment, filled from the launching Intent's extras,
 * and lets the user save a screenshot of it to the device's photo gallery. onCreate sets both
 * layouts, binds and fills the views, and then wires the buttons. Saving hides both buttons,
 * renders the window's root view into a bitmap, shows the buttons again and inserts the image
 * through MediaStore, but only when external storage is mounted read-write. Save, cancel and back
 * each set PayBillsConfirmation.saveClickkFlag and then finish the activity.
 */
package com.talrolio.mobile.bank.paybills;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class SaveToPhotosPayBill extends NavigationRootActivity {

    /**
     * The TextView elements used in the display of this screen.
     */
    private TextView payeeName;
    private TextView payFromName;
    private TextView payFromBalance;
    private TextView payFromEnding;
    private TextView ebillAmountValue;
    private TextView ebillDateValue;
    private TextView ebillConfirmationValue;

    /**
     * Strings holding the values shown in the TextViews above, read from the
     * intent extras.
     */
    private String payeeNameStr;
    private String payFromNameStr;
    private String payFromBalanceStr;
    private String payFromEndingStr;
    private String ebillAmountValueStr;
    private String ebillDateValueStr;
    private String ebillConfirmationValueStr;

    /**
     * The Button elements in this screen.
     */
    private Button saveBtn = null;
    private Button cancelBtn = null;

    BankNavigationRootActivity activity;
    BaseFragment fragment;



    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(getBehindContentView());
        setContentView(R.layout.save_to_photo_paybill);
        getSupportActionBar().hide();
        disableMenu();
        // loadResources must run before loadListners, because saveBtn and cancelBtn stay null
        // until findViewById assigns them there.
        loadResources();
        loadListners();

    }

    /**
     * Loads the listeners for this Activity
     */
    private void loadListners() {

    	saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            	// The flag is set to true before the save is tried, so it stays true even when the
            	// save fails.
            	PayBillsConfirmation.saveClickkFlag = true;
            	if(isScreenSaved()){
                    Toast.makeText(getApplicationContext(), "Saved to photos ", Toast.LENGTH_SHORT).show();

            	}else {//Toast Message
                    Toast.makeText(getApplicationContext(), "Cannot save image to device", Toast.LENGTH_SHORT).show();
            	}
            	// The activity finishes whether or not the image was stored, and this path sets no
            	// result.
            	finish();
            }
        });
    	cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
            	PayBillsConfirmation.saveClickkFlag = false;
            	Intent returnIntent = null;
            	// Cancel reports RESULT_OK with no data Intent, while the flag above is set to
            	// false.
            	setResult(RESULT_OK, returnIntent);
            	finish();
            }
        });
    }

    /** Loads all the resource handles (TextViews and Buttons) for this screen */
    private void loadResources(){

    	payeeName = (TextView)findViewById(R.id.payee_name);
    	payFromName=(TextView)findViewById(R.id.payee_from_name);
    	payFromBalance=(TextView)findViewById(R.id.pay_from_balance);
    	payFromEnding=(TextView)findViewById(R.id.pay_from_ending);
    	ebillAmountValue=(TextView)findViewById(R.id.ebill_amount_value);
    	ebillDateValue=(TextView)findViewById(R.id.ebill_date_value);
    	ebillConfirmationValue=(TextView)findViewById(R.id.ebill_confirmation_value);
    	cancelBtn=(Button)findViewById(R.id.cancelBtn);
    	saveBtn=(Button)findViewById(R.id.saveBtn);

    	// The cast throws ClassCastException if the activity that DiscoverActivityManager reports
    	// as active is not a NavigationRootActivity.
    	final Activity activity = (NavigationRootActivity) DiscoverActivityManager.getActiveActivity();
		fragment = ((NavigationRootActivity) activity)
				.getCurrentContentFragment();
    	
        // The caller must pass extras, since getString is called on the returned Bundle without a
        // null check. A missing key yields null, which setText shows as empty text.
        final Bundle extras = getIntent().getExtras();
        payeeNameStr = extras.getString("payee_name");
        payFromNameStr= extras.getString("pay_from_name");
        payFromBalanceStr= extras.getString("pay_from_account_balance");
        payFromEndingStr= extras.getString("pay_from_ending");
        ebillAmountValueStr= extras.getString("pay_amount");
        ebillDateValueStr= extras.getString("pay_date");
        ebillConfirmationValueStr= extras.getString("pay_confirmation_number");
        
        payeeName.setText(payeeNameStr);
        payFromName.setText(payFromNameStr);
        payFromBalance.setText(payFromBalanceStr);
        payFromEnding.setText(payFromEndingStr);
        ebillAmountValue.setText(ebillAmountValueStr);
        ebillDateValue.setText(ebillDateValueStr);
        ebillConfirmationValue.setText(ebillConfirmationValueStr);
    	
    }
    
    @Override
    public void onBackPressed() {
    	// Back clears the flag like cancel does, but unlike cancel it sets no result.
    	PayBillsConfirmation.saveClickkFlag = false;
    	finish();
    	return;
	}	

    public static Bitmap captureScreenshot(View v) {
        // The drawing cache exists only while it is enabled, so the bitmap is built from it before
        // the cache is turned off again.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }
    
    private void prepScreenshot() {
    	// INVISIBLE keeps the buttons' space in the layout, so only the buttons are left out of
    	// the captured image and nothing else shifts.
    	saveBtn.setVisibility(View.INVISIBLE);
    	cancelBtn.setVisibility(View.INVISIBLE);
    }
    
    private void tearDownScreenshot() {
    	saveBtn.setVisibility(View.VISIBLE);
    	cancelBtn.setVisibility(View.VISIBLE);
    }
    
    
    private boolean isScreenSaved () {
    	
    	boolean screenSaved = false;

    	// The decor view's root covers the whole window, so the capture takes in everything drawn
    	// on screen for this activity.
    	View v1 = getWindow().getDecorView().getRootView();
    	prepScreenshot();
    	Bitmap bitmap = captureScreenshot(v1);
    	// The buttons come back right after the capture, before the storage check, so a failed
    	// save still leaves them visible.
    	tearDownScreenshot();

    	/* Checks if external storage is available for read and write */
    	String state = Environment.getExternalStorageState();
    	// Only MEDIA_MOUNTED sets both flags, so a read-only mount or any other state ends with
    	// screenSaved false.
    	boolean mExternalStorageAvailable = false;
    	boolean mExternalStorageWriteable = false;
    	if (Environment.MEDIA_MOUNTED.equals(state)) {
    	    // We can read and write the media
    	    mExternalStorageAvailable = mExternalStorageWriteable = true;
    	} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
    	    // We can only read the media
    	    mExternalStorageAvailable = true;
    	    mExternalStorageWriteable = false;
    	} else {
    	    // Something else is wrong. It may be one of many other states, but all we need
    	    //  to know is we can neither read nor write
    	    mExternalStorageAvailable = mExternalStorageWriteable = false;
    	}
    	
    	// A read-only mount or any other state skips the insert, and the caller shows the failure
    	// toast, as it does when insertImage stores nothing (returns null).
    	if(mExternalStorageAvailable && mExternalStorageWriteable){
    	    // Every save uses the same fixed title and description, and insertImage returns the
    	    // new image's URI string or null when the insert fails.
    	    screenSaved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "abc.png", "description") != null;
    	}
    	
    	return screenSaved;
    }

    @Override
    public int getBehindContentView() {
        // onCreate passes this layout to setBehindContentView.
        return R.layout.bank_one_button_layout;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        // No error handler is supplied for this screen.
        return null;
    }
 
}
