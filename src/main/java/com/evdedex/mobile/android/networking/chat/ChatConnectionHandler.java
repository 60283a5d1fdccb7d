/*
 * Opens and keeps up a server-sent-events chat connection. createChatConnection may fetch an SSO
 * key from a URL the delegate supplies, then posts an intro request; the parsed response gives the
 * SSE URL, the engagement id and a cookie, and an HTTPS POST to that URL is handed to
 * ChatEventHandler for reading. After a connect, a scheduled checker compares the last keep-alive
 * time with the clock and calls onClientClosed, which reconnects using the stored intro response.
 * The connection state is a static int shared by all instances, and each change made through
 * setConnectionState goes to the chat window. close stops the checker and the event handler and
 * disconnects on a new thread, and terminate also drops the intro response so the next connect
 * sends a fresh intro.
 */
package com.evdedex.mobile.android.networking.chat;

import android.app.Activity;
import android.os.Build;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.LPMobileEnvironment;
import com.evdedex.mobile.android.networking.ConnectionHandler;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.networking.NetworkConnectionHandler;
import com.evdedex.mobile.android.service.LPMobileDelegateAPI;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.chat.ChatService;
import com.evdedex.mobile.android.service.chat.ChatServiceFactory;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.BasicManagedEntity;
import org.json.JSONException;

public class ChatConnectionHandler implements ConnectionHandler {
    /**
     * Static, so shared by every instance; onMessage replaces it and each SSE open sends it as the
     * Last-Event-Id header, starting from "0".
     */
    private static String lastEventId = "0";
    private ChatManager chatManager;
    private final ChatEventHandler eventHandler;
    private IntroChatResponse introResponse;
    HttpsURLConnection sseConnection;
    ScheduledExecutorService scheduler;
    /**
     * Guards reconnect so only one caller at a time opens a new SSE connection.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);
    private boolean reconnectEnabled = true;
    /**
     * Guards createChatConnection against two callers running it at once.
     */
    private AtomicBoolean connecting = new AtomicBoolean(false);
    /**
     * -1 means no keep-alive recorded yet, and the checker ignores that value; close resets it to
     * -1.
     */
    long lastKeepAlive = -1;
    /**
     * Static and only incremented here, so after five keep-alive reconnects across all instances
     * the checker shuts its scheduler down instead.
     */
    static int keepAliveRetryCount = 0;
    /**
     * Values set in this class: 0 while the SSE stream opens, 1 after a successful reconnect (the
     * only value isNotConnected treats as connected), 2 on terminate, and 3 then 4 on failure.
     */
    private static int chatConnectionState;

    private long retryInterval = 2000;
    long connectTime;


    /**
     * Registers itself with the chat manager, so the manager and the event handler work with this
     * same instance.
     */
    public ChatConnectionHandler(ChatManager chatManager) {
        this.chatManager = chatManager;
        this.eventHandler  = new ChatEventHandler(this.chatManager,this);
        this.chatManager.setConnectionHandler(this);
    }

    public void createChatConnection(LPMobileEnvironment lpMobileEnvironment,
                                     Map<String, Object> params, String visitorId, String oldSessionID) {
        boolean isSuccess = false;
        // The || short-circuits, so the flag is set atomically only when no connection exists; of
        // two callers racing, getAndSet lets just one through.
        if (this.sseConnection != null || connecting.getAndSet(true)) {
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug(
                        "<ChatConnectionHandler.createChatConnection> skip creating new chat connection, the sseClient is already initialized for visitId: "
                                + visitorId);
            }
            return;
        }
        LPMobileLog
                .info("<ChatConnectionHandler.createChatConnection> Start opening chat connection to the server");
        try {
            if (NetworkConnectionHandler.getInstance().isOnline()) {
                String sessionKey = null;
                // The intro is sent only when no response is stored, so a retry after a failed SSE
                // open reuses the earlier intro.
                if (this.introResponse == null) {
                    ChatServiceFactory cSF = ChatServiceFactory.getInstance();
                    LPMobileDelegateAPI delegateAPI = cSF.getDelegateApi();
                    String ssoKeyUrl;
                    // The value from getWelcomeText is used as the SSO key URL; with no delegate
                    // or a null value the intro goes out with a null key.
                    if (delegateAPI != null && (ssoKeyUrl = delegateAPI
                            .getWelcomeText()) != null) {
                        sessionKey = this.fetchSSOKey(ssoKeyUrl);
                    }
                    this.introResponse = this.sendIntroRequest(lpMobileEnvironment, params, visitorId, oldSessionID,sessionKey);
                }
                isSuccess = this.openSseConnection();
            } else {
                LPMobileLog
                        .info("<ChatConnectionHandler.createChatConnection> Failed to create new chat connection, network is disconnected");
            }

        } finally {
            // Clearing the flag in finally means an exception still lets later calls through
            // instead of every future call being skipped.
            connecting.set(false);
        }

        // Being offline leaves isSuccess false, and a failed intro reaches onConnectionFailed both
        // inside sendIntroRequest and here.
        if (isSuccess) {
            this.onConnected();
        } else {
            this.onConnectionFailed();
        }
    }

    /**
     * Returns null on a non-200 status, a body that is not a BasicManagedEntity, an empty body, or
     * any thrown error; every error is logged and none propagates.
     */
    private String fetchSSOKey(String ssoKeyUrl)  {
        String ssoKey = null;
        try {
            HttpResponse httpResponse = HttpHelper.sendGetRequest(ssoKeyUrl);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                if (httpResponse.getEntity() instanceof BasicManagedEntity) {
                    BasicManagedEntity httpEntity = (BasicManagedEntity) httpResponse.getEntity();
                    StringBuffer sb = readEntityToBuffer(httpEntity);

                    if (sb.length() > 0) {
                        ssoKey =  JsonParser.parseSsoKey(sb.toString());
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("<CHAT RESPONSE - getSSOKey> SSOKey Response received");
                        }
                    }
                }
            } else if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug(
                        "<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey, Response code: " + statusCode + ", from url: " + ssoKeyUrl);
            }
        } catch (IOException e) {
            LPMobileLog.error("<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey Response from url: " + ssoKeyUrl);
            LPMobileLog.logException(e);

        } catch (JSONException e) {
            LPMobileLog.error("<CHAT RESPONSE - getSSOKey> Failed to parse the SSOKey Response from url: " + ssoKeyUrl);
            LPMobileLog.logException(e);
        } catch (Throwable e) {
            LPMobileLog.error("<CHAT RESPONSE - getSSOKey> Failed to get the SSOKey Response from url: " + ssoKeyUrl);
            LPMobileLog.logException(e);
        }
        return ssoKey;
    }

    /**
     * Returns null in the same cases as fetchSSOKey; a non-200 status or a caught exception also
     * calls onConnectionFailed, while unchecked exceptions rise to createChatConnection, whose
     * finally still clears the connecting flag.
     */
    private IntroChatResponse sendIntroRequest(LPMobileEnvironment lpMobileEnvironment,
                                               Map<String, Object> params, String visitorId, String oldSessionID, String sessionKey){
        BasicManagedEntity httpEntity;
        IntroChatResponse introResponse = null;
        try {
            String chatIntroRequest = JsonGenerator.createIntroRequest(lpMobileEnvironment, params,
                    visitorId, oldSessionID, sessionKey);

            // The URL comes from chatUrlFormat filled with the engagement key, with "intro/" as
            // the path.
            HttpResponse httpResponse = HttpHelper.sendPostRequest(
                    String.format(HttpHelper.chatUrlFormat, this.chatManager.getEngagementKey()),
                    "intro/", chatIntroRequest, null, oldSessionID);
            if (httpResponse.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                if (httpResponse.getEntity() instanceof BasicManagedEntity) {
                    httpEntity = (BasicManagedEntity) httpResponse.getEntity();
                    StringBuffer sb = readEntityToBuffer(httpEntity);

                    if (sb.length() > 0) {
                        introResponse = JsonParser.parseIntroChatResponse(sb.toString());
                        // Only the first set-cookie header is kept; openSseStream later sends it
                        // back as the Cookie header.
                        Header[] headers = httpResponse.getHeaders("set-cookie");
                        if(headers != null && headers.length > 0) {
                            introResponse.setCookieHeader(headers[0].getValue());
                        }
                        if (LPMobileLog.isDebugEnabled()) {
                            LPMobileLog.debug("<CHAT RESPONSE - sendIntroRequest> intro Response is: " + introResponse.toString());
                        }
                    }
                }
            } else {
                LPMobileLog.error("<CHAT RESPONSE - sendIntroRequest> Failed HTTP status:" + String.valueOf(httpResponse.getStatusLine()));
                onConnectionFailed();
            }


        } catch (UnsupportedEncodingException e) {
            this.onConnectionFailed();
            LPMobileLog.logException(e);

        } catch (JSONException e) {
            this.onConnectionFailed();
            LPMobileLog.logException(e);

        } catch (ClientProtocolException e) {
            this.onConnectionFailed();
            LPMobileLog.logException(e);

        } catch (IOException e) {
            this.onConnectionFailed();
            LPMobileLog.logException(e);
        }

        return introResponse;
    }

    private boolean openSseConnection (){
        boolean success = false;
        try {
            if(this.introResponse == null){
                return false;
            }
            String sseUri = this.introResponse.getSseUrl() + this.introResponse.getEngagementId();
            if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("<CHAT REQUEST - sendIntroRequest> SSE connect request - URI: " + sseUri);
            }

            try {
                this.sseConnection = (HttpsURLConnection) new URL(sseUri).openConnection();
                this.sseConnection.setRequestProperty("Last-Event-Id", getLastEventId());

                // The Connection: close header is added only on API levels above HONEYCOMB_MR2.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                    this.sseConnection.setRequestProperty("Connection", "close");
                }

            } catch (IOException e) {
                this.onConnectionFailed();
                LPMobileLog.logException(e);

            }

            // If openConnection threw, the field may still be null and connectSse is skipped,
            // leaving success false.
            if (this.sseConnection != null) {
                success = this.connectSse();
            }

        }
        catch (Exception ex){

            LPMobileLog.debugException(ex);
        }

        return success;
    }

    /**
     * Order matters: the connect time is recorded and the keep-alive checker restarted before
     * queued events begin to post.
     */
    private void onConnected() {
        ServiceHelper.sendEvent("invitationAccept");
        this.connectTime = System.currentTimeMillis();
        this.startKeepAliveChecker();
        // Despite its name, sendDisconnect starts the thread that posts the queued chat events.
        this.eventHandler.sendDisconnect();
    }

    /**
     * State 3 is written directly, without notifying anyone, and then setConnectionState(4)
     * notifies, so listeners see only 4 while the debug log reports 3 as the old value.
     */
    public void onConnectionFailed() {
        LPMobileLog.info("Failed to open chat connection to server");
        this.connectTime = -1;
        chatConnectionState = 3;
        ChatConnectionHandler.setConnectionState(4);
    }

    public static boolean isNotConnected() {
        if (chatConnectionState != 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads one byte at a time and appends each byte as one char; the stream is not closed here.
     */
    private static StringBuffer readEntityToBuffer(BasicManagedEntity httpEntity) throws IOException {
        InputStream instream = httpEntity.getContent();

        int l;
        StringBuffer sb = new StringBuffer();
        while ((l = instream.read()) != -1) {
            sb.append((char) l);
        }
        return sb;
    }


    /**
     * State 0 is set without notifying the chat window; the event handler starts reading only
     * after the POST has been sent.
     */
    private boolean connectSse() {
        boolean success = false;
        chatConnectionState = 0;
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug("EventSource connect - SSE Connecting to URL: " + this.sseConnection.getURL());
        }
        if (this.openSseStream()) {
            this.eventHandler.startReading();
            success = true;
        } else {
            LPMobileLog.error(
                    "Failed to initiate chat, Failed to open connection to the server");
            this.onConnectionFailed();
        }
        return success;
    }
    /**
     * Success means the POST was sent with an empty body; reading the response is the event
     * handler's job. A null connection triggers onClientClosed, which may reconnect.
     */
    private boolean openSseStream(){
        boolean success = false;
        DataOutputStream out = null;
        try {
            HttpsURLConnection conn = this.sseConnection;
            if (conn != null) {
                conn.setRequestMethod("POST");
                String cookieHeader = this.introResponse.getCookieHeader();
                if(cookieHeader != null && !cookieHeader.isEmpty()){
                    conn.setRequestProperty("Cookie", cookieHeader);
                }
                conn.setUseCaches(false);
                conn.setDoInput(true);

                // Open output stream to write POST data.
                conn.setDoOutput(true);
                out = new DataOutputStream(conn.getOutputStream());
                // getOutputStream opens the connection, and the empty write plus flush send the
                // request with a zero-length body.
                out.writeBytes("");
                out.flush();
                success = true;
            }else{
                this.onClientClosed();
            }

        } catch (ProtocolException e) {
            LPMobileLog.logException(e);
        } catch (IOException e) {
            LPMobileLog.logException(e);
        }finally{
            if (out != null) {
                try {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("End open SSE stream to the server - success = " + success);
                    }
                    // A failure to close the output stream is ignored and does not change success.
                    out.close();
                } catch (IOException e) {

                }
            }
        }
        return success;

    }



    private void startKeepAliveChecker() {
        // The first check runs after 25 s and then every 25 s. Each call shuts down the earlier
        // scheduler before replacing the field.
        if (this.scheduler != null) {
            this.scheduler.shutdown();
        }
        this.scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(new KeepAliveCheckRunnable(this), 25, 25, TimeUnit.SECONDS);
    }

    public void setLastKeepAlive(long lastKeepAlive) {
        this.lastKeepAlive = lastKeepAlive;
    }

    /**
     * Called by the keep-alive checker and by openSseStream; after close has cleared
     * reconnectEnabled it only logs.
     */
    public void onClientClosed() {
        LPMobileLog.info(
                "<ChatConnectionHandler.clientClosed>SSE client to the server was not initialized or close  - try to reconnect the server");
        if (reconnectEnabled) {
            this.reconnect();
        }
    }


    /**
     * Reconnect is disabled first so the checker cannot reopen during shutdown; shutdownNow
     * interrupts a running check. The disconnect thread nulls sseConnection, and until it does
     * createChatConnection keeps skipping.
     */
    public void close() {
        reconnectEnabled = false;
        lastKeepAlive = -1;
        if(this.scheduler != null){
            this.scheduler.shutdownNow();
        }
        this.eventHandler.close();
        if (this.sseConnection != null) {
            (new Thread(new DisconnectSseRunnable(this))).start();
        }
    }

    public void reconnect() {
        // Requires the network to be online and a won compareAndSet; concurrent callers return at
        // once. After terminate the intro response is null, so openSseConnection returns false and
        // the attempt counts as a failure.
        if (NetworkConnectionHandler.getInstance().isOnline() && reconnecting.compareAndSet(false, true)) {
            LPMobileLog.info("<ChatConnectionHandler.reconnect> try to reconnect to chat" + ((introResponse != null) ? ", EngagementId: " + introResponse.getEngagementId() : ""));
            try {
                reconnecting.set(true);
                boolean success = openSseConnection();
                if (success) {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("<ChatConnectionHandler.reconnect> success");
                    }
                    this.onConnected();
                    // State 1 is set after onConnected, so the window learns of the reconnect only
                    // once the checker and event posting have restarted.
                    ChatConnectionHandler.setConnectionState(1);
                } else {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug("<ChatConnectionHandler.reconnect> Failed");
                    }
                    this.onConnectionFailed();
                }
            } finally {
                reconnecting.set(false);
            }
        }

    }

    /**
     * Clearing the intro response forces a new intro on the next createChatConnection; state 2 is
     * written after close without notifying the chat window.
     */
    public void terminate() {
        this.introResponse = null;
        this.close();
        chatConnectionState = 2;
    }


    @Override
    public void onDelay(long delay) {
        // Stores the delay given through onDelay as the retry interval.
        this.retryInterval = delay;

    }


    @Override
    public void onMessage(String data) {
        // The received data becomes the last event id for all instances, since the field is
        // static.
        lastEventId = data;
    }

    public String getLastEventId() {
        return lastEventId;
    }

    public ChatEventHandler getEventHandler() {
        return this.eventHandler;
    }
    public HttpsURLConnection getConnection(){
        return this.sseConnection;
    }
    public static int getConnectionState() {
        return ChatConnectionHandler.chatConnectionState;
    }
    /**
     * Notifies the chat window through getChatService(null); with no service or window, state 4
     * sets the failed-alert life cycle and shows the matching view, and other states are only
     * stored.
     */
    public static void setConnectionState(int state) {
        if (LPMobileLog.isDebugEnabled()) {
            LPMobileLog.debug(
                    "setChatConnectionState chatConnectionState old: " + ChatConnectionHandler.chatConnectionState + ", new: " + state);
        }
        ChatConnectionHandler.chatConnectionState = state;

        // update the chat window with the current connection state
        ChatService chatService = ChatServiceFactory.getInstance().getChatService((Activity) null);
        if ((chatService != null) && (chatService.getChatWindowManage() != null)) {
            chatService.getChatWindowManage().onSocketStateChanged(ChatConnectionHandler.chatConnectionState);
        } else {
            if (ChatConnectionHandler.chatConnectionState == 4) {
                StateHandler.setChatLifeCycle(StateHandler.ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                ChatViewManager.showViewForState();
            }
        }
    }

    public IntroChatResponse getIntroResponse() {
        return introResponse;
    }

    /**
     * Runs on the scheduler every 25 s and decides whether the missing keep-alives call for a
     * reconnect.
     */
    static class KeepAliveCheckRunnable implements Runnable {
        final ChatConnectionHandler connectionHandler;

        KeepAliveCheckRunnable(ChatConnectionHandler connectionHandler) {
            this.connectionHandler = connectionHandler;
        }

        public void run() {
            long now = System.currentTimeMillis();
            // Age is in whole seconds, e.g. last keep-alive at 100000 ms and now 131500 ms give
            // 31500/1000 = 31, over 30, so it reconnects; 30.9 s floors to 30 and does not.
            long lastAge = (now - this.connectionHandler.lastKeepAlive)/(long)1000;
            // reconnect when no keep-alive arrived for more than 30 seconds
            if ((this.connectionHandler.lastKeepAlive != -1 && lastAge > (long)30)) {
                // Up to five reconnects in total; once the count reaches five, the next stale
                // check shuts the scheduler down and no further checks run.
                if (ChatConnectionHandler.keepAliveRetryCount < 5) {
                    if (LPMobileLog.isDebugEnabled()) {
                        LPMobileLog.debug(new StringBuilder().append("<ChatConnectionHandler.checkKeepAliveTimestamp> Reconnect to the chat server - did not get keepAlive for the last ").append(lastAge).append(" sec, current time is: ").append(now).append(", Last keepAlive event: ").append(this.connectionHandler.lastKeepAlive).toString());
                    }
                    ++ChatConnectionHandler.keepAliveRetryCount;
                    this.connectionHandler.onClientClosed();
                } else {
                    this.connectionHandler.scheduler.shutdown();
                }
            }
        }
    }

    /**
     * Disconnects on its own thread, then clears the field, after which createChatConnection may
     * open a new connection.
     */
    static class DisconnectSseRunnable implements Runnable {
        final ChatConnectionHandler connectionHandler;

        DisconnectSseRunnable(ChatConnectionHandler connectionHandler) {
            this.connectionHandler = connectionHandler;
        }

        public void run() {
            if(this.connectionHandler.sseConnection != null){
                this.connectionHandler.sseConnection.disconnect();
                this.connectionHandler.sseConnection = null;
            }
        }
    }
}
