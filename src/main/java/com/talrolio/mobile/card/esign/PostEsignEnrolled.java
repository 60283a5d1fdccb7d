/*
 * Sends the user's e-sign or terms decision to the server as a JSON POST. postEnrollment builds
 * the URL from a string resource and fills a PostEsignRequestBean. It serializes the bean with the
 * shared Jackson mapper, shows a spinner and runs the call on a WSAsyncCallTask that reports to
 * the listener given at construction.
 */
package com.talrolio.mobile.card.esign;

import android.content.Context;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.json.JacksonObjectMapperHolder;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.utils.Utils;

import java.io.UnsupportedEncodingException;

/**
 * Request Post Esign enrolled and TC accepted
 * 
 *
 */
public class PostEsignEnrolled {
    private final Context context;
    private final CardEventListener listener;

    /**
     * Constructor for PostEsignEnrolled
     * 
     * @param context
     *            Context to get the string resources
     * @param eventListener
     *            EventListener for handling ui notifications
     */
    public PostEsignEnrolled(final Context context,
            final CardEventListener eventListener) {
        this.context = context;
        this.listener = eventListener;
    }

    /**
     * Method to create request and send service request
     * 
     * @param isEsignAccepted
     */

    public void postEnrollment(boolean isEsignAccepted, String currentTermsId) {
        final WSRequest wsrequest = new WSRequest();
        wsrequest.setUrl(NetworkUtility.buildServiceUrl(context,
                R.string.esign_status));
        final PostEsignRequestBean esignBean = new PostEsignRequestBean();

        // Only one flag is set. Accepting e-sign asks to update both e-sign and terms; otherwise
        // only the terms are updated, and the other flag keeps its default of false.
        if (isEsignAccepted) {
            esignBean.isUpdateEsignAndTC = true;
        } else {
            esignBean.isUpdateTC = true;
        }
        esignBean.latestTC = currentTermsId;

        // Stays null if serialization throws, and the request is then sent with that null body.
        byte[] body = null;

        try {
            // Jackson ignores Gson's SerializedName, so the JSON keys come from the public field
            // names, which match the annotated keys.
            body = JacksonObjectMapperHolder.getMapper().writeValueAsString(esignBean).getBytes("UTF-8");
        } catch (final UnsupportedEncodingException e) {
        } catch (final Exception e) {
        }

        wsrequest.setBody(body);
        wsrequest.setMethod("POST");
        final WSAsyncCallTask serReqTask = new WSAsyncCallTask(context, null,
                listener);
        Utils.showSpinner(context);
        serReqTask.execute(wsrequest);

    }

}
