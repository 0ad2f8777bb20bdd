// Stand-in: a file part of a FormUploader multipart upload (its form field name and file).
package com.cm.kinfoc;

import java.io.File;

public class PostFile {
    private File file;
    private String name;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
