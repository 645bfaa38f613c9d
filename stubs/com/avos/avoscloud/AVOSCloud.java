// Stand-in for the AVOS (LeanCloud) SDK entry point: there is no push cloud in this build.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
