/*
 * Shows a swipeable watch view of the bank and card accounts passed in the launching intent, with
 * a row of dots marking the current page. onCreate reads the account list and the is_sso flag,
 * drops loan accounts whose balance counts as zero, and loads the fade animations. loadContent
 * depends on the list set in onCreate: it picks the round or rectangular layout, builds the
 * adapter and one dot per page, and listens for page changes. Selecting a page logs an analytics
 * event and enlarges that page's dot. Scrolling shows the dots and starts a four-second timer that
 * fades them out. The activity finishes when paused, and also when the filtered list is empty.
 */
package com.mellenix.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.wearable.view.GridViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mellenix.mobile.model.BankCardAccount;
import com.mellenix.mobile.utils.AppUtils;
import com.mellenix.mobile.utils.QuickViewPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class BankQuickViewActivity extends BaseActivity2 implements AnimationListener {

    private static String TAG = BankQuickViewActivity.class.getSimpleName().toString();
    /**
     * Set true in loadContent when isRoundScreen reports a round screen, then passed to the
     * adapter.
     */
    private boolean isRound = false;
    /**
     * Read from the is_sso intent extra, defaulting to false. It gates the SSO summary event and
     * is passed to the adapter.
     */
    private boolean isSso = false;
    private Animation fadeInAnimation;
    /**
     * Played on the dot row each time a hide timer finishes.
     */
    private Animation fadeOutAnimation;
    /**
     * Held so setDotsVisible and the page listener can reach the dot row; it is reassigned each
     * time loadContent builds the pager.
     */
    LinearLayout dotsLayout;
    /**
     * Kept as a field so the page listener can read the page count after loadContent returns.
     */
    QuickViewPagerAdapter pagerAdapter;
    /**
     * The filtered list. onPageSelected uses the pager column as an index into it, so its order
     * has to match the adapter's pages.
     */
    ArrayList<BankCardAccount> accounts;

    /**
     * Removes loan accounts with a zero balance from the list and returns the same list.
     */
    private ArrayList<BankCardAccount> removeZeroBalanceLoans(
            ArrayList<BankCardAccount> list) {
        Iterator<BankCardAccount> itr = list.iterator();
        while (itr.hasNext()) {

            BankCardAccount element = itr.next();
            // Cards, and any account whose type is not "loan" in any letter case, are always kept.
            if (element.isCard() || !element.bankAccount.type.equalsIgnoreCase("loan")) {
                continue;

            }

            // The exact string "0" is removed without parsing.
            if(element.bankAccount.currentBalanceValue.equalsIgnoreCase("0")){
                itr.remove();
            } else {
                // Any other balance is parsed and rounded to a whole unit. parseFloat throws
                // NumberFormatException on non-numeric text.
                float balance = Float.parseFloat(element.bankAccount.currentBalanceValue);
                long bal = Math.round(balance);
                // A balance is removed only if it rounds to 0 and its text contains ".0". "0.00"
                // and "0.04" are removed. "0.4" and "-0.3" also round to 0, but they have no ".0",
                // so they are kept.
                if(bal == 0 && element.bankAccount.currentBalanceValue.contains(".0")) {
                    itr.remove();
                }
            }

        }
        // The list is changed in place through the iterator, so the returned list is the caller's
        // own object.
        return list;
    }

    /**
     * Needed for the unchecked cast of the serializable intent extra below.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the watch screen on while this activity is in front.
        getWindow()
                .addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Register this activity as the application's current activity.
        BaseApplication baseApplication = ((BaseApplication) this
                .getApplicationContext());
        baseApplication.setCurrentActivity(this);
        // Expects a serializable ArrayList of BankCardAccount under the key quickViewDataBundle.
        accounts = (ArrayList<BankCardAccount>) getIntent().getSerializableExtra("quickViewDataBundle");
        ArrayList<BankCardAccount> filteredAccounts = removeZeroBalanceLoans(accounts);
        accounts = filteredAccounts;
        Intent intent = getIntent();
        isSso = intent.getBooleanExtra("is_sso", false);
        // Both animations are loaded once here and reused by every later loadContent call and hide
        // timer.
        fadeInAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.fade_out);
        for (BankCardAccount acc : accounts) {
            AppUtils.log(TAG, "bcAccount.isCard = " + acc.isCard());
        }


    }

    @Override
    public void loadContent() {
        super.loadContent();
        // If filtering left no accounts, a toast is shown and the activity closes without building
        // the pager.
        if (accounts.size() > 0) {
            if (isRoundScreen() == true) {
                AppUtils.log(TAG, "isRound = " + isRoundScreen());
                isRound = true;
                setContentView(R.layout.round_activity_watch_face);
            } else {
                setContentView(R.layout.rect_activity_watch_face);
            }

            // This activity is the listener, and its animation callbacks are empty.
            fadeInAnimation.setAnimationListener(this);
            fadeOutAnimation.setAnimationListener(this);

            AppUtils.log(TAG, "bankAndCardAccounts count = "
                    + accounts.size());
            if (accounts.size() > 0) {
                AppUtils.log(TAG, "inside grid view pager");
                GridViewPager pager = (GridViewPager) findViewById(R.id.pager);

                dotsLayout = ((LinearLayout) findViewById(R.id.llDots));

                AppUtils.log(TAG, "isWatchRound = " + isRound);
                pagerAdapter = new QuickViewPagerAdapter(this, isRound,
                        accounts, isSso);

                pager.setAdapter(pagerAdapter);

                // One dot per adapter page. Each dot is tagged with its page index so the page
                // listener can find it by tag.
                int count = pagerAdapter.getPageCount();
                AppUtils.log(TAG, "Adapter count = " + count);
                for (int i = 0; i < count; i++) {
                    ImageButton ivDot = new ImageButton(this);
                    ivDot.setTag(i);
                    ivDot.setImageResource(R.drawable.dot_selector);
                    // Removing the button background leaves only the dot_selector drawable, which
                    // follows the view's selected state.
                    ivDot.setBackgroundResource(0);
                    ivDot.setPadding(5, 5, 5, 5);
                    // Dots are 15×15 raw pixels. Dot 0 starts selected and 20×20 to match the
                    // first page.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            15, 15);
                    ivDot.setLayoutParams(params);
                    if (i == 0) {
                        ivDot.setSelected(true);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                20, 20);
                        ivDot.setLayoutParams(params2);
                    }
                    dotsLayout.addView(ivDot);
                }

                pager.setOnPageChangeListener(new GridViewPager.OnPageChangeListener() {


                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    // Only the column index y is used as the page number, and the row x is
                    // ignored.
                    @Override
                    public void onPageSelected(int x, int y) {
                        int newPage = y;
                        AppUtils.log(TAG, "Page Selected is ===> " + newPage);
                        // In SSO mode, an SSO account logs the SSO summary event. Any non-SSO
                        // account logs its account name whatever the mode, and SSO accounts
                        // outside SSO mode log nothing.
                        if (isSso && accounts.get(newPage).isSsoAccount) {
                            BaseActivity2.trackEvent("ssoAccountSummaryViewed",
                                    "ssoAccountSummaryPage");
                        }

                        /*
                    Track only non-SSO accounts
                     */
                        if (!accounts.get(newPage).isSsoAccount) {
                            BaseActivity2.trackEvent("normalUserAccountSummaryViewed", accounts.get(newPage).getAccountDetails().getAccountName());
                        }
                        // All other dots are deselected and reset to 15×15, then the new page's
                        // dot is selected at 20×20. With 3 pages and newPage 2, dots 0 and 1
                        // become small and dot 2 large.
                        int count = pagerAdapter.getPageCount();
                        for (int i = 0; i < count; i++) {
                            if (i != newPage) {
                                ImageView ivDot = (ImageView) dotsLayout
                                        .findViewWithTag(i);
                                ivDot.setSelected(false);

                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        15, 15);
                                ((ImageView) dotsLayout.findViewWithTag(i))
                                        .setLayoutParams(params);

                            }
                        }

                        ImageView ivDotSelected = (ImageView) dotsLayout.findViewWithTag(newPage);
                        ivDotSelected.setSelected(true);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                20, 20);
                        ((ImageView) dotsLayout.findViewWithTag(newPage))
                                .setLayoutParams(params);
                    }

                    @Override
                    public void onPageScrolled(int row, int column, float rowOffset, float columnOffset, int rowOffsetPixels, int columnOffsetPixels) {
                        // Each scroll callback shows the dots and starts a new one-shot 4-second
                        // timer. Earlier timers are not cancelled, so every one of them later
                        // plays the fade-out.
                        setDotsVisible(true);
                        new CountDownTimer(4000, 4000) {

                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                setDotsVisible(false);
                            }
                        }.start();
                    }

                });
            }

        } else {
            AppUtils.showToast(getApplicationContext(),
                    "No data available", true);
            finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen discards the activity, so coming back needs a new launch with fresh
        // intent data.
        finish();
    }

    /**
     * Showing sets the visibility to VISIBLE. Hiding only plays fadeOutAnimation and leaves the
     * visibility as it is.
     */
    private void setDotsVisible(boolean isVisible) {
        if (isVisible) {
            dotsLayout.setVisibility(View.VISIBLE);
        } else {
            dotsLayout.startAnimation(fadeOutAnimation);
        }
    }

    /**
     * The empty callbacks exist only to satisfy AnimationListener.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
