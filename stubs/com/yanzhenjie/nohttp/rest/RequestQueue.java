// Stand-in for NoHttp (the real library is not served here).
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.BasicRequest;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on its own worker threads, in the order added, and hands the listener calls to
 * the main thread. Idle workers end after a minute.
 */
public class RequestQueue {
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public RequestQueue(int threadPoolSize) {
        executor = new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        if (stopped) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (stopped || request.isCanceled()) return;
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(what);
                    }
                });
                final Response<T> response = request.execute();
                post(request, new Runnable() {
                    @Override
                    public void run() {
                        if (response.exception == null) listener.onSucceed(what, response);
                        else listener.onFailed(what, response);
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    private void post(final BasicRequest request, final Runnable call) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!stopped && !request.isCanceled()) call.run();
            }
        });
    }

    /** Drops waiting requests; running ones finish without calling back. */
    public void stop() {
        stopped = true;
        executor.shutdownNow();
    }
}
