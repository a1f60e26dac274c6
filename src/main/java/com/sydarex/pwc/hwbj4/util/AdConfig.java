/*
 * Callback interfaces through which ad helpers report reward-video results and splash completion.
 */
package com.sydarex.pwc.hwbj4.util;

/**
 * @des 广告配置类
 */
public class AdConfig {
    public interface RewardVideoCallBack {
        void adShow();

        void onSuccessGetReward(boolean rewardVerify);//成功获取奖励

    }

    public interface SplashCallBack {
        void skipNextPager();//直接调用跳转下一步
    }
}
