package com.talrolio.mobile.bank.holds.floats;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.CheckImageAttachment;
import com.talrolio.mobile.bank.ui.widgets.DynamicMultiImageViewLayout;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.nav.NavigationRootActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

/**
 * This class is used to show view check images a master detail for multiple
 * checks
 */
public class BankViewCheckFragment extends BaseFragment {

    /**
     * View used for displaying list of check images
     */
    private View view;

    /**
     * TextView used to display the heading text
     */
    private TextView titleText;

    /**
     * ActivityDetail object which has the details of the transaction
     */
    private ActivityDetail detail;

    /**
     * Bundle object containing the fragment arguments
     */
    public static Bundle bundle;

    /**
     * DynamicMultiImageViewLayout layout to create instances of Check images
     */
    private DynamicMultiImageViewLayout multiImageViewLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        // request a new view
        view = inflater.inflate(R.layout.view_check, null);

        titleText = (TextView) view.findViewById(R.id.check_images_text_view);
        multiImageViewLayout = (DynamicMultiImageViewLayout) view
                .findViewById(R.id.dynamic_image_widget);

        // Create the screen
        createView();

        // return the view to the parent
        return view;
    }

    /**
     * Create the layout based on the state of the check images and close the
     * progress dialog of the active activity
     */
    private void createView() {

        // The bundle is a static field, so every instance shares it and the most recently created
        // fragment overwrites what the others stored.
        bundle = this.getArguments();

        if (bundle != null) {

            // Without the "viewChecks" argument nothing is populated and show() is never called.
            if (bundle.getSerializable("viewChecks") != null) {

                detail = (ActivityDetail) bundle.getSerializable(
                        "viewChecks");

                if ((detail != null) && (detail.getImageLinks() != null)) {

                    // The singular title is used only for exactly one image link; an empty list
                    // gets the plural title.
                    if (detail.getImageLinks().size() == 1) {

                        titleText.setText(getActivity()
                                .getResources().getString(
                                        R.string.check_deposit_image));
                    } else {

                        titleText.setText(getActivity()
                                .getResources().getString(
                                        R.string.check_deposit_images));
                    }

                    for (CheckImageAttachment attachment : detail
                            .getImageLinks().values()) {
                        // Image bytes are looked up by the attachment URL; attachments with no
                        // loaded bytes are skipped, so fewer images than links may appear.
                        byte[] checkImage = detail.checkImages
                                .get(attachment.url);

                        if (checkImage != null) {

                            multiImageViewLayout.convertAndAddImage(checkImage);
                        }
                    }
                }

                // show() runs whenever "viewChecks" is present, even if no image was added.
                multiImageViewLayout.show();
            }
        }
        // The progress dialog is closed whatever the arguments held. The cast requires the active
        // activity to be a NavigationRootActivity, or a ClassCastException is thrown.
        final Activity activity = DiscoverActivityManager
                .getActiveActivity();

        ((NavigationRootActivity) activity).closeDialog();
    }

    /**
     * Sets the action bar title
     */
    @Override
    public int getActionBarTitle() {
        return R.string.bank_view_checks;
    }

    @Override
    public int getGroupMenuLocation() {
        // The summary group is chosen only when the user has more than one account; with no
        // accounts or exactly one, account home is used.
        return BankUser.instance().hasAccounts() ? BankUser.instance()
                .getAccounts().accounts.size() > 1 ? BankMenuItemLocationIndex.ACCOUNT_SUMMARY_GROUP
                : BankMenuItemLocationIndex.ACCOUNT_HOME
                : BankMenuItemLocationIndex.ACCOUNT_HOME;
    }

    @Override
    public int getSectionMenuLocation() {
        // This follows the same rule as the group location: more than one account selects the
        // summary section, otherwise account home.
        return BankUser.instance().hasAccounts() ? BankUser.instance()
                .getAccounts().accounts.size() > 1 ? BankMenuItemLocationIndex.ACCOUNT_SUMMARY_SECTION
                : BankMenuItemLocationIndex.ACCOUNT_HOME
                : BankMenuItemLocationIndex.ACCOUNT_HOME;
    }
}
