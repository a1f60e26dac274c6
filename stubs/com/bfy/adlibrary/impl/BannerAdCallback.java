// Stand-in for the maker's ad library (adlibrary): banner callbacks.
package com.bfy.adlibrary.impl;

public interface BannerAdCallback {
    void onShow();

    void onHide();
}
