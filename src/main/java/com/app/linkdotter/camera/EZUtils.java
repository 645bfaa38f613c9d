/*
 * Builds capture file paths and writes the pictures. generateCaptureFilePath names a picture by
 * device and time, and generateThumbnailFilePath turns that path into a sibling thumbnails folder
 * path. saveCapturePictrue writes both files as JPEG through save, which creates folders as
 * needed.
 */
package com.app.linkdotter.camera;

import android.graphics.Bitmap;

import com.videogo.exception.InnerException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Where a captured picture and its thumbnail go, and saving them.
 */
public class EZUtils {
    /** folder/serial/yyyyMMddHHmmssSSS_channel, without extension. */
    public static String generateCaptureFilePath(String folder, int channelNo, String deviceSerial) {
        if (folder == null || deviceSerial == null) return "";
        // The milliseconds in the name keep two captures taken within the same second apart.
        return folder + "/" + deviceSerial + "/" + new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + channelNo;
    }

    public static String generateThumbnailFilePath(String path) {
        if (path == null || path.equals("")) return "";
        File file = new File(path);
        // For example, a/b/pic becomes a/b/thumbnails/pic.
        return file.getParent() + "/thumbnails/" + file.getName();
    }

    /** The picture as JPEG, and a quarter-size thumbnail. */
    public static void saveCapturePictrue(String filePath, String thumbnailPath, Bitmap bitmap) throws InnerException {
        save(filePath, bitmap);
        // Each side is divided by 4, with at least 1 pixel: 1920x1080 gives 480x270, and a
        // 3-pixel-wide picture still gives width 1.
        save(thumbnailPath, Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true));
    }

    private static void save(String path, Bitmap bitmap) throws InnerException {
        File file = new File(path);
        // Creates the serial or thumbnails folder on first use; the result of mkdirs is not
        // checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 on the JPEG scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            // Any failure, including opening the file, becomes an InnerException with code 0,
            // without the original exception.
            throw new InnerException("cannot save " + path, 0);
        }
    }
}
