/*
 * Callback that receives one value at a time, paired with a string key.
 */
package glassbox.sdk;

public interface ValueListener {
   void put(String key, Object value);
}
