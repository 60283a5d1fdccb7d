/*
 * FILE_ATTACHMENT list item that describes one file by name, size, extension, a URI string and a
 * hash. Each value is stored and returned through accessors that do no checks.
 */
package app.fragment;

public class FileFragment extends ListItem {
    private String fileName;
    /**
     * The size defaults to 0 until it is set, so a zero-byte file and an unset size look the same.
     */
    private long fileSize;
    private String fileExtension;
    private String fileuri;
    private String fileHash;

    public FileFragment() {
        super(FragmentType.FILE_ATTACHMENT.asInt());
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getFileuri() {
        return fileuri;
    }

    public void setFileuri(String fileuri) {
        this.fileuri = fileuri;
    }

    public String getFileHash() {
        return fileHash;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    @Override
    public String toString() {
        return "FileFragment{" +
                "fileName=" + fileName +
                ", fileSize=" + fileSize +
                ", fileExtension=" + fileExtension +
                "} " + super.toString();
    }
}
