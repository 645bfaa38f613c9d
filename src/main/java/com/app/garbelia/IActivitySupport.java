/*
 * Contract for activity helpers: application and context access, network and location checks,
 * memory-card check, notifications, exit, and starting or stopping a service.
 */
package com.app.garbelia;

import android.content.Context;

public interface IActivitySupport {

    MineApplication getYYCloudApplication();

    Context getContext();

    boolean validateInternet();

    boolean hasInternetConnected();

    boolean hasLocationGPS();

    boolean hasLocationNetWork();

    void checkMemoryCard();

    void setNotiType(int iconId, String title, String summary, Class cls, String clsBundle);

    void isExit();
    
    void startService();

    void stopService();
}
