package com.evdedex.mobile.android.networking.chat;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.json.JsonGenerator;
import com.evdedex.mobile.android.json.JsonParser;
import com.evdedex.mobile.android.model.ChatEntry;
import com.evdedex.mobile.android.model.LPMobileVisit;
import com.evdedex.mobile.android.model.Survey;
import com.evdedex.mobile.android.model.Survey.SurveyTypes;
import com.evdedex.mobile.android.networking.HttpHelper;
import com.evdedex.mobile.android.service.LPMobileEndChatCallback;
import com.evdedex.mobile.android.service.ServiceHelper;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.StateHandler.ChatLifeCycle;
import com.evdedex.mobile.android.service.StateHandler.Funnels;
import com.evdedex.mobile.android.service.chat.ChatManager;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.chat.ChatViewManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * This class is handling all the Network traffic events for chat.
 * Basically, it's a facade between the HttpHelper and the outer world
 *
 */
public class ChatEventHandler implements EventSourceHandler
{
    /**
     * Created with this handler as the event sink, so every event the parser completes comes back
     * to handleEvent on the reader thread.
     */
    final ChatEventStreamParser streamParser;
    private HttpHelper httpHelper;
    ChatManager chatManager;
    ChatConnectionHandler connectionHandler;
    private volatile Thread readerThread;
    /**
     * Guards startReading against starting a second reader. It is set true by startReading before
     * the new thread starts, and cleared in the current reader's finally block or by close().
     */
    AtomicBoolean isReading = new AtomicBoolean(false);



    public ChatEventHandler(ChatManager manager, ChatConnectionHandler connectionHandler)
    {
        this.httpHelper = new HttpHelper();
        this.chatManager = manager;
        this.connectionHandler = connectionHandler;
        streamParser = new ChatEventStreamParser(this,connectionHandler);
    }

    /**
     * Kick off a thread to start reading from the given input stream
     */
    public void startReading()
    {
        // Only create a new reader thread if not one running
        if( isReading.compareAndSet(false, true) )
        {
            readerThread = new Thread( new Runnable() {
                @Override
                public void run() {
                    // Setup stream and start reading
                    BufferedReader reader = null;
                    try
                    {
                        // The connection handler must already hold an open connection. Any failure
                        // here lands in the catch blocks and the thread ends without reading.
                        InputStream inputStream = connectionHandler.getConnection().getInputStream();
                        reader = new BufferedReader(new InputStreamReader(inputStream));
                        // Reading stops when the connection state becomes 2, the stream ends, or
                        // another reader thread replaces this one.
                        // The state is checked only between lines, so a readLine that is waiting
                        // does not see a state change until a line arrives.
                        while (ChatConnectionHandler.getConnectionState() != 2
                                && readerThread == Thread.currentThread())
                        {
                            String line = reader.readLine();
                            // Every non-null line goes to the parser, blank ones included. A blank
                            // line is what makes the parser dispatch the buffered event.
                            if (line != null)
                            {
                                if ( LPMobileLog.isDebugEnabled() )
                                {
                                    LPMobileLog.debug("<CHAT EVENT HANDLER> Receive new event from the server: " + line);
                                }
                                //Parse the event
                                streamParser.parseLine(line);
                            }
                            else
                            {
                                // A null line means the server closed the stream.
                                break;
                            }
                        }
                    }
                    catch (IOException e)
                    {
                        LPMobileLog.logException(e);
                    }
                    catch (Exception e)
                    {
                        // Exceptions from handleEvent are caught inside the parser. Anything that
                        // reaches here ends the loop and the thread.
                        LPMobileLog.logException(e);
                    }
                    finally
                    {
                        LPMobileLog.warn("<CHAT EVENT HANDLER> Closing connection of read data from stream thread - " +
                                "chatConnectionHandler.getChatConnectionState() is: " + ChatConnectionHandler.getConnectionState() );
                        // State 3 and the isReading reset happen only if this thread is still
                        // the current reader; state 3 only if the reader was opened.
                        final boolean current = readerThread == Thread.currentThread();
                        if (current)
                            isReading.set(false);
                        if(reader != null)
                        {
                            try
                            {
                                if (current)
                                    ChatConnectionHandler.setConnectionState(3);
                                reader.close();
                            }
                            catch (IOException ignored){}
                        }
                    }
                }
            } );
            readerThread.start();
        }
    }

    /**
     * Send Disconnect command to the server
     */
    public void sendDisconnect()
    {
        // The engagement key is substituted into HttpHelper.chatUrlFormat to build the disconnect
        // request.
        String url = String.format(HttpHelper.chatUrlFormat, chatManager.getEngagementKey());
        httpHelper.start(url);
    }


    /**
     * This method is called when Server Side Events has parsed an event coming from the server
     * @param inputEvent The event
     * @throws JSONException
     */
    @Override
    public void handleEvent(SSEInputEvent inputEvent) throws JSONException
    {
        if (LPMobileLog.isDebugEnabled())
        {
            LPMobileLog.debug("<ChatEventHandler.onMessage> Handle " + inputEvent);
        }

        // Report the event id to the connection handler
        connectionHandler.onMessage(inputEvent.lastEventId);
        // The data must parse as a JSON object. Otherwise JSONException leaves this method, and
        // the parser passes it to handleError.
        JSONObject json = new JSONObject(inputEvent.data);
        // optString yields "" when "type" is absent, so untyped events fall through to the final
        // unhandled branch.
        String type = json.optString("type");

        if ( "reintroed".equals(type) ) //connection established with the chat server
        {
            final boolean success = json.optBoolean("success");
            if (success) //the connection established, start handling the chat lifecycle
            {
                LPMobileLog.warn("<<ChatEventHandler.onMessage>> Chat connection establish - Set chat connection to OPEN");
                ChatConnectionHandler.setConnectionState(1);
                // Capabilities are sent only after the connection is marked 1, signed with the
                // cookie header from the intro response.
                sendCapabilities(connectionHandler.getIntroResponse().getCookieHeader());
            }
            else
            {
                // optInt yields 0 when retry_after is absent or not numeric, so that case
                // reconnects with no delay. Only a negative value ends the chat.
                final int retryAfter = json.optInt("retry_after");
                if( retryAfter > -1 )
                    chatManager.reconnectAfterDelay(retryAfter);
                else
                    chatManager.agentEndChat();
            }

        }

        else if ( "keep_alive".equals(type) )
            connectionHandler.setLastKeepAlive(System.currentTimeMillis());

        else if ( type.equals("pci_form") )
        {
            // A PCI form is passed on as its URL plus its form session id.
            chatManager.onAgentTextMessage(json.optString("form_url"),json.optString("form_session_id"));
        }
        //advisory message contain some actions that we need to do at that time
        else if ( "advisory".equals(type) )
        {
            String action = json.optString("action");

            if ( "queued".equals(action) //chat in the waiting queue
                    )
            {
            }
            else if ( "connected".equals(action) ) //chat connected
            {
                chatManager.acceptChat();
            }

            else if ( "cursor_start".equals(action) ) //the agent start use the mouse cursor
            {
            }

            else if ( "typing_start".equals(action) ) //agent start typing
            {
                chatManager.refreshChatWindow();
            }

            else if ( "cursor_stop".equals(action) ) //the agent stop use the mouse cursor
            {
            }

            else if ( "engagement_started".equals(action) ) //agent open chat
            {
                if ( LPMobileLog.isDebugEnabled())
                {
                    LPMobileLog.debug("<ChatEventHandler.onMessage> Got event of chat started from the server");
                }
                ChatViewManager.showViewForState();
                VisitService.sendFunnel(Funnels.CHAT_STARTED);
            }

            else if ( "notification".equals(action) ) //show message
            {
                if ( json.has("data") )
                {
                    // If "data" is not a JSON object, the cast throws ClassCastException, which
                    // the parser routes to handleError.
                    final JSONObject dataen = (JSONObject)json.get("data");
                    if ( dataen.has("message") )
                    {
                        chatManager.showStatus(dataen.getString("message"));
                    }
                }

            }
            else if ("send_udes".equals(action))
            {
                VisitService.requestNewVisit();
            }
            else
            {
                if ( LPMobileLog.isDebugEnabled() )
                    LPMobileLog.debug("<ChatEventHandler.onMessage> Unhandled network traffic: " + type + ", json: " + json);
            }
        }
        //permission message ask for some permission
        else if ( "permission".equals(type) )
        {
            String asset = json.optString("asset");

            if ( "screenshot".equals(asset) ) //ask for showing the agent your screen
            {
                // not supported
            }
            else
            {
                LPMobileLog.warn("Unhandled network traffic: " + type);
            }
        }
        //line is the message
        else if ( "line".equals(type) )
        {
            String src = json.optString("source");

            if ("agent".equals(src)) //agent send a message line
            {
                String message = json.optString("text");
                String timestamp = json.optString("sender_name");
                String messageId = json.optString("line_id");
                chatManager.onAgentMessage(message, timestamp, messageId);
            }
        }
        //screen cursor and click events are ignored
        else if ( "screen_cursor".equals(type) || "screen_click".equals(type) )
        {
        }
        //engagement id of the chat session
        else if ( "engagement_info".equals(type) )
        {
            // Unlike the optString reads, getString throws JSONException when engagement_id is
            // missing, and the session token is then left unchanged.
            String token = json.getString("engagement_id");
            chatManager.setSessionToken(token);
        }
        //outro is the event for close the chat
        else if ( "outro".equals(type) ) //agent close chat
        {
            chatManager.agentEndChat();
            
        }
        //can't dispatch to server
        else if ( "dispatch_error".equals(type) )
        {
            chatManager.onSseConnectionFailed();
        }
        //survey event
        else if ( "survey".equals(type) )
        {
            //checking for pre-chat survey
            String preChatStr = json.optString("prechat");
            // optString returns the nested object's JSON text, so blank means the key is absent.
            // Only one survey is handled per event, checked in the order prechat, offline,
            // postchat.
            if(!ServiceHelper.isBlank(preChatStr)) //pre-chat survey
            {
                // getJSONObject throws if "prechat" holds something other than an object.
                JSONObject preChatSurveyJson = json.getJSONObject("prechat");
                if ( LPMobileLog.isDebugEnabled())
                {
                    LPMobileLog.debug("<ChatEventHandler.onMessage> Got pre-chat survey from server: " + preChatSurveyJson);
                }
                Survey lpSurvey = JsonParser.parseSurvey(preChatSurveyJson, SurveyTypes.PRECHAT);

                // The survey is shown only if it parsed and StateHandler is not initialized.
                // Otherwise the chat view opens directly.
                if ( lpSurvey != null  && ! StateHandler.isInitialized() )
                {
                    chatManager.showSurvey(lpSurvey);
                }
                else
                    chatManager.showChatView();
            }
            else //checking for off-line survey
            {
                String offlineSurveyStr = json.optString("offline");
                if(!ServiceHelper.isBlank(offlineSurveyStr)) //off-line survey
                {
                    final JSONObject offlineSurveyJson = json.getJSONObject("offline");
                    if ( LPMobileLog.isDebugEnabled())
                    {
                        LPMobileLog.debug("<ChatEventHandler.onMessage> Got offline survey from server: " + offlineSurveyJson);
                    }
                    // Skills are cleared and the visit is updated before the survey is parsed, so
                    // this still happens when parsing fails.
                    LPMobileVisit visit = VisitService.getVisit();
                    if ( visit != null )
                    {
                        visit.clearSkills();
                        VisitService.forceLaunchOrResume();
                    }
                    Survey lpSurvey = JsonParser.parseSurvey(offlineSurveyJson, SurveyTypes.OFFLINE);

                    if ( lpSurvey != null)
                    {
                        chatManager.showSurvey(lpSurvey);
                    }
                    else
                        LPMobileLog.error("<ChatEventHandler.onMessage> Failed to read the offline survey from the server");

                }
                else //checking for post-chat survey
                {
                    String postChatStr = json.optString("postchat");
                    if(!ServiceHelper.isBlank(postChatStr)) //post-chat survey
                    {
                        final JSONObject postChatSurveyJson = json.getJSONObject("postchat");
                        if ( LPMobileLog.isDebugEnabled())
                        {
                            LPMobileLog.debug("<ChatEventHandler.onMessage> Got postchat survey from server: " + postChatSurveyJson);
                        }
                        Survey lpSurvey = JsonParser.parseSurvey(postChatSurveyJson, SurveyTypes.POSTCHAT);

                        // The post-chat survey is flagged only when it parsed and StateHandler is
                        // not initialized. Any other outcome is only logged.
                        if ( lpSurvey != null && ! StateHandler.isInitialized() )
                        {
                            chatManager.setShowPostChat(true,lpSurvey);
                        }
                        else
                            LPMobileLog.error("<ChatEventHandler.onMessage> Failed to read the postChat survey from the server");

                    }
                }
            }
        }
        else
        {
            if ( LPMobileLog.isDebugEnabled() )
                LPMobileLog.debug("<ChatEventHandler.onMessage> Unhandled network traffic: " + type + ", json: " + json);
        }
    }

    /**
     * This method is called when handling a parsed event fails
     * @param e
     */
    @Override
    public void handleError(Throwable e)
    {
        LPMobileLog.logException(e);
    }

    /**
     * Send a logout event to the chat server
     */
    public void sendLogout(final String sig, final String token, final LPMobileEndChatCallback callback)
    {
        // In these ChatEvent subclasses onStart is the success path and onEnd the failure path.
        // Both tell the callback first and then reset the chat.
        ChatEvent httpClient = new ChatEvent(sig) {
            @Override
            public String getType()
            {
                return "outro/" + token;
            }

            @Override
            public void onStart() {
                super.onStart();
                if (callback != null)
                    callback.complete(true);

                if (LPMobileLog.isDebugEnabled()) {
                    LPMobileLog.debug("<ChatEventHandler.sendLogout> finish successfully and closing the chat connection");
                }

                chatManager.resetChat();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                if (callback != null)
                    callback.complete(false);
                LPMobileLog.warn("<ChatEventHandler.sendLogout> finish with error - closing the chat connection");
                chatManager.resetChat();
            }
        };
        httpHelper.enqueue(httpClient);
    }

    /**
     * Send a message line to the chat server
     * @param chatEntry Message to send
     */
    public void sendLine(final ChatEntry chatEntry, final String sig)
    {
        try
        {
            // The text is encoded once, up front. If encoding fails, nothing is enqueued and only
            // the exception is logged.
            final String text = JsonGenerator.lineToJson(chatEntry.getText());
            ChatEvent httpClient = new ChatEvent(text,sig) {
                @Override
                public String getType()
                {
                    // The engagement id is read when the request path is built, so the intro
                    // response must exist by then.
                    return "line/" + connectionHandler.getIntroResponse().getEngagementId();
                }

                @Override
                public void onEnd() {
                    super.onEnd();
                    LPMobileLog.warn("<ChatEventHandler.sendLine> finish with error - closing the chat connection");
                    // A failed line switches the lifecycle to the failed-alert state and redraws
                    // the chat view.
                    StateHandler.setChatLifeCycle(ChatLifeCycle.SHOW_CHAT_FAILED_ALERT);
                    ChatViewManager.showViewForState();
                }
            };
            httpHelper.enqueue(httpClient);
        }
        catch (JSONException e)
        {
            LPMobileLog.logException(e);
        }
    }

    /**
     * Send an "Typing Start" action to support agent awareness
     */
    public void sendTypingStart(String sig)
    {
        ChatEvent client = new ChatEvent(sig) {
            @Override
            public String getType() {
                return "advisory/" + connectionHandler.getIntroResponse().getEngagementId();
            }

            @Override
            public String getEventType() {
                return "{\"action\":\"typing_start\"}";
            }
        };
        httpHelper.enqueue(client);
    }

    /**
     * Send an "Typing Stop" action to support agent awareness
     */
    public void sendTypingStop(String sig)
    {
        ChatEvent client = new ChatEvent(sig){
            @Override
            public String getType() {
                return "advisory/" + connectionHandler.getIntroResponse().getEngagementId();
            }

            @Override
            public String getEventType() {
                return "{\"action\":\"typing_stop\"}";
            }
        };
        httpHelper.enqueue(client);
    }

    /**
     * Send the survey that filled out by the visitor
     * @param survey The survey with the answers
     */
    public void sendSurvey(String sig, final Survey survey, final boolean showPostChat)
    {
        ChatEvent client = new ChatEvent(sig) {
            @Override
            public String getType() {
                return "survey/" + connectionHandler.getIntroResponse().getEngagementId();
            }

            @Override
            public String getEventType() {
                // If encoding fails, the chat manager is told the submission failed and a null
                // body is returned.
                String eventAsString = null;
                try {
                    eventAsString = JsonGenerator.surveyToJson(survey);
                } catch (JSONException e) {
                    LPMobileLog.logException(e);
                    // Tell chat manager so we can continue chat
                    chatManager.onSurveySubmitted(false, showPostChat);
                }
                return eventAsString;
            }

            @Override
            public void onStart() {
                if ( LPMobileLog.isDebugEnabled() )
                {
                    LPMobileLog.debug("<SURVEY> sendSurvey end successfully for survey type: " + survey.getType());
                }
                // Pre-chat submissions never report back to the chat manager, on success or on
                // failure. Only other survey types do.
                if (survey.getType() != SurveyTypes.PRECHAT)
                    // Let the chat manager know post survey is complete so we can continue the chat
                    chatManager.onSurveySubmitted(true, showPostChat);
            }

            @Override
            public void onEnd() {
                LPMobileLog.warn("<SURVEY> Failed to submit survey type: " + survey.getType());
                if (survey.getType() != SurveyTypes.PRECHAT)
                    // Let the chat manager know post survey is complete so we can continue the chat
                    chatManager.onSurveySubmitted(false, showPostChat);
            }
        };
        httpHelper.enqueue(client);
    }

    /**
     * Send the capabilities of the device to the chat server
     */
    public void sendCapabilities(String sig)
    {
        ChatEvent httpClient = new ChatEvent(sig) {
            @Override
            public String getType() {
                return "capabilities/" + connectionHandler.getIntroResponse().getEngagementId();
            }

            @Override
            public String getEventType() throws JSONException {
                return JsonGenerator.capabilitiesToJson();
            }

            @Override
            public void onStart() {
                super.onStart();
                if ( LPMobileLog.isDebugEnabled() ){
                    LPMobileLog.debug("doOnSuccess sendCapabilities");
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                LPMobileLog.warn("doOnError sendCapabilities");
            }
        };
        httpHelper.enqueue(httpClient);
    }

    /**
     * Stops the request queue and interrupts the reader. isReading is cleared here, so a later
     * startReading creates a new thread even if the old one is still inside readLine.
     */
    public void close()
    {
        httpHelper.stop();

        if (readerThread != null)
        {
            readerThread.interrupt();
            isReading.set(false);
        }
    }

}
