/*
 * Callback pair for a dialog's two outcomes: acknowledge or refuse.
 */
package com.sydarex.pwc.hwbj4.util;

public interface DialogClickInterface {
    void onKnow();

    void onRefused();
}
