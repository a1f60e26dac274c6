// Stand-in for the maker's ad library (adlibrary): reward video callbacks.
package com.bfy.adlibrary.impl;

public interface RewardVideoAdCallBack {
    void onShowRewardVideo(boolean isShow);

    void onCloseRewardVideo(boolean isReward);

    void onErrorRewardVideo(boolean isShow, String adName, int errorCode, boolean isServerError);

    void onGetReward(boolean isVerify, int rewardAmount, String rewardName, int code, String msg);
}
