package com.app.farmwork.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Turns a URL into a file name: the hex MD5 of the URL. */
public class UrlToMD5 {

    public static String hashKeyFormUrl(String url) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes()))
                key.append(String.format("%02x", b));
            return key.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(url.hashCode());
        }
    }
}
