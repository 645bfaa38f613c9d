// Stand-in for the TakePhoto library's interface: take a photo or pick images, optionally compressed.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onPickMultiple(int limit);

    void onPickFromCapture(Uri outPutUri);
}
