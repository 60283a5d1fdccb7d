package brinoria.vbcc8f24d.k95b3d496.s12f661c8.filestore;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import javax.crypto.SecretKey;

import app.crypto.core.Cryptography;
import app.crypto.core.SecureStorage;
import app.crypto.core.util.TaskRunner;
/**
 * An encrypted file system secure storage implementation that transparently
 * encrypts data before writing it to the file system.
 */
public class EncryptedFileStorage implements SecureStorage {

    /**
     * The application context.
     */
    private Context context;
    /**
     * The cipher used to perform encryption and decryption.
     */
    private Cryptography cipher;
    /**
     * The key used to perform encryption and decryption.
     */
    private SecretKey secretKey;

    /**
     * Constructor.
     *
     * @param context The application context.
     * @param cipher The cipher used to perform encryption and decryption.
     * @param secretKey The key used to perform encryption and decryption.
     */
    public EncryptedFileStorage(Context context, Cryptography cipher, SecretKey secretKey) {
        // The cipher and key are kept for the object's lifetime. Every read, write, encrypt and
        // decrypt uses this same pair.
        this.context = context;
        this.cipher = cipher;
        this.secretKey = secretKey;
    }

    @Override
    public byte[] decrypt(byte[] data) throws Exception {
        return cipher.decrypt(data, secretKey);
    }

    @Override
    public byte[] encrypt(byte[] data) throws Exception {
        return cipher.encrypt(data, secretKey);
    }

    @Override
    public boolean exists(final String fileName) {
        // Looks in getFilesDir(), the same directory openFileOutput and openFileInput use, so it
        // reports files created by write().
        return TaskRunner.execute(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                File file = new File(context.getFilesDir(), fileName);
                return file.exists();
            }
        });
    }

    @Override
    public byte[] read(final String fileName) {
        return TaskRunner.execute(new FileReadTask(fileName));
    }

    @Override
    public boolean remove(final String fileName) {
        return TaskRunner.execute(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // deleteFile returns false both when the file did not exist and when it could not
                // be deleted.
                return context.deleteFile(fileName);
            }
        });
    }

    @Override
    public void write(final String fileName, final byte[] data) {
        TaskRunner.execute(new FileWriteTask(fileName, data));
    }

    @Override
    public String getType() {
        return "Software";
    }

    /**
     * Writes through the stream form of the cipher, so such files are read back with read(), which
     * uses the matching stream decrypt.
     */
    private class FileWriteTask implements Callable<Void> {
        private final String fileName;
        private final byte[] data;

        public FileWriteTask(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }

        /**
         * MODE_PRIVATE replaces any existing file with this name rather than appending.
         * openFileOutput rejects a fileName that contains a path separator.
         */
        @Override
        public Void call() throws Exception {
            // Open a private file associated with this Context's
            // application package for writing.
            FileOutputStream output = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                cipher.encrypt(new ByteArrayInputStream(data), output, secretKey);
            } finally {
                output.close();
            }
            return null;
        }
    }

    private class FileReadTask implements Callable<byte[]> {
        private final String fileName;

        public FileReadTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public byte[] call() throws Exception {
            // Open a private file associated with this Context's
            // application package for reading.
            FileInputStream input = context.openFileInput(fileName);
            // The decrypted contents are held in memory in full before being returned.
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                cipher.decrypt(input, output, secretKey);
            } finally {
                input.close();
            }
            return output.toByteArray();
        }
    }
}
