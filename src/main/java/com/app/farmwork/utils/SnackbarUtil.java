package com.app.farmwork.utils;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

/**
 * Builds coloured Snackbars.
 */
public class SnackbarUtil {

    /**
     * A Snackbar on view that stays until dismissed, not yet shown. iconRes, 0 for none, is drawn
     * left of the message.
     */
    public static Snackbar IndefiniteSnackbar(View view, String message, int messageColor, int actionColor,
                                              int backgroundColor, int iconRes) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE).setActionTextColor(actionColor);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        TextView messageTV = snackbarView.findViewById(android.support.design.R.id.snackbar_text);
        messageTV.setTextColor(messageColor);
        messageTV.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return snackbar;
    }
}
