/*
 * Helpers for capture: header maps hold a list of values per name, and body bytes are copied into
 * a ByteArrayOutputStream without letting it grow past a size limit. The write helpers return true
 * when input had to be dropped; when a write throws, they log and return false.
 */
package http.capture;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.logging2.Logger;
import app.device.util.ByteUtils;

public class HttpStreamUtils
{
  public static final byte REPLACEMENT_BYTE = -1;
  
  public static void addHeaderValue(Map<String, List<String>> paramMap, String paramString1, String paramString2)
  {
    // An existing list is appended to where it sits, so the put only matters when a new list was
    // created for an absent name.
    List localList = (List)paramMap.get(paramString1);
    if (localList == null) {
      localList = new ArrayList();
    }
    localList.add(paramString2);
    paramMap.put(paramString1, localList);
  }
  
  public static void setHeaderValue(Map<String, List<String>> paramMap, String paramString1, String paramString2)
  {
    // Any earlier values for the name are replaced by a single-element list.
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(paramString2);
    paramMap.put(paramString1, localArrayList);
  }
  
  public static byte[] toTrimmedBytes(ByteArrayOutputStream paramByteArrayOutputStream, boolean paramBoolean)
  {
    try
    {
      // A null stream or any exception gives an empty array, never null.
      if (paramByteArrayOutputStream == null) {
        return new byte[0];
      }
      byte[] arrayOfByte = paramByteArrayOutputStream.toByteArray();
      return trimTrailingWhitespace(arrayOfByte, paramBoolean);
    }
    catch (Exception localException) {}
    return new byte[0];
  }
  
  // Overwrites a trailing whitespace byte with -1 in place.
  public static byte[] trimTrailingWhitespace(byte[] paramArrayOfByte, boolean paramBoolean)
  {
    try
    {
      if ((!ByteUtils.isNullOrEmpty(paramArrayOfByte)) && (paramBoolean))
      {
        // Only the last byte is checked and the array keeps its length, so {'a',' '} becomes
        // {'a',-1}.
        int i = paramArrayOfByte.length - 1;
        int j = paramArrayOfByte[i];
        if (Character.isWhitespace(j)) {
          paramArrayOfByte[i] = -1;
        }
      }
      return paramArrayOfByte;
    }
    catch (Exception localException) {}
    return new byte[0];
  }
  
  // Returns true when the stream has already reached the limit and the byte was dropped.
  public static boolean writeByteIfBelowLimit(int paramInt1, int paramInt2, ByteArrayOutputStream paramByteArrayOutputStream, Logger paramLogger)
  {
    try
    {
      // The limit counts bytes already buffered, so once the size equals the limit every further
      // byte is refused.
      if (paramByteArrayOutputStream.size() < paramInt2)
      {
        paramByteArrayOutputStream.write(paramInt1);
        return false;
      }
      return true;
    }
    catch (Exception localException)
    {
      paramLogger.log('e', "Failed writing to stream", localException, new Object[0]);
    }
    return false;
  }
  
  // Returns true when not all requested bytes fit under the limit.
  public static boolean writeBytesUpTo(byte[] paramArrayOfByte, int paramInt1, int paramInt2, int paramInt3, ByteArrayOutputStream paramByteArrayOutputStream, Logger paramLogger)
  {
    try
    {
      // Writes as much as fits. With a limit of 10, 7 bytes buffered and 5 requested, i is 3, so
      // three bytes are written and true is returned. At or past the limit, i is zero or negative,
      // nothing is written and any positive count returns true.
      int i = Math.min(paramInt2, paramInt3 - paramByteArrayOutputStream.size());
      if (i > 0) {
        paramByteArrayOutputStream.write(paramArrayOfByte, paramInt1, i);
      }
      return paramInt2 > i;
    }
    catch (Exception localException)
    {
      paramLogger.log('e', "Failed writing to stream", localException, new Object[0]);
    }
    return false;
  }
}
