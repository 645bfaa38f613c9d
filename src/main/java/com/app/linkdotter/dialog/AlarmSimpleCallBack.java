/*
 * Default AlarmCallBack whose handlers all return true, so every button closes the dialog; a
 * subclass overrides only the buttons it needs.
 */
package com.app.linkdotter.dialog;

public class AlarmSimpleCallBack implements AlarmDialog.AlarmCallBack {
    @Override
    public boolean leftClick(int tag) {
        return true;
    }

    @Override
    public boolean middleClick(int tag) {
        return true;
    }

    @Override
    public boolean rightClick(int tag) {
        return true;
    }
}
