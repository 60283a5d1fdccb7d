package com.talrolio.mobile.card.payment.makepayment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.payment.bankaccounts.services.BankAccountServiceClass;
import com.talrolio.mobile.card.payment.makepayment.bean.BankInfo;
import com.talrolio.mobile.common.BaseMasterFragment;
import com.talrolio.mobile.common.Utils;

import java.util.List;

/**
 * Lists the bank accounts. Tapping a row's edit label fetches that account and opens
 * BankAccountsDetails through the given fragment.
 */
public class SelectBankAccountAdaptor extends ArrayAdapter {

    Context context;
    private List<BankInfo> bankInfos;
    private LayoutInflater layoutInflater;
    BaseMasterFragment fragment;
    String fragmentTag;
    String navigatedFrom;

    public SelectBankAccountAdaptor(final Context context,
            final List<BankInfo> bankInfosFinal,
            final String mCurrentMasterFragmentKey,
            final BaseMasterFragment fragmentobject,
            final String navigatedFromFragment) {
        super(context, 0);

        fragment = fragmentobject;
        fragmentTag = mCurrentMasterFragmentKey;
        navigatedFrom = navigatedFromFragment;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.bankInfos = bankInfosFinal;

    }

    public int getCount() {
        return bankInfos.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0. Row data is read from bankInfos
     * by position.
     */
    public Object getItem(final int position) {
        return null;
    }

    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public View getView(final int position, final View existingView,
            final ViewGroup parent) {
        final BankInfo info = bankInfos.get(position);

        View viewWithInfoDisplayed = existingView;

        if (viewWithInfoDisplayed == null
                || viewWithInfoDisplayed.getTag() == null) {
            viewWithInfoDisplayed = layoutInflater.inflate(
                    R.layout.make_payment_select_account_listview, parent,
                    false);

            viewWithInfoDisplayed
                    .setTag(createViewHolder(viewWithInfoDisplayed));
        }
        SelectBankAccountAdaptor$ViewHolder holder = (SelectBankAccountAdaptor$ViewHolder) viewWithInfoDisplayed.getTag();

        // Example: "****5678" becomes "5678" and is then formatted into payment_account_ending_in.
        String bankAccountNum = info.getMaskedBankAcctNbr().replace("*", "");
        String accountEndingInFormat = context.getResources().getString(
                R.string.payment_account_ending_in);
        String num = String.format(accountEndingInFormat, bankAccountNum);
        holder.accountInfo.setText(num);

        // The nickname is used when it is not blank; otherwise the bank name is shown.
        if (!Utils.isBlank(info.getNickName())) {
            holder.accountName.setText(info.getNickName());
        } else {
            holder.accountName.setText(info.getBankName());
        }
        // A new listener is bound on every call and captures this row's BankInfo, so a recycled
        // view acts on the row it now shows.
        holder.editLabel.setOnClickListener(new SelectBankAccountAdaptor$1(this, info));
        holder.innerLayout.setTag("Bank Account Position: "+position);
        holder.editLabel.setTag("Edit label Row: "+position);
        holder.accountName.setTag("Bank Name Row: "+position);
        holder.accountInfo.setTag("Bank Account Number: "+position);
        return viewWithInfoDisplayed;
    }

    /**
     * Populates the viewholder structure with the views given.
     */
    private SelectBankAccountAdaptor$ViewHolder createViewHolder(View structure) {
        final SelectBankAccountAdaptor$ViewHolder holder = new SelectBankAccountAdaptor$ViewHolder();
        holder.accountInfo = (TextView) structure
                .findViewById(R.id.account_info);
        holder.accountName = (TextView) structure
                .findViewById(R.id.account_name);
        holder.editLabel = (TextView) structure.findViewById(R.id.edit_label);
        holder.innerLayout = (RelativeLayout) structure.findViewById(R.id.payment_select_account_inner_layout);
        return holder;
    }

    /**
     * Also re-entered from BankInfoSAHandler after strong auth succeeds, retrying with the same
     * BankInfo.
     */
    void selectBankAccount(final BankInfo info) {
        BankAccountServiceClass createTransactionService = new BankAccountServiceClass(
                context);
        createTransactionService.getBankInfo2(new SelectBankAccountAdaptor$BankInfoListener(this, info),
                info.getBankShortName(), info.getHashedBankAcctNbr(),
                info.getHashedBankRoutingNbr());
    }

}
