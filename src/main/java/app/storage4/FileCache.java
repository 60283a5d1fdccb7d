/*
 * Reads and writes byte arrays as files in the app's private storage, doing every disk access on
 * the BackgroundTask pool. Writes are fire-and-forget. Reads block the caller until the pool
 * thread finishes, and they treat a file older than the allowed age as absent. Writes and reads
 * run on separate pool threads, so a read issued right after a save is not ordered after it.
 */
package app.storage4;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

public class FileCache {

  public static void saveFile(
      Context context, String fileName, byte[] response) {
    writeFileAsync(context, fileName, response);
  }

  private  static byte[] loadFileBlocking(
      Context context, String fileName, long validTimeMillis) {
    Callable<byte[]> response = new FileReadTask(context, fileName, validTimeMillis);
    // A missing file makes openFileInput throw, which submitAndWait turns into null, so callers
    // see null for missing, stale or unreadable files alike.
    return BackgroundTask.submitAndWait(response);
  }

  public static byte[] loadFile(
      Context context, String fileName, long validTimeMillis) {
    return loadFileBlocking(context, fileName, validTimeMillis);
  }

  public static void writeFileAsync(
      Context context, String fileName, byte[] response)
  {
    Callable<Void> fileWriteTask = new FileWriteTask(context, fileName, response);
    BackgroundTask.submit(fileWriteTask);
  }

  private static class FileReadTask implements Callable<byte[]>
  {
    private final Context context;
    private final String fileName;
    private final long maxAgeMillis;

    public FileReadTask(Context context, String fileName, long maxAgeMillis) {
      this.context = context;
      this.fileName = fileName;
      this.maxAgeMillis = maxAgeMillis;
    }

    // Returns the file contents, or null if the file is older than maxAgeMillis
    public byte[] readFile() throws Exception {
      if (context != null) {
        try (InputStream fis = context.openFileInput(fileName)) {
          File file = context.getFileStreamPath(fileName);
          long fileWriteTime = file.lastModified();
          long now = System.currentTimeMillis();
          // Example: with ONE_HOUR_MS and a file written 90 minutes ago, 5,400,000 is not below
          // 3,600,000, so null is returned.
          if (now - fileWriteTime < maxAgeMillis) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            while (fis.available() > 0) {
              bo.write(fis.read());
            }
            return bo.toByteArray();
          }
        }
      }
      return null;
    }

    @Override
    public byte[] call() throws Exception {
      return readFile();

    }
  }

  private static class FileWriteTask  implements Callable<Void>
  {
    private final Context context;
    private final String fileName;
    private final byte[] response;

    public FileWriteTask(Context context, String fileName, byte[] serverResponse) {
      this.context = context;
      this.fileName = fileName;
      this.response = serverResponse;
    }

    public Void writeFile() throws Exception{
      // MODE_PRIVATE replaces any earlier contents of the file; a failure here ends up only in the
      // discarded Future.
      try (FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
        fos.write(response);
      }
      return null;
    }

    @Override
    public Void call() throws Exception {
      return writeFile();
    }
  }

  // 1 day
  public static long ONE_DAY_MS = 24 * 60 * 60 * 1000;
  /**
   * Equals 3,600,000; like ONE_DAY_MS, it is computed in int range before widening to long.
   */
  public static long ONE_HOUR_MS = 60 * 60 * 1000;
}
