package com.app.adds;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to the characters its type allows, dropping others as they are typed, and
 * turns the error colour of MyTextUtil back to normal once the text is edited. Without a type the
 * field takes a decimal number that may start with a minus sign.
 */
public class MyTextWatcher implements TextWatcher {

    public static final int NUMBER = 0, EMAIL = 1, PHONE = 2, PASSWORD = 3, USER_NAME = 4;

    // Characters removed for each type, indexed by type.
    private static final String[] NOT_ALLOWED = {"", "[^A-Za-z0-9@._-]", "[^0-9]", "[^\\x21-\\x7e]",
            "[^A-Za-z0-9_\\u4e00-\\u9fa5]"};

    private final EditText editText;
    private final int type;

    public MyTextWatcher(EditText editText) {
        this(editText, NUMBER);
    }

    public MyTextWatcher(EditText editText, int type) {
        this.editText = editText;
        this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText.getCurrentTextColor() == MyTextUtil.errorColor) {
            MyTextUtil.setNormalColor(editText);
        }
        String text = s.toString();
        String clean;
        if (type == NUMBER) {
            StringBuilder b = new StringBuilder();
            for (char c : text.toCharArray()) {
                if ((c >= '0' && c <= '9') || (c == '-' && b.length() == 0) || (c == '.' && b.indexOf(".") < 0)) {
                    b.append(c);
                }
            }
            clean = b.toString();
        } else {
            clean = text.replaceAll(NOT_ALLOWED[type], "");
        }
        // Replacing calls the watchers again, which then find nothing to remove.
        if (!clean.equals(text)) {
            s.replace(0, s.length(), clean);
        }
    }
}
