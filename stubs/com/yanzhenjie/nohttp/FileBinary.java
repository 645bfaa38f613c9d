// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp;

import java.io.File;
import java.net.URLConnection;

/**
 * A file sent as one part of a multipart/form-data body.
 */
public class FileBinary {
    final File file;

    public FileBinary(File file) {
        this.file = file;
    }

    String getMimeType() {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }
}
