/*
 * Sends a multipart/form-data POST over HTTPS and returns the response body as text. Calls must
 * come in order: connect, then any writeField and writeFile calls, then finishBody, then
 * readResponse. connect creates the output stream the writers use, and readResponse closes the
 * input stream and disconnects. Each part opens with a boundary line, and the body ends with the
 * closing delimiter.
 */
package com.evdedex.mobile.android.networking.chat;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpMultipartClient {

    private String url;
    private String cookie;

    private String boundaryPrefix = "--";
    /**
     * Sent in the Content-Type header and used in every part delimiter, so it must not occur
     * inside any field value or file data.
     */
    private String boundary = "0xKhTmLbOuNdArY";

    private HttpsURLConnection connection;
    private OutputStream outputStream;

    public HttpMultipartClient(String url, String cookie){
        this.url = url;
        this.cookie = cookie;
    }

    public void connect() throws IOException {
        connection = (HttpsURLConnection) (new URL(url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // The Cookie header is sent only when a non-empty cookie was given.
        if( !TextUtils.isEmpty(cookie) ) {
            connection.setRequestProperty("Cookie", cookie);
        }

        connection.connect();

        outputStream = connection.getOutputStream();
    }

    public void writeField(String name, String value) throws IOException {
        writeFormField(name, value);
    }

    /**
     * Every file part is labelled image/jpeg whatever the file name. The bytes are written
     * unchanged and followed by CRLF, so the next delimiter starts on a new line.
     */
    public void writeFile(String name, String fileName, byte[] data) throws IOException {
        outputStream.write((boundaryPrefix + boundary + "\r\n").getBytes());
        outputStream.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n").getBytes());
        outputStream.write(("Content-Type: image/jpeg\r\n").getBytes());
        outputStream.write(("\r\n").getBytes());
        outputStream.write(data);
        outputStream.write("\r\n".getBytes());
    }

    public void finishBody() throws IOException {
        // The closing delimiter is the prefix, the boundary and the prefix again, which marks that
        // no part follows.
        outputStream.write((boundaryPrefix + boundary + boundaryPrefix + "\r\n").getBytes());
    }

    public String readResponse() throws IOException {

        InputStream inputStream = null;
        try {
            inputStream = connection.getInputStream();

            byte[] buffer = new byte[1024];
            ByteArrayOutputStream response = new ByteArrayOutputStream();

            int read;
            while( (read = inputStream.read(buffer)) != -1 ) {
                // The bytes are collected and decoded once with the platform default charset.
                response.write(buffer, 0, read);
            }

            return response.toString();
        } finally {
            // The nested finally blocks make disconnect run even when reading or closing the
            // stream throws.
            try {
                if( inputStream != null ) {
                    inputStream.close();
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private void writeFormField(String key, String value) throws IOException {
        outputStream.write((boundaryPrefix + boundary + "\r\n").getBytes());
        outputStream.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes());
        // The empty line ends the part headers, and the trailing CRLF lets the next delimiter
        // start on a new line.
        outputStream.write(("\r\n" + value + "\r\n").getBytes());
    }

}
