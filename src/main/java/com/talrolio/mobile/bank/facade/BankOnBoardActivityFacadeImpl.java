/*
 * Starts the network calls behind onboarding: passcode status, create, change, reset, verify and
 * validate, device bind and unbind, Quick View status, bind and unbind, and paperless updates.
 * Most public call methods hand off to a start method. That method builds a header map
 * (X-Device-ID and, for some calls, an X-HTTP-Method-Override value) and takes the endpoint from
 * BankUrlManager or, for paperless, from the account's own link. It then creates the matching
 * Retro service call with the caller's BankOnBoardingCallBack and calls makeRequest. Verify and
 * validate share state through BankUser's current passcode, so verify must run first for validate
 * to send a current passcode.
 */
package com.talrolio.mobile.bank.facade;

import android.content.Context;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.onboarding.services.BindDeviceServicecallRetro;
import com.talrolio.mobile.bank.onboarding.services.ChangePasscodeServicecallRetro;
import com.talrolio.mobile.bank.onboarding.services.CreatePasscodeServiceCallRetro;
import com.talrolio.mobile.bank.onboarding.services.GetPasscodeStatusServiceCallRetro;
import com.talrolio.mobile.bank.onboarding.services.GetQuickViewStatusServiceCallRetro;
import com.talrolio.mobile.bank.onboarding.services.QuickViewBindAndUnbindServiceCallRetro;
import com.talrolio.mobile.bank.onboarding.services.ResetPasscodeServicecallRetro;
import com.talrolio.mobile.bank.onboarding.services.ValidateCandidatePasscodeServicecallRetro;
import com.talrolio.mobile.bank.onboarding.services.VerifyCurrentPasscodeServiceCallRetro;
import com.talrolio.mobile.bank.paperless.helper.uni.GetPaperlessList;
import com.talrolio.mobile.bank.paperless.helper.uni.UpdatePaperlessList;
import com.talrolio.mobile.bank.paperless.services.uni.UpdatePaperlessServiceCallRetro;
import com.talrolio.mobile.bank.passcode.helper.ChangePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.ResetPasscodeRequest;
import com.talrolio.mobile.bank.services.passcode.VerifyCurrentPasscodeRequest;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.XHttpMethodOverrideValues;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.facade.BankOnBoardActivityFacade;
import com.talrolio.mobile.common.onboardwiz.utils.BankOnBoardingCallBack;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Bank onboard facade impl.
 *
 */
public class BankOnBoardActivityFacadeImpl implements BankOnBoardActivityFacade {

    public BankOnBoardActivityFacadeImpl() {

    }

    @Override
    public void callGetPasscodeStatusServiceCallRetro(Context context,
            String deviceId, BankOnBoardingCallBack callBack,
            final NetworkRequestListener nrcb) {

        // The NetworkRequestListener is forwarded along with the callback; only this call and the
        // verify call take one.
        startGetPasscodeStatusServiceCallRetro(context, deviceId, callBack, nrcb);

    }

    private void startGetPasscodeStatusServiceCallRetro(Context context, String deviceId,
            BankOnBoardingCallBack callBack, final NetworkRequestListener nrcb) {

        // The status lookup identifies the device only through the X-Device-ID header; no request
        // object is built for it.
        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);
        String url = BankUrlManager.getPasscodeStatusUrl();

        final GetPasscodeStatusServiceCallRetro service = new GetPasscodeStatusServiceCallRetro(context, headerParams, url,callBack,nrcb);
        // URLs beginning with "http", which includes "https", are flagged as full URLs; any other
        // value, such as a relative path, is left unflagged. Every start method in this class
        // repeats this case-sensitive check after creating its service call and before
        // makeRequest.
        if(url.startsWith("http")){
            service.setFullUrl(true);
        }
        service.makeRequest();
    }

    @Override
    public void callBindDeviceServicecallRetro(Context context,
            String otpCode, boolean unbind, BankOnBoardingCallBack callBack) {
        startBindDeviceServicecallRetro(context,otpCode,unbind,callBack);
    }

    private void startBindDeviceServicecallRetro(Context context, String otpCode, boolean unbind,BankOnBoardingCallBack callBack) {

        String url;
        BindDeviceServicecallRetro service = null;
        final Map<String, String> headerParams = new HashMap<String, String>();
        // The otpCode argument is what goes into the X-Device-ID header, for both bind and unbind.
        headerParams.put("X-Device-ID", otpCode);
        // Unbinding adds a DELETE method override, uses the unbind URL and passes an extra true to
        // the service call; binding uses the bind URL with no override and the shorter
        // constructor.
        if (unbind) {
            url = BankUrlManager.getUnbindPasscodeUrl();

            headerParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());

            service = new BindDeviceServicecallRetro(context,headerParams,url,callBack,true);

        } else {
            url = BankUrlManager.getBindPasscodeUrl();
            service = new BindDeviceServicecallRetro(context,headerParams,url,callBack);

        }
        if(url.startsWith("http")){
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    @Override
    public void callChangePasscodeServicecallRetro(Context context,
            String oldPasscode, String newPasscode, String deviceId,
            BankOnBoardingCallBack callBack) {
        // Arguments are reordered here: the private method takes deviceId first, then the old and
        // new passcode.
        startChangePasscodeServicecallRetro(context, deviceId, oldPasscode, newPasscode, callBack);
    }

    private void startChangePasscodeServicecallRetro(Context context,String deviceId,
            String oldPasscode, String newPasscode, BankOnBoardingCallBack callBack) {

        final Map<String, String> headerParams = new HashMap<String, String>();
        // The change request is sent with a PUT method override as well as the device ID header.
        headerParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
        headerParams.put("X-Device-ID", deviceId);
        final String url = BankUrlManager.getChangePasscodeUrl();

        // The old passcode goes in current and the new one in candidate.
        final ChangePasscodeRequest submitData = new ChangePasscodeRequest();
        submitData.current = oldPasscode;
        submitData.candidate =  newPasscode;
        final ChangePasscodeServicecallRetro service = new ChangePasscodeServicecallRetro(context,headerParams,submitData,url,callBack);
        if (url.startsWith("http")) {
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    @Override
    public void callCreatePasscodeServiceCallRetro(Context context,
            String passcode, String deviceId, BankOnBoardingCallBack callBack) {
        startCreatePasscodeServiceCallRetro(context,passcode,deviceId,callBack);
    }

    private void startCreatePasscodeServiceCallRetro(Context context,String passcode, String deviceId,
            BankOnBoardingCallBack callBack) {
        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);
        final String url = BankUrlManager.getCreatePasscodeUrl();

        final CreatePasscodeRequest submitData = new CreatePasscodeRequest();
        // Creation sends only the candidate passcode; current is not set.
        submitData.candidate = passcode;

        final CreatePasscodeServiceCallRetro service = new CreatePasscodeServiceCallRetro(context, headerParams,submitData,url,callBack);
        if (url.startsWith("http")) {
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    @Override
    public void callResetPasscodeServicecallRetro(Context context,
            String passcode, String deviceId, BankOnBoardingCallBack callBack) {
        startResetPasscodeServicecallRetro(context,passcode,deviceId,callBack);
    }

    private void startResetPasscodeServicecallRetro(Context context,String passcode, String deviceId,
            BankOnBoardingCallBack callBack) {

        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
        headerParams.put("X-Device-ID", deviceId);
        // Reset looks up the "passcode:create" link by name instead of calling
        // getCreatePasscodeUrl, sends it with a PUT override, and passes "reset" to the service
        // call.
        final String url = BankUrlManager.getLink("passcode:create");

        final ResetPasscodeRequest submitData = new ResetPasscodeRequest();
        submitData.candidate =  passcode;

        final ResetPasscodeServicecallRetro service = new ResetPasscodeServicecallRetro( context,headerParams,submitData,url,"reset",callBack);
        if (url.startsWith("http")) {
            service.setFullUrl(true);
        }
        service.makeRequest();
    }

    @Override
    public void callValidateCandidatePasscodeServicecallRetro(Context context,
            String passcode, String deviceId, BankOnBoardingCallBack callBack) {
        startValidateCandidatePasscodeServicecallRetro(context, passcode, deviceId, callBack);
    }

    private void startValidateCandidatePasscodeServicecallRetro(Context context,
            String passcode, String deviceId, BankOnBoardingCallBack callBack) {

        final String url = BankUrlManager.getValidatePasscodeUrl();

        final CreatePasscodeRequest postData = new CreatePasscodeRequest();
        postData.candidate = passcode;

        // The passcode stored by an earlier verify call is sent as current only when it is
        // non-null and non-empty; for example, after verifying "1234", the request carries current
        // "1234" and the new passcode as candidate.
        if (BankUser.instance().getCurrentPasscode() != null && !BankUser.instance().getCurrentPasscode().equals("")) {
            postData.current = BankUser.instance().getCurrentPasscode();
        }
        // Cleared before the request on every validate, so a stored passcode is used at most once;
        // a second validate without a fresh verify sends no current value.
        BankUser.instance().setCurrentPasscode(null);

        final ValidateCandidatePasscodeServicecallRetro service = new ValidateCandidatePasscodeServicecallRetro( context,null,postData,url,callBack);
        if (url.startsWith("http")) {
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    @Override
    public void callVerifyCurrentPasscodeServiceCallRetro(Context context,
            String currentPasscode, BankOnBoardingCallBack callBack,
            final NetworkRequestListener nrcb) {
        startVerifyCurrentPasscodeServiceCallRetro(context, currentPasscode,
                callBack,nrcb);
    }

    private void startVerifyCurrentPasscodeServiceCallRetro(Context context,String currentPasscode,
            BankOnBoardingCallBack callBack, final NetworkRequestListener nrcb) {

        final VerifyCurrentPasscodeRequest postData = new VerifyCurrentPasscodeRequest();
        postData.current=currentPasscode;
        // Stored in BankUser before the request starts, whatever its outcome, so the next validate
        // call can send it as the current passcode.
        BankUser.instance().setCurrentPasscode(currentPasscode);

        final String url = BankUrlManager.getVerifyPasscodeUrl();

        final VerifyCurrentPasscodeServiceCallRetro service = new VerifyCurrentPasscodeServiceCallRetro(context, null, url,postData,callBack,nrcb);
        if (url.startsWith("http")) {
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    /**
     * Bind and unbind share QuickViewBindAndUnbindServiceCallRetro and differ only in URL, method
     * override header and the boolean flag.
     */
    @Override
    public void callQuickViewBindServiceCallRetro(Context context,
            String deviceId, BankOnBoardingCallBack callBack) {
        startQuickViewBindServiceCall(context,deviceId, callBack);

    }

    @Override
    public void callQuickViewUnbindServiceCallRetro(Context context,
            String deviceId, BankOnBoardingCallBack callBack) {
        startQuickViewUnBindServiceCall(context,deviceId, callBack);

    }

    @Override
    public void callGetQuickViewStatusServiceCallRetro(Context context,
            String deviceId, BankOnBoardingCallBack callBack) {
        startQuickViewStatusServiceCall(context, deviceId, callBack);
    }

    /**
     * requestOrCancel is passed through unchanged; startPaperlessServiceCall uses it to choose
     * between requesting and cancelling paperless.
     */
    @Override
    public void callGetPaperlessServiceCallRetro(Context context,
            String accountId, boolean requestOrCancel, BankOnBoardingCallBack callBack) {
        startPaperlessServiceCall(context,accountId, requestOrCancel, callBack);

    }

    private void startQuickViewStatusServiceCall(final Context context,
            String deviceId, BankOnBoardingCallBack callBack) {

        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);
        // The Quick View status check is sent with a PUT method override along with the device ID.
        headerParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());

        String url = BankUrlManager.getQuickViewStatusUrl();

        final GetQuickViewStatusServiceCallRetro service = new GetQuickViewStatusServiceCallRetro(context,headerParams,url,callBack);
        if(url.startsWith("http")){
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    private void startQuickViewBindServiceCall(final Context context,
            String deviceId, BankOnBoardingCallBack callBack) {

        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);
        String postUrl;

        postUrl = BankUrlManager.getQuickViewBindUrl();

        // true selects the bind form of the shared service call; the unbind path passes false.
        final QuickViewBindAndUnbindServiceCallRetro service = new QuickViewBindAndUnbindServiceCallRetro(context, headerParams, postUrl ,true, callBack);
        if(postUrl.startsWith("http")){
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    private void startQuickViewUnBindServiceCall(final Context context,
            final String deviceId, BankOnBoardingCallBack callBack) {
        String postUrl;
        final Map<String, String> overrideParams = new HashMap<String, String>();
        final Map<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("X-Device-ID", deviceId);

        // Unbinding asks for DELETE in two ways: through this override header and through the
        // _method=DELETE query parameter that getUnBindUrl adds.
        headerParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.DELETE.toString());
        postUrl = getUnBindUrl();
        QuickViewBindAndUnbindServiceCallRetro service = new QuickViewBindAndUnbindServiceCallRetro(context, headerParams, postUrl,false, callBack);
        if(postUrl.startsWith("http")){
            service.setFullUrl(true);
        }
        service.makeRequest();

    }

    private String getUnBindUrl() {
        // Unbind uses the bind URL with "?_method=DELETE" appended, so both operations target the
        // same endpoint.
        String url = BankUrlManager.getQuickViewBindUrl() + "?_method=DELETE";
        return url;
    }


    /**
     * The request body holds one entry for the account, with paperless true when requestOrCancel
     * is true and false otherwise; the target URL comes from the account itself rather than from
     * BankUrlManager.
     */
    public void  startPaperlessServiceCall(final Context context, final String accountId, boolean requestOrCancel,
            BankOnBoardingCallBack callBack) {

        final Map<String, String> headerParams = new HashMap<String, String>();
        final Map<String, String> overrideParams = new HashMap<String, String>();
        // This PUT method override map is what the service call receives as its header map.
        overrideParams.put("X-HTTP-Method-Override", XHttpMethodOverrideValues.PUT.toString());
        String postUrl = null;
        // postUrl is set only when accountId is non-null, BankUser knows the account, and the
        // account lists the paperless edit key as available; it then comes from the account's
        // "paperless:edit" link, otherwise it stays null.
        if ( accountId != null){
            Account account = BankUser.instance().getAccount(accountId);
            if (account!=null && account.available.contains(BankExtraKeys.paperlessEditKey)) {
                postUrl = account.getLink("paperless:edit");
            }
        }
        // The two branches differ only in the paperless value built into the body: true to request
        // paperless, false to cancel it.
        if (requestOrCancel) {
            final UpdatePaperlessServiceCallRetro service =   new UpdatePaperlessServiceCallRetro(context, overrideParams,getPapperlessList(accountId,true),postUrl,accountId,callBack);
            if(postUrl.startsWith("http")){
                service.setFullUrl(true);
            }
            service.makeRequest();

        } else {
            final UpdatePaperlessServiceCallRetro service =   new UpdatePaperlessServiceCallRetro(context, overrideParams,getPapperlessList(accountId,false),postUrl,accountId,callBack);
            if(postUrl.startsWith("http")){
                service.setFullUrl(true);
            }
            service.makeRequest();
        }

    }

    /**
     * Wraps a single GetPaperlessList entry; for ("A1", false), the list holds one entry with id
     * "A1" and paperless "false", the flag kept as the string from Boolean.toString.
     */
    private UpdatePaperlessList getPapperlessList(String accountId, boolean paperless) {
        UpdatePaperlessList updatePaperlessList = new UpdatePaperlessList();
        GetPaperlessList getpaperlessList =new  GetPaperlessList();
        getpaperlessList.id= accountId;
        getpaperlessList.paperless= Boolean.valueOf(paperless).toString();
        updatePaperlessList.updatePaperless.add(getpaperlessList);
        return updatePaperlessList;

    }


}
