/*
 * Contract for a client whose execute takes no body and returns the status code; otherwise it
 * matches HttpClient, including STATUS_CODE_FAILED as -1.
 */
package brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.urlconnection;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public interface UrlHttpClient {
   int STATUS_CODE_FAILED = -1;

   int execute() throws IOException;

   byte[] getResponseContent();

   void setHeader(Map<String, String> headers);

   void setHttpMethod(String method);

   void setUri(Uri uri);
}
