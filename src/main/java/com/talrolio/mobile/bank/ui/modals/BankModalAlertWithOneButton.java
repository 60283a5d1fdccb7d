/*
 * Alert that places an optional top view and an optional bottom view in a LinearLayout container,
 * splitting its height by weights that depend on screen orientation. onCreate inflates the layout
 * and starts an orientation listener. onStart and each detected orientation change rebuild the
 * container, and onStop turns the listener off. The last seen orientation is static, so every
 * instance shares it.
 */
package com.talrolio.mobile.bank.ui.modals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.ui.modals.ModalBottomOneButtonView;
import com.talrolio.mobile.common.ui.modals.ModalTopView;

public class BankModalAlertWithOneButton extends AlertDialog {

    private LinearLayout container;

    private final ModalTopView topView;
    private Activity activity;
    private final ModalBottomOneButtonView bottomView;
    private boolean topHidden = false;
    private OrientationEventListener orientationListener;
    /**
     * Holds a Configuration orientation value; 0 is Configuration.ORIENTATION_UNDEFINED, so the
     * first callback in portrait (1) or landscape (2) differs and triggers a layout pass.
     */
    static int lastOrientation = 0;

    final Context context;

    /**
     * Constructor for BankModalAlertWithOneButton
     * 
     * @param context
     */
    public BankModalAlertWithOneButton(final Context context) {
        super(context);
        this.context = context;

        topView = null;
        bottomView = null;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buildLayout();
    }

    /**
     * Must run before updateLayout, which clears and fills container; onCreate calls it, and the
     * dialog lifecycle runs onCreate before onStart.
     */
    protected void buildLayout() {
        final View root = getLayoutInflater().inflate(getLayoutResId(), null);

        setContentView(root);
        container = (LinearLayout) root.findViewById(getContainerId());
        orientationListener = startOrientationListener();

    }

    /**
     * Subclasses may swap the layout, but the id from getContainerId must then name a LinearLayout
     * in it, since buildLayout casts to one.
     */
    protected int getLayoutResId() {
        return R.layout.bank_modal_alert_layout;
    }

    protected int getContainerId() {
        return R.id.modal_linear_layout;
    }

    @Override
    public void onStart() {
        if (orientationListener != null) {
            orientationListener.enable();
        }
        updateLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (activity != null) {
            activity.finish();
        }
    }

    public OrientationEventListener startOrientationListener() {
        final OrientationEventListener mOrientationListener;

        mOrientationListener = new OrientationEventListener(getContext(), SensorManager.SENSOR_DELAY_NORMAL) {

            @Override
            public void onOrientationChanged(final int orientation) {
                // The sensor reports angles often, but only a change in the configuration's
                // portrait or landscape value rebuilds the layout.
                if (lastOrientation != context.getResources().getConfiguration().orientation) {
                    lastOrientation = context.getResources().getConfiguration().orientation;
                    updateLayout();
                }
            }
        };

        mOrientationListener.enable();

        return mOrientationListener;

    }

    public void updateLayout() {
        float top_weight;
        float bottom_weight;
        container.removeAllViews();
        final int orientation = context.getResources().getConfiguration().orientation;

        // Example: with a bottom view present and the top shown in portrait, the weights are 7 and
        // 0.5. The bottom keeps its 50 pixels, and the leftover height splits 7:0.5, about 93% to
        // the top. Without a bottom view, the top gets weight 10 and all of the space.
        if (null != bottomView && !this.topHidden) {

            if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
                top_weight = 5f;
            } else {
                top_weight = 7f;
            }
            bottom_weight = 0.5f;

        } else {
            top_weight = 10f;
            bottom_weight = 0;
        }

        final LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, top_weight);
        final LinearLayout.LayoutParams bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 50, bottom_weight);

        container.removeAllViews();
        if (this.topView != null) {
            container.addView((View) this.topView, top_params);
        }

        if (this.bottomView != null) {
            container.addView((View) this.bottomView, bottom_params);
        }

    }

}
