/*
 * Receives payload bytes either one at a time or as a chunk.
 */
package http.capture;

import java.io.IOException;

public interface PayloadSink {
	
	void writeByte(int b) throws IOException;

	void writeChunk(byte[] buffer, long offset, boolean chunked) throws IOException;
}
