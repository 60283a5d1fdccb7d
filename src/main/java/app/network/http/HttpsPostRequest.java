/*
 * Sends a byte array as the body of an HTTPS POST and keeps the response body for later reading.
 * Callers set the URI and headers, call execute, then read getResponseContent. Each execute opens
 * a new connection that uses the socket factory built in the constructor, streams the body with a
 * fixed length, and reads the reply only on status 200, replacing the stored body each time.
 */
package app.network.http;

import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import brinoria.fa0866722.r157393c9.m00cd8aed.lc34f214a.network.factory.HttpClient;
import app.storage2.IoUtils;

public class HttpsPostRequest implements HttpClient {

    private static final String TAG = "e";

    private static final int DEFAULT_TIMEOUT_MS = 60000;

    private static final int DEFAULT_READ_TIMEOUT_MS = 60000;

    private static final int BUFFER_SIZE = 1024;

    private Uri uri;

    private final SecureSocketFactory sslSocketFactory;

    private Map<String, String> headers;

    private byte[] responseBody;

    public HttpsPostRequest() {

        sslSocketFactory = createSslSocketFactory();
    }

    /**
     * Subclasses may override this to supply another factory; because the constructor calls it, an
     * override runs before the subclass's own fields are initialised.
     */
    protected SecureSocketFactory createSslSocketFactory() {

        return SecureSocketFactory.getInstance();
    }

    @Override
    public int execute(byte[] postData) throws IOException {

        HttpsURLConnection httpsURLConnection = null;
        OutputStream os = null;
        BufferedInputStream bis = null;
        int responseCode = NetworkConstants.INVALID_CODE;

        try {

            URL url = new URL(uri.toString());
            httpsURLConnection = (HttpsURLConnection) url.openConnection();
            httpsURLConnection.setReadTimeout(DEFAULT_READ_TIMEOUT_MS);
            httpsURLConnection.setConnectTimeout(DEFAULT_TIMEOUT_MS);
            httpsURLConnection.setRequestMethod(NetworkConstants.METHOD_POST);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setSSLSocketFactory(sslSocketFactory);

            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpsURLConnection.setRequestProperty(entry.getKey().toString(), entry.getValue().toString());
            }

            // Declares a Content-Length of postData.length and streams without buffering the whole
            // body; writing a different number of bytes makes the connection throw.
            httpsURLConnection.setFixedLengthStreamingMode(postData.length);
            os = httpsURLConnection.getOutputStream();
            os.write(postData);
            os.flush();

            // Get the response and its contents
            responseCode = httpsURLConnection.getResponseCode();

            // Only an exact 200 keeps the body; any other code, including other 2xx codes such as
            // 204, stores an empty array.
            if (responseCode == 200) {

                bis = new BufferedInputStream(httpsURLConnection.getInputStream());
                int read;
                byte[] buff = new byte[BUFFER_SIZE];
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                // Copies in chunks of at most 1024 bytes until end of stream, so a 2500-byte reply
                // takes at least three reads.
                while ((read = bis.read(buff)) != -1) {
                    bo.write(buff, 0, read);
                }
                responseBody = bo.toByteArray();
            }
            else {
                // Something went wrong
                responseBody = new byte[0];
            }
        }
        finally {
            // Runs on success and on exception, so the connection is released even when a write or
            // read throws.
            IoUtils.close(bis);
            IoUtils.close(os);

            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
        }
        return responseCode;
    }

    @Override
    public byte[] getResponseContent() {
        // Null until an execute call gets a status code, and after that the body from the most
        // recent such call.
        return responseBody;
    }

    @Override
    public void setHeader(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public void setHttpMethod(String method) {
        // Unused
    }

    @Override
    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
