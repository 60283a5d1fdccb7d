/*
 * Scans this process's /proc/<pid>/maps through a sliding 8192-char buffer and tallies executable,
 * file-backed mappings into a MapsCounts. readChunk moves the unread chars to the front and
 * refills the rest. skipTo steps over space-separated fields. readLibraryMaps walks each line's
 * address, permissions, offset, device, inode and path, skipping lines that are not executable or
 * whose inode is zero.
 */
package com.tortazo.threatmetrix.tmxprofiling;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nonnull;

public class ProcMapsReader {

    private static final int BUFFER_SIZE = 8192;
    /**
     * The buffer is refilled whenever fewer than this many unread chars remain.
     */
    private static final int MIN_BUFFERED = 1024;

    private static final int CHAR_SPACE = 32;
    private static final int CHAR_NEWLINE = 10;
    private static final int CHAR_ZERO = 48;
    private static final int CHAR_X = 0x78;

    private ProcMapsReader() {
    }

    /**
     * Copies bufLen unread chars from bufOffset down to index 0, then reads into the free space;
     * for example, with 500 chars left it asks for up to 7692. Returns the count read, or -1 at
     * end of file (closing the reader) or on IOException.
     */
    private static int readChunk(@Nonnull final char[] buf, int bufOffset, final int bufLen, @Nonnull final FileReader reader) {
        if (bufOffset > 0) {
            System.arraycopy(buf, bufOffset, buf, 0, bufLen);
        }
        final int bufRemaining = BUFFER_SIZE - bufLen;
        try {
            final int charsRead = reader.read(buf, bufLen, bufRemaining);
            if (charsRead > 0) {
                return charsRead;
            }
            reader.close();
        } catch (IOException e) {
            // Treated as end of file
        }
        return -1;
    }

    // Returns the index just past the next space
    private static int skipTo(final char[] buf, final int offset) {
        int i = offset;
        while (buf[i++] != CHAR_SPACE) { }
        return i;
    }

    @SuppressWarnings("UnusedAssignment")
    public static LocationTypes.MapsCounts readLibraryMaps() {
        final String LIB_NAME = "lib".concat("TMXProfiling-7.2-32-jni").concat(".so");

        //-- Open the Proc Maps file
        int i = 0;
        FileReader reader = null;
        final char[] buf = new char[BUFFER_SIZE];
        int bufLen = 0;
        int bufOffset = 0;
        boolean haveLib = false;
        // Every count starts at -1, which is what comes back when the maps file can't be opened;
        // each matching line adds one.
        int sysLibraries = -1;
        int sysMemory = -1;
        int otherLibraries = -1;
        int otherMemory = -1;
        boolean skipDevice = false;
        final String procMaps = "/proc/" + Integer.toString(android.os.Process.myPid()) + "/maps";
        try {
            reader = new FileReader(procMaps);
        } catch(final FileNotFoundException e) {
            return new LocationTypes.MapsCounts(sysLibraries, sysMemory, otherLibraries, otherMemory, haveLib);
        }

        try {
            // Each time around the loop find the next memory location descriptor, and decide whether it represents a "new" mapped library
            while (reader != null || bufLen > 0) {
                //    Move to the start of the next line
                if (skipDevice) {
                    while (buf[i++] != CHAR_NEWLINE) { }
                }
                // Subtracts the chars consumed since bufOffset; for example, a 73-char line read
                // from offset 0 leaves bufOffset at 73 and bufLen 73 smaller.
                bufLen -= i - bufOffset;
                bufOffset = i;

                //    Read in some data
                while (reader != null && bufLen < MIN_BUFFERED) {
                    final int charsRead = readChunk(buf, bufOffset, bufLen, reader);
                    if (charsRead < 0) {
                        reader = null;
                    } else {
                        bufLen += charsRead;
                    }
                    bufOffset = 0;
                }
                if (bufLen <= 0) {
                    break;
                }

                //    Memory location start-end
                i = skipTo(buf, bufOffset);

                //    Permissions
                boolean hasX = false;
                // Looks for an x anywhere in the permissions field, such as r-xp.
                while (buf[i] != CHAR_SPACE) {
                    if (buf[i] == CHAR_X) {
                        hasX = true;
                    }
                    i++;
                }
                i++;

                //    not executable?
                if (!hasX) {
                    skipDevice = true;
                } else {
                    //    Offset AND device
                    i = skipTo(buf, i);
                    i = skipTo(buf, i);

                    //    Check for anonymous mapping
                    if (!(buf[i] == CHAR_ZERO && buf[i + 1] == CHAR_SPACE)) {
                        //    Name
                        i = skipTo(buf, i);
                        // The path column is padded with spaces after the inode.
                        while (buf[i] == CHAR_SPACE) {
                            i++;
                        }

                        final int iFirstChar = i;

                        final int nameLen;
                        while (buf[i] != CHAR_NEWLINE) {
                            i++;
                        }
                        nameLen = i - iFirstChar;
                        i++;
                        skipDevice = false;

                        //    We don't need to know every mapped memory object; distinguish system, devices and "other"
                        final String name = new String(buf, iFirstChar, nameLen);
                        File matchedFile = null;
                        // Order matters: a /system path counts as system even if it ends with
                        // LIB_NAME, and /dev entries count as other libraries without adding
                        // memory.
                        if (name.startsWith("/system")) {
                            matchedFile = new File(name);
                            sysLibraries++;
                            // Memory adds the mapped file's on-disk length, not the size of the
                            // mapping.
                            sysMemory += matchedFile.length();
                        } else if (name.startsWith("/dev")) {
                            ++otherLibraries;
                        } else if (name.endsWith(LIB_NAME)) {
                            haveLib = true;
                        } else {
                            matchedFile = new File(name);
                            otherLibraries++;
                            otherMemory += matchedFile.length();
                        }
                    } else {
                        skipDevice = true;
                    }
                }
            }
        } catch (final ArrayIndexOutOfBoundsException ignored) {
            //    Silently ignore
        } catch (final SecurityException ignored) {
            //    Silently ignore
        }

        return new LocationTypes.MapsCounts(sysLibraries, sysMemory, otherLibraries, otherMemory, haveLib);
    }
}
