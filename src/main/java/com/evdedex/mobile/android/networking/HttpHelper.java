/*
 * Posts chat events to a server from one background thread. enqueue puts events on a blocking
 * queue, and the thread started by start takes them in order and POSTs each to the base URL plus
 * the event's type. A 200 reply calls the event's onStart, while any other status, IOException or
 * JSONException calls onEnd. connectionOpen is shared by both sides: the send thread sets it,
 * enqueue drops events while it is false, and stop clears it and interrupts the thread so a
 * blocked take ends the loop. The static helpers build a new client per request and return the raw
 * response.
 */
package com.evdedex.mobile.android.networking;

import com.evdedex.mobile.android.LPMobileLog;
import com.evdedex.mobile.android.networking.chat.ChatConnectionHandler;
import com.evdedex.mobile.android.networking.chat.ChatEvent;
import com.evdedex.mobile.android.service.ServiceHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;

public class HttpHelper
{
  /**
   * The %s takes the host name.
   */
  public static String chatUrlFormat = "https://%s/api/v2/chat/";
  BlockingQueue<ChatEvent> eventQueue = new LinkedBlockingQueue();
  private Thread sendThread;
  boolean running = true;
  /**
   * Starts false, so enqueue accepts events only after the send thread has set it.
   */
  AtomicBoolean connectionOpen = new AtomicBoolean(false);
  
  public void start(final String baseUrl)
  {
    // Sends queued chat events one by one until the connection is closed
    this.sendThread = new Thread(new Runnable()
    {
      public void run()
      {
        connectionOpen.set(true);
        while (connectionOpen.get())
        {
          ChatEvent chatEvent;
          try
          {
            // Blocks until an event arrives; the interrupt from stop is what wakes it when the
            // queue is empty.
            chatEvent = eventQueue.take();
          }
          catch (InterruptedException interruptedException)
          {
            // An interrupt while the flag is still true is logged and the loop waits again; only
            // an interrupt after stop cleared the flag exits and sets connection state 3.
            if (!connectionOpen.get())
            {
              if (LPMobileLog.isDebugEnabled()) {
                LPMobileLog.debug("Exit thread - InterruptedException in SendEventPostRequest thread with running = " + running);
              }
              connectionOpen.set(false);
              ChatConnectionHandler.setConnectionState(3);
              break;
            }
            LPMobileLog.debug(interruptedException);
            continue;
          }
          try
          {
            // The event type string is sent as the POST body, while getType supplies the URL path.
            String postBody = chatEvent.getEventType();
            if (LPMobileLog.isDebugEnabled()) {
              LPMobileLog.debug("<CHAT REQUEST> url: " + chatEvent.getType() + ", PostBody: " + postBody);
            }
            // The payload goes in the cookie argument and visitorId is null, so that payload is
            // the only Cookie header sent.
            HttpResponse httpResponse = HttpHelper.sendPostRequest(baseUrl, chatEvent.getType(), postBody, chatEvent.getPayload(), null);
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Reads and discards the body so the response stream is released; its content is not
            // used.
            if (httpResponse.getEntity() != null) {
              httpResponse.getEntity().consumeContent();
            }
            // Only exactly 200 counts as success; a 204, for example, falls through to onEnd.
            if (statusCode == HttpURLConnection.HTTP_OK) {
              chatEvent.onStart();
              continue;
            }
            LPMobileLog.error("<CHAT RESPONSE - sendChatMessage> ERROR response to event: " + chatEvent.getEventType() + ", with status code: " + statusCode);
            chatEvent.onEnd();
          }
          catch (IOException ioException)
          {
            LPMobileLog.error(ioException);
            chatEvent.onEnd();
          }
          catch (JSONException jsonException)
          {
            LPMobileLog.error(jsonException);
            chatEvent.onEnd();
          }
        }
        if (LPMobileLog.isDebugEnabled()) {
          LPMobileLog.debug("Exit SendEventPostRequest thread with running = " + connectionOpen.get());
        }
        // Reached after a break or after the flag was cleared elsewhere, so the flag always ends
        // false.
        connectionOpen.set(false);
      }
    });
    this.sendThread.start();
  }
  
  /**
   * Null events and events arriving while the connection is closed are dropped with an info log,
   * not an exception.
   */
  public void enqueue(ChatEvent chatEvent)
  {
    if ((!this.connectionOpen.get()) || (chatEvent == null))
    {
      LPMobileLog.info("Failed to add new event - connection to server is closed");
      return;
    }
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("Adding packet " + chatEvent.getType() + "; queued=" + this.eventQueue.size());
    }
    // The queue is unbounded, so add never blocks the caller.
    this.eventQueue.add(chatEvent);
  }
  
  /**
   * Before start has run there is no thread, and the flag is already false, so only running
   * changes.
   */
  public void stop()
  {
    this.running = false;
    if (this.sendThread != null)
    {
      this.connectionOpen.set(false);
      this.sendThread.interrupt();
    }
  }
  
  /**
   * The URL is plain concatenation, so baseUrl must end with the path separator, as chatUrlFormat
   * does. The body is sent as UTF-8 with a JSON content type. Failures from execute propagate as
   * IOException, and the caller must consume the response entity.
   */
  public static HttpResponse sendPostRequest(String baseUrl, String path, String body, String cookie, String visitorId)
    throws IOException
  {
    HttpClient httpClient = new DefaultHttpClient();
    String url = baseUrl + path;
    HttpPost httpPost = new HttpPost(url);
    httpPost.addHeader(new BasicHeader("Content-type", "application/json"));
    httpPost.addHeader(new BasicHeader("X-EvdedexMobile-Capabilities", "account-skills"));
    if (!ServiceHelper.isBlank(cookie)) {
      httpPost.addHeader(new BasicHeader("Cookie", cookie));
    }
    if (!ServiceHelper.isBlank(visitorId)) {
      // setHeader replaces the Cookie added above, so a non-blank visitorId overrides the cookie
      // argument.
      httpPost.setHeader("Cookie", "visitor_id=" + visitorId);
    }
    httpPost.setEntity(new StringEntity(body, "UTF-8"));
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("<SEND POST REQUEST> Request URl: " + url + ", Post Body: " + body);
    }
    HttpResponse httpResponse = httpClient.execute(httpPost);
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("<SEND POST REQUEST> Request URl: " + url + ", Response: " + httpResponse.getStatusLine().getStatusCode());
    }
    return httpResponse;
  }
  
  /**
   * Sends no headers beyond the client defaults and uses a new client on each call, as the POST
   * helper does.
   */
  public static HttpResponse sendGetRequest(String url)
    throws IOException
  {
    HttpClient httpClient = new DefaultHttpClient();
    HttpGet httpGet = new HttpGet(url);
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("<SEND GET REQUEST> Request URl: " + url);
    }
    HttpResponse httpResponse = httpClient.execute(httpGet);
    if (LPMobileLog.isDebugEnabled()) {
      LPMobileLog.debug("<SEND GET REQUEST> Request URl: " + url + ", Response: " + httpResponse.getStatusLine().getStatusCode());
    }
    return httpResponse;
  }
}
