/*
 * Wraps one item of any type with a selection flag, so a list can track which entries are checked.
 * The flag starts false.
 */
package com.app.commons;

public class MultiselectBean <T>{
    private boolean seleteState;
    private T t;

    public boolean isSeleteState() {
        return seleteState;
    }

    public void setSeleteState(boolean seleteState) {
        this.seleteState = seleteState;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }
}
