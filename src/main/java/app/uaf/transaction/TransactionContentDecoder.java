/*
 * Turns a transaction content whose payload is Base64 into a displayable one: "text/plain" becomes
 * a decoded string and "image/png" becomes a Bitmap. A null argument throws NullPointerException.
 * Other failures, such as an unknown type, a null payload, decoding exceptions or an undecodable
 * image, are logged and returned as a TransactionContent carrying an error message. The type is
 * checked twice: once to classify it safely, then again to pick the decoder.
 */
package app.uaf.transaction;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mobile.app.R;
import activity2.Base64Util;
import log.FidoLogger;
import fido.protocol.TransactionContent;
public class TransactionContentDecoder {
    public static TransactionContent getTransactionContent(Context context, TransactionContent transactionContent) {
        if (transactionContent == null) {
            throw new NullPointerException("transaction is null.");
        }

        Resources res = context.getResources();
        // Stays Unknown only until the first switch matches; error results built after that switch
        // carry the matched type.
        TransactionContent.ContentType contentType = TransactionContent.ContentType.Unknown;

        // Content types are matched exactly and case-sensitively. A null contentType falls to
        // the default case and is returned as an error.
        switch (String.valueOf(transactionContent.contentType)) {
            case "text/plain": {
                contentType = TransactionContent.ContentType.Text;
                break;
            }
            case "image/png": {
                contentType = TransactionContent.ContentType.PngImage;
                break;
            }
            default: {
                String error = String.format(res.getString(R.string.unhandled_transaction_content_type),
                               transactionContent.contentType);
                FidoLogger.error(error);
                return new TransactionContent(TransactionContent.ContentType.Unknown, error);
            }
        }

        // The type has been matched but there is nothing to decode, so the result keeps that type
        // along with the error text.
        if (transactionContent.content == null) {
            String error = res.getString(R.string.null_transaction_content);
            FidoLogger.error(error);
            return new TransactionContent(contentType, error);
        }

        try {
            byte[] decodedContent;
            // Switching on the raw string would throw on null, but the first switch has already
            // returned for null or unrecognised types, so only the two handled values reach here.
            switch (transactionContent.contentType) {
                case "text/plain": {
                    decodedContent = Base64Util.decode(transactionContent.content);
                    // new String(byte[]) decodes with the platform default charset.
                    return new TransactionContent(new String(decodedContent));
                }
                case "image/png": {
                    Bitmap bitmap;
                    decodedContent = Base64Util.decode(transactionContent.content);
                    try {
                        // decodeByteArray returns null for bytes it cannot decode instead of
                        // throwing, so a null bitmap is treated as an invalid image.
                        bitmap = BitmapFactory.decodeByteArray(decodedContent, 0, decodedContent.length);
                        if (bitmap == null) {
                            String errorMessage = res.getString(R.string.invalid_png_image_transaction_content);
                            FidoLogger.error(errorMessage);
                            return new TransactionContent(contentType, errorMessage);
                        }
                    } catch (Exception exc) {
                        String errorMessage = res.getString(R.string.invalid_png_image_transaction_content);
                        FidoLogger.error(errorMessage);
                        FidoLogger.error(FidoLogger.stackTraceOf(exc));
                        return new TransactionContent(contentType, errorMessage);
                    }
                    return new TransactionContent(contentType, bitmap);
                }
            }
        } catch (Exception exc) {
            String errorMessage = "Failed to decode transaction content: " + exc.getMessage();
            FidoLogger.error(errorMessage);
            FidoLogger.error(FidoLogger.stackTraceOf(exc));
            return new TransactionContent(contentType, errorMessage);
        }

        // Reached only if the second switch matches neither case, which the first switch's early
        // return rules out.
        return new TransactionContent(TransactionContent.ContentType.Unknown, "Programming error. This line should never be reached");
    }
}
