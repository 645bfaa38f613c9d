// Stand-in for the AVOS (LeanCloud) push service: no push cloud, so there is nothing to subscribe to.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

public class PushService {

    public static void subscribe(Context context, String channel, Class<? extends Activity> cls) {
    }

    public static void unsubscribe(Context context, String channel) {
    }
}
