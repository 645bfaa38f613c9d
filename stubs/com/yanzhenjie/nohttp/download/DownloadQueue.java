// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs downloads on its own worker threads and hands the listener calls to the main thread.
 */
public class DownloadQueue {
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<DownloadRequest> requests = Collections.synchronizedSet(new HashSet<DownloadRequest>());
    private volatile boolean stopped;

    public DownloadQueue(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        if (stopped) return;
        requests.add(request);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!stopped) request.download(what, new MainThreadListener(listener));
                } finally {
                    requests.remove(request);
                }
            }
        });
    }

    /** Cancels every download added and not yet ended; each reports onCancel. */
    public void cancelAll() {
        for (DownloadRequest request : new ArrayList<>(requests))
            request.cancel();
    }

    /** Cancels everything, silently, and takes no more downloads. */
    public void stop() {
        stopped = true;
        cancelAll();
        executor.shutdownNow();
    }

    /** Forwards each call to the main thread unless the queue was stopped meanwhile. */
    private class MainThreadListener implements DownloadListener {
        private final DownloadListener listener;

        MainThreadListener(DownloadListener listener) {
            this.listener = listener;
        }

        private void post(final Runnable call) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!stopped) call.run();
                }
            });
        }

        @Override
        public void onDownloadError(final int what, final Exception exception) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onDownloadError(what, exception);
                }
            });
        }

        @Override
        public void onStart(final int what, final boolean isResume, final long rangeSize, final Headers responseHeaders, final long allCount) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, rangeSize, responseHeaders, allCount);
                }
            });
        }

        @Override
        public void onProgress(final int what, final int progress, final long fileCount, final long speed) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(what, progress, fileCount, speed);
                }
            });
        }

        @Override
        public void onFinish(final int what, final String filePath) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(what, filePath);
                }
            });
        }

        @Override
        public void onCancel(final int what) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel(what);
                }
            });
        }
    }
}
