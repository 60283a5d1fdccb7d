/*
 * Shows a card account summary built from a JSON string handed over in the launching intent.
 * onCreate copies the response, the notification flag and the notification timestamp from the
 * intent extras. setupLayout picks the round or rectangular layout, binds the views and then
 * renders, so those extras must already be read when it runs. renderQuickView maps an error code
 * to a message and closes the screen, or fills each summary row and hides rows whose field is
 * missing, then reveals the content, stamps the time and hides payment and reward rows during an
 * outage. The screen finishes itself whenever it is paused.
 */
package com.mellenix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mellenix.mobile.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CardQuickViewActivity extends BaseActivity2 {
    private static String TAG = CardQuickViewActivity.class.getSimpleName().toString();

    private LinearLayout currentBalanceLayout;
    private LinearLayout creditLineAvailLayout;
    private LinearLayout minPayDueLayout;
    private LinearLayout nextPayLayout;
    private LinearLayout cashbackLayout;

    private TextView currentBalanceText;
    private TextView creditLineAvailText;
    private TextView minPayDueText;
    private TextView minPayDueDateText;
    private TextView nextPayText;
    private TextView nextPayDueDateText;
    private TextView cashbackLabelText;
    private TextView cashbackValueText;
    private TextView timeStampView;
    private ProgressBar progressBar;
    private RelativeLayout footerLayout;
    private ScrollView scrollView;
    private boolean isFromNotification;
    private String notifyTimeStamp;

    /**
     * Set only from the "qvResponse" extra in onCreate; setupLayout treats null as a failure and
     * closes the screen.
     */
    private String qvResponse = null;

    /**
     * True only when incentiveTypeCode is the string "MI2"; in that case it also relabels the
     * reward row, so it must run after bindViews. "CBB", any other code or a missing key keeps the
     * default label set in bindViews.
     */
    private boolean isMilesIncentive(JSONObject data){
        boolean isMI = false;
        if (data.has("incentiveTypeCode") && !data.isNull("incentiveTypeCode")){
            // Starts as an empty string, so a failed get leaves a value that matches neither code
            // and the result stays false.
            Object o = "";
            try {
                o = data.get("incentiveTypeCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(o != null){
                String incentive = (String) o;
                if(incentive.equals("MI2")){
                    cashbackLabelText.setText("MilesBalance");
                    isMI = true;
                } else if(incentive.equals("CBB")){

                }
            }
        }
        return isMI;
    }

    /**
     * Every error path here passes true as the flag to AppUtils.showError, and a null message is
     * used for the generic failures.
     */
    private void showErrorAndFinish(String errorMessage) {
        AppUtils.showError(getApplicationContext(), errorMessage, true);
        finish();
    }

    /**
     * Checks only when rewardOutage is present and not null. If isAcLiteOutageMode is missing, its
     * get throws and is logged, but rewardOutage was read first, so a true rewardOutage still
     * hides the rows.
     */
    private void hideRewardsIfOutage(JSONObject data) {
        if (data.has("rewardOutage") && !data.isNull("rewardOutage")) {
            boolean rewardOutage = false;
            boolean acLiteOutage = false;
            try {
                rewardOutage = (Boolean) data.get("rewardOutage");
                acLiteOutage = (Boolean) data.get("isAcLiteOutageMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (rewardOutage || acLiteOutage) {
                // The balance and available credit rows stay visible; only the minimum payment,
                // next payment and reward rows are hidden.
                minPayDueLayout.setVisibility(View.GONE);
                nextPayLayout.setVisibility(View.GONE);
                cashbackLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Must run after setContentView, because every lookup reads the layout chosen in setupLayout.
     */
    private void bindViews() {
        currentBalanceText = findViewById(R.id.currentBalanceValue);

        creditLineAvailText = findViewById(R.id.creditLineAvailValue);

        minPayDueText = findViewById(R.id.minPayDueValue);
        minPayDueDateText = findViewById(R.id.minPayDueDate);

        nextPayText = findViewById(R.id.nextPayValue);
        nextPayDueDateText = findViewById(R.id.nextPayDueDate);

        cashbackLabelText = findViewById(R.id.cashbackLabel);
        cashbackValueText = findViewById(R.id.cashbackValue);

        // Default reward label in italics via HTML; isMilesIncentive overwrites it for the "MI2"
        // code.
        cashbackLabelText.setText(Html.fromHtml("<i>Cashback Bonus</i> Bal"));

        currentBalanceLayout = findViewById(R.id.currentBalanceView);
        creditLineAvailLayout = findViewById(R.id.creditLineAvailView);
        minPayDueLayout = findViewById(R.id.minPayDueView);
        nextPayLayout = findViewById(R.id.nextPayView);
        cashbackLayout = findViewById(R.id.cashbackView);

        timeStampView = findViewById(R.id.timeStamp);
        progressBar = findViewById(R.id.progressBar);
        scrollView = findViewById(R.id.scroll);
        footerLayout = findViewById(R.id.rl_footer);

    }

    private void updateTimeStamp() {
        AppUtils.log(TAG, "isFromNotification : " + isFromNotification + "mNotifyTimeStamp = " + notifyTimeStamp);
        // A notification keeps the time carried in its intent; otherwise the time of rendering is
        // shown.
        if (isFromNotification) {
            timeStampView.setText(notifyTimeStamp);
        } else {
            timeStampView.setText(AppUtils.getCurrentTimeStamp());
        }
    }

    private void showContent() {
        // INVISIBLE rather than GONE, so the spinner still takes up its space while the content is
        // shown.
        progressBar.setVisibility(View.INVISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.VISIBLE);
    }

    public void renderQuickView(String response) {
        // An absent or empty response goes straight to the generic error, with no parsing
        // attempted.
        if (response == null || response.isEmpty()) {
            showErrorAndFinish(null);
            return;
        }
        try {
            JSONObject quickViewData = new JSONObject(response);

            // Prefix match on the code: "500…" gives the technical message and "4242…" the
            // connection message, and anything else, such as "1111", gives the account issue
            // message. The method returns before any row is filled.
            if (!quickViewData.isNull("errorCode")) {
                String errorCode = (String) quickViewData.get("errorCode");

                if(errorCode.startsWith("500")) {
                    showErrorAndFinish(getString(R.string.technical_error_message));
                } else if(errorCode.startsWith("4242")){
                    showErrorAndFinish(getString(R.string.internet_error_message));
                } else {
                    showErrorAndFinish(getString(R.string.account_issue_error_message));
                }
                return;
            }

            // Each amount row follows the same rule: a present, non-null string is formatted by
            // AppUtils.formatAmount, and otherwise the whole row is hidden.
            if (quickViewData.has("currentBalance") && !quickViewData.isNull("currentBalance")) {
                Object o = quickViewData.get("currentBalance");
                if (o != null) {
                    String currentBalance = (String) o;
                    currentBalanceText.setText(AppUtils.formatAmount(currentBalance));
                } else {
                    currentBalanceLayout.setVisibility(View.GONE);
                }

            } else {
                currentBalanceLayout.setVisibility(View.GONE);
            }


            if (quickViewData.has("availableCredit") && !quickViewData.isNull("availableCredit")) {
                Object o = quickViewData.get("availableCredit");
                if (o != null) {
                    String creditLineAvailable = (String) o;
                    creditLineAvailText.setText(AppUtils.formatAmount(creditLineAvailable));
                } else {
                    creditLineAvailLayout.setVisibility(View.GONE);
                }
            } else {
                creditLineAvailLayout.setVisibility(View.GONE);
            }

            if (quickViewData.has("minimumPaymentDue") && !quickViewData.isNull("minimumPaymentDue")) {
                Object o = quickViewData.get("minimumPaymentDue");
                if (o != null) {
                    String minPaymentDue = (String) o;
                    minPayDueText.setText(AppUtils.formatAmount(minPaymentDue));
                    if (quickViewData.has("paymentDueDate") && !quickViewData.isNull("paymentDueDate")) {
                        o = quickViewData.get("paymentDueDate");
                        if (o != null) {
                            // Keeps only the first two slash-separated parts, so a value "x/y/z"
                            // shows as " by x/y".
                            String[] dateTokens = ((String) o).split("\\/");
                            minPayDueDateText.setText(" by " + dateTokens[0] + "/" + dateTokens[1]);
                        } else {
                            minPayDueDateText.setVisibility(View.GONE);
                        }
                    } else {
                        // A missing due date hides only the date text and keeps the amount
                        // visible; a missing amount hides the whole row.
                        minPayDueDateText.setVisibility(View.GONE);
                    }
                } else {
                    minPayDueLayout.setVisibility(View.GONE);
                }
            } else {
                minPayDueLayout.setVisibility(View.GONE);
            }

            if (quickViewData.has("nextScheduledPaymentDue") && !quickViewData.isNull("nextScheduledPaymentDue")) {
                Object o = quickViewData.get("nextScheduledPaymentDue");
                if (o != null) {
                    String nextPaymentDue = (String) o;
                    nextPayText.setText(AppUtils.formatAmount(nextPaymentDue));
                    if (quickViewData.has("nextScheduledPaymentDueDate") && !quickViewData.isNull("nextScheduledPaymentDueDate")) {
                        o = quickViewData.get("nextScheduledPaymentDueDate");
                        if (o != null) {
                            String[] dateTokens = ((String) o).split("\\/");
                            nextPayDueDateText.setText(" on " + dateTokens[0] + "/" + dateTokens[1]);
                        } else {
                            nextPayDueDateText.setVisibility(View.GONE);
                        }
                    } else {
                        nextPayDueDateText.setVisibility(View.GONE);
                    }
                } else {
                    nextPayLayout.setVisibility(View.GONE);
                }
            } else {
                nextPayLayout.setVisibility(View.GONE);
            }

            if (quickViewData.has("earnRewardAmount") && !quickViewData.isNull("earnRewardAmount")) {
                Object o = quickViewData.get("earnRewardAmount");
                if (o != null) {
                    String earnRewardAmount = (String) o;
                    // The amount is first formatted as money, then reformatted by
                    // AppUtils.formatMiles when the incentive code is "MI2".
                    cashbackValueText.setText(AppUtils.formatAmount(earnRewardAmount));
                    if(isMilesIncentive(quickViewData)){
                        cashbackValueText.setText(AppUtils.formatMiles(earnRewardAmount));
                    }
                } else {
                        cashbackLayout.setVisibility(View.GONE);
                }
            } else {
                cashbackLayout.setVisibility(View.GONE);
            }


            // Runs after all rows are filled. The outage check comes last so it can hide rows that
            // were filled above.
            showContent();
            updateTimeStamp();
            hideRewardsIfOutage(quickViewData);

        } catch (JSONException exc) {
            exc.printStackTrace();
            showErrorAndFinish( null);
        }
    }

    @Override
    public void setupLayout() {

        super.setupLayout();

        // isRound selects the round or rectangular layout; both are expected to contain the same
        // view ids that bindViews looks up.
        if (isRound()) {
            setContentView(R.layout.round_card_quick_view);
        } else {
            setContentView(R.layout.rect_card_quick_view);
        }

        bindViews();
        if (qvResponse != null) {
            renderQuickView(qvResponse);
        } else {
            showErrorAndFinish(null);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing intent closes the screen; otherwise the extras are copied into fields for
        // setupLayout and updateTimeStamp to use.
        if (intent != null) {
            qvResponse = intent.getStringExtra("qvResponse");
            isFromNotification = intent.getBooleanExtra("isFromNotification", false);
            notifyTimeStamp = intent.getStringExtra("timeStamp");
            AppUtils.log(TAG, "isFromNotification : " + isFromNotification + "mNotifyTimeStamp = " + notifyTimeStamp);
        } else {
            showErrorAndFinish(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the base class wait for a response when the screen goes away.
        stopWaitingForResponse();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing on every pause means leaving the screen discards it, and a later visit builds
        // a new one from a fresh intent.
        finish();
    }
}
