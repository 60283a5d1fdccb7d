package app.net.adapter;

import java.net.HttpURLConnection;

/**
 * Defines simple interface for adapting http connection internal apis and
 * get the connection pool from it.
 */
public interface ConnectionAdapter {
	/**
	 * get connection client object
	 * 
	 * @return a connection manager API object
	 */
	Object getConnectionManager();

	/**
	 * Make {@link HttpURLConnection} safe for intercepting its lifecycle
	 * methods
	 * 
	 * @param connection
	 *            A connection to adapt
	 */
	void adapt(HttpURLConnection connection);
}
