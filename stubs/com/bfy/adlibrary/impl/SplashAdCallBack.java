// Stand-in for the maker's ad library (adlibrary): splash callbacks.
package com.bfy.adlibrary.impl;

public interface SplashAdCallBack {
    void skipNextPager();

    void OnClick();

    void OnError(boolean isShow, String msg, int code);

    void OnShow(boolean isShow);
}
