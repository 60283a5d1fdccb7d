/*
 * Sends an out-of-band request for the card session and shows the outcome as a toast.
 * submitOOBRequest(context, url) builds the POST itself, putting the sec token and device
 * identifiers in headers, and runs it through WSAsyncCallTask with an OOBResponseHandler.
 * submitOOBRequest(context) hands the call to OOBServiceClass with this facade as listener. Both
 * entry points set mContext first, and every callback toasts on that field. A later call therefore
 * changes the context used by callbacks still pending.
 */
package com.talrolio.mobile.card.facade;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.talrolio.mobile.card.auth.strong.beans.OOBCodeResponseBean;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.error.CardErrorBean;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.facade.service.OOBServiceClass;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.common.facade.OOBFacade;
import com.talrolio.mobile.common.net.cookie.SessionCookieManager;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.HashMap;

public class OOBFacadeImpl implements CardEventListener, OOBFacade {
    Context mContext;

    @Override
    public void submitOOBRequest(Context context, String url) {
        this.mContext = context;
        final WSRequest request = new WSRequest();
        final HashMap<String, String>headers = request.getHeaders();
        String simNumber = null;
        headers.put("sectoken", SessionCookieManager.getInstance().getSecToken());

        // The SIM serial is read only on API 22 and below. On newer versions, or when it is null,
        // X-SID carries the literal string "null".
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP_MR1){
            TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
            simNumber =  telephonyManager.getSimSerialNumber();
        }
        String deviceId = com.talrolio.mobile.network.NetworkServiceHeaders.getInstance().getDeviceId();
        simNumber = (simNumber == null) ? "null" : simNumber;
        // A null device id likewise becomes "null". ANDROID_ID goes in as returned, without that
        // substitution.
        deviceId = (deviceId == null) ? "null" : deviceId;
        headers.put("X-DID", deviceId);
        headers.put("X-SID", simNumber);

        String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        headers.put("X-OID", android_id);
        request.setHeaders(headers);

        // The body is an empty JSON object; everything sent travels in the headers.
        request.setBody("{}".getBytes());
        request.setMethod("POST");
        request.setUrl(url);

        final WSAsyncCallTask responseCallTask = new WSAsyncCallTask(mContext,
                new OOBCodeResponseBean(), new OOBResponseHandler(this));
        responseCallTask.execute(request);
    }

    @Override
    public void submitOOBRequest( final Context context) {
        this.mContext = context;
        submitOOB();
    }

    @Override
    public void OnError(final Object errorResponse) {
        // This callback serves the OOBServiceClass path and expects an ErrorBean, which
        // ErrorUtilityImpl turns into a code and a message. The handler below instead expects a
        // CardErrorBean that carries both directly.
        final ErrorBean errorBean = (ErrorBean) errorResponse;
        final ErrorUtilityImpl errorUtility = ErrorUtilityImpl.getInstance();
        final String errCode = errorUtility.buildErrorCode(errorBean);
        final String errMsg = errorUtility.getErrorMessage(mContext, errCode);

        Toast.makeText(mContext, "ErrCode: " + errCode + " ErrMsg: " + errMsg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(final Object responseObject) {
        Toast.makeText(mContext, "OOB request success!", Toast.LENGTH_LONG).show();
    }

    private void submitOOB() {
        final OOBServiceClass oOBServiceClass = new OOBServiceClass(mContext);
        oOBServiceClass.submitOOBRequestCall(this);
    }

    /**
     * Static nested class that holds the facade through its own field and reaches mContext through
     * that reference.
     */
    static class OOBResponseHandler implements CardEventListener {
        final OOBFacadeImpl facade;

        OOBResponseHandler(final OOBFacadeImpl facade) {
            this.facade = facade;
        }

        @Override
        public void OnError(final Object errorResponse) {
            final CardErrorBean errorBean = (CardErrorBean)errorResponse;
            final String errCode = errorBean.getErrorCode();
            final String errMsg = errorBean.getErrorMessage();

            Toast.makeText(this.facade.mContext, "ErrCode: " + errCode + " ErrMsg: " + errMsg, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSuccess(final Object responseObject) {
            Toast.makeText(this.facade.mContext, "OOB request success!", Toast.LENGTH_LONG).show();
        }
    }
}
