/*
 * Builds and sends a multipart/form-data request over a single HttpURLConnection. The constructor
 * opens the connection and its output stream at once, so parts are written as they are added.
 * addFormField and addStream/addFile each emit a boundary line, part headers and content. execute
 * then writes the closing boundary, closes the writer and reads the response, so nothing can be
 * added after it.
 */
package network;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;

public class MultipartRequest
{

    private String charset;
    private HttpURLConnection connection;
    private final String boundary;
    private OutputStream outputStream;
    private PrintWriter writer;

    public MultipartRequest(Context context, String s)
        throws IOException
    {
        this(context, s, "POST");
    }

    public MultipartRequest(Context context, String s, String s1)
        throws IOException
    {
        String s2;
        String s3;
        charset = "UTF-8";
        // The boundary is the current time in milliseconds between *** markers. Each part line
        // prefixes it with --, and the closing line also appends -- after it.
        s3 = (new StringBuilder()).append("***").append(System.currentTimeMillis()).append("***").toString();
        boundary = s3;
        s2 = (new StringBuilder()).append("multipart/form-data; boundary=").append(s3).toString();
        connection = (new HttpRequest(context)).openConnection(s, s1, HttpRequest.buildHeaders(s2));
        outputStream = connection.getOutputStream();
        // Autoflush fires only on println, printf and format, not on append, which is why every
        // write method flushes explicitly.
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFile(String s, File file)
        throws IOException
    {
        FileInputStream fileinputstream = new FileInputStream(file);
        try
        {
            // A null content type means no Content-Type header is written for file parts.
            addStream(s, file.getName(), fileinputstream, null);
        }
        finally
        {
            fileinputstream.close();
        }
    }

    public void addFormField(String s, String s1)
    {
        (writer.append((new StringBuilder()).append("--").append(boundary).toString()).append("\r\n").append((new StringBuilder()).append("Content-Disposition: form-data; name=\"").append(s).append("\"").toString()).append("\r\n").append((new StringBuilder()).append("Content-Type: text/plain; charset=").append(charset).toString()).append("\r\n").append("\r\n").append(s1).append("\r\n")).flush();
    }

    public void addStream(String s, String s1, InputStream inputstream, String s2)
        throws IOException
    {
        // A null stream adds no part at all, not even a boundary line.
        if(inputstream == null)
        {
            return;
        } else
        {
            writer.append((new StringBuilder()).append("--").append(boundary).toString()).append("\r\n");
            writer.append((new StringBuilder()).append("Content-Disposition: form-data; name=\"").append(s).append("\"; filename=\"").append(s1).append("\"").toString()).append("\r\n");
            writer.append("Content-Transfer-Encoding: binary").append("\r\n");
            if(s2 != null)
                writer.append((new StringBuilder()).append("Content-Type: ").append(s2).toString()).append("\r\n");
            writer.append("\r\n");
            // The text headers must be flushed before raw bytes go straight to outputStream.
            // Otherwise the writer's buffered headers would land after the file data.
            writer.flush();
            byte[] buffer = new byte[4096];
            for(int i = inputstream.read(buffer); i != -1; i = inputstream.read(buffer))
                outputStream.write(buffer, 0, i);

            outputStream.flush();
            // The caller's stream is closed here once it has been fully copied.
            inputstream.close();
            writer.append("\r\n");
            writer.flush();
            return;
        }
    }

    public HttpResponse execute()
    {
        try
        {
            writer.append("\r\n").flush();
            writer.append((new StringBuilder()).append("--").append(boundary).append("--").toString()).append("\r\n");
            // Closing the writer also closes the request body before the response is read.
            writer.close();
            InputStream inputstream = HttpRequest.getResponseStream(connection);
            HttpResponse httpresponse = new HttpResponse();
            httpresponse.setInputStream(inputstream);
            httpresponse.setStatusCode(connection.getResponseCode());
            return httpresponse;
        }
        catch(Exception exception)
        {
            // Every failure here, I/O or otherwise, is rethrown wrapped in an unchecked
            // RuntimeException.
            throw new RuntimeException(exception);
        }
    }
}
