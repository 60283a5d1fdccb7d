package com.talrolio.mobile.bank.services.statements;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.talrolio.mobile.bank.services.BankJsonResponseMappingNetworkServiceCall;
import com.talrolio.mobile.bank.services.error.BankErrorResponseParser;
import com.talrolio.mobile.common.shared.callback.AsyncCallback;
import com.talrolio.mobile.common.shared.net.ServiceCallParams;
import com.talrolio.mobile.common.shared.net.SimpleReferenceHandler;
import com.talrolio.mobile.common.shared.net.TypedReferenceHandler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The call to retrieve a PDF document from the server
 * 
 * The pdf is saved to the public downloads directory.
 * When that directory is not available or not writable, the callback receives null as the result.
 */
public class GetPdfDownload extends
        BankJsonResponseMappingNetworkServiceCall<File> {

    private static final String PDF_EXT = ".pdf";
    public static final int NOTIFICATION_ID = 1;
    public static final String NOTIFICATION_TAG = "pdf_notification";
    private final TypedReferenceHandler<File> handler;

    private String name;

    public String getName() {
        return name;
    }

    public String getFileName() {
        // All whitespace is removed from the name, so "May Statement" becomes "MayStatement.pdf".
        return name.replaceAll("\\s+", "") + PDF_EXT;
    }

    public GetPdfDownload(final Context context, final AsyncCallback<File> callback, 
            final String resourceUrl, final String name) {

        super(context, new ServiceCallParams.GetCallParams(resourceUrl){{
            this.clearsSessionBeforeRequest = false;
            this.requiresSessionForRequest = false;
            this.sendDeviceIdentifiers = true;
            this.errorResponseParser = BankErrorResponseParser.instance();
            this.headers = new HashMap<String, String>();
            this.headers.put("Content-Type", "application/pdf");
        }}, File.class);

        handler = new SimpleReferenceHandler<File>(callback);
        // Runs as a foreground call.
        this.setIsBackgroundCall(false);
        this.name = name;
    }

    /**
     * Writes the response body to a file in the downloads directory and returns that file
     */
    @Override
    protected File parseSuccessResponse(final int responseCode,
            final Map<String, List<String>> headers,
            final InputStream inputStream) {
        int inByte;

        //if sd card is available will continue downloading PDF
        final File directory = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        
        File pdfFile = null;
        //Check if sd card is a valid directory and able to write
        if( directory != null && directory.exists() && directory.isDirectory() && directory.canWrite()){
            String textFile = new StringBuilder(directory.toString()).append(
                    "/").append(getFileName()).toString();
            // A file with the same name is overwritten, because FileOutputStream truncates it on
            // open.
            pdfFile =  new File(textFile);
    
            // use BufferInputStream for better performance
            final BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    inputStream);
    
            // The file is created before the copy starts, so after a write error the partly
            // written file is deleted and null is returned.
            FileOutputStream fileOutputStream = null;
            try {
                
                fileOutputStream = new FileOutputStream(pdfFile);
                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
                        fileOutputStream);
                
                //read from the network stream and write to the local pdf file
                while ((inByte = bufferedInputStream.read()) != -1) {
                    bufferedOutputStream.write(inByte);
                }
    
                // Flush so the buffered tail reaches the file before the file is returned.
                bufferedOutputStream.flush();
    
            } catch (final FileNotFoundException fnfe) {
                
                printLog("FileNotFound: " + fnfe.getMessage());
                pdfFile.delete();
                pdfFile = null;
                
            } catch (final IOException e) {
                
                printLog("Error in writing: " + e.getMessage());
                pdfFile.delete();
                pdfFile = null;
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (final IOException e) {
                        printLog("Error in closing: " + e.getMessage());
                    }
                }
            }
        }
        return pdfFile;
    }

    /**
     * Helper method to display log messages when needed
     * checking will be performed within it
     * @param message
     */
    private void printLog(final String message){
        if ( Log.isLoggable( GetPdfDownload.class.getSimpleName(), Log.DEBUG )) {
            Log.d(GetPdfDownload.class.getSimpleName(), message);
        }
    }

    @Override
    protected TypedReferenceHandler<File> getHandler() {
        return handler;
    }

}
