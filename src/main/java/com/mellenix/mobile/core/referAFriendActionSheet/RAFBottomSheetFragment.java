/*
 * Shows the refer-a-friend choices as a bottom sheet that opens fully expanded, inside the
 * activity it is attached to. The choices are mail, twitter, facebook, and messages only when the
 * device has a phone radio. A tap maps the row's id to an action string and sets it as the
 * "result" extra with RESULT_OK on the host activity. It then dismisses the sheet and finishes the
 * activity, so the choice reaches whoever started that activity for a result. Dismissing the sheet
 * any other way also finishes the host activity, without setting a result.
 */
package com.mellenix.mobile.core.referAFriendActionSheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.main.R;

public class RAFBottomSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    private View rootView;
    private RelativeLayout emailLayout,facebookLayout,twitterLayout,messageLayout;
    private Context mContext;
    boolean mIsRunningOnHandset = false;
    Activity currentActivity = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.Style.CustomBottomSheetDialogTheme);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mIsRunningOnHandset = context.getResources().getBoolean(R.Bool.isHandset);
        // The host context is cast to Activity; it must be one, because that activity receives the
        // result and is finished.
        currentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The show listener is installed before the view is returned. When the dialog appears, its
        // design_bottom_sheet container is forced to STATE_EXPANDED, so the sheet doesn't open at
        // peek height.
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                BottomSheetDialog bsDialog = (BottomSheetDialog) dialog;
                View bottomSheet = bsDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        rootView = inflater.inflate(R.Layout.raf_bottom_sheet_dialog, container, false);
        initUI();
        return rootView;
    }

    private void initUI() {
        emailLayout = rootView.findViewById(R.id.emailLayout);
        twitterLayout = rootView.findViewById(R.id.twitterLayout);
        facebookLayout = rootView.findViewById(R.id.facebookLayout);
        TelephonyManager manager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no telephony radio. In that case the messages row
        // is removed from its parent, it never gets a click listener, and messageLayout stays
        // null.
        boolean isPhoneEnabled = manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        if(!isPhoneEnabled) {
            View layoutMessages = rootView.findViewById(R.id.messageLayout);
            // The null check lets a layout without a messageLayout row pass through untouched.
            if (layoutMessages != null) {
                ViewGroup parent = (ViewGroup) layoutMessages.getParent();
                parent.removeView(layoutMessages);
            }
        } else {
            messageLayout = rootView.findViewById(R.id.messageLayout);
            messageLayout.setOnClickListener(this);
        }
        emailLayout.setOnClickListener(this);
        twitterLayout.setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids map to action strings as emailLayout to "mail", twitterLayout to "twitter",
        // facebookLayout to "facebook" and messageLayout to "messages"; any other id does nothing.
        int id = view.getId();
        if(id == R.id.emailLayout) {
            makeSelection("mail");
        } else if(id == R.id.twitterLayout) {
            makeSelection("twitter");
        } else if(id == R.id.facebookLayout) {
            makeSelection("facebook");
        } else if(id == R.id.messageLayout) {
            makeSelection("messages");
        }
    }

    public void makeSelection(String s) {
        // Before onAttach there is no host activity to set a result on, so the call is ignored.
        if(currentActivity == null) {
            return;
        }
        Intent result = new Intent();
        // A null or empty selection sets RESULT_CANCELED with an intent lacking the extra; onClick
        // only ever passes non-empty strings.
        if(s != null && !s.isEmpty()) {
            result.putExtra("result", s);
            currentActivity.setResult(Activity.RESULT_OK, result);
        } else {
            currentActivity.setResult(Activity.RESULT_CANCELED, result);
        }
        // setResult has already run, so the result is in place before the activity finishes and
        // returns to its caller.
        dismiss();
        currentActivity.finish();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, whether a swipe, an outside tap or the back key, also ends the host
        // activity; if no row was picked, no result has been set.
        currentActivity.finish();
    }
}
