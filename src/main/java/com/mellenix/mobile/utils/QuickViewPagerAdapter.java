package com.mellenix.mobile.utils;

import android.app.Activity;
import android.support.wearable.view.GridPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellenix.mobile.R;
import com.mellenix.mobile.model.BankAccount;
import com.mellenix.mobile.model.BankCardAccount;
import com.mellenix.mobile.model.CardData;

import java.util.ArrayList;

/**
 * The watch's quick view pages: one row, one page (column) per account in the given order, the
 * card's figures or a bank account's as its type calls for.
 */
public class QuickViewPagerAdapter extends GridPagerAdapter {
    private final Activity activity;
    private final boolean isRound;
    private final ArrayList<BankCardAccount> accounts;
    private final boolean isSso;

    public QuickViewPagerAdapter(Activity activity, boolean isRound, ArrayList<BankCardAccount> accounts, boolean isSso) {
        this.activity = activity;
        this.isRound = isRound;
        this.accounts = accounts;
        this.isSso = isSso;
    }

    public int getPageCount() {
        return accounts.size();
    }

    @Override
    public int getRowCount() {
        return 1;
    }

    @Override
    public int getColumnCount(int row) {
        return accounts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int row, int column) {
        View page = LayoutInflater.from(activity).inflate(isRound ? R.layout.round_quick_view_page : R.layout.rect_quick_view_page, container, false);
        BankCardAccount account = accounts.get(column);
        ((TextView) page.findViewById(R.id.accountName)).setText(account.getAccountDetails().getAccountName());
        if (account.isCard()) {
            CardData card = account.cardData;
            show(page, "Current Balance", card.currentBalance, "Available Credit", card.availableCredit, card.getTimeStamp());
        } else {
            BankAccount bank = account.bankAccount;
            String type = bank.type == null ? "" : bank.type;
            if (type.equalsIgnoreCase("loan")) {
                show(page, "Amount Due", bank.totalAmountDue, "Due Date", null, bank.getTimeStamp());
                ((TextView) page.findViewById(R.id.secondValue)).setText(bank.dueDate);
            } else if (type.equalsIgnoreCase("cd")) {
                show(page, "Current Balance", bank.currentBalance, "Current APY", null, bank.getTimeStamp());
                ((TextView) page.findViewById(R.id.secondValue)).setText(bank.getApy());
            } else {
                show(page, "Current Balance", bank.currentBalance, "Available Balance", bank.availableBalance, bank.getTimeStamp());
            }
        }
        container.addView(page);
        return page;
    }

    private static void show(View page, String firstLabel, String firstValue, String secondLabel, String secondValue, String timeStamp) {
        ((TextView) page.findViewById(R.id.firstLabel)).setText(firstLabel);
        ((TextView) page.findViewById(R.id.firstValue)).setText(firstValue == null ? "--" : AppUtils.formatAmount(firstValue));
        ((TextView) page.findViewById(R.id.secondLabel)).setText(secondLabel);
        ((TextView) page.findViewById(R.id.secondValue)).setText(secondValue == null ? "--" : AppUtils.formatAmount(secondValue));
        ((TextView) page.findViewById(R.id.timeStamp)).setText(timeStamp);
    }

    @Override
    public void destroyItem(ViewGroup container, int row, int column, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
