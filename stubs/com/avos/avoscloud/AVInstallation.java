// Stand-in for the AVOS (LeanCloud) SDK's device installation: an id made on the device, kept there; saving succeeds.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;

    private final String installationId = UUID.randomUUID().toString();

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) current = new AVInstallation();
        return current;
    }

    public String getInstallationId() {
        return installationId;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /** Reports to the callback, on the main thread, that the installation is saved. */
    public void saveInBackground(final SaveCallback callback) {
        if (callback == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.done(null);
            }
        });
    }
}
