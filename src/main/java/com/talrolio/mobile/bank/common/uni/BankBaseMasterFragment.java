package com.talrolio.mobile.bank.common.uni;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;

import java.lang.reflect.Field;

/**
 * Base fragment hosting a left and a right frame. When split view is enabled
 * the two frames share the screen using the weights returned by
 * getLeftFrameArea() and getRightFrameArea(); otherwise only the right frame
 * takes up the screen.
 */
public abstract class BankBaseMasterFragment  extends BaseFragment implements FragmentOnBackPressed {

    //attributes understood by the two frame view..... controlling the weight of each frame area
    private final float MIN_PANEL_SIZE = 1;
    /**
     * The default left and right weights sum to 1.0, so each one reads directly as a share of the
     * screen.
     */
    private final float DEFAULT_LEFT_AREA= 0.7f;
    private final  float MAX_PANEL_SIZE= 0;
    private final float DEFAULT_RIGHT_AREA= 0.3f;

    //motherview which hosts the left and right frame
    View mainView;

    //left and right fragment.
    private Fragment leftFragment = null;
    private Fragment rightFragment = null;
    
    /**
     * Abstract method used to initialize fragment rather than onCreateView.
     * This saves the user from having to memorize the return of a view.
     */
    public abstract void init();

    /**
     * Calls init() once the fragment is attached to an activity, retrying every 100 ms until then
     */
    public void initialize() {
        // When already attached, init() runs synchronously on this call.
        if (getActivity() != null) {
            init();
        } else {
            // The Handler binds to the calling thread's Looper, so this must run on a Looper
            // thread such as the main thread. Retries continue every 100 ms with no limit until an
            // activity is attached.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initialize();
                }
            }, 100);

        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment, 
     * @param container          This is the parent view that the fragment's UI will be attached to. The fragment should not add the 
     *                               view itself, but this can be used to generate the LayoutParams 
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here. 
     * @return Return the View for the fragment's UI, or null.
     *
     *
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        //mainView will be the root and hold the left and right frame!!
        mainView = inflater.inflate(R.layout.bank_master_fragment, null);

        float leftFrameScreenPercentage = 0;
        float rightFrameScreenPercentage = 1;

        //check if we have enabled tablet flow on this fragment
        if (enableSplitView() && !BankDrawerActivity.isTablet) {
            //if yes, then split the screen in two
            leftFrameScreenPercentage = getLeftFrameArea();
            rightFrameScreenPercentage = getRightFrameArea();
            System.out.println("running in tablet**************");
        }

        //controlling the area lemme share with the left frame
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, leftFrameScreenPercentage);
        FrameLayout leftFrameLayout = (FrameLayout) mainView.findViewById(R.id.left_frame);
        leftFrameLayout.setLayoutParams(layoutParams);

        //controlling the area lemme share with the right frame
        LinearLayout.LayoutParams layoutRightParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, rightFrameScreenPercentage);
        FrameLayout rightFrameLayout = (FrameLayout) mainView.findViewById(R.id.right_frame);
        rightFrameLayout.setLayoutParams(layoutRightParams);

        // The view is kept for getParentView(), which returns null until onCreateView has run.
        return mainView;
    }

    /**
     * Checks if to enable tablet mode fragment for this specific fragment type
     * @return
     */
    public boolean enableSplitView() {
        return false;
    }

    /**
     * gets the layout weight to be used for the left pane
     * by default its 70% of the screen
     * @return
     */
    public float getLeftFrameArea() {
         return DEFAULT_LEFT_AREA;
    }

    /**
     * gets the layout weight to be used for the right pane
     * by default its 30% of the screen
     * @return
     */
    public float getRightFrameArea() {
        return DEFAULT_RIGHT_AREA;
    }

    /**
     * adds the supplied fragment to the left pane of the view
     * @param fragment
     */
    public void showInLeftFrame(final Fragment fragment) {
        // Only this overload records the fragment. Calling showInLeftFrame(fragment, flag)
        // directly leaves getLeftFragment() unchanged.
        setLeftFragment(fragment);
        //lets add it to the parent framework
        showInLeftFrame(fragment, true);

    }

    /**
     * adds the supplied fragment to the right pane of the view
     * @param fragment
     */
    public void showInRightFrame(final Fragment fragment) {
        // Only this overload records the fragment. Calling showInRightFrame(fragment, flag)
        // directly leaves getRightFragment() unchanged.
        setRightFragment(fragment);
        //lets add it to the parent framework
        showInRightFrame(fragment, true);
    }


    /**
     * called to push a fragment into the left frame
     * @param fragment supplied by the implemented for viewing
     */
    public void showInLeftFrame(final Fragment fragment,
                                 final boolean addToBackStack) {
        pushFragment(fragment, R.id.left_frame, addToBackStack);
    }

    /**
     * called to push a fragment into the right frame
     * @param fragment supplied by the implemented for viewing
     */
    public void showInRightFrame(final Fragment fragment,
                                 final boolean addToBackStack) {
        pushFragment(fragment, R.id.right_frame, addToBackStack);
    }

    /**
     * called to push a fragment to a frame layout belonging to the two frame view
     * @param fragment fragment to be push
     * @param Id framelayout Id in which the fragment needs to be pushed
     */
    protected void pushFragment(final Fragment fragment, final int Id,
                                final boolean addToBackStack) {
        // The child manager nests the pane fragments inside this fragment instead of the activity.
        final android.support.v4.app.FragmentManager fragmentManager = this
                .getChildFragmentManager();
        final android.support.v4.app.FragmentTransaction ft = fragmentManager
                .beginTransaction();
        ft.replace(Id, fragment,
                fragment.getClass().getSimpleName());
        // Without a back-stack entry, back navigation cannot undo the replacement.
        if (addToBackStack) {
            // The entry is named by simple class name, so two fragments of the same class produce
            // entries with the same name.
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commit();
    }

    public Fragment getLeftFragment() {

        return leftFragment;
    }

    public void setLeftFragment(Fragment leftFragment) {
        this.leftFragment = leftFragment;
    }

    public Fragment getRightFragment() {
        return rightFragment;
    }

    public void setRightFragment(Fragment rightFragment) {
        this.rightFragment = rightFragment;
    }

    @Override
    public void onBackPressed() {
        // Back presses on this fragment always go through the confirmation modal.
        AreYouSureGoBackModal obj = new AreYouSureGoBackModal(this);
        obj.navigateBack();
    }

    @Override
    public boolean isBackPressDisabled() {
        return false;
    }

    @Override
    public abstract int getActionBarTitle();

    
    
    @Override
    public int getGroupMenuLocation() {
        return -1;
    }
    @Override
    public int getSectionMenuLocation() {
        return -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // After destroy, the private mChildFragmentManager field of the support Fragment is set to
        // null by reflection. The field name must match the support library in use; if it is
        // missing, onDestroy throws a RuntimeException.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    public View getParentView() {
        return mainView;
    }


}
