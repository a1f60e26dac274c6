// Stand-in for the maker's SDK (bafenyilib) requests. There is no maker server here: the time stamp
// is this machine's clock, and the parameters are the ones already stored (see BFYConfig), so
// fetching them succeeds and only records when it was done.
package com.bafenyi.zh.bafenyilib.request;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;

public class BFYRequest {

    /** Answers the current time in seconds, as text. */
    public static void getTimeStamp(BFYRequestListener.TimeStampResult listener) {
        listener.onResult(true, String.valueOf(System.currentTimeMillis() / 1000));
    }

    public static void getParams(String timeStamp, String lastUpdateTime, BFYRequestListener.GetParamsResult listener) {
        PreferenceUtil.put("params_update_time", timeStamp);
        listener.onResult(true);
    }
}
