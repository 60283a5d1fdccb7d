/*
 * Tees every write to a wrapped output stream while keeping an in-memory copy of the bytes, up to
 * a size limit. bytesWritten counts everything handed to the wrapped stream, including bytes past
 * the limit. getBody hands the buffer and the limit flag to HttpStreamUtils.toTrimmedBytes. Flush
 * and close go to the wrapped stream, and equals, hashCode and toString simply forward to it.
 */
package http.capture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

public class CaptureOutputStream extends OutputStream {

    public final static Logger logger = LoggerFactory.getLogger(CaptureOutputStream.class);

    public final ByteArrayOutputStream buffer;
    
    public final int limit;
    
    /**
     * Counts every byte passed on, not only the captured ones, so it can exceed limit.
     */
    public long bytesWritten;
    
    /**
     * Set from the HttpStreamUtils result; once true, captureBytes stops copying array writes.
     */
    public boolean limitReached = false;

    public final OutputStream out;

    public CaptureOutputStream(OutputStream out, int payloadLimit) {
        if (out == null) {
            throw new NullPointerException("Internal InputStream can't be null");
        }
        this.limit = payloadLimit;
        this.out = out;
        this.buffer = new ByteArrayOutputStream();
    }
    
    public byte[] getBody() {
        return HttpStreamUtils.toTrimmedBytes(buffer, limitReached);
    }
    
    public long getBytesWritten() {
		return bytesWritten;
	}
    
    public boolean isLimitReached() {
        return limitReached;
    }
    
    @Override
    public void close() throws IOException {
        // super.close does nothing, therefore we don't call it
        try {
            buffer.close();
        } catch (Exception e) {
            // A failure closing the buffer is only logged, so the wrapped stream is still closed.
            logger.log('e', "Failed closing stream", e, new Object[0]);
        }
        out.close();
    }

    @Override
    public boolean equals(Object obj) {
        return out.equals(obj);
    }

    @Override
    public void flush() throws IOException {
        // super.flush does nothing, therefore we don't call it
        out.flush();
    }
    
    @Override
    public int hashCode() {
        return out.hashCode();
    }

    @Override
    public String toString() {
        return out.toString();
    }

    @Override
    public void write(int b) throws IOException {
        // The wrapped stream is written first, so if it throws, the byte is neither counted nor
        // captured.
        out.write(b);
        bytesWritten++;
        limitReached = HttpStreamUtils.writeByteIfBelowLimit(b, limit, buffer, logger);
    }

    public final void captureBytes(byte[] buffer, int offset, int len) {
        // The length is counted even after capture has stopped.
        bytesWritten+=len;
        if (!limitReached) {
            limitReached = HttpStreamUtils.writeBytesUpTo(buffer, offset, len, limit, this.buffer, logger);
        }
    }
    
    @Override
    public void write(byte[] buffer) throws IOException {
        out.write(buffer);
        captureBytes(buffer, 0, buffer.length);
    }

    @Override
    public void write(byte[] buffer, int offset, int len) throws IOException {
        out.write(buffer,offset,len);
        captureBytes(buffer, offset, len);
    }
}
