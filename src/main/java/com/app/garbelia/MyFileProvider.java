package com.app.garbelia;

import android.support.v4.content.FileProvider;

/**
 * Adds no behaviour beyond the support-library FileProvider it extends.
 */
public class MyFileProvider extends FileProvider {

    public MyFileProvider() {
        super();
    }
}
