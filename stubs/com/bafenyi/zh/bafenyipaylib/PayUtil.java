// Stand-in for the maker's billing library (bafenyipaylib). No billing service here: every order
// is unpaid. Only a test may mark one paid (markOrderPaidForTest); the app never does.
package com.bafenyi.zh.bafenyipaylib;

import android.app.Activity;
import android.content.Context;

public class PayUtil {
    private static boolean orderPaid;

    /** For tests only: the next order check finds a paid order. */
    public static void markOrderPaidForTest() {
        orderPaid = true;
    }

    /** Reports a paid order once through onSuccess; an unpaid one reports nothing. */
    public static void checkOrderForHome(Context context, Activity activity, String appId, String appSecret, String productId, String productName, String price, boolean isHome, PayListener.GetPayResult listener) {
        if (orderPaid) {
            orderPaid = false;
            listener.onSuccess();
        }
    }
}
