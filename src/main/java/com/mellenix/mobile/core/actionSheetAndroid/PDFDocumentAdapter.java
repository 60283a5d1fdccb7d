/*
 * Feeds an existing PDF file to the Android print framework without reading its pages. The
 * overrides of buildLayoutJob and buildWriteJob supply the jobs to ThreadedPrintDocumentAdapter:
 * the layout job reports a document of unknown page count, and the write job copies the file's
 * bytes into the print destination and reports the outcome through the framework callbacks. Both
 * jobs check the cancellation signal before they report success.
 */
package com.mellenix.mobile.core.actionSheetAndroid;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFDocumentAdapter extends ThreadedPrintDocumentAdapter {
    /**
     * Set once by the constructor and passed to every write job that buildWriteJob creates.
     */
    public File pdffile;

    /**
     * These three overrides only delegate to ThreadedPrintDocumentAdapter and add no behaviour.
     */
    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
        super.onLayout(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback) {
        super.onWrite(pages, destination, cancellationSignal, callback);
    }

    public PDFDocumentAdapter(Context context, File pdffile) {
        super(context);
        this.pdffile = pdffile;
    }

    @Override
    LayoutJob buildLayoutJob(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
        return new PdfLayoutJob(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
    }

    @Override
    WriteJob buildWriteJob(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback, Context context) {
        return new PdfWriteJob(pages, destination, cancellationSignal, callback, context, pdffile);
    }

    private static class PdfLayoutJob extends LayoutJob {
        PdfLayoutJob(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
            super(oldAttributes, newAttributes, cancellationSignal, callback, metadata);
        }

        @Override
        public void run() {
            // A layout cancelled before it runs reports cancellation and no document info.
            if (this.cancellationSignal.isCanceled()) {
                this.callback.onLayoutCancelled();
                return;
            }

            PrintDocumentInfo.Builder infoBuilder = new PrintDocumentInfo.Builder("CHANGE ME PLEASE");
            // The page count is left unknown because the PDF is never parsed; the content type
            // marks it as a document.
            PrintDocumentInfo info = infoBuilder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN).build();
            // The second argument is true only when the attributes differ: equal old and new
            // attributes give true ^ true, which is false, so the layout counts as unchanged.
            this.callback.onLayoutFinished(info, true ^ this.newAttributes.equals(this.oldAttributes));
        }
    }

    private static class PdfWriteJob extends WriteJob {
        private final File pdffile;

        PdfWriteJob(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, PrintDocumentAdapter.WriteResultCallback callback, Context context, File pdffile) {
            super(pages, destination, cancellationSignal, callback, context);
            this.pdffile = pdffile;
        }

        // Copies the PDF file into the print destination.
        @Override
        public void run() {
            InputStream input = null;
            OutputStream output = null;

            try {
                input = new FileInputStream(this.pdffile);
                output = new FileOutputStream(this.destination.getFileDescriptor());
                // Copies in 16384-byte chunks; a 40000-byte file is written as 16384, 16384 and
                // 7232 bytes before read returns -1.
                byte[] buf = new byte[16384];
                while (true) {
                    int bytesRead = input.read(buf);
                    // Cancellation is checked after each read, so a cancelled job stops before it
                    // writes that chunk.
                    if (bytesRead < 0 || this.cancellationSignal.isCanceled()) {
                        break;
                    }
                    output.write(buf, 0, bytesRead);
                }
                if (this.cancellationSignal.isCanceled()) {
                    this.callback.onWriteCancelled();
                } else {
                    // ALL_PAGES is reported whatever page ranges were requested, since the whole
                    // file is copied.
                    this.callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            } catch (Exception e) {
                // After the failure is reported, control falls through to the close block below.
                this.callback.onWriteFailed(e.getMessage());
                Log.e(getClass().getSimpleName(), "Exception printing PDF", e);
            } catch (Throwable th) {
                try {
                    if (input != null) {
                        input.close();
                    }
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e2) {
                    Log.e(getClass().getSimpleName(), "Exception cleaning up from printing PDF", e2);
                }
                throw th;
            }
            // Close errors on the normal and failure paths are only logged, because the callback
            // has already been told the outcome.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e3) {
                Log.e(getClass().getSimpleName(), "Exception cleaning up from printing PDF", e3);
            }
        }
    }
}
