package com.evdedex.mobile.android.ui.chat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.resources.LPMobileResource;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment showing the branded loading screen; a tap on the screen exits the chat.
 */
public class LoadingScreenFragment extends Fragment {

    //Branding properties
    private int titleColor = -1;
    /**
     * These -1 defaults are replaced in onCreate by loadBranding before onCreateView reads them.
     */
    private int titleSize = -1;
    private int subtitleColor = -1;
    private int subtitleSize = -1;
    private int backgroundColor = -1;
    private boolean spinEnabled = false;


    /* *************************************************************************************************
     * Fragment methods implementation
     * *************************************************************************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Load branding definitions
        loadBranding();

        //If a action bar exists, then hide it by default
        if (this.getActivity() != null && this.getActivity().getActionBar() != null) this.getActivity().getActionBar().hide();
    }

    /**
     * Builds the screen in code: a rounded box with title, subtitle and spinner, centered over a
     * full-screen gradient. Tapping anywhere exits.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set the window showed attribute to true so other services will know we are up
        StateHandler.setWindowShown(true);

        // Create a LinearLayout element
        LinearLayout inner = new LinearLayout(getActivity());
        inner.setOrientation(LinearLayout.VERTICAL);

        //Create title label
        TextView titleLbl = new TextView(getActivity());
        titleLbl.setText(LocalizedStringsHandler.getLocalizedString("LoadingScreen.LoadingLabel"));
        titleLbl.setTypeface(BrandingHandler.getFont2(), Typeface.BOLD);
        // Sizes are taken as sp, so they follow the user's font scale.
        titleLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.titleSize);
        titleLbl.setTextColor(this.titleColor);
        titleLbl.setGravity(Gravity.CENTER);
        // Padding values here and below are raw pixels, not dp.
        titleLbl.setPadding(25, 25, 25, 0);

        //Create subtitle label
        TextView subtitleLbl = new TextView(getActivity());
        subtitleLbl.setText(LocalizedStringsHandler.getLocalizedString("LoadingScreen.LoadingSubLabel"));
        subtitleLbl.setTypeface(BrandingHandler.getFont2());
        subtitleLbl.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) this.subtitleSize);
        subtitleLbl.setTextColor(this.subtitleColor);
        subtitleLbl.setGravity(Gravity.CENTER);
        subtitleLbl.setPadding(25, 25, 25, 25);

        //Create the image
        ImageView spinView = new ImageView(getActivity());
        Bitmap bitmap = loadSpinnerImage();
        spinView.setImageBitmap(bitmap);

        if(this.spinEnabled) {
            //Build the animation effect for the spin
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(1000);

            //Apply the spin effect on the spinner
            spinView.startAnimation(anim);
        }

        //Add some padding to the view
        spinView.setPadding(25, 25, 25, 25);

        //Add elements to inner content
        inner.addView(titleLbl);
        inner.addView(subtitleLbl);
        inner.addView(spinView);

        //Set background color of content
        Drawable contentDrawable = UIHelper.createRoundedDrawable(this.backgroundColor);
        inner.setBackgroundDrawable(contentDrawable);

        LinearLayout mainLayout = new LinearLayout( this.getActivity() );
        LinearLayout.LayoutParams wrapLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.addView(inner, wrapLayout);

        // Create a RelativeLayout element that will use the full screen dimensions
        RelativeLayout outer = new RelativeLayout(getActivity());

        //Place the inner content in the center of the screen
        RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        //The outer content fills its parent
        RelativeLayout.LayoutParams centerHorizontallyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        //Add inner content to the center of the master content
        outer.addView(mainLayout, centerParams);
        outer.setLayoutParams(centerHorizontallyParams);

        //Add event listener for a tap on the screen
        outer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The host activity must be a ChatMainActivity, or this cast throws.
                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<LoadingScreenFragment.onClick> End Chat activity");
                }
                ((ChatMainActivity)getActivity()).exitChatOrFinish();
            }

        });

        Drawable gd = UIHelper.createBackgroundGradient();
        outer.setBackgroundDrawable(gd);

        return outer;
    }

    /* *************************************************************************************************
     Internal methods
     * *************************************************************************************************/
    private void loadBranding() {
        //Load background color
        this.backgroundColor = Color.parseColor(BrandingHandler.getString("loading_screen.background.color"));

        //Loading title settings
        this.titleColor = Color.parseColor(BrandingHandler.getString("loading_screen.title.font.color"));
        // Each color must parse with Color.parseColor, for example "#RRGGBB". Otherwise it throws
        // IllegalArgumentException and onCreate fails.
        this.titleSize = BrandingHandler.getInt("loading_screen.title.font.size");

        //Loading subtitle settings
        this.subtitleColor = Color.parseColor(BrandingHandler.getString("loading_screen.subtitle.font.color"));
        // Spinning is enabled only when the setting is exactly 1.
        this.subtitleSize = BrandingHandler.getInt("loading_screen.subtitle.font.size");

        //Spinner rotation setting
        this.spinEnabled = (BrandingHandler.getInt("loading_screen.image.spin") == 1 ? true : false);
    }

    private Bitmap loadSpinnerImage(){
        // A branded loading image takes precedence. The bundled spinner is read from
        // LPMobileResource's package only when none is set.
        Bitmap bitmap = BrandingHandler.getLoadingImage2();
        if (bitmap == null) {
            InputStream is = LPMobileResource.class.getResourceAsStream("LIOSpinningLoader@2x.png");
            // decodeStream yields null for an undecodable stream; the image view then shows
            // nothing.
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }
        return bitmap;
    }
}
