package com.talrolio.mobile.card.smc.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.smc.adapter.MessageViewPagerAdapter;
import com.talrolio.mobile.card.smc.adapter.SmcMessageListAdapter;
import com.talrolio.mobile.card.smc.beans.MessageListItem;
import com.talrolio.mobile.card.smc.beans.MessageListSmc;
import com.talrolio.mobile.card.smc.util.SMCConstants;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Shows one message of a MessageListSmc at a time. The previous and next arrows step through the
 * list, and each step puts a new detail fragment into detail_frame.
 */
public class SmcMessageDetailViewPager extends Fragment {
    private FragmentTransaction fragmentTransaction;
    MessageListSmc selectedList = null;
    int position;
    private String messageId;

    private TextView subjectTitle;
    private FrameLayout detailFrame;

    private ImageView previous_button;
    private ImageView next_button;

    /**
     * Callers must set arguments before this fragment creates its view. onCreateView reads
     * "selected_list", "selected_message", "messageID" and "position" from getArguments() without
     * a null check.
     */
    public static SmcMessageDetailViewPager newInstance() {

        final SmcMessageDetailViewPager fragment = new SmcMessageDetailViewPager();

        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with a null parent, so no layout params from the container are applied here.
        // The fragment manager attaches the returned view.
        final View view = inflater.inflate(R.layout.smc_view_pager, null);

        this.subjectTitle = (TextView) view.findViewById(R.id.subject_title);
        this.previous_button = (ImageView) view
                .findViewById(R.id.previous_button);
        this.next_button = (ImageView) view.findViewById(R.id.next_button);
        this.detailFrame = (FrameLayout) view.findViewById(R.id.detail_frame);

        final Bundle bundle = this.getArguments();
        this.selectedList = (MessageListSmc) bundle.getSerializable("selected_list");
        // "selected_message" drives the first subject and arrow state, but the arrows later move
        // from "position". The two should name the same index, or the first click jumps from a
        // different message than the one shown.
        final int messageIndex = bundle.getInt("selected_message");
        // The body is loaded by this id and the subject by index, so "messageID" must belong to
        // the message at "selected_message" for them to match.
        this.messageId = bundle.getString("messageID");

        this.position = bundle.getInt("position");

        this.showSubject(messageIndex);
        this.showMessageDetailPage(this.messageId);

        // Static field shared with the list adapter; it always holds the id of the message on
        // screen.
        SmcMessageListAdapter.selectedMessageId =
                this.selectedList.messages.get(messageIndex).messageId;

        this.next_button.setOnClickListener(this.createNextListener());
        this.previous_button.setOnClickListener(this.createPreviousListener());

        final int orientation = this.getActivity().getResources()
                .getConfiguration().orientation;

        // check if we are using a Tablet or not. If not
        // then check if we are in landscape mode or not
        if (Utils.isTablet((Context) this.getActivity())
                || !(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // if we are using a tablet or the orientation is in portrait
            // then
            // show the navigation units
            this.showNavigation();
        } else {
            // we are not in tablet mode and the orientation is in
            // landscape
            // mode
            this.hideNavigation();
        }

        // this switches whether or not the update to the previous and
        // next buttons should be disabled or not
        this.updateNavigationButtons(messageIndex);

        return view;
    }

    /**
     * Arrow state by index. One message disables both arrows, index 0 disables previous, and index
     * size - 1 disables next. With 3 messages, index 1 enables both. The click listeners never
     * bounds-check position, so these disabled states are what keep it within 0..size-1.
     */
    private void updateNavigationButtons(final int messageIndex) {
        if (this.selectedList.messages.size() == 1) {
            this.previous_button.setEnabled(false);
            this.next_button.setEnabled(false);
        } else if (messageIndex == 0) {
            this.previous_button.setEnabled(false);
            this.next_button.setEnabled(true);
        } else if (messageIndex == this.selectedList.messages.size() - 1) {
            this.next_button.setEnabled(false);
            this.previous_button.setEnabled(true);
        } else {
            this.previous_button.setEnabled(true);
            this.next_button.setEnabled(true);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        DiscoverActivityManager.getActiveActivity();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();

        DiscoverActivityManager.getActiveActivity();

    }

    /**
     * function to use to show the appropriate subject for the
     * selected message when paging through the detail pages using previous
     * and
     * next
     * 
     * @param messageIndex
     *            index of current selected message in the {@code MessageListSmc}
     */

    final void showSubject(final int messageIndex) {

        // messageIndex must be within 0..size-1, or get throws IndexOutOfBoundsException.
        final MessageListItem message = this.selectedList.messages
                .get(messageIndex);
        this.subjectTitle.setText(message.subject);
    }

    private View.OnClickListener createPreviousListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Starts MessageViewPagerAdapter's shared id list afresh before stepping back. The
                // next listener leaves that list as it is.
                MessageViewPagerAdapter.messageIds = new ArrayList<String>();
                // Decremented with no lower bound. It relies on the previous arrow being disabled
                // at index 0.
                SmcMessageDetailViewPager.this.position--;

                // enable or disable navigation arrows depending on
                // index selected
                SmcMessageDetailViewPager.this
                        .updateNavigationButtons(SmcMessageDetailViewPager.this.position);

                // show the correct subject for the message
                SmcMessageDetailViewPager.this
                        .showSubject(SmcMessageDetailViewPager.this.position);

                final String messageId = SmcMessageDetailViewPager.this.selectedList.messages
                        .get(SmcMessageDetailViewPager.this.position).messageId;

                SmcMessageDetailViewPager.this.showMessageDetailPage(messageId);

                SmcMessageListAdapter.selectedMessageId = messageId;

                // Marks the newly shown message read in the shared selectedList.
                SmcMessageDetailViewPager.this.selectedList.markAsRead(messageId);
            }
        };
    }

    private View.OnClickListener createNextListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Incremented with no upper bound. It relies on the next arrow being disabled at
                // the last index.
                SmcMessageDetailViewPager.this.position++;

                SmcMessageDetailViewPager.this
                        .updateNavigationButtons(SmcMessageDetailViewPager.this.position);

                // show the correct subject for the message
                SmcMessageDetailViewPager.this
                        .showSubject(SmcMessageDetailViewPager.this.position);

                final String messageId = SmcMessageDetailViewPager.this.selectedList.messages
                        .get(SmcMessageDetailViewPager.this.position).messageId;
                SmcMessageListAdapter.selectedMessageId = messageId;

                SmcMessageDetailViewPager.this.showMessageDetailPage(messageId);
                SmcMessageDetailViewPager.this.selectedList.markAsRead(messageId);
            }
        };
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Clears the support Fragment's private mChildFragmentManager by reflection after detach.
        // This makes a later attach build a new child manager instead of reusing the old one. Any
        // failure, such as the field being absent, is only printed.
        try {
            final Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Phone in landscape: the arrows are removed and the master fragment's header is shown.
     * SMCMasterFragment must be registered under its simple class name, or the lookup returns null
     * and getHeaderView throws.
     */
    public void hideNavigation() {
        this.previous_button.setVisibility(View.GONE);
        this.next_button.setVisibility(View.GONE);

        final SMCMasterFragment masterFragment = (SMCMasterFragment) this
                .getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag(
                        SMCMasterFragment.class
                        .getSimpleName());
        masterFragment.getHeaderView().setVisibility(View.VISIBLE);

    }

    /**
     * Opposite of hideNavigation: the arrows are shown and the master header is hidden. The same
     * tag lookup rule applies.
     */
    public void showNavigation() {
        this.previous_button.setVisibility(View.VISIBLE);
        this.next_button.setVisibility(View.VISIBLE);

        final SMCMasterFragment masterFragment = (SMCMasterFragment) this
                .getActivity()
                .getSupportFragmentManager()
                .findFragmentByTag(
                        SMCMasterFragment.class
                        .getSimpleName());
        masterFragment.getHeaderView().setVisibility(View.GONE);
    }

    /**
     * Rebuilds the onCreateView state from a bundle with the same keys and also records the id in
     * SMCConstants.currentMessageId. position is set to the restored index, so the arrows step
     * from the message shown.
     */
    public void restoreState(final Bundle savedInstanceState) {
        this.selectedList = (MessageListSmc) savedInstanceState.getSerializable("selected_list");
        final int messageIndex = savedInstanceState
                .getInt("selected_message");
        this.position = messageIndex;
        this.messageId = savedInstanceState.getString("messageID");
        SMCConstants.currentMessageId = this.messageId;

        this.showSubject(messageIndex);
        this.showMessageDetailPage(this.messageId);

        SmcMessageListAdapter.selectedMessageId =
                this.selectedList.messages.get(messageIndex).messageId;

        final int orientation = this.getActivity().getResources()
                .getConfiguration().orientation;

        // check if we are using a Tablet or not. If not
        // then check if we are in landscape mode or not
        if (Utils.isTablet((Context) this.getActivity())
                || !(orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            // if we are using a tablet or the orientation is in portrait
            // then
            // show the navigation units
            this.showNavigation();
        } else {
            // we are not in tablet mode and the orientation is in
            // landscape
            // mode
            this.hideNavigation();
        }

        // this switches whether or not the update to the previous and
        // next buttons should be disabled or not
        this.updateNavigationButtons(messageIndex);

    }

    /**
     * Show the {@link SmcMessageDetailPageViewFragment} for the selected messageId in
     * the view pager
     * 
     * @param messageId
     *            String the selected message id for the view pager
     */
    private void showMessageDetailPage(final String messageId) {
        // A new detail fragment is built on every call, carrying only "messageID". It goes into
        // detail_frame through the child fragment manager and is tagged with its simple class
        // name.
        final Fragment smDetailPageViewFragment = new SmcMessageDetailPageViewFragment();

        final Bundle bundle = new Bundle();
        bundle.putString("messageID", messageId);
        smDetailPageViewFragment.setArguments(bundle);

        SmcMessageDetailViewPager.this.fragmentTransaction = SmcMessageDetailViewPager.this
                .getChildFragmentManager().beginTransaction()
                .replace(SmcMessageDetailViewPager.this.detailFrame.getId(),
                        smDetailPageViewFragment, smDetailPageViewFragment
                                .getClass().getSimpleName());
        SmcMessageDetailViewPager.this.fragmentTransaction
                .addToBackStack(smDetailPageViewFragment
                        .getClass().getSimpleName());
        SmcMessageDetailViewPager.this.fragmentTransaction.commitAllowingStateLoss();

    }

}
