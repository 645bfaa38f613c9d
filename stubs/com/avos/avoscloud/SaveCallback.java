// Stand-in for the AVOS (LeanCloud) SDK's save callback: done(null) on success, else the error.
package com.avos.avoscloud;

public abstract class SaveCallback {
    public abstract void done(AVException e);
}
