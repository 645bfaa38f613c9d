// Stand-in for the EZVIZ (videogo) camera cloud SDK's config switches.
package com.videogo.constant;

public class Config {
    public static boolean LOGGING = false;
}
