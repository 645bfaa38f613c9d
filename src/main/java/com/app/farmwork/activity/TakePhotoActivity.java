/*
 * Base screen that forwards its creation, saved state and activity results to one lazily built
 * TakePhoto, which reports back through the three listener methods, left empty here for a subclass
 * to fill in.
 */
package com.app.farmwork.activity;

import android.content.Intent;
import android.os.Bundle;

import com.app.garbelia.BaseActivity;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * A screen that takes photos or picks images through TakePhoto and gets the result in takeSuccess,
 * takeFail or takeCancel.
 */
public class TakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The instance is created and given any saved state before super.onCreate, so it is ready
        // before the rest of the screen is set up.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and gallery results come back through here; without this forward TakePhoto could
        // never call takeSuccess or takeFail.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This activity is both the host and the listener; every forward goes through this getter, so
     * whichever lifecycle call comes first creates the instance.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null)
            takePhoto = new TakePhotoImpl(this, this);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }
}
