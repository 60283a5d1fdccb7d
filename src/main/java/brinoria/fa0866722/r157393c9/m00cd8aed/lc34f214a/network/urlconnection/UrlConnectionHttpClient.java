/*
 * Fetches a URL over HTTPS and keeps the response body for later reading. Callers first set the
 * URI and headers, then call execute, then read getResponseContent. execute dereferences both uri
 * and headers, so both must be set before it runs.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.urlconnection;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import brinoria.thirdparty.android.sdk.core.util.IoUtils;

public class UrlConnectionHttpClient implements UrlHttpClient {
   private static final int BUFFER_SIZE = 1024;
   private static final int CONNECT_TIMEOUT_MS = 60000;
   private static final int READ_TIMEOUT_MS = 60000;
   private static final String TAG = "b";
   private Map<String, String> headers;
   /**
    * This is null until the first execute and is replaced by each later one. If execute throws
    * before the response code is read, the previous value stays.
    */
   private byte[] responseContent;
   private Uri uri;

   // Always issues a GET request; the body is only read for status 200.
   public int execute() throws IOException {
      HttpsURLConnection connection = null;
      BufferedInputStream inputStream = null;
      try {
         URL url = new URL(this.uri.toString());
         // The cast requires an https URI; a plain http URL yields a connection that is not an
         // HttpsURLConnection and throws ClassCastException.
         connection = (HttpsURLConnection)url.openConnection();
         connection.setReadTimeout(60000);
         connection.setConnectTimeout(60000);
         connection.setRequestMethod("GET");

         for (Map.Entry<String, String> entry : this.headers.entrySet()) {
            connection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
         }

         // getResponseCode is the call that actually sends the request and waits for the status
         // line.
         int responseCode = connection.getResponseCode();
         if (responseCode == 200) {
            inputStream = new BufferedInputStream(connection.getInputStream());
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            // The stream is read in chunks of up to 1024 bytes until read returns -1; the
            // ByteArrayOutputStream grows to hold the whole body.
            while (true) {
               int read = inputStream.read(buffer);
               if (read == -1) {
                  break;
               }

               outputStream.write(buffer, 0, read);
            }

            this.responseContent = outputStream.toByteArray();
         } else {
            // Every status other than 200, including other 2xx codes, stores an empty array rather
            // than null.
            this.responseContent = new byte[0];
         }

         return responseCode;
      } finally {
         IoUtils.closeQuietly(inputStream);
         IoUtils.closeQuietly((Closeable)null);
         // The connection is disconnected after the input stream has been closed, and also on the
         // exception path.
         if (connection != null) {
            connection.disconnect();
         }
      }
   }

   public byte[] getResponseContent() {
      return this.responseContent;
   }

   public void setHeader(Map<String, String> headers) {
      this.headers = headers;
   }

   public void setHttpMethod(String method) {
   }

   public void setUri(Uri uri) {
      this.uri = uri;
   }
}
