package com.quadazo.otpevents.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view.
 */
public class Keyboard {

    private Keyboard() {
    }

    /**
     * Shows the keyboard for the view, which should already have focus.
     */
    public static void show(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request. The system may keep the keyboard hidden, for example
        // when the view lacks focus.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard from the view's window.
     */
    public static void hide(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only the window token is used, so any attached view of the window works. A detached view
        // has no token.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
