// Stand-in for the maker's SDK (bafenyilib) request callbacks used by BFYRequest.
package com.bafenyi.zh.bafenyilib.request;

public class BFYRequestListener {
    public interface TimeStampResult {
        void onResult(boolean success, String timeStamp);
    }

    public interface GetParamsResult {
        void onResult(boolean success);
    }
}
