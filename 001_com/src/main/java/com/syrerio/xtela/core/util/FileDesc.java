package com.syrerio.xtela.core.util;

import java.io.Serializable;

/**
 * <b>FileDesc</b> describes a file: its path, when it was last modified
 * and its length.
 */
public class FileDesc implements Serializable {

    public final String path;
    public final long lastModified;
    public final long length;

    public FileDesc(String path, long lastModified, long length) {
        this.path = path;
        this.lastModified = lastModified;
        this.length = length;
    }
}
