package com.mellenix.mobile.core.actionSheetAndroid;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A print adapter that lays out and writes its document on a background thread, one job at a time.
 */
public abstract class ThreadedPrintDocumentAdapter extends PrintDocumentAdapter {
    private final Context context;
    private final ExecutorService threadPool = Executors.newFixedThreadPool(1);

    ThreadedPrintDocumentAdapter(Context context) {
        this.context = context;
    }

    abstract LayoutJob buildLayoutJob(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata);

    abstract WriteJob buildWriteJob(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback, Context context);

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle metadata) {
        threadPool.submit(buildLayoutJob(oldAttributes, newAttributes, cancellationSignal, callback, metadata));
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        threadPool.submit(buildWriteJob(pages, destination, cancellationSignal, callback, context));
    }

    @Override
    public void onFinish() {
        threadPool.shutdown();
        super.onFinish();
    }

    abstract static class LayoutJob implements Runnable {
        final PrintAttributes oldAttributes;
        final PrintAttributes newAttributes;
        final CancellationSignal cancellationSignal;
        final LayoutResultCallback callback;
        final Bundle extras;

        LayoutJob(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            this.oldAttributes = oldAttributes;
            this.newAttributes = newAttributes;
            this.cancellationSignal = cancellationSignal;
            this.callback = callback;
            this.extras = extras;
        }
    }

    abstract static class WriteJob implements Runnable {
        final PageRange[] pages;
        final ParcelFileDescriptor destination;
        final CancellationSignal cancellationSignal;
        final WriteResultCallback callback;
        final Context context;

        WriteJob(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback, Context context) {
            this.pages = pages;
            this.destination = destination;
            this.cancellationSignal = cancellationSignal;
            this.callback = callback;
            this.context = context;
        }
    }
}
