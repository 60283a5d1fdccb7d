/*
 * Pairs a name with a FileFragment in a mutable holder; both fields stay null until they are set.
 */
package app.model;

import app.fragment.FileFragment;

public class FileItem {

    private String name;
    private FileFragment file;

    public FileFragment getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public void setFile(FileFragment file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }
}
