package com.talrolio.mobile.bank.paperless.services.uni;

import android.content.Context;

import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.network.retrofit.uni.RetroCallParams;
import com.talrolio.mobile.bank.paperless.helper.uni.GetPaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessList;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingInfo;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingInfo$PaperlessDetails;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;

import java.util.List;
import java.util.Map;

/**
 * Posts the paperless choices in UpdatePaperlessList. It keeps the account id, context and
 * on-boarding callback that the response callback reads through this object.
 */
public class UpdatePaperlessServiceCallRetro extends BankRetroNetworkServiceCall {

    UpdatePaperlessList updatePaperlessList;
    String accountId;
    Context context;
    BankOnBoardingCallBack callback;

    public UpdatePaperlessServiceCallRetro(final Context context,
            final Map<String, String> header, final UpdatePaperlessList updatePaperlessList, final String url,
            final String accountId, final BankOnBoardingCallBack callback) {

        super(context, header, url);
        this.updatePaperlessList = updatePaperlessList;

        final RetroCallParams callParams = new RetroCallParams();

        // A foreground call that shows progress and can be cancelled. The callback dismisses the
        // loading indicator on both success and failure.
        callParams.backgroundCall = false;
        callParams.cancelable = true;
        callParams.showsProgress = true;
        this.setCallParams(callParams);
        this.accountId = accountId;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void makeRequest() {

        initializeRequest();
        final UpdatePaperlessServiceCallRetro$UpdatePaperlessService service = objAdapterProvider.getRestAdapter()
                .create(UpdatePaperlessServiceCallRetro$UpdatePaperlessService.class);

        // A full url goes to the POST "/" overload. Otherwise SERVICEURL fills the unencoded path
        // segment.
        if (isFullUrl()) {
            service.updatePaperlessData(updatePaperlessList, new UpdatePaperlessServiceCallRetro$UpdatePaperlessCallback(this));

        } else {
            service.updatePaperlessData(updatePaperlessList, SERVICEURL,
                    new UpdatePaperlessServiceCallRetro$UpdatePaperlessCallback(this));
        }
    }

    /**
     * Applies the returned states to the stored on-boarding info by position. Reply entry i is
     * used only when its id matches the account type stored at i, so the reply must keep the
     * stored order and hold at least as many entries.
     */
    final void updatePaperlessAccounts(List<GetPaperlessList> paperlessList) {

        BankOnBoardingInfo info = OnBoardHelper.getBankOnBoardingInfo();
        int countval = info.mPaperlessAccountlist.size();

        for (int i = 0; i < countval; i++) {
            BankOnBoardingInfo$PaperlessDetails mCurrentPaperlessAccount = info.mPaperlessAccountlist.get(i);

            if (mCurrentPaperlessAccount.accountId.equalsIgnoreCase(paperlessList.get(i).id)) {
                // Boolean.valueOf gives true only for "true" in any letter case; null or any other
                // text gives false.
                mCurrentPaperlessAccount.paperless = Boolean.valueOf(paperlessList.get(i).paperless);
                info.mPaperlessAccountlist.set(i, mCurrentPaperlessAccount);
            }
        }
        OnBoardHelper.setBankOnBoardingInfo(info);

    }
}
