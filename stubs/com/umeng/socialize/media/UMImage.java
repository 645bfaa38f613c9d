// Stand-in for the Umeng share SDK's image: keeps the bitmap and can write it to a file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

public class UMImage {
    private final Context context;
    private final Bitmap bitmap;

    public UMImage(Context context, Bitmap bitmap) {
        this.context = context;
        this.bitmap = bitmap;
    }

    /** The image as a JPEG in the cache folder, or null when it cannot be written. */
    public File asFileImage() {
        try {
            File file = File.createTempFile("umimage", ".jpg", context.getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
