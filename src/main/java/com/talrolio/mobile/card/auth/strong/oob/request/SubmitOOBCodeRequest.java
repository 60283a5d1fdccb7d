/*
 * Posts a temporary code to the server. The constructor builds the POST request once. Its URL is
 * made from the current base URL and two string resources, and its JSON body carries the code and
 * a device-binding value. sendRequest shows a spinner, then runs that prebuilt request through a
 * WSAsyncCallTask with a new OOBCodeResponseData and the given listener. The spinner's title and
 * message come from resources.
 */
package com.talrolio.mobile.card.auth.strong.oob.request;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.card.services.CardUrlManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class SubmitOOBCodeRequest {
    private final String TAG = this.getClass().getSimpleName();
    private WSRequest request;
    private Context mContext;

    public SubmitOOBCodeRequest(final Context context, final String code,
            final String sharedDevice) {
        mContext = context;
        // create the ws request
        request = new WSRequest();
        request.setMethod("POST");
        // Unlike the code request, the final path segment here comes from a string resource rather
        // than a literal.
        request.setUrl(CardUrlManager.getCurrentUrl()
                + context.getString(R.string.discover_url)
                + context.getString(R.string.submit_oobcode_url));
        // The code argument is sent under "tempCode" and the sharedDevice argument under
        // "bindDevice". Both pass through unchecked, so a null argument goes into the map as a
        // null value.
        final HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("tempCode", code);
        data.put("bindDevice", sharedDevice);
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            JacksonObjectMapperHolder.getMapper().writeValue(baos, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        request.setBody(baos.toByteArray());
    }

    /**
     * The listener is not stored. Each call creates a new task and response object, but every call
     * posts the same body built by the constructor.
     */
    public void sendRequest(final CardEventListener submitOOBCodeListener) {
        // make the service call
        final WSAsyncCallTask serviceCall = new WSAsyncCallTask(mContext,
                new OOBCodeResponseData(), submitOOBCodeListener);
        Utils.showSpinner(mContext, mContext.getResources().getString(
                R.string.cd_default_dialogtitle), mContext.getResources()
                .getString(R.string.cd_submitoobcode_dialogmessage));
        serviceCall.execute(request);
    }
}
