// Stand-in for the maker's ad library (adlibrary): full-screen video callbacks.
package com.bfy.adlibrary.impl;

public interface FullScreenVideoAdCallback {
    void onRewardSuccessShow();

    void error(boolean isShow, String msg, int code);

    void OnClose();
}
