// Stand-in for the EZVIZ (videogo) camera cloud SDK's media scanner helper: hands the file to the system's scanner.
package com.videogo.util;

import android.content.Context;
import android.media.MediaScannerConnection;

public class MediaScanner {
    private final Context context;

    public MediaScanner(Context context) {
        this.context = context;
    }

    public void scanFile(String path, String type) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
