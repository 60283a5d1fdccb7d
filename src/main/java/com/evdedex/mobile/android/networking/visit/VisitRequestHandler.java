package com.evdedex.mobile.android.networking.visit;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.LPNetworkException;
import com.evdedex.mobile.android.service.StateHandler.Funnels;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * The visit's requests to the chat server: the launch, which the server answers with the visit,
 * its next polling interval, the app's settings and which skills have agents; the continue calls
 * of a running visit (to its continue URL); and the funnel reports.
 */
public class VisitRequestHandler {

    /** Outcome of a launch or continue request. */
    public static class Result {
        private final boolean success;

        Result(boolean success) {
            this.success = success;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    private VisitRequestHandler() {
    }

    /**
     * A visit with a continue URL goes on there; otherwise a new one is launched at visitUrl. An
     * answer other than 200 throws LPNetworkException with its status.
     */
    public static Result sendLaunchRequest(LPMobileEnvironment environment, Map<String, Object> params,
                                           LPMobileVisit visit, String visitUrl, String accountId) throws Exception {
        String continueUrl = visit.getContinueUrl();
        boolean launched = continueUrl != null && continueUrl.length() > 0;
        String url = launched ? continueUrl : visitUrl;
        String body = JsonGenerator.createLaunchRequest(environment, params, visit.getVisitId(), accountId);
        HttpResponse response = HttpHelper.sendPostRequest(url, "", body, null, accountId);
        int status = response.getStatusLine().getStatusCode();
        String answer = response.getEntity() != null ? EntityUtils.toString(response.getEntity(), "UTF-8") : "";
        if (status != HttpURLConnection.HTTP_OK) {
            throw new LPNetworkException(status, "<VisitRequestHandler> " + url + " answered " + status);
        }
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("<VisitRequestHandler> visit response: " + answer);
        }
        JsonParser.parseVisitResponse(answer);
        return new Result(true);
    }

    /** Reports that the visit reached the funnel's state; the visit moves there when the server took it. */
    public static void sendFunnel(Funnels funnel, LPMobileVisit visit, String host) {
        try {
            JSONObject body = new JSONObject();
            body.put("visit_id", visit.getVisitId());
            body.put("funnel", funnel.getEventName());
            HttpResponse response = HttpHelper.sendPostRequest("https://" + host + "/api/v1/app/", "funnel", body.toString(), null, null);
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                visit.updateFunnel(funnel);
            }
        } catch (IOException e) {
            LPMobileLog.logException(e);
        } catch (Exception e) {
            LPMobileLog.logException(e);
        }
    }
}
