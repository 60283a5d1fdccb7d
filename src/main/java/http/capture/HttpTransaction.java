/*
 * Records one captured HTTP call: URL, method, a sequence number, request and response payloads,
 * start time and duration in milliseconds. It also records which hook produced the call. The
 * constructor accepts only the two type constants and rejects any other value, so every instance
 * carries TYPE_JAVANET or TYPE_OKHTTP.
 */
package http.capture;

public class HttpTransaction {
	
	public static final int TYPE_JAVANET =1;
	
	public static final int TYPE_OKHTTP =2;

	public final long startTimeMillis;

    public final long durationMillis;

    public final String url;

    public final int hookType;
    
    public final String method;

    public final HttpPayload request;

    public final HttpPayload response;
    
    public final int sequence; 

    public HttpTransaction(String url, String method, int sequence, HttpPayload request, HttpPayload response, long duration, long startTime, int hookType) {
        this.url = url;
        this.method = method;
        this.sequence = sequence;
        this.request = request;
        this.response = response;
        this.durationMillis = duration;
        this.startTimeMillis = startTime; 
        // The check runs after the other fields are assigned, but the throw still aborts
        // construction, so no object is produced.
        if(hookType!=TYPE_JAVANET && hookType!=TYPE_OKHTTP)
            throw new IllegalArgumentException("Supporting only javanet and okhttp");
        this.hookType = hookType;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public String getMethod() {
        return method;
    }

    public HttpPayload getRequest() {
        return request;
    }

    public HttpPayload getResponse() {
        return response;
    }
    
    public int getHookType() {
		return hookType;
	}
    
    public long getStartTimeMillis() {
		return startTimeMillis;
	}
    
    public int getSequence() {
		return this.sequence;
	}

    public String getUrl() {
        return url;
    }
    
    @Override
    public String toString() {
    	// Leaves out sequence and hookType. The payloads print with HttpPayload's inherited
    	// Object.toString, because that class defines no toString of its own.
    	return String.format("[url=%s; method=%s; request=%s; response=%s; duration=%d; startTime=%d]", 
    			url, method, request, response, durationMillis, startTimeMillis);
    }
}
