// Stand-in for the maker's billing library (bafenyipaylib): its payment callbacks.
package com.bafenyi.zh.bafenyipaylib;

public interface PayListener {
    interface GetPayResult {
        void onSuccess();
    }
}
