// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.error.ServerError;
import com.yanzhenjie.nohttp.error.StorageReadWriteError;
import com.yanzhenjie.nohttp.error.StorageSpaceNotEnoughError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Downloads url to fileFolder/filename, writing to filename + ".nohttp" first and renaming it when
 * complete. With isRange a partial ".nohttp" file is continued with a Range request. An existing
 * target file is deleted first when isDeleteOld, otherwise it is reported as finished at once.
 */
public class DownloadRequest extends BasicRequest {
    private final String fileFolder;
    private final String filename;
    private final boolean isRange;
    private final boolean isDeleteOld;

    public DownloadRequest(String url, RequestMethod requestMethod, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        super(url, requestMethod);
        this.fileFolder = fileFolder;
        this.filename = filename;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    /** Runs the download on the calling thread, reporting to listener. */
    void download(int what, DownloadListener listener) {
        File folder = new File(fileFolder);
        File target = new File(folder, filename);
        File temp = new File(folder, filename + ".nohttp");
        try {
            if (isCanceled()) {
                listener.onCancel(what);
                return;
            }
            if (target.exists()) {
                if (!isDeleteOld) {
                    listener.onFinish(what, target.getAbsolutePath());
                    return;
                }
                target.delete();
            }
            if (!folder.isDirectory() && !folder.mkdirs())
                throw new StorageReadWriteError("Cannot create " + folder);
            long range = isRange && temp.exists() ? temp.length() : 0;
            setHeader("Range", range > 0 ? "bytes=" + range + "-" : null);
            HttpURLConnection conn = connect();
            try {
                int code = conn.getResponseCode();
                if (code >= 400) throw new ServerError("Server answered " + code + " for " + conn.getURL());
                boolean resume = range > 0 && code == 206;
                if (!resume) range = 0;
                long length = -1;
                try {
                    length = Long.parseLong(conn.getHeaderField("Content-Length"));
                } catch (NumberFormatException ignored) {
                }
                if (length > 0 && folder.getUsableSpace() < length)
                    throw new StorageSpaceNotEnoughError("Need " + length + " bytes in " + folder);
                long allCount = length < 0 ? 0 : range + length;
                listener.onStart(what, resume, range, new Headers(conn.getHeaderFields()), allCount);
                if (!copy(what, conn, temp, resume, range, allCount, listener)) return;
            } finally {
                conn.disconnect();
            }
            if (!temp.renameTo(target)) throw new StorageReadWriteError("Cannot rename " + temp + " to " + target);
            listener.onFinish(what, target.getAbsolutePath());
        } catch (Exception e) {
            listener.onDownloadError(what, toError(e));
        }
    }

    /** Writes the body to temp; false when cancelled on the way (onCancel already sent). */
    private boolean copy(int what, HttpURLConnection conn, File temp, boolean append, long count, long allCount, DownloadListener listener) throws Exception {
        InputStream in;
        try {
            in = conn.getInputStream();
        } catch (IOException e) {
            throw toError(e);
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp, append);
            byte[] buffer = new byte[8192];
            long lastTime = System.currentTimeMillis(), lastCount = count, speed = 0;
            int lastProgress = -1;
            while (true) {
                if (isCanceled()) {
                    listener.onCancel(what);
                    return false;
                }
                int n;
                try {
                    n = in.read(buffer);
                } catch (IOException e) {
                    throw toError(e);
                }
                if (n == -1) break;
                out.write(buffer, 0, n);
                count += n;
                long now = System.currentTimeMillis();
                int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                if (progress != lastProgress || now - lastTime >= 1000) {
                    if (now - lastTime >= 500) {
                        speed = (count - lastCount) * 1000 / (now - lastTime);
                        lastTime = now;
                        lastCount = count;
                    }
                    lastProgress = progress;
                    listener.onProgress(what, progress, count, speed);
                }
            }
            out.close();
            out = null;
            return true;
        } catch (IOException e) {
            StorageReadWriteError error = new StorageReadWriteError(e.getMessage());
            error.initCause(e);
            throw error;
        } finally {
            in.close();
            if (out != null) out.close();
        }
    }
}
