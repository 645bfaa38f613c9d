// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;

/**
 * Download callbacks, all on the main thread. A download ends with exactly one of onFinish,
 * onDownloadError or onCancel.
 */
public interface DownloadListener {
    void onDownloadError(int what, Exception exception);

    /**
     * isResume: continuing a partial file of rangeSize bytes. allCount: total size in bytes, 0
     * when the server did not say.
     */
    void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount);

    /** progress in percent (0 when the total is unknown), fileCount bytes so far, speed in bytes/s. */
    void onProgress(int what, int progress, long fileCount, long speed);

    void onFinish(int what, String filePath);

    void onCancel(int what);
}
