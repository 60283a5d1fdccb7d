/*
 * Fetches account summary data with a stored device token and delivers it either to home-screen
 * widgets or, when a start asks for wear, to a connected wearable. Each start runs a one-time
 * token migration and records the isForWear flag and optional notification payload in instance
 * fields. fetchFastcheckData then picks the bank or card token, validates and re-stores it, and
 * issues a request with this service as listener. onSuccess and OnError read those same fields, so
 * they act on whatever the latest start set. Phone results go through the shared data store before
 * updateWidgetsWithDetail redraws every provider from QuickViewWidgetProvider.getLayoutIds().
 */
package com.talrolio.mobile.card.fastcheck;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.fastcheck.service.MyServicesClass;
import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.card.fastcheck.uni.helper.cardAcctVOList;
import com.talrolio.mobile.card.fastcheck.uni.helper.wear.BankCardAccountFastCheck;
import com.talrolio.mobile.card.fastcheck.widget.uni.helper.FastCheckDetailWidget;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.AnalyticsPage;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.androidwear.AndroidWearConnectivity;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.permission.utils.PermissionConstant.Permissions;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.network.error.bean.ErrorBean;
import com.google.gson.GsonBuilder;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Quick view widget service class
 */
public class MyService extends Service implements CardEventListener {

    private final String logTag = "QuickViewWMyService";

    /**
     * Latest phone-side response, assigned in handleDetailResponse just before it is put into the
     * shared data store.
     */
    private FastcheckDetail fastcheckDetail;

    private final Map<Class<?>, RemoteViews> remoteViewsByClass = new HashMap<Class<?>, RemoteViews>();

    /**
     * Static, so it is shared by every instance and outlives a single start. It is set to the
     * current time whenever data or an error view is drawn, and read by getLastUpdatedText, which
     * returns an empty string while it is still null.
     */
    private static Calendar lastUpdated;

    /**
     * Key handed to the error utility to look up the text shown when no account in the response
     * qualifies for display.
     */
    private final String allBadAccountsErrorKey = "WidgetErrorAllBadAccounts";

    /**
     * Appended with "_widget" to form the lookup key in showAccountErrorWidgets; OnError compares
     * incoming codes against the same literal.
     */
    private final String errorCode = "4032118";

    /**
     * Wear payloads still waiting for a reply. They are appended in onStartCommand, removed by the
     * offline retry before it re-sends them, and drained all at once by onSuccess or OnError.
     */
    ArrayList<String> pendingPayloads = new ArrayList<String>();

    /**
     * Grouped with two decimals, so "1234.5" becomes "1,234.50".
     */
    DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
    /**
     * Grouped with no decimals. DecimalFormat rounds half-even by default, so "12345.6" becomes
     * "12,346".
     */
    DecimalFormat wholeNumberFormat = new DecimalFormat("#,##0");

    /**
     * Overwritten on every start with a non-null intent. It decides whether the callbacks answer
     * the wearable or redraw the widgets.
     */
    private boolean isForWear = false;

    /**
     * Payload from the current start, or null. A non-null value makes the callbacks reply on the
     * "/cardpayload" path instead of "/cardqvresponse".
     */
    private String notificationPayload = null;

    /**
     * Becomes true on the first wear start that carries a payload. Nothing in this class resets
     * it.
     */
    private boolean hasQueuedPayloads = false;

    public MyService() {

    }

    /**
     * Formats lastUpdated for the widget label. The result is "Updated today at h:mm AM/PM" when
     * the stored instant falls on the current calendar day, "Updated on MM/dd at h:mm:ss AM/PM"
     * otherwise, and an empty string when nothing was ever recorded.
     */
    public static String getLastUpdatedText() {

        final SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm:ssa", Locale.US);
        final SimpleDateFormat short24HourFormatter = new SimpleDateFormat("h:mma", Locale.US);

        final DateFormatSymbols ds = new DateFormatSymbols();
        // Leading spaces in the AM/PM symbols make "h:mma" print "2:07 PM" rather than "2:07PM".
        ds.setAmPmStrings(new String[] { " AM", " PM" });

        timeFormatter.setDateFormatSymbols(ds);
        short24HourFormatter.setDateFormatSymbols(ds);

        String updateString = "";

        if (lastUpdated != null) {

            final String timeString = timeFormatter.format(lastUpdated.getTime());
            final String short24HourString = short24HourFormatter.format(lastUpdated.getTime());

            final SimpleDateFormat dayFormatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Rendering the day as a yyyyMMdd integer turns the same-day test into one int
            // comparison. Any two instants on the same calendar day give equal values.
            final int lastUpdate = Integer.parseInt(dayFormatter.format(lastUpdated.getTime()));
            final int today = Integer.parseInt(dayFormatter.format(Calendar.getInstance().getTime()));

            // Both time strings were already taken from the old value, but the month/day in the
            // else branch is formatted after this reassignment, so it comes from the current time.
            lastUpdated = Calendar.getInstance();

            if (lastUpdate == today) {
                updateString = new StringBuffer("Updated today at ").append(short24HourString)
                        .toString();
            } else {
                final SimpleDateFormat monthDayFormatter = new SimpleDateFormat("MM/dd", Locale.US);
                final String monthDayString = monthDayFormatter.format(lastUpdated.getTime());
                updateString = new StringBuffer("Updated on ").append(monthDayString)
                        .append(" at ").append(timeString).toString();
            }

        }

        return updateString;
    }

    /**
     * Reads one of two tokens from the app's private preferences file, with the key chosen by
     * isWearApp. It returns null when that key was never written or was removed.
     */
    public static String getStoredToken(final Context context, boolean isWearApp) {
        final SharedPreferences prefs = context.getSharedPreferences(
                "DiscoverCardPref", Context.MODE_PRIVATE);
        String targetTokenKey = null;
        if (isWearApp) {
            targetTokenKey = "FastcheckWearToken";
        } else {
            targetTokenKey = "FastcheckToken1.0";
        }
        return prefs.getString(targetTokenKey, null);

    }

    /**
     * Uses the same key choice as getStoredToken. commit() writes synchronously, so a
     * getStoredToken right after sees the new value. Passing a null token removes the key, as
     * SharedPreferences treats putString(key, null) like remove.
     */
    public static void saveStoredToken(final Context context, final String token,
            boolean isWearApp) {

        final SharedPreferences prefs = context.getSharedPreferences(
                "DiscoverCardPref", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = prefs.edit();
        String targetTokenKey = null;
        if (isWearApp) {
            targetTokenKey = "FastcheckWearToken";
        } else {
            targetTokenKey = "FastcheckToken1.0";
        }
        editor.putString(targetTokenKey, token);

        editor.commit();
    }

    /*
     * Re-encrypts the stored passcode and tokens once, then marks SECUREID_USED.
     */

    private void migrateLegacyTokens() {
        Context context = getApplicationContext();

        // Separate preferences file holding only the one-time SECUREID_USED marker.
        SharedPreferences EncryptUtilprefs = getApplicationContext().getSharedPreferences(
                "ENCRYPTUTIL_PREF", Context.MODE_PRIVATE);

        // The migration body needs three things: the marker still false, phone-call support, and
        // READ_PHONE_STATE granted. The marker is written true after the block whether or not the
        // body ran, so a device lacking the permission is marked done without migrating.
        Boolean isSecureIdUsed = EncryptUtilprefs.getBoolean("SECUREID_USED", false);

        if (!isSecureIdUsed && CommonUtils.isPhoneCallSupported(context)
                && (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Permissions.READ_PHONE_STATE.toString()) == PackageManager.PERMISSION_GRANTED)) {

            // First passcode store, built with the one-argument constructor. The second store,
            // built with an extra false argument, is consulted below only when needed.
            final PasscodeUtils readIMEI = new PasscodeUtils(context);

            try {
                String passcode = readIMEI.getClearPasscodeToken();

                // A non-empty clear passcode is re-created: the static migrateOldPasscode flag
                // records whether a device token already existed, then the stored token is deleted
                // and written again from the clear value.
                if (null != passcode && 0 != passcode.length()) {
                    if (readIMEI.doesDeviceTokenExist()) {

                        PasscodeUtils.migrateOldPasscode = true;
                    } else {
                        PasscodeUtils.migrateOldPasscode = false;
                    }

                    readIMEI.deletePasscodeToken();
                    readIMEI.createPasscodeToken(passcode);
                }
                // The second store is tried only while the static flag is false. Since the flag is
                // static and set only when a passcode is found, an empty first passcode leaves
                // whatever value it held before this call.
                if (!PasscodeUtils.migrateOldPasscode) {

                    PasscodeUtils readOPTI = new PasscodeUtils(context, false);

                    passcode = readOPTI.getClearPasscodeToken();

                    if (null != passcode && 0 != passcode.length()) {

                        if (readOPTI.doesDeviceTokenExist()) {

                            PasscodeUtils.migrateOldPasscode = true;
                        } else {
                            PasscodeUtils.migrateOldPasscode = false;
                        }

                        readOPTI.deletePasscodeToken();
                        readOPTI.createPasscodeToken(passcode);
                    }
                }

                // All four stored token values are read before any of them is rewritten. The
                // quickview and bank wear values go through their own utility classes; the two
                // others come from this class's preference keys.
                String plainQuickviewToken = QuickViewUtils.getQuickViewToken(this);
                String plainStoredToken = getStoredToken(context, false);
                String plainAndroidWearToken = getStoredToken(context, true);
                BankAndroidWearUtils wearUtils = new BankAndroidWearUtils(this);
                String encryptedBankAndroidWearToken = BankAndroidWearUtils.getStoredToken(this);

                String decryptedQuickviewToken = null;
                String decryptedStoredToken = null;
                String decryptedAndroidWearToken = null;
                String decryptedBankAndroidWearToken = null;

                // Each token is handled alone and skipped when its stored value is empty or
                // decrypts to an empty string. The quickview token is deleted and re-created from
                // the clear value.
                if (null != plainQuickviewToken && 0 != plainQuickviewToken.length()) {
                    decryptedQuickviewToken = TokenUtil.decryptToken(this, plainQuickviewToken);

                    if (decryptedQuickviewToken != null && decryptedQuickviewToken.length() != 0) {
                        QuickViewUtils resetQuickViewToken = new QuickViewUtils(this);

                        resetQuickViewToken.deleteQuickViewToken();
                        QuickViewUtils.createQuickviewToken(this, decryptedQuickviewToken);
                    }
                }

                // Phone card token: the decrypted value is re-encrypted with encryptToJsonToken
                // and saved back under the non-wear key.
                if (null != plainStoredToken && 0 != plainStoredToken.length()) {
                    decryptedStoredToken = TokenUtil.decryptToken(this, plainStoredToken);
                    if (decryptedStoredToken != null && decryptedStoredToken.length() != 0) {
                        final String migratedToken = TokenUtil.encryptToJsonToken(this, decryptedStoredToken);
                        saveStoredToken(this, migratedToken, false);
                    }
                }

                // Wear card token: same re-encryption, saved back under the wear key.
                if (null != plainAndroidWearToken && 0 != plainAndroidWearToken.length()) {
                    decryptedAndroidWearToken = TokenUtil.decryptToken(this, plainAndroidWearToken);
                    if (decryptedAndroidWearToken != null && decryptedAndroidWearToken.length() != 0) {
                        final String migratedToken = TokenUtil.encryptToJsonToken(this, decryptedAndroidWearToken);
                        saveStoredToken(this, migratedToken, true);
                    }
                }

                // Bank wear token: the stored value is cleared, then stored again from its
                // decrypted form through BankAndroidWearUtils.
                if (null != encryptedBankAndroidWearToken && 0 != encryptedBankAndroidWearToken.length()) {
                    decryptedBankAndroidWearToken = TokenUtil.decryptToken(this,
                            encryptedBankAndroidWearToken);
                    if (decryptedBankAndroidWearToken != null
                            && decryptedBankAndroidWearToken.length() != 0) {
                        wearUtils.clearStoredToken();
                        BankAndroidWearUtils.storeToken(this, decryptedBankAndroidWearToken);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        final SharedPreferences.Editor editor = EncryptUtilprefs.edit();
        editor.putBoolean("SECUREID_USED", true);
        editor.commit();

    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    /**
     * Every start runs the migration, which does real work only once thanks to its marker. The
     * activity manager is initialised before fetchFastcheckData, which reads the active activity
     * from it. Each branch with a non-null intent ends in exactly one fetchFastcheckData(false).
     */
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        migrateLegacyTokens();
        DiscoverActivityManager.init(getApplicationContext());
        // A null intent clears the payload and starts no fetch.
        if (null != intent) {
            if (null != intent.getStringExtra("notificationPayload")) {
                // Replacing the field on each start means a callback from an earlier request that
                // arrives later uses this start's payload and wear flag.
                notificationPayload = intent.getStringExtra("notificationPayload");
            } else {
                notificationPayload = null;
            }
            isForWear = intent.getBooleanExtra("isForWear", false);
            if (isForWear) {
                if (null != notificationPayload) {
                    // Both branches queue the payload and fetch the same way; the flag only
                    // records that a payload has been seen once.
                    if (!hasQueuedPayloads) {
                        hasQueuedPayloads = true;
                        pendingPayloads.add(notificationPayload);
                        fetchFastcheckData(false);
                    } else {
                        pendingPayloads.add(notificationPayload);
                        fetchFastcheckData(false);
                    }
                } else {
                    fetchFastcheckData(false);
                }
            } else {

                // Looks up a cached detail from the shared data store. Both outcomes of the
                // instanceof test fetch again in the same way.
                final Object obj = CardShareDataStore.getInstance(this).getValue(
                        this.getResources().getString(R.string.fast_check_detail_databean));
                if (obj instanceof FastcheckDetail) {
                    fetchFastcheckData(false);
                } else {
                    fetchFastcheckData(false);
                }
            }
        } else {
            notificationPayload = null;
        }

        // START_NOT_STICKY: if the process is killed with no pending starts, the system does not
        // recreate the service.
        return START_NOT_STICKY;
    }

    /**
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on
     * non-numeric text; callers rely on their surrounding try blocks. Example: "1500" gives
     * "1,500.00".
     */
    private String formatCurrency(String currency) {
        return currencyFormat.format(Double.parseDouble(currency));
    }

    /**
     * Example: "2500.4" gives "2,500". Null or non-numeric input throws exactly as in
     * formatCurrency.
     */
    private String formatWholeNumber(String amount) {
        return wholeNumberFormat.format(Double.parseDouble(amount));
    }

    /**
     * Draws a 64x64 ring gauge: a full circle in the base color, then an arc in the fill color
     * starting at -90 degrees (12 o'clock) and sweeping clockwise by utilization times 3.6
     * degrees. Example: 25.0 sweeps 90 degrees, from the top to the right side. The caller clamps
     * input to 0..100, so the sweep stays within 0..360.
     */
    private Bitmap createCreditLineBitmap(Double creditLineUtilization) {

        final Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        // Thickness comes from a string resource parsed as a float; non-numeric text throws
        // NumberFormatException out of this method.
        final float circleThickness = Float.parseFloat(getResources().getString(
                R.string.widget_circle_thickness));
        final float offset = circleThickness / 2;

        // A stroke is centered on its path, so insetting the oval by half the thickness keeps the
        // whole ring inside the bitmap. Example: thickness 6 gives an oval from 3 to 61.
        final RectF rect = new RectF(offset, offset, canvas.getWidth() - offset, canvas.getHeight()
                - offset);

        final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.YELLOW);
        clearPaint.setAlpha(0);
        clearPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint);

        int circleColor = this.getResources().getColor(R.color.widget_circle_color);
        final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setAlpha(255);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleThickness);

        canvas.drawOval(rect, circlePaint);

        circlePaint.setColor(getResources().getColor(R.color.widget_circle_fill_color));
        canvas.drawArc(rect, -90, (float) (creditLineUtilization * 3.6f), false, circlePaint);

        return bitmap;

    }

    /**
     * Draws the same ring as createCreditLineBitmap without the arc, with a "$" centered inside.
     * It takes no input, so every call produces the same image.
     */
    private Bitmap createBalanceBitmap() {

        final Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        final float circleThickness = Float.parseFloat(getResources().getString(
                R.string.widget_circle_thickness));
        final float offset = circleThickness / 2;

        final RectF rect = new RectF(offset, offset, canvas.getWidth() - offset, canvas.getHeight()
                - offset);

        final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.YELLOW);
        clearPaint.setAlpha(0);
        clearPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), clearPaint);

        int circleColor = this.getResources().getColor(R.color.widget_circle_color);
        final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setAlpha(255);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(circleThickness);

        canvas.drawOval(rect, circlePaint);

        // Solid fill with zero stroke width so the glyph is drawn filled rather than outlined.
        circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        circlePaint.setStrokeWidth(0);

        // Text size is the bitmap height times a factor read from resources. Example: a factor of
        // 0.5 gives 32 pixels.
        final float textSize = canvas.getHeight()
                * Float.parseFloat(getResources().getString(R.string.widget_circle_text_size));
        circlePaint.setTextSize(textSize);

        final String sym = "$";

        final Rect textRect = new Rect();
        circlePaint.getTextBounds(sym, 0, sym.length(), textRect);

        // Text bounds are measured from the baseline origin, so exactCenterY is negative for a
        // glyph above the baseline. Example: bounds from -20 to 0 give -10, so the baseline lands
        // at 42 and the glyph spans 22..42, centered on 32. The horizontal term works the same
        // way.
        canvas.drawText(sym, (canvas.getWidth() / 2) - textRect.exactCenterX(),
                (canvas.getHeight() / 2) - textRect.exactCenterY(), circlePaint);

        return bitmap;

    }

    /**
     * Redraws every widget provider from the detail that handleDetailResponse stored, picking the
     * first qualifying account. Each provider shows either the data container or the error
     * container.
     */
    private void updateWidgetsWithDetail() {

        try {
            Log.d(logTag, "build update is called");
            // The stored value is cast, not checked: another type throws ClassCastException. A
            // null value makes toWidgetDetail throw before the loop. Either way the catch at the
            // bottom logs the exception and no widget is updated.
            final FastcheckDetail fcd = (FastcheckDetail) CardShareDataStore.getInstance(this)
                    .getValue(getResources().getString(R.string.fast_check_detail_databean));

            final FastCheckDetailWidget selectedCard = toWidgetDetail(fcd);

            // One pass per provider class in the map from QuickViewWidgetProvider.getLayoutIds(), each built
            // from the layout id stored for that class. Every pass builds a fresh RemoteViews, so
            // it sets all the fields it shows.
            for (Class<?> widgetProvider : QuickViewWidgetProvider.getLayoutIds().keySet()) {
                final ComponentName componentName = new ComponentName(this, widgetProvider);
                final RemoteViews rv = getRemoteViews(this, widgetProvider);
                // Showing refresh and hiding the progress bar ends the busy state that
                // setRefreshing(true) put on when the request went out.
                rv.setViewVisibility(R.id.refresh, View.VISIBLE);
                rv.setViewVisibility(R.id.progressBar1, View.INVISIBLE);

                // selectedCard is null when no account qualifies, which leads to the
                // all-bad-accounts error view.
                if (fcd != null && selectedCard != null) {

                    Double creditLineUtilization = selectedCard.getCreditLimitUtilizationPct();

                    // Clamped so the arc never exceeds a full circle or runs backwards. Example:
                    // 130 becomes 100 for a full ring, and -5 becomes 0 for no arc.
                    if (creditLineUtilization > 100) {
                        creditLineUtilization = 100.0;
                    }

                    if (creditLineUtilization < 0) {
                        creditLineUtilization = 0.0;
                    }

                    rv.setImageViewBitmap(R.id.creditLineImage,
                            createCreditLineBitmap(creditLineUtilization));

                    rv.setImageViewBitmap(R.id.currentBalanceImage, createBalanceBitmap());

                    rv.setTextViewText(R.id.editCreditAvailable,
                            "$" + formatCurrency(selectedCard.availableCredit));
                    rv.setTextViewText(R.id.editCurrentBalance,
                            "$" + formatCurrency(selectedCard.currentBalance));

                    // The text is "$", the amount, " by ", then the first five characters of the
                    // due date. The 65% span starts at amount length + 1, the "+1" covering the
                    // "$". Example: "35.00" puts the span at index 6, so "$35.00" stays full size
                    // and " by ..." shrinks.
                    if (selectedCard.minimumPaymentDue != null) {
                        if (selectedCard.getPaymentDueDate() != null) {
                            try {
                                String minimumPaymentDue = formatCurrency(selectedCard.minimumPaymentDue);

                                SpannableString minTextSpan = new SpannableString("$"
                                        + minimumPaymentDue + " by "
                                        + selectedCard.getPaymentDueDate().substring(0, 5));

                                minTextSpan.setSpan(new RelativeSizeSpan(0.65f),
                                        minimumPaymentDue.length() + 1, minTextSpan.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                rv.setTextViewText(R.id.editMinDue, minTextSpan);
                            } catch (Exception e) {
                                rv.setTextViewText(R.id.editMinDue, "$"
                                        + formatCurrency(selectedCard.minimumPaymentDue)
                                        + " by ");
                            }
                        } else {
                            rv.setTextViewText(R.id.editMinDue, "$"
                                    + formatCurrency(selectedCard.minimumPaymentDue)
                                    + " by  ");
                        }
                    } else {
                        // No minimum payment amount at all shows a fixed string resource instead
                        // of an amount.
                        rv.setTextViewText(R.id.editMinDue,
                                getString(R.string.widget_no_min_payment));
                    }
                    // Same layout and fallbacks as the minimum payment above, with " on " in place
                    // of " by ".
                    if (selectedCard.nextScheduledPaymentDue != null) {
                        if (selectedCard.getNextScheduledPaymentDueDate() != null) {
                            try {
                                String nextPaymentDue = formatCurrency(selectedCard.nextScheduledPaymentDue);
                                SpannableString nextPayTextSpan = new SpannableString("$"
                                        + nextPaymentDue
                                        + " on "
                                        + selectedCard.getNextScheduledPaymentDueDate().substring(
                                                0, 5));
                                nextPayTextSpan.setSpan(new RelativeSizeSpan(0.65f),
                                        nextPaymentDue.length() + 1, nextPayTextSpan.length(),
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                rv.setTextViewText(R.id.editnextpayment, nextPayTextSpan);
                            } catch (Exception e) {
                                rv.setTextViewText(R.id.editnextpayment, "$"
                                        + formatCurrency(selectedCard.nextScheduledPaymentDue)
                                        + " on ");
                            }

                        } else {
                            rv.setTextViewText(R.id.editnextpayment, "$"
                                    + formatCurrency(selectedCard.nextScheduledPaymentDue)
                                    + " on  ");
                        }
                    } else {

                        // No scheduled payment shows a fixed string resource.
                        rv.setTextViewText(R.id.editnextpayment,
                                getString(R.string.widget_no_scheduled_payment));
                    }

                    // The code is compared exactly against "NOR", "MI2" and "SML". Any other
                    // code, including an empty or null one, shows the cashback rewards.
                    if ("NOR".equals(selectedCard.getIncentiveTypeCode())) {
                        rv.setViewVisibility(R.id.widget_rewards_section, View.GONE);
                    } else if ("MI2".equals(selectedCard.getIncentiveTypeCode())
                            || "SML".equals(selectedCard.getIncentiveTypeCode())) {
                        String rewardsTitleText = getString(R.string.widget_rewards_header_miles);
                        SpannableString rewardsSpan = new SpannableString(rewardsTitleText);

                        if (rewardsTitleText.indexOf("Miles Balance") > -1) {
                            rewardsSpan.setSpan(
                                    new StyleSpan(Typeface.ITALIC),
                                    rewardsTitleText.indexOf("Miles Balance"),
                                    ("Miles Balance").length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        rv.setViewVisibility(R.id.widget_rewards_section, View.VISIBLE);
                        rv.setTextViewText(R.id.rewardsBalanceLabel, rewardsSpan);
                        // Miles are shown as a grouped whole number with no "$". The cashback
                        // branch below uses two decimals and a "$".
                        rv.setTextViewText(R.id.rewardsBalanceValue,
                                formatWholeNumber(selectedCard.getEarnRewardAmount()));
                    } else {
                        rv.setViewVisibility(R.id.widget_rewards_section, View.VISIBLE);
                        String rewardsTitleText = getString(R.string.widget_rewards_header_cbb);
                        SpannableString rewardsSpan = new SpannableString(rewardsTitleText);

                        if (rewardsTitleText.indexOf("Cashback Bonus") > -1) {
                            rewardsSpan.setSpan(
                                    new StyleSpan(Typeface.ITALIC),
                                    rewardsTitleText.indexOf("Cashback Bonus"),
                                    ("Cashback Bonus").length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        rv.setTextViewText(R.id.rewardsBalanceLabel, rewardsSpan);
                        rv.setTextViewText(R.id.rewardsBalanceValue,
                                "$" + formatCurrency(selectedCard.getEarnRewardAmount()));
                    }
                    // Set before the label is built, so the label always reads "Updated today at
                    // ..." for this draw.
                    lastUpdated = Calendar.getInstance();

                    rv.setTextViewText(R.id.lastupdate, getLastUpdatedText());

                    // Data and error containers are toggled as a pair, so exactly one of them is
                    // visible after each update.
                    rv.setViewVisibility(R.id.widgeterror, View.GONE);
                    rv.setViewVisibility(R.id.widgetdata, View.VISIBLE);

                    // Updating by ComponentName replaces the views of every placed instance of
                    // this provider class at once.
                    AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);

                } else {

                    // The looked-up message is used only when it is non-null and differs, ignoring
                    // case, from the default message resource; otherwise the error string resource
                    // is shown.
                    final String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(this,
                            allBadAccountsErrorKey);
                    // lastUpdated is not reset here. On this path handleDetailResponse has just
                    // set it, so the label shows the response time.
                    rv.setTextViewText(R.id.lastupdate, getLastUpdatedText());
                    rv.setViewVisibility(R.id.widgeterror, View.VISIBLE);
                    if (null != errorMessage
                            && !errorMessage.equalsIgnoreCase(getResources().getString(
                                    R.string.default_msg))) {
                        rv.setTextViewText(R.id.quickviewerror, errorMessage);
                    } else {
                        rv.setTextViewText(R.id.quickviewerror,
                                getResources().getString(R.string.widget_error_all_bad_accounts));
                    }

                    rv.setViewVisibility(R.id.widgetdata, View.GONE);

                    AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);
                }
            }
        } catch (final Exception e) {
            com.talrolio.mobile.card.common.utils.Utils.log(logTag, e.toString());

        }
    }

    /**
     * Builds the wear reply from the first account whose externalStatus trims to empty and whose
     * availableCredit is non-null, the same rule toWidgetDetail uses. If none qualifies, only
     * bankDetails is filled in on top of the constructor defaults. externalStatus is trimmed
     * without a null check, so a null status throws.
     */
    private BankCardAccountFastCheck toBankCardAccount(FastcheckDetail fcd) {

        BankCardAccountFastCheck res = new BankCardAccountFastCheck(true, null);

        if (fcd.cardAcctVOList != null) {
            for (cardAcctVOList account : fcd.cardAcctVOList) {

                // If we found a good account
                if (account.externalStatus.trim().length() <= 0 && account.availableCredit != null) {

                    res.cardmemberFirstName = account.cardmemberFirstName;
                    res.currentBalance = account.currentBalance;
                    res.availableCredit = account.availableCredit;
                    res.minimumPaymentDue = account.minimumPaymentDue;
                    res.paymentDueDate = account.paymentDueDate;
                    res.nextScheduledPaymentDue = account.nextScheduledPaymentDue;
                    res.nextScheduledPaymentDueDate = account.nextScheduledPaymentDueDate;
                    res.earnRewardAmount = account.earnRewardAmount;
                    res.lastFourAcctNbr = account.lastFourAcctNbr;
                    res.incentiveTypeCode = account.incentiveTypeCode;
                    res.rewardsOutage = account.rewardsOutage;
                    res.acLiteOutageMode = account.acLiteOutageMode;

                    break;
                }

            }
        }

        res.bankDetails = fcd.bankDetails;

        return res;
    }

    /**
     * Returns a widget view model for the first qualifying account. It returns null when the list
     * is null or no account qualifies. Unlike toBankCardAccount, it carries the card image and
     * utilization but no bank details.
     */
    private FastCheckDetailWidget toWidgetDetail(FastcheckDetail fcd) {

        if (fcd.cardAcctVOList != null) {
            for (cardAcctVOList account : fcd.cardAcctVOList) {

                // If we found a good account
                if (account.externalStatus.trim().length() <= 0 && account.availableCredit != null) {

                    FastCheckDetailWidget res = new FastCheckDetailWidget();

                    res.availableCredit = account.availableCredit;
                    res.cardImage = account.cardImage;
                    res.cardmemberFirstName = account.cardmemberFirstName;
                    res.creditLimitUtilizationPct = account.creditLimitUtilizationPct;
                    res.currentBalance = account.currentBalance;
                    res.earnRewardAmount = account.earnRewardAmount;
                    res.incentiveCode = account.incentiveCode;
                    res.incentiveTypeCode = account.incentiveTypeCode;
                    res.minimumPaymentDue = account.minimumPaymentDue;
                    res.nextScheduledPaymentDue = account.nextScheduledPaymentDue;
                    res.nextScheduledPaymentDueDate = account.nextScheduledPaymentDueDate;
                    res.paymentDueDate = account.paymentDueDate;

                    return res;
                }

            }
        }

        return null;
    }

    /**
     * Binding is not supported; the service is only ever used through startService.
     */
    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    /**
     * Puts the error container on every provider and stamps the time. It sets no error text, so
     * the error view shows what the layout itself defines.
     */
    private void showErrorWidgets() {

        for (Class<?> widgetProvider : QuickViewWidgetProvider.getLayoutIds().keySet()) {
            com.talrolio.mobile.card.common.utils.Utils.log(logTag, "Showing error message");

            final ComponentName componentName = new ComponentName(this, widgetProvider);
            final RemoteViews rv = getRemoteViews(this, widgetProvider);
            rv.setViewVisibility(R.id.refresh, View.VISIBLE);

            lastUpdated = Calendar.getInstance();
            rv.setTextViewText(R.id.lastupdate, getLastUpdatedText());
            rv.setViewVisibility(R.id.widgetdata, View.GONE);

            rv.setViewVisibility(R.id.widgeterror, View.VISIBLE);
            AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);

        }
    }

    /**
     * Picks the bank or card token, unwraps it, and checks that the clear token is 88 characters
     * long. It then rewrites stored tokens lacking braces into the JSON form and either schedules
     * a retry when offline or sends the request. Each early return ends the start with no
     * callback, so queued wear payloads stay in pendingPayloads.
     */
    private void fetchFastcheckData(final boolean ignoreFresh) {

        if (getApplicationContext() != null) {
            final Context context = getApplicationContext();

            final Resources res = context.getResources();
            // Stored encrypted tokens (bankToken, cardToken) and their decrypted forms
            String bankToken = null;
            String rawBankToken = null;
            String cardToken = null;
            String rawCardToken = null;
            // The token-based choice between bank and card runs only when
            // DiscoverActivityManager.getActiveActivity() returns null. Otherwise the value already held by
            // Globals is used unchanged.
            if (DiscoverActivityManager.getActiveActivity() == null) {
                // Choose the bank or card flow from the tokens stored on the device
                String storedBankToken;
                try {
                    storedBankToken = BankAndroidWearUtils.getStoredToken(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                    storedBankToken = null;
                }

                String storedCardToken;
                try {
                    storedCardToken = FastcheckUtil.getToken(context, isForWear);
                } catch (Exception e) {
                    e.printStackTrace();
                    storedCardToken = null;
                }

                // The bank flag is set true only when no card token is stored and a bank token is.
                // If both are missing, or a card token exists, the else branch sets it false.
                if (null == storedCardToken && (null != storedBankToken || null != storedCardToken)) {
                    if (null != storedBankToken) {
                        BankAndroidWearUtils.setWearLoggedIn(getApplicationContext(), true);
                        Globals.isBankLogin = true;
                    }
                } else {
                    BankAndroidWearUtils.setWearLoggedIn(getApplicationContext(), false);
                    Globals.isBankLogin = false;
                }
            }
            // Snapshot of the global flag. It is used for the rest of the method even if another
            // component changes the global meanwhile.
            boolean isBankLogin = Globals.isBankLogin;
            // Wear mode loads and unwraps both tokens whatever the login type, so both can be
            // rewritten and sent below. An unwrap failure clears both stored wear tokens and
            // returns.
            if (isForWear) {
                try {
                    bankToken = BankAndroidWearUtils.getStoredToken(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                        "encrypted bank device token is :::: " + bankToken);
                cardToken = FastcheckUtil.getToken(context, true);

                com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                        "encrypted Card device token is :::: " + cardToken);

                try {
                    if (null != bankToken) {
                        rawBankToken = TokenUtil.unwrapToken(context, bankToken);
                    }
                    if (null != cardToken) {
                        rawCardToken = TokenUtil.unwrapToken(context, cardToken);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (Log.isLoggable(logTag, Log.ERROR))
                        com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                                "getFastcheckData() gets Exception during "
                                        + "FastcheckUtil.decrypt()" + e.getMessage());
                    try {
                        BankAndroidWearUtils.storeToken(context, null);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    FastcheckUtil.saveTokenWithType(context, null, true);
                    return;
                }
            }
            // Bank login reads the wear or quickview token. A missing token returns without
            // showing any widget error; an unwrap failure clears that same store and returns.
            if (isBankLogin) {
                System.out.println("Globals.isBankLoginSelected() - @@@@@@ BANK @@@@@@@@@@@");
                try {
                    if (isForWear) {
                        bankToken = BankAndroidWearUtils.getStoredToken(context);
                    } else {
                        bankToken = QuickViewUtils.getQuickViewToken(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                        "encrypted bank device token is :::: " + bankToken);

                try {
                    if (null == bankToken) {
                        System.out.println("Bank Token is null");
                        return;
                    }
                    rawBankToken = TokenUtil.unwrapToken(context, bankToken);
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (Log.isLoggable(logTag, Log.ERROR)) {
                        com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                                "getFastcheckData() gets Exception during "
                                        + "FastcheckUtil.decrypt()" + e.getMessage());
                    }
                    try {
                        if (isForWear) {
                            BankAndroidWearUtils.storeToken(context, null);
                            return;
                        }
                        QuickViewUtils.createQuickviewToken(context, null);
                        return;
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        return;
                    }
                }
            } else {
                cardToken = FastcheckUtil.getToken(context, isForWear);
                com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                        "encrypted Card device token is :::: " + cardToken);

                try {
                    if (null == cardToken) {
                        if (!isForWear) {
                            showErrorWidgets();
                        }
                        return;

                    }
                    rawCardToken = TokenUtil.unwrapToken(context, cardToken);
                } catch (final Exception e) {
                    e.printStackTrace();
                    if (Log.isLoggable(logTag, Log.ERROR)) {
                        com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                                "getFastcheckData() gets Exception during "
                                        + "FastcheckUtil.decrypt()" + e.getMessage());
                    }

                    FastcheckUtil.saveTokenWithType(context, null, isForWear);
                    if (!isForWear) {
                        showErrorWidgets();
                    }
                    return;
                }
            }

            // Make sure token exists and is valid (88 characters)
            if (!isBankLogin && (rawCardToken == null || rawCardToken.length() != 88)) {

                if (Log.isLoggable(logTag, Log.ERROR)) {
                    com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                            "getFastcheckData(), token is NULL or length is not proper");
                }

                // The stored token is cleared only when unwrapping produced a value of the wrong
                // length. A null result leaves storage as it was. Both bad-token branches report
                // the same analytics message.
                if (rawCardToken != null) {
                    FastcheckUtil.saveTokenWithType(context, null, isForWear);
                }
                final HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(AnalyticsPage.ERROR_MESSAGE_PROP,
                        "QuickView_Acct_Specific_Error:getFastcheckData(), token is NULL or length is not proper");
                TrackingHelper.trackPageView(null, params);
                if (!isForWear) {
                    showErrorWidgets();
                }
            } else if (isBankLogin && (rawBankToken == null || rawBankToken.length() != 88)) {
                if (Log.isLoggable(logTag, Log.ERROR)) {
                    com.talrolio.mobile.card.common.utils.Utils.log(logTag,
                            "getFastcheckData(), token is NULL or length is not proper");
                }
                if (rawBankToken != null) {
                    try {

                        if (isForWear) {
                            BankAndroidWearUtils.storeToken(context, null);
                        } else {
                            QuickViewUtils.createQuickviewToken(context, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final HashMap<String, Object> params = new HashMap<String, Object>();
                params.put(AnalyticsPage.ERROR_MESSAGE_PROP,
                        "QuickView_Acct_Specific_Error:getFastcheckData(), token is NULL or length is not proper");
                TrackingHelper.trackPageView(null, params);

            } else {
                // A stored token lacking '{' or '}' counts as an older format and is written back.
                // Card tokens are re-encrypted with encryptToJsonToken; bank tokens are handed in
                // clear form to their own store method.
                if (isForWear) {
                    if (null != cardToken
                            && (cardToken.indexOf("{") < 0 || cardToken.indexOf("}") < 0)) {
                        try {
                            FastcheckUtil.saveTokenWithType(context, TokenUtil.encryptToJsonToken(context, rawCardToken), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (null != bankToken
                            && (bankToken.indexOf("{") < 0 || bankToken.indexOf("}") < 0)) {
                        try {
                            BankAndroidWearUtils.storeToken(context, rawBankToken);
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (!isBankLogin) {
                        if (null != cardToken
                                && (cardToken.indexOf("{") < 0 || cardToken.indexOf("}") < 0)) {
                            try {
                                FastcheckUtil.saveTokenWithType(context, TokenUtil.encryptToJsonToken(context, rawCardToken),
                                        isForWear);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        if (null != bankToken
                                && (bankToken.indexOf("{") < 0 || bankToken.indexOf("}") < 0)) {
                            try {
                                if (isForWear) {
                                    BankAndroidWearUtils.storeToken(context, rawBankToken);
                                } else {
                                    QuickViewUtils.createQuickviewToken(context, rawBankToken);
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }
                }
                /* Now that we have a valid token, get the Fastcheck Information */
                String requestBankToken;
                // Null tokens become empty strings so the request always receives two non-null
                // values. In wear mode both can be non-empty, since both were unwrapped at the
                // start.
                try {
                    requestBankToken = rawBankToken == null ? "" : rawBankToken;
                    if (rawCardToken == null) {
                        rawCardToken = "";
                    }
                } catch (Exception e1) {
                    return;
                }
                if (!NetworkUtility.isNetworkAvailable(context)) {
                    // With no network the service starts itself again after 1500 ms instead of
                    // calling out. The restart intent carries the current isForWear and
                    // notificationPayload; that payload is taken out of pendingPayloads first,
                    // since the new start queues it again. The Handler binds to the
                    // current thread's looper, which is the main thread here because this method
                    // is only reached from onStartCommand.
                    final boolean retryForWear = isForWear;
                    final String retryPayload = notificationPayload;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final Intent service = new Intent(MyService.this, MyService.class);
                            service.putExtra("isForWear", retryForWear);
                            if (null != retryPayload) {
                                pendingPayloads.remove(retryPayload);
                                service.putExtra("notificationPayload", retryPayload);
                            }
                            startService(service);
                        }
                    }, 1500);

                } else {
                    // This service is the listener, so the response arrives in onSuccess or
                    // OnError. On the phone the refresh button is hidden until then.
                    new MyServicesClass(context).requestFastcheckDetails(rawCardToken, requestBankToken, true,
                            MyService.this);
                    if (!isForWear) {
                        setRefreshing(true);
                    }
                }
            }
        }

    }

    /**
     * The detail is stored in the shared data store and in FastcheckFragment's static fields, with
     * a retrieval time in milliseconds. Only then does it redraw the widgets, because
     * updateWidgetsWithDetail reads the detail back from that store.
     */
    private void handleDetailResponse(FastcheckDetail fcd, String message) {
        final Context context = this;
        if (context != null) {
            final Resources res = context.getResources();
            final CardShareDataStore dataStore = CardShareDataStore.getInstance(context);
            this.fastcheckDetail = fcd;
            lastUpdated = Calendar.getInstance();
            dataStore.putValue(res.getString(R.string.fast_check_detail_databean), this.fastcheckDetail);
            FastcheckFragment.lastRetrievalTime = lastUpdated.getTimeInMillis();
            FastcheckFragment.fastDetail = fcd;

            dataStore.putValue(res.getString(R.string.fast_check_last_retrieval_time_in_ms),
                    FastcheckFragment.lastRetrievalTime);
            if (!isForWear) {
                Log.d(logTag, "is for wear " + isForWear);
                updateWidgetsWithDetail();
            }
        }
    }

    /**
     * The wear reply serialises the ErrorBean with pretty-printed Gson and uses the same dispatch
     * rules as onSuccess. On the phone, a code equal to the account error shows the account error
     * view; any other code just restores the refresh button. The response is cast to ErrorBean, so
     * any other type throws ClassCastException.
     */
    @Override
    public void OnError(final Object response) {
        Log.d(logTag, "more onError");
        final ErrorBean error = (ErrorBean) response;
        if (isForWear) {
            TrackingHelper.trackPageView("AndroidWEAR_QUICKVIEW_FAIL");
            final AndroidWearConnectivity connectivity = AndroidWearConnectivity.getInstance(getApplicationContext());
            String errorBeanString = new GsonBuilder().setPrettyPrinting().create().toJson(error);
            if (null != notificationPayload) {
                // The fourth argument is a random int from 1 to 50, because Math.random() * 50 + 1
                // lies in [1, 51) before truncation.
                if (pendingPayloads.isEmpty()) {
                    connectivity.sendMessage(notificationPayload, errorBeanString,
                            "/cardpayload",
                            (int) ((Math.random() * 50) + 1), hasCardToken(),
                            Utils.isNotBankAccount());
                } else {
                    // process each of the pending queue, before we clear
                    ArrayList<String> currentPendingPayloads = new ArrayList<String>(
                            pendingPayloads);
                    pendingPayloads.clear();
                    for (int j = 0; j < currentPendingPayloads.size(); j++) {
                        Log.d("Item is: ", currentPendingPayloads.get(j).toString());
                        connectivity.sendMessage(currentPendingPayloads.get(j).toString(),
                                errorBeanString,
                                "/cardpayload",
                                (int) ((Math.random() * 50) + 1), hasCardToken(),
                                Utils.isNotBankAccount());
                    }
                    currentPendingPayloads.clear();
                }
            } else {
                // Without a payload the error goes to "/cardqvresponse" with 0 in place of the
                // random number.
                connectivity.sendMessage(errorBeanString, "",
                        "/cardqvresponse", 0,
                        hasCardToken(), Utils.isNotBankAccount());
            }

        } else {

            final ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();

            final Context context = this.getApplicationContext();
            final String errorcode = errorUtility.buildErrorCode((ErrorBean) response);
            final String message = errorUtility.getErrorMessage(context, errorcode);
            final String messageStatus = "";
            Log.d(logTag, "Error detailserrro code :" + errorcode + "errro message " + ":"
                    + message + "errro status :" + messageStatus);

            if (errorcode != null && errorcode.equalsIgnoreCase("4032118")) {
                showAccountErrorWidgets();
            } else {
                setRefreshing(false);
            }
        }
        // Runs for wear and phone alike. The phone branch above already restores the refresh
        // button, so setRefreshing(false) here runs only for wear.
        FastcheckFragment.fastDetail = null;
        FastcheckFragment.lastRetrievalTime = null;
        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
        if (isForWear) {
            setRefreshing(false);
        }

    }

    /**
     * In wear mode the response is converted with toBankCardAccount and saved as JSON with a
     * retrieval time under the wear keys. It is then sent with the same queue rules as OnError.
     * The phone path hands the detail to handleDetailResponse, and both paths then hide the
     * spinner.
     */
    @Override
    public void onSuccess(final Object obj) {
        com.talrolio.mobile.card.common.utils.Utils.log(logTag, "success");
        Log.d(logTag, "more success");
        if (isForWear) {
            TrackingHelper.trackPageView("AndroidWEAR_QUICKVIEW_SUCCESS");
            final AndroidWearConnectivity connectivity = AndroidWearConnectivity.getInstance(getApplicationContext());

            final FastcheckDetail fcd = (FastcheckDetail) obj;
            final BankCardAccountFastCheck formattedResponse = toBankCardAccount(fcd);

            if (this != null) {
                final Resources res = this.getResources();
                final CardShareDataStore dataStore = CardShareDataStore.getInstance(this);
                dataStore.putValue(res.getString(R.string.android_wear_qv_response),
                        new GsonBuilder().create().toJson(formattedResponse));
                lastUpdated = Calendar.getInstance();
                Long lFastcheckLastRetrievalTime = lastUpdated.getTimeInMillis();
                dataStore.putValue(res.getString(R.string.android_wear_qv_last_retrieval_time_in_ms),
                        lFastcheckLastRetrievalTime);

            }

            if (null != notificationPayload) {
                Log.d("@@##", "notificationpayload : " + notificationPayload);

                if (pendingPayloads.isEmpty()) {
                    connectivity.sendMessage(notificationPayload,
                            new GsonBuilder().create().toJson(formattedResponse),
                            "/cardpayload",
                            (int) ((Math.random() * 50) + 1), hasCardToken(),
                            Utils.isNotBankAccount());
                } else {
                    // process each of the pending queue, before we clear
                    ArrayList<String> currentPendingPayloads = new ArrayList<String>(
                            pendingPayloads);
                    pendingPayloads.clear();
                    for (int j = 0; j < currentPendingPayloads.size(); j++) {
                        Log.d("Item is: ", currentPendingPayloads.get(j).toString());
                        connectivity
                                .sendMessage(currentPendingPayloads.get(j).toString(),
                                        new GsonBuilder().create().toJson(formattedResponse),
                                        "/cardpayload",
                                        (int) ((Math.random() * 50) + 1), hasCardToken(),
                                        Utils.isNotBankAccount());

                    }
                    currentPendingPayloads.clear();

                }
            } else {

                connectivity.sendMessage(
                        new GsonBuilder().create().toJson(formattedResponse), "",
                        "/cardqvresponse", 0,
                        hasCardToken(), Utils.isNotBankAccount());
            }

        } else {

            handleDetailResponse((FastcheckDetail) obj, null);
        }

        com.talrolio.mobile.card.common.utils.Utils.hideSpinner();
    }

    /**
     * Tells the provider that both orientation and bound data changed; the provider decides how to
     * redraw.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        QuickViewWidgetProvider.notifyOrientationChanged();
        QuickViewWidgetProvider.notifyBindDataChanged();
    }

    /**
     * Builds a fresh RemoteViews from the layout id mapped to the provider class. A class absent
     * from the map makes get return null, and unboxing it to int throws NullPointerException.
     */
    private RemoteViews getRemoteViews(final Context context,
            final Class<?> widgetProviderClass) {
        new ComponentName(context, widgetProviderClass);

        int resId = QuickViewWidgetProvider.getLayoutIds()
                .get(widgetProviderClass);
        final RemoteViews rv = new RemoteViews(context.getPackageName(), resId);

        return rv;
    }

    /**
     * Each call sends a RemoteViews that carries only these visibility changes. true hides the
     * refresh button; false hides the progress bar and shows refresh. Data is drawn again later by
     * updateWidgetsWithDetail, which sets every field it shows.
     */
    public void setRefreshing(final boolean isRefreshing) {

        for (Class<?> widgetProvider : QuickViewWidgetProvider.getLayoutIds().keySet()) {

            int resId = QuickViewWidgetProvider.getLayoutIds()
                    .get(widgetProvider);
            final ComponentName componentName = new ComponentName(this, widgetProvider);
            final RemoteViews rv = new RemoteViews(getPackageName(), resId);

            if (isRefreshing) {
                rv.setViewVisibility(R.id.refresh, View.INVISIBLE);
            } else {
                rv.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
                rv.setViewVisibility(R.id.refresh, View.VISIBLE);
            }

            AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);
        }

    }

    /**
     * Shows the account error on every provider. The message is looked up under errorCode +
     * "_widget", and the matching string resource is used when the lookup returns null or the
     * default message. The time stamp is set before the label so it reads "today".
     */
    public void showAccountErrorWidgets() {
        for (Class<?> widgetProvider : QuickViewWidgetProvider.getLayoutIds().keySet()) {
            final String errorMessage = ErrorUtilityImpl.getInstance().getErrorMessage(this,
                    errorCode + "_widget");
            lastUpdated = Calendar.getInstance();
            int resId = QuickViewWidgetProvider.getLayoutIds()
                    .get(widgetProvider);
            final ComponentName componentName = new ComponentName(this, widgetProvider);
            final RemoteViews rv = new RemoteViews(getPackageName(), resId);

            rv.setViewVisibility(R.id.progressBar1, View.INVISIBLE);
            rv.setViewVisibility(R.id.refresh, View.VISIBLE);
            rv.setTextViewText(R.id.lastupdate, getLastUpdatedText());
            rv.setViewVisibility(R.id.widgeterror, View.VISIBLE);
            if (null != errorMessage
                    && !errorMessage.equalsIgnoreCase(getResources().getString(
                            R.string.default_msg))) {
                rv.setTextViewText(R.id.quickviewerror, errorMessage);
            } else {
                rv.setTextViewText(R.id.quickviewerror,
                        getResources().getString(R.string.E_4032118_widget));
            }
            rv.setViewVisibility(R.id.widgetdata, View.GONE);
            AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);
        }
    }

    /**
     * Always checks the wear-type card token, whatever isForWear is. The result goes with each
     * wear message.
     */
    public boolean hasCardToken() {
        return FastcheckUtil.getToken(getApplicationContext(), true) != null;

    }
}
