// Stand-in for the TakePhoto library's implementation, using the system image picker and camera app.
package com.jph.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Copies picked content to files, compresses them if asked, and reports to the listener. */
public class TakePhotoImpl implements TakePhoto {
    private static final int PICK = 0x7a01, CAPTURE = 0x7a02;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private boolean showCompressDialog;
    private int limit;
    private Uri captureUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** Restores the camera's output Uri when the activity was recreated while the camera ran. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) captureUri = savedInstanceState.getParcelable("takephoto_capture_uri");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("takephoto_capture_uri", captureUri);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    /** Opens the system image picker; only the first limit images picked are kept. */
    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        // The system picker opened here does not cap how many images the user selects, unlike the
        // TakePhoto library, which opens its own album screen that enforces the limit; this stub
        // keeps the limit only by dropping any extra picks when the result comes back.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        activity.startActivityForResult(intent, PICK);
    }

    /** Asks the camera app to write a photo to the file of outPutUri, through the app's FileProvider. */
    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Uri shared = FileProvider.getUriForFile(activity, "com.app.garbelia.fileprovider", new File(outPutUri.getPath()));
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, shared).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK && requestCode != CAPTURE) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        final List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data == null ? null : data.getClipData();
        if (requestCode == CAPTURE) {
            uris.add(captureUri);
        } else if (clip != null) {
            // The loop stops once limit Uris are kept, so with a limit of 3 and 5 images picked,
            // only the first 3 reach the listener. A limit of 0 or less keeps none. In that case
            // takeSuccess still fires, with an empty image list.
            for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) uris.add(clip.getItemAt(i).getUri());
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        final ProgressDialog dialog = compressConfig != null && showCompressDialog
                ? ProgressDialog.show(activity, null, "正在压缩照片...") : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<TImage> images = new ArrayList<TImage>();
                String error = null;
                try {
                    for (Uri uri : uris) {
                        File file = toFile(uri);
                        images.add(TImage.of((compressConfig != null ? compress(file) : file).getPath()));
                    }
                } catch (IOException e) {
                    error = e.toString();
                }
                final String msg = error;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) dialog.dismiss();
                        if (msg == null) listener.takeSuccess(TResult.of(images));
                        else listener.takeFail(TResult.of(images), msg);
                    }
                });
            }
        }).start();
    }

    /** A file: Uri is used in place; any other is copied into the cache folder. */
    private File toFile(Uri uri) throws IOException {
        if (uri == null) throw new IOException("no image returned");
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        File file = File.createTempFile("pick", ".jpg", activity.getCacheDir());
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        }
        return file;
    }

    /** Scales the longest side down to maxPixel, draws the mark, and writes a JPEG into the cache folder, lowering its quality (down to 10) until it is at most maxSize bytes. */
    private File compress(File source) throws IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), o);
        int max = compressConfig.maxPixel;
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= max) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        o.inMutable = true;
        Bitmap b = BitmapFactory.decodeFile(source.getPath(), o);
        if (b == null) throw new IOException("not an image: " + source);
        int longest = Math.max(b.getWidth(), b.getHeight());
        if (longest > max) {
            float s = (float) max / longest;
            b = Bitmap.createScaledBitmap(b, Math.round(b.getWidth() * s), Math.round(b.getHeight() * s), true);
        }
        if (compressConfig.markText != null) {
            if (!b.isMutable()) b = b.copy(Bitmap.Config.ARGB_8888, true);
            Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
            text.setTextSize(compressConfig.markTextSize);
            text.setColor(compressConfig.markTextColor);
            Rect r = new Rect();
            text.getTextBounds(compressConfig.markText, 0, compressConfig.markText.length(), r);
            Paint bg = new Paint();
            bg.setColor(compressConfig.markBackgroundColor);
            Canvas c = new Canvas(b);
            int x = compressConfig.markX, y = compressConfig.markY;
            c.drawRect(x, y, x + r.width(), y + r.height(), bg);
            c.drawText(compressConfig.markText, x - r.left, y - r.top, text);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        for (int quality = 90; ; quality -= 10) {
            jpeg.reset();
            b.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            if (jpeg.size() <= compressConfig.maxSize || quality <= 10) break;
        }
        File out = File.createTempFile("compress", ".jpg", activity.getCacheDir());
        try (OutputStream os = new FileOutputStream(out)) {
            jpeg.writeTo(os);
        }
        return out;
    }
}
