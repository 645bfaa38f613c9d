/*
 * Sets an EditText's text to one of two shared ARGB colours, one for the error state and one for
 * the normal state. Both are public and mutable, so reassigning them changes every later call.
 */
package com.app.adds;

import android.widget.EditText;

public class MyTextUtil {
    public static int errorColor = 0xFFFE007F;
    public static int normalColor = 0xFF000000;

    public static void setNormalColor(EditText editT){
        editT.setTextColor(normalColor);
    }
    public static void setErrorColor(EditText editT){
        editT.setTextColor(errorColor);
    }
}
