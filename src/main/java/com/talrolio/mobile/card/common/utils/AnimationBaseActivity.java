package com.talrolio.mobile.card.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.HashMap;

/**
 * Modal activity that plays a short animation video and reports the user's
 * choice (close or get started) as the activity result.
 */
public class AnimationBaseActivity extends Activity implements OnClickListener {

	// Hooks and State Variables
	private Button okButton;
	private TextView closeButton;
	private Context context;
	VideoView videoView;
	/**
	 * Playback offset in milliseconds. It starts at 0, so a fresh launch plays from the beginning,
	 * and it is replaced by the value saved under "Position".
	 */
	private int position = 0;// (for saving position)
	
	/**
	 * Identifies which control was pressed and selects the tracking values in trackLink.
	 */
	enum Link_Name
	{
		CLOSE_LNK, GET_STARTED_BTN
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Window features must be requested before setContentView. The transparent background
		// leaves only the layout visible as a modal.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// Set a layout to hold your new modal with the proper 3 view objects
		setContentView(R.layout.sprite_anim);
		
		bindViews();
		addListeners();

		// Sizing needs the content already set. setupVideo runs last so the views it uses are
		// bound.
		updateWindowLayout();
		setupVideo();
	}

	/**
	 * Sets the video to the correct display based on device last saved position
	 */
	private void setupVideo() {
		videoView = (VideoView) findViewById(R.id.video_view);

		try {
			Uri video = null;
			if (Utils.isTablet(this)) {
                video = Uri.parse("android.resource://" + getPackageName()
                        + "/" + R.raw.sprite_anim_vid_hs);
			} else {
              video = Uri.parse("android.resource://" + getPackageName()
                      + "/" + R.raw.sprite_anim_vid_tb);

            }
			videoView.setVideoURI(video);

			videoView.setBackgroundColor(Color.WHITE);
		
			// Keeps the video surface above the window until the player is prepared. onPrepared
			// resets it.
			videoView.setZOrderOnTop(true);
			videoView.setZOrderOnTop(true);
          
		} catch (Exception e) {
			Log.v("Error", e.getMessage());
			e.printStackTrace();
		}

		// On a fresh launch this seeks to 0. onRestoreInstanceState seeks again with the saved
		// offset.
		videoView.seekTo(position);
		videoView.setOnPreparedListener(new OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {

                // Once prepared, the surface goes back below the window so the buttons in the
                // layout draw over it, and then playback starts.
                videoView.setZOrderOnTop(false);
				videoView.start();

			}
		});

	}

	/**
	 * Initialize all the class variables with their corresponding XML views.
	 * This method should be called at the top of onCreate.
	 */
	private void bindViews() {

		closeButton = (TextView) findViewById(R.id.closeButton);
		okButton = (Button) findViewById(R.id.okButton);
	}

	/**
	 * Add listeners to the subviews in the main view for this modal. Called by
	 * onCreate.
	 */
	private void addListeners() {
		closeButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	private void updateWindowLayout() {
		// Get the display dimensions
		final DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		final int height = displayMetrics.heightPixels;
		final int width = displayMetrics.widthPixels;

		// Update window layout
		if (Utils.isTablet(this)) {
			// Portrait only for tablets
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			// Example: a 1200x1920 tablet gets a 1140x1382 window (1920 * .72 = 1382.4,
			// truncated).
			getWindow().setLayout((int) (width * .95), (int) (height * .72));
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
			// Example in portrait: 1080x1920 gives 648x960. Any orientation other than portrait or
			// landscape keeps the previous window size.
			final int orientation = getResources().getConfiguration().orientation;
			// Portrait and Landscape for HS
			if (orientation == Configuration.ORIENTATION_PORTRAIT)
				getWindow().setLayout((int) (width * 0.6), (int) (height * 0.5));
			else if (orientation == Configuration.ORIENTATION_LANDSCAPE)
				getWindow().setLayout((int) (width * 0.35),
						(int) (height * 0.8));
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width and height swap on rotation, so the window is sized again from fresh metrics.
		updateWindowLayout();

	}

	@Override
	public void onClick(final View view) {
		// A click on any other view sets no result, so the activity finishes with the default
		// RESULT_CANCELED unless a result was set earlier.
		if (view.getId() == R.id.closeButton) {
			trackLink(Link_Name.CLOSE_LNK);
			setResult(Activity.RESULT_CANCELED);
		} else if (view.getId() == R.id.okButton) {
			trackLink(Link_Name.GET_STARTED_BTN);
			setResult(Activity.RESULT_OK);
		}
		// Every click closes the modal, whichever choice was made.
		finish();
	}
	
	private void trackLink(Link_Name link){
		final HashMap<String, Object> linkData = new HashMap<String, Object>();
		switch (link){
		case CLOSE_LNK:
			linkData.put(context.getString(R.string.prop1),
					"LOGIN_SETTINGS_MODAL_SETUP_PASSCODE_CLOSE_LNK");
			linkData.put(context.getString(R.string.pev1),
					"LOGIN_SETTINGS_MODAL_SETUP_PASSCODE_CLOSE_LNK");
			break;
		case GET_STARTED_BTN:
			linkData.put(context.getString(R.string.prop1),
					"LOGIN_SETTINGS_MODAL_SETUP_PASSCODE_GET_STARTED_BTN");
			linkData.put(context.getString(R.string.pev1),
					"LOGIN_SETTINGS_MODAL_SETUP_PASSCODE_GET_STARTED_BTN");
			break;
		default:
			break;
		}

		// This entry is sent for both links. The default case still sends an event holding only
		// this entry.
		linkData.put(context.getString(R.string.pe), "lnk_o");
		TrackingHelper.trackCustomEvent(null, linkData);
	}
	/**
	 * For position saving
	 * */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// getInt returns 0 when the key is absent. This runs after onCreate, so videoView is
		// already set.
		position = savedInstanceState.getInt("Position");
		videoView.seekTo(position);
	}

	/**
	 * For position saving
	 * */
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// The offset is read before pausing. The key must match the one read in
		// onRestoreInstanceState.
		savedInstanceState.putInt("Position", videoView.getCurrentPosition());
		videoView.pause();
	}

}
