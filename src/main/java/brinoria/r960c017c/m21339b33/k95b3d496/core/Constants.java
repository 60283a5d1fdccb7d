/*
 * Shared constants: a UTF-8 charset, the platform line separator read once at class load, and a
 * reusable zero-length string array.
 */
package brinoria.r960c017c.m21339b33.k95b3d496.core;

import java.nio.charset.Charset;

public class Constants {
  public static final Charset UTF_8 = Charset.forName("UTF-8");

  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  public static final String[] EMPTY_STRINGS = new String[0];
}
