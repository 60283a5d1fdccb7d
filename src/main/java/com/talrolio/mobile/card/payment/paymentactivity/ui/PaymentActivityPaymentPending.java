/*
 * Loads the user's pending payments through a service and shows one of three views: a list grouped
 * by date, a "no pending payments" message, or an HA-mode panel. onAttach stores the context.
 * onCreateView finds the master fragment by a tag taken from the arguments, then binds the views
 * and listeners. Each onResume sets the title, shows or hides the removal banner and requests the
 * data; the request is retried every 100 ms while no activity is attached. The service answers
 * through onSuccess, which fills the view, or OnError, which shows the HA panel for one error code
 * and otherwise hands off to CardErrorHandlerImpl with a strong-auth handler that requests the
 * data again. Every screen opened from here gets the same fragmentTag and is shown through the
 * master's showFragment; the removal banner depends on the static flag
 * PaymentActivityConstants.removePaymentOperation.
 */
package com.talrolio.mobile.card.payment.paymentactivity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorCallbackListener;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.network.error.CardErrorHandlerImpl;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPayment;
import com.talrolio.mobile.card.payment.makepayment.bean.PendingPaymentInfo;
import com.talrolio.mobile.card.payment.makepayment.service.MakePaymentServiceClass;
import com.talrolio.mobile.card.payment.makepayment.ui.MakePaymentStep1Fragment;
import com.talrolio.mobile.card.payment.paymentactivity.adapter.PendingPaymentActivityAdapter;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDate;
import com.talrolio.mobile.card.payment.paymentactivity.beans.PendingPaymentDetail;
import com.talrolio.mobile.card.payment.paymentactivity.components.PaymentActivityHistoryFooter;
import com.talrolio.mobile.card.payment.paymentactivity.components.PaymentActivityMainNavigationBar;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.NoBackStackRequired;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PaymentTabBarListener;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.PendingPaymentDataBindingInterface;
import com.talrolio.mobile.card.payment.paymentactivity.interfaces.ScreenStateInterface;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityConstants;
import com.talrolio.mobile.card.payment.paymentactivity.utils.PaymentActivityUtil;
import com.talrolio.mobile.common.BaseChildFragment;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import android.widget.AdapterView;
import com.talrolio.mobile.card.auth.strong.StrongAuthDefaultResponseHandler;

/**
 * Fragment showing the pending payments of the Payment Activity View.
 */
@SuppressLint("SimpleDateFormat")
public class PaymentActivityPaymentPending extends BaseChildFragment implements CardEventListener,
        CardErrorCallbackListener, NoBackStackRequired, PaymentTabBarListener, ScreenStateInterface {

    /**
     * Tab bar; setListeners registers this fragment on it, so tab taps arrive in
     * onScreenStateChanged.
     */
    private PaymentActivityMainNavigationBar navigationBar;
    private ListView historyList;
    private LinearLayout historyLayout;
    private View pendingDividerTop;
    private TalkBackTextView noPendingPaymentText;
    private PendingPayment pendingPayment;
    /**
     * Flat list of date headers and detail rows in the same order the adapter shows them, so the
     * click listener can index it by row position; it stays null until a non-empty list loads
     * outside HA mode.
     */
    List<PendingPaymentDataBindingInterface> pendingItems;
    /**
     * Looked up by fragmentTag in onCreateView and again in each onResume; the tab and list
     * navigation goes through its showFragment.
     */
    BaseMasterFragment masterFragment;
    /**
     * Package-private so the nested HideCancelMessageAction can hide it after the delay.
     */
    RelativeLayout cancelMessageLayout;
    private PaymentActivityHistoryFooter historyFooter;
    private RelativeLayout withoutHaLayout;
    private RelativeLayout parentLayout;
    private LinearLayout haModeLayout;
    private Button managePaymentsButton;
    private LinearLayout paymentDoneInHaLayout;
    private TextView paymentDetailsText;
    private TextView confirmationText;
    private TextView haMessageText;
    /**
     * Set in onAttach and used by populatePendingView and groupPaymentsByDate for resources and
     * the adapter.
     */
    private Context context;
    /**
     * Starts as the master class's simple name and is replaced by the argument value whenever
     * arguments exist; it is passed on to every fragment opened from here so they resolve the same
     * master.
     */
    String fragmentTag = PaymentActivityMasterFragment.class.getSimpleName();

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {

        final Bundle bundle = getArguments();

        if (null != bundle) {
            fragmentTag = bundle.getString(Constants.currentMasterFragmentKey);
        }
        // The fragment manager returns the master only if it was added under exactly this tag.
        masterFragment = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(fragmentTag);

        final View root = inflater.inflate(R.layout.payment_activity_history, null);

        Utils.setupView(root, getActivity());

        initViews(root);

        // Must follow initViews, because the listeners attach to navigationBar and historyList,
        // which initViews assigns.
        setListeners();

        return root;
    }

    private void initViews(final View root) {

        navigationBar = (PaymentActivityMainNavigationBar) root.findViewById(R.id
                .header_nav_bar);
        // Marks the pending tab as the current one.
        navigationBar.setTabVisibility(ScreenStateInterface.ScreenState.PENDING);
        pendingDividerTop = root.findViewById(R.id.pending_payment_divider_top);
        historyList = (ListView) root.findViewById(R.id.paymentHistoryList);
        historyLayout = (LinearLayout) root.findViewById(R.id.paymentHistory_ll);
        noPendingPaymentText = (TalkBackTextView) root.findViewById(R.id.no_pending_payment);
        cancelMessageLayout = (RelativeLayout) root.findViewById(R.id.payment_cancel_message_view);
        // The footer is built in code rather than found in the layout; populatePendingView
        // attaches it to the list only when there are payments to show.
        historyFooter = new PaymentActivityHistoryFooter(getActivity());
        historyFooter.inflateLayout();
        historyFooter.bindNoteView();
        withoutHaLayout = (RelativeLayout) root.findViewById(R.id.withoutHaMode);
        haModeLayout = (LinearLayout) root.findViewById(R.id.HaMode);
        managePaymentsButton = (Button) root.findViewById(R.id.manage_payments);
        paymentDoneInHaLayout = (LinearLayout) root.findViewById(R.id.paymentDoneInHA);
        paymentDetailsText = (TextView) root.findViewById(R.id.paymentDetails);
        confirmationText = (TextView) root.findViewById(R.id.paymentDetailsConfirmation);
        haMessageText = (TextView) root.findViewById(R.id.haMessage);
        parentLayout = (RelativeLayout) root.findViewById(R.id.payment_activity_parent_layout);
        // Runs on every onCreateView, so each rebuild of the view counts as a new page view.
        TrackingHelper.trackPageView("pendingpayments-pg", (Map) null);
    }

    /**
     * Shows the cancel message for three seconds after a payment was removed. Hides it afterwards.
     */
    public void hideCancelMessageAfterDelay() {
        /**
         * Showing and hiding Cancel Message
         */
        if (PaymentActivityConstants.removePaymentOperation != PaymentActivityConstants.removepayment_operation.NONE) {

            // Any flag value other than NONE means a payment removal just happened; the banner is
            // shown and a task posted 3000 ms later resets the flag and hides the banner again.
            cancelMessageLayout.setVisibility(View.VISIBLE);
            // The Handler binds to the calling thread's looper (the main thread when called from
            // onResume), so the hide task runs on that thread.
            new Handler().postDelayed(new HideCancelMessageAction(this), 3000);
        } else {
            PaymentActivityConstants.removePaymentOperation = PaymentActivityConstants.removepayment_operation.NONE;
            cancelMessageLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        navigationBar.setTabListener(this);
        // Row clicks are resolved against pendingItems by position in PendingPaymentClickListener.
        historyList.setOnItemClickListener(new PendingPaymentClickListener(this));
    }

    private void populatePendingView() {
        // Accessibility description for the whole screen; needs the context stored in onAttach.
        parentLayout.setContentDescription(context.getResources().getString(
                R.string.payment_activity_pending_payment_screen));
        final List<PendingPaymentInfo> list = pendingPayment.getPendingPaymentsInfo();
        // Three outcomes: HA mode wins whatever the list holds; otherwise a null or empty list
        // shows the empty message; otherwise the grouped list is shown.
        if ((list == null || list.isEmpty()) || pendingPayment.isHaMode()) {

            if (pendingPayment.isHaMode()) {
                withoutHaLayout.setVisibility(View.GONE);
                haModeLayout.setVisibility(View.VISIBLE);
                haMessageText.setText(Html.fromHtml(getResources().
                        getString(R.string.paymentDone_haMode_pending_message)));
                // The payment-done block appears only when at least one pending payment came back.
                paymentDoneInHaLayout.setVisibility(
                        (list == null || list.isEmpty()) ? View.GONE : View.VISIBLE);
                // In this branch the button returns to the summary screen (true); the error path
                // in OnError sends it to Make a Payment instead.
                managePaymentsButton.setOnClickListener(
                        new HaModeNavigation(this, true));
                managePaymentsButton.setText(getResources().
                        getString(R.string.return_payment_summary));
                // Only the first entry is described; with three pending payments, only list.get(0)
                // fills the text and confirmation number.
                if (list != null && !list.isEmpty()) {
                    // The format resource receives four arguments in order: amount, the date
                    // reformatted by formatPaymentDate, bank name and masked account number.
                    final String paymentDetails =
                            String.format(getResources().
                                    getString(R.string.paymentDone_haMode_pending)
                                    , list.get(0).getPaymentAmount(),
                                    formatPaymentDate((list.get(0).getPaymentDate())),
                                    list.get(0).getBankName(),
                                    list.get(0).getMaskedBankAccountNumber());
                    paymentDetailsText.setText(paymentDetails);
                    confirmationText.setText("Confirmation #: " + list.get(0).getConfirmationNumber());
                }
            } else {
                // Empty case: the message replaces the list layout.
                noPendingPaymentText.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
            }
        } else {
            historyLayout.setVisibility(View.VISIBLE);
            // Removing before adding keeps a single footer when the view is filled again on a
            // later resume; removeFooterView simply returns false if the footer was never added.
            historyList.removeFooterView(historyFooter);
            historyList.addFooterView(historyFooter);
            // For payments on dates A, B, A the grouped result is header, detail, detail, header,
            // detail (five rows), with header order decided by PaymentActivityUtil.sortDates.
            pendingItems = groupPaymentsByDate(context, list);

            // A new adapter is built on each load, so the list always reflects the latest
            // response.
            final PendingPaymentActivityAdapter adapter = new PendingPaymentActivityAdapter(context,
                    pendingItems);
            historyList.setAdapter(adapter);
            pendingDividerTop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Service call to request for pending payments.
     */
    public void requestPendingPayments() {
        // Each request uses a new service instance; the result comes back to this fragment's
        // onSuccess or OnError.
        final MakePaymentServiceClass service = new MakePaymentServiceClass(getActivity());
        service.loadPendingPayment(this);
    }

    @Override
    public void onScreenStateChanged(final ScreenStateInterface.ScreenState state) {
        /* Create a new fragment and specify the fragment to show based on nav item clicked */
        Bundle bundle = null;

        switch (state) {
            // Already on the pending tab, so nothing is shown.
            case PENDING:
                break;
            case SUMMARY:
                bundle =
                        new Bundle();
                // The summary and history screens get the same tag so they find the same master.
                bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);
                final PaymentActivityPaymentSummary summaryFragment = new PaymentActivityPaymentSummary();
                summaryFragment.setArguments(bundle);

                // Commit the fragment and replace
                masterFragment.showFragment(summaryFragment);
                break;

            case HISTORY:
                bundle =
                        new Bundle();
                bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);

                final PaymentActivityPaymentHistory historyFragment = new PaymentActivityPaymentHistory();
                historyFragment.setArguments(bundle);

                // Commit the fragment and replace
                masterFragment.showFragment(historyFragment);

                break;
            default:
                break;
        }
    }

    @Override
    public void OnError(final Object errorInfo) {

        // The spinner is hidden before either error path runs.
        Utils.hideSpinner();
        if (errorInfo instanceof ErrorBean) {
            final String errorCode =
                    ErrorUtilityImpl.getInstance().buildErrorCode((ErrorBean) errorInfo);
            // One specific error code switches to the HA panel and shows that error's message as
            // HTML; the button then leads to Make a Payment (false).
            if (errorCode.equalsIgnoreCase("4031233")) {
                withoutHaLayout.setVisibility(View.GONE);
                haModeLayout.setVisibility(View.VISIBLE);
                haMessageText.setText(Html.fromHtml(ErrorUtilityImpl.
                        getInstance().getErrorMessage(getActivity(), errorCode)));
                managePaymentsButton.setOnClickListener(
                        new HaModeNavigation(this, false));
            } else {
                // Other errors go to the shared handler; on a successful strong auth the handler
                // requests the data again, while the callback's retry and cancel only hide the
                // spinner.
                new CardErrorHandlerImpl(new PendingPaymentSAHandler(this),
                        new PendingPaymentErrorCallback(this))
                        .handleError(getActivity(), (ErrorBean) errorInfo, false);
            }
        }
    }

    @Override
    public void onSuccess(final Object object) {
        // A null result leaves the screen as it was; any non-null object must be a PendingPayment
        // or the cast throws.
        pendingPayment = (PendingPayment) object;
        if (pendingPayment != null) {
            populatePendingView();
        }
    }

    @Override
    public void refreshScreen() {

    }

    @Override
    public void onResume() {
        // Looked up again on each resume instead of reusing the value from onCreateView.
        masterFragment = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(fragmentTag);
        masterFragment.setActionBarTitle(R.string.sub_section_title_manage_payments);
        // The banner is handled before the reload starts, so it shows while the new data is
        // loading.
        hideCancelMessageAfterDelay();
        loadPendingPaymentsWhenReady();
        super.onResume();
    }

    /**
     * To avoid NPE in case getActivity() returns null check for it and if its null post a delayed event
     */
    public void loadPendingPaymentsWhenReady() {
        // While getActivity() is null, this keeps posting itself every 100 ms with no retry limit,
        // until the fragment is attached and the request can be sent.
        if (getActivity() != null) {
            requestPendingPayments();
        } else {
            new Handler().postDelayed(new LoadPendingPaymentsRetry(this), 100);
        }
    }

    /**
     * Group the pending payments items by date, each date followed by its payments.
     */
    public List<PendingPaymentDataBindingInterface> groupPaymentsByDate(final Context context,
            final List<PendingPaymentInfo> list) {

        final List<PendingPaymentDataBindingInterface> pendingItems
                = new ArrayList<PendingPaymentDataBindingInterface>();
        // Dates are de-duplicated by exact string, while the matching below ignores case, so two
        // payments whose dates differ only in case produce two headers, each listing both
        // payments.
        final Set<String> paymentDateSet = new HashSet<String>();
        for (final PendingPaymentInfo info : list) {
            paymentDateSet.add(info.getPaymentDate());
        }
        final List<String> paymentDateList = new ArrayList<String>(paymentDateSet);
        // Sorting is delegated to the utility, which needs the context; the set's own order is not
        // used.
        PaymentActivityUtil.sortDates(context, paymentDateList);

        pendingItems.clear();

        for (final String date : paymentDateList) {
            // Each date header is followed directly by all payments whose date matches it, giving
            // one pass over the payments per distinct date.
            pendingItems.add(new PendingPaymentDate(date));

            for (final PendingPaymentInfo info : list) {
                if (date.equalsIgnoreCase(info.getPaymentDate())) {
                    pendingItems.add(new PendingPaymentDetail(info));
                }
            }
        }
        return pendingItems;
    }

    @Override
    public void onCancel() {
        // From CardErrorCallbackListener: cancel and retry both send the user back through the
        // master fragment.
        masterFragment.goBack();

    }

    @Override
    public void onRetry() {
        masterFragment.goBack();

    }

    /**
     * Take the user to the Make Payment module for a HA_MODE_ON payment done.
     */
    final void navigateToMakePayment() {
        // Looks up the master fresh from the fragment manager instead of using the masterFragment
        // field.
        final BaseMasterFragment master = (BaseMasterFragment) getActivity()
                .getSupportFragmentManager().findFragmentByTag(fragmentTag);
        final Bundle bundle =
                new Bundle();
        bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);
        final MakePaymentStep1Fragment fragment = new MakePaymentStep1Fragment();
        fragment.setArguments(bundle);
        master.showFragment(fragment);
    }

    /**
     * Take the user to the Payment Activity Payment Summary module for a HA_MODE_ON payment done.
     */
    final void navigateToPaymentSummary() {
        // Same lookup and argument passing as navigateToMakePayment, but opens the summary screen.
        final BaseMasterFragment master =
                (BaseMasterFragment) getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
        final Bundle bundle = new Bundle();
        bundle.putString(Constants.currentMasterFragmentKey, fragmentTag);
        final PaymentActivityPaymentSummary fragment = new PaymentActivityPaymentSummary();
        fragment.setArguments(bundle);
        master.showFragment(fragment);
    }

    private String formatPaymentDate(String date) {

        try {
            // Parses two-digit-year slash dates; SimpleDateFormat places a two-digit year within
            // 80 years before and 20 years after the current time.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yy");
            Date d = sdf.parse(date);
            // Output uses the default locale's abbreviated month name, then the day and a
            // four-digit year.
            sdf = new SimpleDateFormat("MMM dd yyyy");
            System.out.println(sdf.format(d));
            date = sdf.format(d);

        } catch (ParseException e) {
            // If parsing fails, the input string is returned unchanged and shown as received.
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Stored for use after onCreateView, when the service response arrives.
        this.context = context;
    }

    /**
     * Static nested classes hold an explicit reference to the fragment rather than an implicit
     * outer instance.
     */
    static class HideCancelMessageAction implements Runnable{
        final PaymentActivityPaymentPending outer;

        HideCancelMessageAction(PaymentActivityPaymentPending outer) {
            super();
            this.outer = outer;
        }

        public void run() {
            // Resetting the shared flag keeps the next onResume from showing the banner again.
            PaymentActivityConstants.removePaymentOperation = PaymentActivityConstants.removepayment_operation.NONE;
            this.outer. cancelMessageLayout.setVisibility(View.GONE);
        }
    }

    static class PendingPaymentClickListener implements AdapterView.OnItemClickListener{
        final PaymentActivityPaymentPending outer;

        PendingPaymentClickListener(PaymentActivityPaymentPending outer) {
            super();
            this.outer = outer;
        }

        /**
         * The row position indexes pendingItems directly; header rows and non-tappable payments do
         * nothing.
         */
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
            if (this.outer.pendingItems != null) {
                PendingPaymentDataBindingInterface ppdbi = this.outer.pendingItems.get(i);
                if ((ppdbi instanceof PendingPaymentDetail)
                        && ((PendingPaymentDetail) ppdbi).getPaymentInfo().isTappable()) {
                    PendingPaymentInfo info = ((PendingPaymentDetail) ppdbi).getPaymentInfo();
                    if (info.isTappable()) {
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.currentMasterFragmentKey, this.outer.fragmentTag);
                        // The selected payment is passed to the details screen as a Serializable
                        // under this key, together with the master tag.
                        bundle.putSerializable("pendingPaymentInfoObject", info);
                        PendingPaymentDetails pendingpaymentdetails = new PendingPaymentDetails();
                        pendingpaymentdetails.setArguments(bundle);
                        this.outer.masterFragment.showFragment(pendingpaymentdetails);
                    }
                }
            }
        }
    }

    static class PendingPaymentErrorCallback implements CardErrorCallbackListener {

        final PaymentActivityPaymentPending outer;

        PendingPaymentErrorCallback(PaymentActivityPaymentPending outer) {
            super();
            this.outer = outer;
        }

        /**
         * Unlike the fragment's own onRetry and onCancel, these only hide the spinner and stay on
         * the screen.
         */
        public void onRetry() {
            Utils.hideSpinner();
        }

        public void onCancel() {
            Utils.hideSpinner();
        }

    }

    static class LoadPendingPaymentsRetry implements Runnable{
        final PaymentActivityPaymentPending outer;

        LoadPendingPaymentsRetry(PaymentActivityPaymentPending outer) {
            super();
            this.outer = outer;
        }

        public void run() {
            // Checks for an attached activity again and either sends the request or schedules
            // another attempt.
            this.outer.loadPendingPaymentsWhenReady();
        }
    }

     static class HaModeNavigation implements View.OnClickListener {

        /**
         * Chooses the button's target: summary screen when true, Make a Payment when false.
         */
        boolean showSummary;
         final PaymentActivityPaymentPending outer;
        /**
         * Constructor for the OnClick handler
         *
         * @param bal True to show Payment Summary. False to return to the
         *            Make a Payment screen.

         */
        public HaModeNavigation(PaymentActivityPaymentPending outer,boolean bal) {
            super();
            this.outer = outer;
            this.showSummary = bal;
        }

        public void onClick(final View v) {
            if (showSummary) {
                outer.navigateToPaymentSummary();
            } else {
                outer.navigateToMakePayment();
            }
        }
    }

    /**
     * Calls the authorization service call to begin the strong authorization
     * process. If the pending payments are authorized, the authorization flow
     * will continue and call the service again to request the pending payments
     * and update the UI for the fragment.
     */
    static class PendingPaymentSAHandler extends StrongAuthDefaultResponseHandler{

        final PaymentActivityPaymentPending outer;

        PendingPaymentSAHandler(PaymentActivityPaymentPending outer){
            super();
            this.outer=outer;
        }

        @Override
        public void onStrongAuthSuccess(final Object data) {
            // After a successful strong auth the pending payments are requested again; the new
            // result arrives through onSuccess.
            this.outer.requestPendingPayments();
        }

        @Override
        public void onStrongAuthFailure(final Object data) {
            // Hides the spinner before the default failure handling runs.
            Utils.hideSpinner();
            super.onStrongAuthFailure(data);

        }
    }
}
