/*
 * A single method with no arguments, so a lambda can implement it.
 */
package com.sydarex.pwc.hwbj4.util;

/* 激励视频看完、奖励发放后的回调 */
public interface RewardCallBack {
    void onRewardSuccessShow();
}
