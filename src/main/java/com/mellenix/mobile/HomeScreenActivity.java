/*
 * Gets the quick-view JSON response and turns it into the item list for BankQuickViewActivity.
 * When fromNotification is true, the response comes from the launch intent. Otherwise it asks a
 * connected node for it and later receives it through the "cardQVRefreshContent" local broadcast.
 * Parsing builds bank account items, sorts them, places the card item first or last depending on
 * isCardChecked, then starts the next screen and finishes. Error codes either close the screen
 * with a message or show a prompt to turn settings on. The receiver is registered only between
 * onResume and onPause, and pausing finishes the activity.
 */
package com.mellenix.mobile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellenix.mobile.model.BankAccount;
import com.mellenix.mobile.model.BankCardAccount;
import com.mellenix.mobile.model.CardData;
import com.mellenix.mobile.model.QuickViewItemComparator;
import com.mellenix.mobile.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends BaseActivity2 {
    private static String TAG = HomeScreenActivity.class.getSimpleName().toString();
    RelativeLayout messageLayout;
    CustomTextView settingsMessageText;
    ProgressBar progressBar;
    ImageView turnOnButton;
    boolean isTogglingCardOrBank;
    /**
     * Set from the "isCardChecked" extra of the broadcast or the launch intent. It decides whether
     * the card item goes first and which settings message is shown.
     */
    boolean isCardChecked = false;
    /**
     * Replaced with a new list at the start of each parse and passed whole to
     * BankQuickViewActivity.
     */
    ArrayList<BankCardAccount> quickViewItems = new ArrayList<BankCardAccount>();
    boolean fromNotification = false;
    /**
     * Captured in onCreate. Both refreshReceiver and setupLayout read it, so neither may run
     * before onCreate.
     */
    Intent launchIntent = null;
    /**
     * Never reset here, so once a parse sets it, it stays true for this instance.
     */
    boolean isSso = false;

    /**
     * JSONObject.isNull is true for a missing key as well as an explicit null, so both return null
     * without throwing.
     */
    private Boolean getOptionalBoolean(JSONObject jsonObject, String key) {
        Object o = null;
        if (!jsonObject.isNull(key)) {
            try {
                o = jsonObject.get(key);
                return (Boolean) o;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private void handleErrorCode(String errorCode) {
        // Used as the fallback for any code that matches none of the checks below.
        String errorMessage = getString(R.string.account_issue_error_message);

        // Checked in order: "500", "4242" and "1111" as prefixes, then "2118" anywhere in the
        // code. For example, "12118" falls through to the merge-card message.
        if (errorCode.startsWith("500")) {
            errorMessage = getString(R.string.technical_error_message);
            showErrorAndFinish(errorMessage, true);
        } else if (errorCode.startsWith("4242")) {
            errorMessage = getString(R.string.internet_error_message);
            showErrorAndFinish(errorMessage, true);
        } else if (errorCode.startsWith("1111")) {
            // Unlike the other codes, "1111" keeps the screen open. It shows the settings message
            // and the turn-on button, and notifies the other side with the settings page message.
            stopWaitingForResponse();
            if (isCardChecked) {
                settingsMessageText.setText(Html.fromHtml(getString(R.string.settings_message_card)));
            } else {
                settingsMessageText.setText(Html.fromHtml(getString(R.string.settings_message)));
            }
            progressBar.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            turnOnButton.setVisibility(View.VISIBLE);
            String qvName = "turnOnWearSettingsPage";
            String qvDetail = "wearSettingsPage";
            BaseActivity2.sendMessage(qvName, qvDetail);

        } else if (errorCode.contains("2118")) {
            errorMessage = getString(R.string.merge_card_error);
            // The only error path that passes false as the flag to AppUtils.showError.
            showErrorAndFinish(errorMessage, false);
        } else {
            showErrorAndFinish(errorMessage, true);
        }
    }

    private void showErrorAndFinish(String errorMessage, boolean callReset) {
        AppUtils.showError(getApplicationContext(), errorMessage, callReset);
        finish();
    }

    /**
     * Same missing-or-null rule as getOptionalBoolean, returning a String.
     */
    private String getOptionalString(JSONObject jsonObject, String key) {
        Object o = null;
        if (!jsonObject.isNull(key)) {
            try {
                o = jsonObject.get(key);
                return (String) o;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Rebuilds quickViewItems on every call. A card entry is built only when cardmemberFirstName
     * is present. An error code stops here without opening the next screen. A JSON failure is
     * logged, then shows an error and closes this screen.
     */
    private void parseQuickViewResponse(String qvResponse) {
        quickViewItems = new ArrayList<BankCardAccount>();
        BankCardAccount cardAccount = null;
        try {
            JSONObject jsonObject = new JSONObject(qvResponse);
            // Filled only when a card member first name is present; without it no card item is
            // created.
            CardData cardData = new CardData();
            if (!jsonObject.isNull("errorCode")) {
                String errorCode = (String) jsonObject.get("errorCode");
                handleErrorCode(errorCode);
                return;
            }
            if (jsonObject.has("cardmemberFirstName") && !jsonObject.isNull("cardmemberFirstName")) {
                cardData.currentBalance = getOptionalString(jsonObject, "currentBalance");
                cardData.availableCredit = getOptionalString(jsonObject, "availableCredit");
                cardData.minimumPaymentDue = getOptionalString(jsonObject, "minimumPaymentDue");
                cardData.paymentDueDate = getOptionalString(jsonObject, "paymentDueDate");
                cardData.nextScheduledPaymentDue = getOptionalString(jsonObject, "nextScheduledPaymentDue");
                cardData.nextScheduledPaymentDueDate = getOptionalString(jsonObject, "nextScheduledPaymentDueDate");
                cardData.earnRewardAmount = getOptionalString(jsonObject, "earnRewardAmount");
                cardData.lastFourAcctNbr = getOptionalString(jsonObject, "lastFourAcctNbr");
                cardData.setIncentiveTypeCode(getOptionalString(jsonObject, "incentiveTypeCode"));
                // Boolean.TRUE.equals turns a missing or null flag into false.
                cardData.setRewardsOutage(Boolean.TRUE.equals(getOptionalBoolean(jsonObject, "rewardsOutage")));
                cardData.setAcLiteOutageMode(Boolean.TRUE.equals(getOptionalBoolean(jsonObject, "acLiteOutageMode")));
                // The launch intent's time is used only when fromNotification is true; otherwise
                // the time of parsing is used.
                if (fromNotification) {
                    cardData.setTimeStamp(launchIntent.getStringExtra("timeStamp"));
                } else {
                    cardData.setTimeStamp(AppUtils.getCurrentTimeStamp());
                }
                cardAccount = new BankCardAccount(true, null, cardData);
            }

            if (!jsonObject.isNull("bankDetails")) {
                // Once bankDetails is present, its "cardmemberFirstName" and "bankAccount" keys
                // are required; a missing one throws and ends in the generic error.
                JSONObject sections = jsonObject.getJSONObject("bankDetails");

                String bankMemName = (String) sections.get("cardmemberFirstName");
                JSONArray bankAccounts = sections.getJSONArray("bankAccount");
                for (int counter = 0; counter < bankAccounts.length(); counter++) {
                    JSONObject bankAccount = bankAccounts.getJSONObject(counter);
                    BankAccount bankAccountData = new BankAccount();
                    bankAccountData.nickname = getOptionalString(bankAccount, "nickname");
                    bankAccountData.type = getOptionalString(bankAccount, "type");
                    if (!bankAccount.isNull("currentBalance")) {
                        // Balance fields are nested objects. Only their "formatted" text is kept,
                        // plus the raw "value" for the current balance.
                        JSONObject currentBalance = bankAccount.getJSONObject("currentBalance");
                        bankAccountData.currentBalance = getOptionalString(currentBalance, "formatted");
                        bankAccountData.currentBalanceValue = getOptionalString(currentBalance, "value");
                    }

                    if (!bankAccount.isNull("availableBalance")) {
                        JSONObject availBalance = bankAccount.getJSONObject("availableBalance");
                        bankAccountData.availableBalance = getOptionalString(availBalance, "formatted");
                    }

                    if (!bankAccount.isNull("rewardsBalance")) {
                        JSONObject rewardsBalance = bankAccount.getJSONObject("rewardsBalance");
                        bankAccountData.rewardsBalance = getOptionalString(rewardsBalance, "formatted");
                    }

                    bankAccountData.currentApy = getOptionalString(bankAccount, "currentApy");
                    bankAccountData.setApy(bankAccountData.currentApy);
                    bankAccountData.maturityDate = getOptionalString(bankAccount, "maturityDate");
                    bankAccountData.totalAmountDue = getOptionalString(bankAccount, "totalAmountDue");
                    bankAccountData.dueDate = getOptionalString(bankAccount, "dueDate");
                    bankAccountData.interestYearToDate = getOptionalString(bankAccount, "interestYearToDate");
                    if (fromNotification) {
                        bankAccountData.setTimeStamp(launchIntent.getStringExtra("timeStamp"));
                    } else {
                        bankAccountData.setTimeStamp(AppUtils.getCurrentTimeStamp());
                    }
                    BankCardAccount bankCardAccount = new BankCardAccount(false, bankAccountData, null);
                    quickViewItems.add(bankCardAccount);
                }
            } else {
                AppUtils.log(TAG, "bankDetails in null");
            }
            if (quickViewItems.size() > 0) {
                // Only bank items are sorted, because the card item is added after the sort.
                Collections.sort(quickViewItems, new QuickViewItemComparator());
            }
            // With sorted bank items [B1, B2] and card C, a checked card gives [C, B1, B2] and an
            // unchecked one gives [B1, B2, C].
            if (!isCardChecked && cardAccount != null) {
                quickViewItems.add(cardAccount);
            } else if (isCardChecked && cardAccount != null) {
                quickViewItems.add(0, cardAccount);
            }

            // A list that holds only the card has size 1, so isSso stays false; a card plus one
            // bank account sets it.
            if (quickViewItems.size() > 1) {
                for (int i = 0; i < quickViewItems.size(); i++) {
                    if (quickViewItems.get(i).isCard) {
                        isSso = true;
                        break;
                    }
                }
            }
            // Also runs when the list is empty, for example with no card name and no bankDetails.
            openBankQuickView();
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorAndFinish(null, true);
        }

    }

    private void openBankQuickView() {
        Intent intent = new Intent(getApplicationContext(), BankQuickViewActivity.class);
        // The next screen gets the item list and the flag under the keys "quickViewDataBundle" and
        // "is_sso".
        intent.putExtra("quickViewDataBundle", quickViewItems);
        intent.putExtra("is_sso", isSso);
        startActivity(intent);
        // This screen closes once the next one is started.
        finish();
    }

    /**
     * Handles the "cardQVRefreshContent" broadcast. It ends the wait, takes the response from the
     * "message" extra and the card flag from the broadcast, then parses the response.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            stopWaitingForResponse();
            String qvResponse = intent.getStringExtra("message");
            isCardChecked = intent.getBooleanExtra("isCardChecked", false);
            // Read from the launch intent, not from the broadcast.
            isTogglingCardOrBank = launchIntent.getBooleanExtra("isTogglingCardOrBank", false);
            if (qvResponse == null || qvResponse.isEmpty()) {
                showErrorAndFinish(null, true);
                return;
            }
            parseQuickViewResponse(qvResponse);
        }
    };

    @Override
    public void setupLayout() {

        super.setupLayout();

        if (isRound()) {
            setContentView(R.layout.round_homescreen);
        } else {
            setContentView(R.layout.rect_homescreen);
        }
        messageLayout = findViewById(R.id.messageView);
        settingsMessageText = findViewById(R.id.settingsMessageView);
        turnOnButton = findViewById(R.id.turnOnButton);
        progressBar = findViewById(R.id.progressBar);
        // The screen size is sent as "width&height"; for example, a 360 by 360 display sends
        // "360&360".
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        String param = width + "&" + height;

        BaseActivity2.sendMessage("appLaunch", param);

        // Uses the response stored in the launch intent instead of asking a connected node.
        if (fromNotification) {
            stopWaitingForResponse();
            String qvResponse = launchIntent.getStringExtra("message");
            launchIntent.getBooleanExtra("isTogglingCardOrBank", false);
            isCardChecked = launchIntent.getBooleanExtra("isCardChecked", false);
            if (qvResponse == null || qvResponse.isEmpty()) {
                showErrorAndFinish(null, true);
                return;
            }
            parseQuickViewResponse(qvResponse);
        } else {
            // Runs off the main thread. With at least one connected node it sends the request and
            // calls waitForResponse; the reply is parsed by refreshReceiver.
            AsyncTask<Void, Void, Void> initTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (getConnectedNodes().size() > 0) {
                        BaseActivity2.sendMessage("/cardqvrequest", "");
                        waitForResponse();
                    } else {
                        // With no connected node, it shows the connection error and closes the
                        // screen.
                        AppUtils.showError(getApplicationContext(), getString(R.string.internet_error_message), true);
                        finish();
                    }
                    return null;
                }
            };
            initTask.execute();
        }
        // The button is made visible only by the "1111" error path. A tap sends the turn-on
        // request, or shows a generic error and closes the screen when no node is connected.
        turnOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        if (getConnectedNodes().size() > 0) {
                            BaseActivity2.sendMessage("/wearsettingsturnonrequest", "");
                        } else {
                            AppUtils.showError(getApplicationContext(), null, true);
                            finish();
                        }
                        return null;
                    }
                }.execute();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplicationContext()).setCurrentActivity(this);

        launchIntent = getIntent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopWaitingForResponse();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistered on every pause, so a broadcast sent while paused is not received, and the
        // screen then finishes.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume, matching the unregister in onPause.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("cardQVRefreshContent"));
    }
}
