/*
 * Adapter that turns a list of portal account beans into rows of PortalAccountBox views and routes
 * taps on each row to bank or card screens. getView works out a row's account type from the bean's
 * class (and, for deposits, its type code), binds the box, and attaches three click listeners:
 * left link, right link and whole box. Those listeners go through navigateForAccount,
 * handleCardStatus or handleAccountSelected, which end in navigateCardAction or
 * navigateBankAction. Those two set shared global state (Globals,
 * LoginActivity.cardAccountSelected, the portal cache) before calling the facades. The
 * four-argument constructor keeps only the even- or odd-indexed beans, so two adapters can split
 * one list between them.
 */
package com.talrolio.mobile.common.portalpage.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.portalpage.beans.BankErrorAccount;
import com.talrolio.mobile.common.portalpage.beans.BankVerifyAccount;
import com.talrolio.mobile.common.portalpage.beans.CardAccount;
import com.talrolio.mobile.common.portalpage.beans.CardErrorAccount;
import com.talrolio.mobile.common.portalpage.beans.DepositAccount;
import com.talrolio.mobile.common.portalpage.beans.ExternalStatusMessage;
import com.talrolio.mobile.common.portalpage.beans.IraPlan;
import com.talrolio.mobile.common.portalpage.beans.LoanAccount;
import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.talrolio.mobile.common.portalpage.listener.PortalListItemClickInterface;
import com.talrolio.mobile.common.portalpage.listener.PortalListItemClickInterface.PortalPageClickType;
import com.talrolio.mobile.common.portalpage.utils.PortalAccountType;
import com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.portalpage.view.PortalAccountBox;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows are looked up by position in the items list. Every navigation path needs the context to be
 * the hosting Activity, because the verify deep link casts it.
 */
public class PortalPageListAdapter extends BaseAdapter implements PortalListItemClickInterface {

    /**
     * Log tag used by showLoadingDialog when a progress dialog is already showing.
     */
    private final String tag = PortalPageListAdapter.class.getSimpleName();

    Context context;
    private ArrayList<PortalBoxInterface> items = null;
    /**
     * Expected to be 0 or 1. It is only set by the four-argument constructor and only read by
     * filterByParity.
     */
    private int parity = 0;
    /**
     * Counts getView calls over the adapter's whole life and is never reset, so recycled rows and
     * redraws also raise it; bindAccount receives the value before the increment.
     */
    private int viewCount = 0;

    private String pageName;

    /**
     * Keeps every other bean. For example, items [a, b, c, d, e] with parity 1 gives [b, d], and
     * parity 0 gives [a, c, e].
     */
    public PortalPageListAdapter(Context context, final ArrayList<PortalBoxInterface> items,
            final int parity, final String pageName) {
        this.context = context;
        this.pageName = pageName;
        this.parity = parity;
        // parity must be assigned above before this call, because filterByParity reads the field
        // rather than a parameter.
        this.items = filterByParity(items);
    }

    /**
     * Uses the given list reference unfiltered; parity stays 0 and is unused here.
     */
    public PortalPageListAdapter(final Context context,
            final ArrayList<PortalBoxInterface> items, final String pageName) {
        this.pageName = pageName;
        this.context = context;
        this.items = items;
    }

    /**
     * Returns a new list and leaves the input unchanged. A parity other than 0 or 1 matches no
     * index, so the result is empty. A null list throws on items.size().
     */
    private ArrayList<PortalBoxInterface> filterByParity(final ArrayList<PortalBoxInterface> items) {
        final ArrayList<PortalBoxInterface> newList = new ArrayList<PortalBoxInterface>();

        for (int i = 0; i < items.size(); i++) {
            if (i % 2 == parity) {
                newList.add(items.get(i));
            }
        }

        return newList;
    }

    @Override
    public int getCount() {
        // The three-argument constructor stores the list as given, so a null list is reported as
        // zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        // Beans are not exposed through getItem; getView and the click handlers read items by
        // position directly.
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // Captured as final so the anonymous listeners below act on this row's bean even after the
        // view is recycled for another row.
        final PortalBoxInterface box = items.get(position);
        final PortalAccountType accountType = getAccountType(position);

        // A new box is built only when there is no view to recycle, so a recycled box keeps the
        // position it was created with, not the current one.
        if (convertView == null) {
            convertView = new PortalAccountBox(context, position);
        }

        // A null type, from an unknown bean class or a deposit code other than 001 to 004, skips
        // binding and listener setup. A recycled view then keeps its earlier content and
        // listeners.
        if (accountType != null) {
            switch (accountType) {
            case ACCOUNT_CHECKING: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_CHECKING, box, viewCount,
                        pageName);
                break;
            }
            case ACCOUNT_SAVINGS: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_SAVINGS, box, viewCount,
                        pageName);
                break;
            }
            case ACCOUNT_MONEY_MARKET: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_MONEY_MARKET, box,
                        viewCount, pageName);
                break;
            }
            case ACCOUNT_CD: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_CD, box, viewCount,
                        pageName);
                break;
            }
            case ACCOUNT_IRA: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_IRA, box, viewCount,
                        pageName);
                break;
            }
            case ACCOUNT_CREDIT_CARD: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_CREDIT_CARD, box,
                        viewCount, pageName);
                break;
            }
            case ACCOUNT_LOAN: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_LOAN, box,
                        viewCount, pageName);
                break;
            }
            case ACCOUNT_CREDIT_CARD_ERROR: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_CREDIT_CARD_ERROR, box,
                        viewCount, pageName);
                break;
            }
            case ACCOUNT_BANK_ERROR: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_BANK_ERROR, box, viewCount,
                        pageName);
                break;
            }
            case ACCOUNT_BANK_VERIFY: {
                ((PortalAccountBox) convertView).bindAccount(PortalAccountType.ACCOUNT_BANK_VERIFY, box, viewCount,
                        pageName);
                break;
            }
            default:
                break;
            }

            // setOnClickListener replaces any listener left from a previous binding of a recycled
            // view, so taps always use this row's box and type.
            if (((PortalAccountBox) convertView).getLeftDeepLink() != null) {
                ((PortalAccountBox) convertView).getLeftDeepLink().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                // Set before any routing, so it is true even when the chosen path
                                // ends without navigating.
                                PortalUtils.portalItemClicked = true;
                                // Left-link routing for cards by external status, compared
                                // case-insensitively. Empty or null goes to the left action
                                // (true), Z, B, U and L show a status modal, A goes to the right
                                // action (false), and any other code goes to the left action. For
                                // a credit card, "a" therefore opens make-a-payment instead of the
                                // FICO score.
                                if (box instanceof CardAccount && box != null) {
                                    final String cardStatus = ((CardAccount) box).getExternalStatus();
                                    if (PortalUtils.isNullOrEmpty(cardStatus)) {
                                        navigateForAccount(box, accountType, true);
                                    } else if (cardStatus.equalsIgnoreCase("Z")
                                            || cardStatus.equalsIgnoreCase("B")
                                            || cardStatus.equalsIgnoreCase("U")
                                            || cardStatus.equalsIgnoreCase("L")) {
                                        handleCardStatus(box, accountType);
                                    } else if (cardStatus.equalsIgnoreCase("A")) {
                                        navigateForAccount(box, accountType, false);
                                    } else {
                                        navigateForAccount(box, accountType, true);
                                    }
                                } else {
                                    navigateForAccount(box, accountType, true);
                                }
                            }

                        });
            }

            // Read once at bind time, after bindAccount has set the link text. The listeners
            // compare against this captured value, not the text at click time.
            final String rightLinkText = getRightLinkText(convertView);

            if (((PortalAccountBox) convertView).getRightDeepLink() != null) {
                ((PortalAccountBox) convertView).getRightDeepLink().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                PortalUtils.portalItemClicked = true;
                                // When the right link shows the verify text, it opens a verify
                                // deep link instead of an account action. Card boxes add their
                                // acctKey as the selAcct parameter, and every other box uses the
                                // bank verify link.
                                if (!TextUtils.isEmpty(rightLinkText)
                                        && rightLinkText.equalsIgnoreCase(context.getResources()
                                                .getString(R.string.portal_box_account_verify_link))) {
                                    if (box instanceof CardAccount && box != null) {
                                        final String url = "linktoclacardverify?selAcct="
                                                + ((CardAccount) box).getAcctKey();
                                        // The cast requires the adapter's context to be an
                                        // Activity; any other Context throws ClassCastException
                                        // here.
                                        FacadeFactory.getCardFacade().setRdDeeplink(url, (Activity) context);
                                    } else {
                                        FacadeFactory.getCardFacade().setRdDeeplink("linktoclabankverify",
                                                (Activity) context);

                                    }
                                } else if (box instanceof CardAccount && box != null) {
                                    // For cards on the right link, an empty status, A and any
                                    // unlisted code all take the right action (false); only Z, B,
                                    // U and L go to the status modal path.
                                    final String cardStatus = ((CardAccount) box).getExternalStatus();
                                    if (PortalUtils.isNullOrEmpty(cardStatus)) {
                                        navigateForAccount(box, accountType, false);
                                    } else if (cardStatus.equalsIgnoreCase("Z")
                                            || cardStatus.equalsIgnoreCase("B")
                                            || cardStatus.equalsIgnoreCase("U")
                                            || cardStatus.equalsIgnoreCase("L")) {
                                        handleCardStatus(box, accountType);
                                    } else if (cardStatus.equalsIgnoreCase("A")) {
                                        navigateForAccount(box, accountType, false);
                                    } else {
                                        navigateForAccount(box, accountType, false);
                                    }
                                } else {
                                    navigateForAccount(box, accountType, false);
                                }
                            }

                        });
            }

            if (((PortalAccountBox) convertView).getAccountBoxRoot() != null) {
                ((PortalAccountBox) convertView).getAccountBoxRoot().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                // Marks the tap even when the verify check below leads to no
                                // action.
                                PortalUtils.portalItemClicked = true;
                                // The whole box ignores clicks while the right link shows the
                                // verify text. Otherwise cards with a status go through the status
                                // check and other boxes open their account.
                                if (TextUtils.isEmpty(rightLinkText)
                                        || !rightLinkText
                                                .equalsIgnoreCase(context.getResources().getString(
                                                        R.string.portal_box_account_verify_link))) {
                                    // Any non-null status, including an empty string, goes to
                                    // handleCardStatus. There an unlisted or empty code falls
                                    // through to handleAccountSelected, so only Z, B, U and L stop
                                    // the card home screen from opening.
                                    if (box instanceof CardAccount && box != null
                                            && ((CardAccount) box).getExternalStatus() != null) {
                                        handleCardStatus(box, accountType);
                                    } else {
                                        handleAccountSelected(box, accountType);
                                    }
                                }
                            }

                        });
            }
        }

        // Forces a redraw so the newly bound values appear even when the recycled view's size is
        // unchanged.
        convertView.invalidate();
        // Gives each row a findable tag, for example position 3 becomes "portal_page_row_3".
        convertView.setTag("portal_page_row_" + position);
        // Incremented after binding, so the first row ever bound received 0.
        viewCount = viewCount + 1;

        return convertView;
    }

    /**
     * Returns an empty string when the box has no right link, which the listeners treat as not
     * showing the verify text.
     */
    private String getRightLinkText(final View convertView) {

        if (convertView != null
                && ((PortalAccountBox) convertView).getRightDeepLink() != null) {
            return ((PortalAccountBox) convertView).getRightDeepLink().getText().toString();
        } else {
            return "";
        }
    }

    /**
     * Requires box to be a CardAccount with a non-null status; for Z, B, U and L its
     * ExternalStatusMessage must also be non-null, or the title lookup throws
     * NullPointerException.
     */
    private void handleCardStatus(final PortalBoxInterface box, final PortalAccountType accountType) {
        final String cardStatus = ((CardAccount) box).getExternalStatus();
        final ExternalStatusMessage externalStatusMessage = ((CardAccount) box)
                .getExternalStatusMessage();
        if (cardStatus.equalsIgnoreCase("Z") || cardStatus.equalsIgnoreCase("B")) {
            // For status Z and B update the passcode state and show the status message
            final PasscodeUtils passcodeUtils = new PasscodeUtils(context, true);
            // The passcode state is updated before the modal opens, and only for Z and B.
            passcodeUtils.updatePasscodeState();
            showContentModal(externalStatusMessage.getExternalStatusTitle(),
                    externalStatusMessage.getExternalStatusBody());

        } else if (cardStatus.equalsIgnoreCase("U") || cardStatus.equalsIgnoreCase("L")) {
            // For status U and L only show the status message, without navigating
            showContentModal(externalStatusMessage.getExternalStatusTitle(),
                    externalStatusMessage.getExternalStatusBody());

        } else {
            // Any other status opens the selected account
            handleAccountSelected(box, accountType);
        }

    }

    /**
     * The modal is built with the raw title and body. Only when both are non-empty is the body
     * rewritten and set again as HTML, so a missing part shows the modal as constructed.
     */
    private void showContentModal(final String title, String body) {

        final EnhancedContentModal enhancedContentModal = new EnhancedContentModal(context, title,
                body, R.string.close_text);
        if ((title != null && !title.isEmpty()) && (body != null && !body.isEmpty())) {
            // Replace line breaks with HTML break tags so the modal shows them
            if (body.contains("\n")) {
                // Example: "Line one\nLine two" becomes "Line one<br/>Line two". The constructor
                // already received the text with its original line breaks.
                body = body.replace("\n", "<br/>");
            }
            enhancedContentModal.setTitleText(title);
            enhancedContentModal.setContent(body, true);
        }

        showDialog(enhancedContentModal);
    }

    public void showDialog(final AlertDialog dialogFragToShow) {
        // Single entry point for showing dialogs from this adapter; all setup lives in
        // setupDialog.
        setupDialog(dialogFragToShow);
    }

    public void setupDialog(final AlertDialog dialogFragToShow) {
        // Window features must be requested before show() creates the dialog's content, so this
        // call has to stay first.
        dialogFragToShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogFragToShow.show();
        // The full-screen size is applied after show(), once the dialog window exists, so the
        // modal fills the screen.
        dialogFragToShow.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Maps a bean to its account type. Deposit codes compare case-insensitively: "001" savings,
     * "002" checking, "003" money market, "004" CD. An empty or unmatched code, an unknown class
     * or a null item returns null.
     */
    public PortalAccountType getAccountType(final int position) {
        final PortalBoxInterface item = items.get(position);
        PortalAccountType type = null;
        if (item != null) {

            if (item instanceof DepositAccount) {
                final DepositAccount deposit = (DepositAccount) item;

                if (!PortalUtils.isNullOrEmpty(deposit.getAcctType())) {
                    if (deposit.getAcctType().equalsIgnoreCase("001")) {
                        type = PortalAccountType.ACCOUNT_SAVINGS;
                    } else if (deposit.getAcctType().equalsIgnoreCase("002")) {
                        type = PortalAccountType.ACCOUNT_CHECKING;
                    } else if (deposit.getAcctType().equalsIgnoreCase("003")) {
                        type = PortalAccountType.ACCOUNT_MONEY_MARKET;
                    } else if (deposit.getAcctType().equalsIgnoreCase("004")) {
                        type = PortalAccountType.ACCOUNT_CD;
                    }
                }

            } else if (item instanceof CardAccount) {
                type = PortalAccountType.ACCOUNT_CREDIT_CARD;
            } else if (item instanceof IraPlan) {
                type = PortalAccountType.ACCOUNT_IRA;
            } else if (item instanceof LoanAccount) {
                type = PortalAccountType.ACCOUNT_LOAN;
            } else if (item instanceof CardErrorAccount) {
                type = PortalAccountType.ACCOUNT_CREDIT_CARD_ERROR;
            } else if (item instanceof BankErrorAccount) {
                type = PortalAccountType.ACCOUNT_BANK_ERROR;
            } else if (item instanceof BankVerifyAccount) {
                type = PortalAccountType.ACCOUNT_BANK_VERIFY;
            }
        }

        return type;
    }

    /**
     * leftOrRight is true for the left link and false for the right. A null accountType would
     * throw in the switch, which getView avoids by wiring listeners only for non-null types. CD,
     * IRA, error and verify types do nothing here.
     */
    private void navigateForAccount(final PortalBoxInterface box, final PortalAccountType accountType, final boolean leftOrRight) {
        switch (accountType) {
        case ACCOUNT_CHECKING: {
       
            if(leftOrRight) {
                // The box must be a DepositAccount with a non-null index. For deposit, pay-bills
                // and transfer clicks, navigateBankAction ignores the account type argument.
                navigateBankAction(context, PortalPageClickType.BANK_DEPOSIT_A_CHECK_LINK,
                        ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
                
                // The tracking map is sent after the navigation call returns. The same key set is
                // used for each tracked portal link.
                HashMap<String, Object> data = new HashMap<String,Object>();
                data.put("my.prop1", "PORTAL_CHECKING_DEPOSIT_A_CHECK_TXT");
                data.put("my.eVar35", "PORTAL_CHECKING_DEPOSIT_A_CHECK_TXT");
                data.put("pe", "lnk_o");
                data.put("pev1", "PORTAL_CHECKING_DEPOSIT_A_CHECK_TXT");
                TrackingHelper.trackAction(null, data);
            } else {
                navigateBankAction(context, PortalPageClickType.BANK_PAY_BILLS_LINK,
                        ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
            }
            break;
        }
        case ACCOUNT_SAVINGS: {
            
            if(leftOrRight) {
                navigateBankAction(context, PortalPageClickType.BANK_DEPOSIT_A_CHECK_LINK,
                        ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
                
                HashMap<String, Object> data = new HashMap<String,Object>();
                data.put("my.prop1", "PORTAL_SAVINGS_DEPOSIT_A_CHECK_TXT");
                data.put("my.eVar35", "PORTAL_SAVINGS_DEPOSIT_A_CHECK_TXT");
                data.put("pe", "lnk_o");
                data.put("pev1", "PORTAL_SAVINGS_DEPOSIT_A_CHECK_TXT");
                TrackingHelper.trackAction(null, data);
            } else {
                // Savings replaces the checking pay-bills action with transfer money on the right
                // link, and tracks it as well.
                navigateBankAction(context, PortalPageClickType.BANK_TRANSFER_LINK,
                        ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
                
                HashMap<String, Object> data = new HashMap<String,Object>();
                data.put("my.prop1", "PORTAL_SAVINGS_TRANSFER_MONEY_TXT");
                data.put("my.eVar35", "PORTAL_SAVINGS_TRANSFER_MONEY_TXT");
                data.put("pe", "lnk_o");
                data.put("pev1", "PORTAL_SAVINGS_TRANSFER_MONEY_TXT");
                TrackingHelper.trackAction(null, data);
            }
            break;
        }
        case ACCOUNT_MONEY_MARKET: {
            // Money market runs the same actions as savings but sends no tracking data.
            if(leftOrRight) {
                navigateBankAction(context, PortalPageClickType.BANK_DEPOSIT_A_CHECK_LINK,
                        ((DepositAccount) box).getIndex().intValue(),
                        PortalAccountType.ACCOUNT_MONEY_MARKET);
            } else {
                navigateBankAction(context, PortalPageClickType.BANK_TRANSFER_LINK,
                        ((DepositAccount) box).getIndex().intValue(),
                        PortalAccountType.ACCOUNT_MONEY_MARKET);
            }
            break;
        }
        case ACCOUNT_CREDIT_CARD: {
            if(leftOrRight) {
                // Card actions are keyed by acctKey rather than an index, and their tracking is
                // sent inside navigateCardAction.
                navigateCardAction(context, PortalPageClickType.CARD_FICO_CREDIT_SCORE_LINK,
                        ((CardAccount) box).getAcctKey());
            } else {
                navigateCardAction(context, PortalPageClickType.CARD_MAKE_A_PAYMENT_LINK,
                        ((CardAccount) box).getAcctKey());
            }
            break;
        }
        case ACCOUNT_LOAN: {
            // Loans have a left action only; a right-link tap on a loan does nothing.
            if(leftOrRight) {
                navigateBankAction(context, PortalPageClickType.BANK_PAY_LOANS_LINK,
                        ((LoanAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * Opens the detail view for a tapped box. Bank types go through BANK_ACCOUNT_SELECTED with the
     * bean's index, cards open card home by acctKey, and error and verify types do nothing.
     */
    final void handleAccountSelected(final PortalBoxInterface box, final PortalAccountType accountType) {
        switch (accountType) {
        case ACCOUNT_SAVINGS: {
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED,
                    ((DepositAccount) box).getIndex().intValue(),
                    PortalAccountType.ACCOUNT_MONEY_MARKET);
            break;
        }
        case ACCOUNT_MONEY_MARKET: {
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED,
                    ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_MONEY_MARKET);
            break;
        }
        case ACCOUNT_CHECKING: {
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED,
                    ((DepositAccount) box).getIndex().intValue(),
                    PortalAccountType.ACCOUNT_MONEY_MARKET);
            break;
        }
        case ACCOUNT_CD: {
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED,
                    ((DepositAccount) box).getIndex().intValue(), PortalAccountType.ACCOUNT_CD);
            break;
        }
        case ACCOUNT_IRA: {
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED, ((IraPlan) box).getIndex().intValue(),
                    PortalAccountType.ACCOUNT_IRA);
            break;
        }
        case ACCOUNT_CREDIT_CARD: {
            navigateCardAction(context, PortalPageClickType.CARD_ACCOUNT_SELECTED, ((CardAccount) box).getAcctKey());
            break;
        }
        case ACCOUNT_LOAN: {
            // Loans record the selected type here; cards record it inside navigateCardAction, and
            // the other bank types do not set it in this method.
            PortalUtils.setSelectedAccountType(accountType);
            navigateBankAction(context, PortalPageClickType.BANK_ACCOUNT_SELECTED, ((LoanAccount) box).getIndex().intValue(),
                    PortalAccountType.ACCOUNT_LOAN);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Marks the card account as selected and navigates to the page for the given click type.
     */
    public void navigateCardAction(final Context context, final PortalPageClickType clickType,
            final String accountName) {
        // These globals and the cached account key change before the switch, so even an unhandled
        // click type leaves the app in card mode for this account.
        Globals.setBankAccountSelected(false);
        Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
        LoginActivity.cardAccountSelected = true;
        PortalCacheDataUtils.getInstance().setAccountKey(accountName);

        switch (clickType) {
        case CARD_ACCOUNT_SELECTED: {
            PortalUtils.setSelectedAccountType(PortalAccountType.ACCOUNT_CREDIT_CARD);
            // Only account selection sets the selected portal type to credit card; the FICO and
            // payment links leave it as it was.
            FacadeFactory.getPortalPageFacade().navToCardHome(context, accountName);
            break;

        }
        case CARD_FICO_CREDIT_SCORE_LINK: {

      // Track link click
      HashMap<String, Object> data = new HashMap<String,Object>();
      data.put("my.prop1", "PORTAL_CARD_FICO_CREDIT_SCORE_TXT");
      data.put("my.eVar35", "PORTAL_CARD_FICO_CREDIT_SCORE_TXT");
      data.put("pe", "lnk_o");
      data.put("pev1", "PORTAL_CARD_FICO_CREDIT_SCORE_TXT");
      TrackingHelper.trackAction(null, data);

      // The tracking call runs before navigation starts.
      FacadeFactory.getPortalPageFacade().navToFicoCreditScore(context, accountName);
            break;
        }
        case CARD_MAKE_A_PAYMENT_LINK: {

            // Track link click
             HashMap<String, Object> data = new HashMap<String,Object>();
             data.put("my.prop1", "PORTAL_CARD_MAKE_A_PAYMENT_TXT");
             data.put("my.eVar35", "PORTAL_CARD_MAKE_A_PAYMENT_TXT");
             data.put("pe", "lnk_o");
             data.put("pev1", "PORTAL_CARD_MAKE_A_PAYMENT_TXT");
             TrackingHelper.trackAction(null, data);

             FacadeFactory.getPortalPageFacade().navToMakeAPayment(context, accountName);
            break;
        }
        default:
            break;
        }
    }

    /**
     * Shows the loading dialog first for every click type, including unhandled ones, then switches
     * the globals to bank mode. The index is passed on as a string, for example 2 becomes "2".
     */
    public void navigateBankAction(final Context context, final PortalPageClickType clickType, final int accountIndex,
            final PortalAccountType bankAccountType) {
       showLoadingDialog();

        Globals.setBankAccountSelected(true);
        Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
        LoginActivity.cardAccountSelected = false;

        switch (clickType) {
        // Account selection and the view-activity link lead to the same screen, and only these two
        // pass the bank account type on.
        case BANK_ACCOUNT_SELECTED: {
           FacadeFactory.getPortalPageBankFacade()
                    .navToViewActivity(context, accountIndex + "", bankAccountType);
            break;
        }
        case BANK_DEPOSIT_A_CHECK_LINK: {
          FacadeFactory.getPortalPageBankFacade()
                    .navToDepositCheck(context, accountIndex + "");
            break;
        }
        case BANK_PAY_BILLS_LINK: {
            FacadeFactory.getPortalPageBankFacade()
                    .navToPayBills(context, accountIndex + "");
            break;
        }
        case BANK_TRANSFER_LINK: {
           FacadeFactory.getPortalPageBankFacade().navToTransferMoney(context, accountIndex + "");
            break;
        }
        case BANK_VIEW_ACTIVITY_LINK: {
                FacadeFactory.getPortalPageBankFacade()
                        .navToViewActivity(context, accountIndex + "", bankAccountType);
            break;
        }
        case BANK_PAY_LOANS_LINK: {
            FacadeFactory.getPortalPageBankFacade().navToPayLoans(context, accountIndex + "");
            break;
        }
        default:
            break;
        }
    }
    
    /**
     * Shows at most one progress dialog at a time, tracked through DiscoverModalManager. This
     * method only sets the showing flag to true and never clears it.
     */
    private void showLoadingDialog() {
       
        if (!DiscoverModalManager.isProgressShowing()) {
            // Built on the current active activity rather than the adapter's context, as an
            // indeterminate spinner.
            DiscoverModalManager.setActiveModal(ProgressDialog.show(DiscoverActivityManager.getActiveActivity(), "Discover",
                    "Loading...", true));
            // Both back-press cancelling and outside-touch dismissal are turned off, so the dialog
            // stays until it is dismissed in code.
            DiscoverModalManager.setCancelable(false);
          
            DiscoverModalManager.getActiveModal().setCanceledOnTouchOutside(false);
            // The cancel listener has an empty body, so a cancel triggers no extra work.
            DiscoverModalManager.getActiveModal().setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {

                }
            });
            DiscoverModalManager.setProgressShowing(true);
        } else {
            // When a progress dialog is already showing, only a warning is logged, and only if
            // WARN logging is enabled for this tag.
            if (Log.isLoggable(tag, Log.WARN)) {
                Log.w(tag, "Activity does not have a dialog associated with it!");
            }
        }
    }
}
