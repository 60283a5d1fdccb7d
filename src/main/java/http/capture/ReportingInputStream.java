/*
 * Wraps an input stream so that every byte read is counted and the first maxBufferSize bytes are
 * copied into a memory buffer. When a read returns -1 or the stream is closed, notifyCompleted
 * hands the trimmed payload, the total count and the overflow flag to each registered PayloadSink,
 * once only. Listeners must be added before the end of the stream is reached to receive anything.
 */
package http.capture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import app.logging2.Logger;
import app.logging2.LoggerFactory;

/**
 * An {@link java.io.InputStream} that buffers the bytes it reads, up to a limit, and hands them to its
 * listeners once it reaches EOF or is closed.
 */
public class ReportingInputStream extends InputStream {

    public final InputStream source;
    public final ByteArrayOutputStream buffer;
    /**
     * Sized for one listener; every listener receives the same payload array.
     */
    public final Collection<PayloadSink> listeners = new ArrayList<>(1);
    public final int maxBufferSize;

    /**
     * Counts every byte read, including those past the buffer limit. With a limit of 1024 and 3000
     * bytes read, this is 3000 while the buffer holds at most 1024.
     */
    public long bytesRead;
    public boolean bufferOverflowed = false;
    public boolean completed = false;

    public static final Logger LOG = LoggerFactory.getLogger(ReportingInputStream.class);

    public ReportingInputStream(InputStream source, int maxBufferSize) {
        if (source == null) {
            throw new NullPointerException("Internal InputStream can't be null");
        }

        this.maxBufferSize = maxBufferSize;
        this.source = source;
        this.buffer = new ByteArrayOutputStream();
    }

    public void addListener(PayloadSink listener) {
        this.listeners.add(listener);
    }

    public final void notifyCompleted() {

        // completed is set before the listeners run, so EOF followed by close reports only once.
        // An exception from one listener is logged and skips the remaining listeners.
        if (!completed) {
            completed = true;
            try {
                byte[] payload = HttpStreamUtils.toTrimmedBytes(this.buffer, bufferOverflowed);
                for (PayloadSink tracked : listeners) {
                    tracked.writeChunk(payload, this.bytesRead, bufferOverflowed);
                }
            } catch (Exception e) {
                LOG.log('e', "Failed handling on completed inputstream event", e);
            }
        }
    }

    @Override
    public int available() throws IOException {
        return this.source.available();
    }


    @Override
    public void close() throws IOException {
        // Failures while reporting are logged, but source.close still runs and its IOException
        // reaches the caller.
        try {
            notifyCompleted();
            buffer.close();
        } catch (Exception e) {
            LOG.log('e', "Failed closing stream", e);
        }
        this.source.close();

    }

    @Override
    public boolean equals(Object o) {
        return this.source.equals(o);
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }

    @Override
    public void mark(int readlimit) {
        this.source.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.source.markSupported();
    }

    @Override
    public int read() throws IOException {
        int result = this.source.read();
        onSingleByte(result);
        return result;
    }

    public final void onSingleByte(int result) {
        try {
            if (result != -1) {
                bytesRead++;
                // The helper's return value becomes the overflow flag. Once it is true, no more
                // bytes are buffered, though the count keeps rising.
                if (!bufferOverflowed) {
                    bufferOverflowed = HttpStreamUtils.writeByteIfBelowLimit(result, this.maxBufferSize, this.buffer, LOG);
                }

            } else {
                notifyCompleted();
            }
        } catch (Exception e) {
            // Failures here are logged and swallowed, so the caller's read still returns its data.
            LOG.log('e', "Failed to write internal oneByte in inputstream!");
        }
    }

    @Override
    public int read(byte[] bytes) throws IOException {
        int result = this.source.read(bytes);
        onBytes(bytes, 0, result);
        return result;
    }

    @Override
    public void reset() throws IOException {
        synchronized (this) {
            this.source.reset();
        }
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        int result = this.source.read(bytes, offset, length);
        onBytes(bytes, offset, result);
        return result;
    }

    public final void onBytes(byte[] raw, int offset, int length) {
        try {
            // A read that returns 0 adds nothing to the count; only -1 triggers completion.
            if (length > -1) {
                bytesRead += length;
                if (!bufferOverflowed) {
                    bufferOverflowed = HttpStreamUtils.writeBytesUpTo(raw, offset, length, maxBufferSize, buffer, LOG);
                }

            } else {
                notifyCompleted();
            }
        } catch (Exception e) {
            LOG.log('e', "Failed to write into internal in inputstream event!");
        }

    }
    @Override
    public long skip(long i) throws IOException {
        // Skipped bytes bypass both the count and the buffer.
        return this.source.skip(i);
    }

    @Override
    public String toString() {
        return this.source.toString();
    }





}
