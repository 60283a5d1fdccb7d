/*
 * Chooses which transaction content to show from a request's list. A PNG image is preferred over
 * plain text. Among PNGs, the one with the higher bit depth wins, and after that the one whose
 * size is closest to the screen's. select walks the list once and keeps the best entry so far. The
 * display size is read only when the first PNG entry appears and is then reused for every later
 * comparison. A null or empty list fails with an invalid-content error, and so does any content
 * type other than the two handled.
 */
package brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.h489ede1e.transaction;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import brinoria.vbcc8f24d.w9e2f09c4.u9d8bf3c7.k95b3d496.errors.UafException;
import fido.protocol.TransactionRequest;
import fido.protocol.TransactionContent;
import callbacks.UafError;
import app.uaf.facade.SdkManager;
import log.FidoLogger;

public class PngTransactionSelector implements TransactionSelector {

    /**
     * Holds a width and height pair, used both for the display size and for an image's declared
     * size in scaleFactor.
     */
    private class ScreenSize {
        
        private int width;
        private int height;
        
        public ScreenSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
        
        public int getHeight() {
            return height;
        }
        
        public int getWidth() {
            return width;
        }
        
    }
    
    @Override
    public TransactionContent select(TransactionRequest policyRequest) throws UafException {

        // Best candidate so far; it stays null until the first text or PNG entry is seen.
        TransactionContent retVal = null;
        ScreenSize screenSize = null;
        
        // No transactions
        if (policyRequest.transaction == null) {
            FidoLogger.error("Empty transaction array.");
            throw new UafException(UafError.INVALID_TRANSACTION_CONTENT);
        }

        // Iterate through the transaction array and choose the best image
        // to display, falling back to plain text
        for (TransactionContent transaction : policyRequest.transaction) {
            
            switch (transaction.contentType) {
            
                case "text/plain":
                    // Only the first text entry is kept, and only while nothing is chosen yet, so
                    // a text entry after a PNG never replaces it.
                    if (retVal == null) {
                        retVal = transaction;
                    }
                    break;
                    
                case "image/png":
            
                    if (screenSize == null) {
                        screenSize = getScreenSize();
                    }
                    
                    // The first PNG replaces any text choice outright without looking at its
                    // characteristics; only a second PNG goes through pickBetter, which then needs
                    // characteristics on both entries.
                    if (retVal == null || retVal.contentType.equals("text/plain")) {
                        retVal = transaction;
                    }
                    else {
                        retVal = pickBetter(retVal, transaction, screenSize);
                    }

                    break;
            
                // One unknown type fails the whole request, even when valid entries come before or
                // after it.
                default:
                    FidoLogger.error("Unrecognised transaction content type: " + transaction.contentType);
                    throw new UafException(UafError.INVALID_TRANSACTION_CONTENT);
            }  
            
        }
    
        if (retVal == null) {
            FidoLogger.error("Empty transaction array.");
            throw new UafException(UafError.INVALID_TRANSACTION_CONTENT);
        }

        return retVal;
    
    }
    
    /**
     * Ties on bit depth fall to the scale factor, and an equal scale factor keeps transaction1,
     * the entry chosen earlier.
     */
    private TransactionContent pickBetter(TransactionContent transaction1, TransactionContent transaction2, ScreenSize screenSize) {

        if (transaction1.tcDisplayPNGCharacteristics == null || transaction2.tcDisplayPNGCharacteristics == null) {
            FidoLogger.error("No display PNG characteristics in transaction content.");
            throw new UafException(UafError.INVALID_TRANSACTION_CONTENT);
        }
        
        // Take larger bit depth
        if (transaction2.tcDisplayPNGCharacteristics.bitDepth > transaction1.tcDisplayPNGCharacteristics.bitDepth) {
            return transaction2;
        }
        if (transaction1.tcDisplayPNGCharacteristics.bitDepth > transaction2.tcDisplayPNGCharacteristics.bitDepth) {
            return transaction1;
        }
        
        double sf1 = scaleFactor(transaction1, screenSize);
        double sf2 = scaleFactor(transaction2, screenSize);
        
        // Take smallest scale factor
        return sf2 < sf1 ? transaction2 : transaction1;
        
    }
    
    /**
     * Returns how far the image is from fitting the screen exactly, as a ratio of at least 1. It
     * takes the smaller of the width and height ratios and inverts it when the image is larger
     * than the screen. For a 1080x1920 screen, a 540x960 image gives min(2, 2) = 2, and a
     * 2160x3840 image gives 0.5, which is inverted to 2. Both therefore rank equally and lose to a
     * 1080x1920 image, which scores 1.
     */
    private double scaleFactor(TransactionContent transaction, ScreenSize screenSize) {
        
        // Declared width and height are truncated to int before the ratios are taken.
        ScreenSize transactionSize = new ScreenSize((int) transaction.tcDisplayPNGCharacteristics.width, 
                                                    (int) transaction.tcDisplayPNGCharacteristics.height);
        
        double retVal = Math.min((double) screenSize.getWidth() / transactionSize.getWidth(),
                                 (double) screenSize.getHeight() / transactionSize.getHeight());
        
        if (retVal < 1.0) {
            retVal = 1 / retVal;
        }
        
        return retVal;
        
    }
    
    @SuppressWarnings("deprecation")
    private ScreenSize getScreenSize() {
        
        ScreenSize retVal = null;
        
        // Needs the SDK manager to already hold a context; the deprecated default-display size
        // lookup is why the deprecation warning is suppressed.
        WindowManager wm = (WindowManager) SdkManager.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
            
        Point size = new Point();
        
        wm.getDefaultDisplay().getSize(size);
        
        retVal = new ScreenSize(size.x, size.y);
        
        return retVal;
        
    }
    
}
