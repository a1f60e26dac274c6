/*
 * The settings screen shows a red-dot badge, an update badge, the current reminder mode and a VIP
 * purchase row, and sends each tapped row to another screen or library action. initData reads
 * preferences and application state once and then registers with EventBus. onDestroy unregisters,
 * so the two event handlers run only between those calls. The reminder mode is an int stored under
 * "voice_mode_type". initData and the mode dialog read it, and the dialog's three click handlers
 * write it and update tvRemindType. When the VIP screen, or any other started activity, returns
 * RESULT_OK, a dialog appears whose button finishes this activity.
 */
package com.sydarex.pwc.hwbj4;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.MessageEvent;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;

import app.model.StatusFlag;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import widget.dialog.layer.DialogAnimations;
import widget.dialog.layer.DialogBuilder;
import widget.dialog.layer.DialogCallbacks;

import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.lnMoreApp)
    public LinearLayout lnMoreApp;
    @BindView(R.id.bannerMore)
    public Banner bannerMore;
    @BindView(R.id.tvRemindType)
    public TextView tvRemindType;
    @BindView(R.id.ivStatistics)
    public ImageView ivStatistics;
    @BindView(R.id.ivShop)
    public ImageView ivShop;
    @BindView(R.id.clBuyVip)
    public ConstraintLayout clBuyVip;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_ad)
    public ImageView iv_ad;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;

    /**
     * Default SPUtils store; it holds "voice_mode_type", which initData reads for the label and
     * the reminder dialog reads and writes.
     */
    public SPUtils prefs = SPUtils.getInstance();

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The red dot is shown when the locally stored "HomeFragment_point" string differs from
        // the remotely configured "PrivacyPolicy" param, and both default to "0". For example,
        // stored "0" against param "3" shows the dot, while "3" against "3" does not. This method
        // only ever shows the dot; hiding it is left to the MessageEvent handler for code 9.
        boolean isFirst = !PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
        if (isFirst) {
            iv_point.setVisibility(View.VISIBLE);
        }
        // MyApplication.appReady is read once here, so a later change to it does not update the
        // badge while this screen is open.
        if (MyApplication.appReady) {
            iv_new_update.setVisibility(View.VISIBLE);
        } else {
            iv_new_update.setVisibility(View.GONE);
        }

        // Pairs with the unregister call in onDestroy; both @Subscribe methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);

        // 0 (also the default when unset) shows voice and 1 shows shock. Every other value,
        // including 2 written by the dialog, falls to the last branch and shows "no reminder".
        if (prefs.getInt("voice_mode_type", 0) == 0) {
            tvRemindType.setText(R.string.remind_voice);
        } else if (prefs.getInt("voice_mode_type", 0) == 1) {
            tvRemindType.setText(R.string.remind_shock);
        } else {
            tvRemindType.setText(R.string.remind_no);
        }
        // VIP users never see the purchase row; for others it is shown on every launch, and it is
        // hidden later only by a true StatusFlag.
        clBuyVip.setVisibility(CommonUtil.getVip()?View.GONE:View.VISIBLE);
        // A closed more-apps banner stays closed (see iv_close in onClick).
        if (PreferenceUtil.getBoolean("is_more_app_close", false)) {
            iv_close.setVisibility(View.GONE);
            bannerMore.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, not requestCode, so any started activity that returns
        // RESULT_OK triggers the VIP dialog, not just request 1001; every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                showVipDialog();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag flag) {
        if (flag.value){
            clBuyVip.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
            bannerMore.setVisibility(View.GONE);
            iv_ad.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.clScore, R.id.clShare, R.id.ivPageBack,
            R.id.ivStatistics,R.id.clWhiteList,
            R.id.ivShop, R.id.clBuyVip,
            R.id.clMoreApp, R.id.clEndRemind,
            R.id.clFeedback, R.id.clFocus, R.id.clAbout, R.id.iv_close})
    public void onClick(View view) {
        // Each navigation case first checks whether the target activity is already on top and
        // returns early if so. This keeps a repeated tap from stacking a second copy of the same
        // screen.
        switch (view.getId()) {
            case R.id.ivStatistics:
                reportEvent("034_1.0.0_function20"); //点击“统计数据”

                if (ActivityUtils.getTopActivity() instanceof StatisticsActivity) {
                    return;
                }
                startActivity(new Intent(this, StatisticsActivity.class));
                break;
            case R.id.clWhiteList:
                reportEvent("030_1.0.0_function18");
                if (ActivityUtils.getTopActivity() instanceof WhiteListActivity) {
                    return;
                }
                startActivity(new Intent(this, WhiteListActivity.class));
                break;
            case R.id.ivShop:
                reportEvent("035_1.0.0_function21"); //进入商城

                if (ActivityUtils.getTopActivity() instanceof ShopActivity) {
                    return;
                }
                startActivity(new Intent(this, ShopActivity.class));
                break;
            case R.id.clAbout:
                if (ActivityUtils.getTopActivity() instanceof AboutActivity) {
                    return;
                }
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.clFocus:
                if (ActivityUtils.getTopActivity() instanceof PermissionActivity) {
                    return;
                }
                startActivity(new Intent(this, PermissionActivity.class));
                break;
            case R.id.clEndRemind:
                showRemindModeDialog();
                break;
            case R.id.clBuyVip:
                reportEvent("005_1.0.0_function3");
                // Writes entrance 0 to the default SPUtils store before the VIP screen opens;
                // nothing in this file reads it back.
                SPUtils.getInstance().put("entrance", 0);

                if (ActivityUtils.getTopActivity() instanceof VipCenterActivity) {
                    return;
                }
                // The result of this request comes back through onActivityResult, where the code
                // 1001 itself is not checked; the slide pair animates the VIP screen in from the
                // bottom.
                startActivityForResult(new Intent(this, VipCenterActivity.class), 1001);
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.clScore://评分
                BFYMethod.score(this);
                break;
            case R.id.clShare://分享
                BFYMethod.share(this);
                break;
            case R.id.clFeedback:
                // Feedback and more-apps both open through BFYMethod.openUrl, and both are skipped
                // while any WebActivity is on top, whichever page that activity shows.
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(this, UrlType.UrlTypeFeedBack);
                break;
            case R.id.iv_close:
                // Persisting true makes initData hide the same three views on every later launch.
                PreferenceUtil.put("is_more_app_close", true);
                iv_close.setVisibility(View.GONE);
                bannerMore.setVisibility(View.GONE);
                iv_ad.setVisibility(View.GONE);
                break;
            case R.id.clMoreApp:
                if (ActivityUtils.getTopActivity() instanceof WebActivity) {
                    return;
                }
                BFYMethod.openUrl(this, UrlType.UrlTypeMoreApp);
                break;
        }
    }

    @Override
    public void showVipDialog() {
        DialogBuilder builder = DialogBuilder.with(this);
        builder.layout(R.layout.dialog_vip_pro);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackPressed(false);
        builder.backgroundColor(ContextCompat.getColor(this, R.color.bg_90000));
        builder.onClick(R.id.tvUseNow, (dialog, v) -> {
            finish();
            dialog.dismiss();
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here means no StatusFlag or MessageEvent reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only message code 9 clears the red dot; every other code is ignored here.
        if (event.getMessage() == 9) {
            iv_point.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bottom-anchored modal reminder picker that cannot be dismissed by an outside touch
     * or the back key. bindData highlights the stored mode in white and greys the other two. A
     * stored value outside 0–2 matches none of the three checks, so the layout's own text colours
     * stay.
     */
    public void showRemindModeDialog() {
        DialogBuilder builder = DialogBuilder.with(this);
        builder.layout(R.layout.dialog_reminder_mode);
        builder.cancelableOnTouchOutside(false);
        builder.cancelableOnBackPressed(false);
        builder.backgroundColor(ContextCompat.getColor(this, R.color.bg_ff000));
        builder.gravity(Gravity.BOTTOM);
        // Sets the dialog's animation duration to 1000 ms.
        builder.animDuration(1000L);
        builder.bindData(dialog -> {
            TextView tv_voice = (TextView) dialog.getView(R.id.tv_voice);
            TextView tv_shock = (TextView) dialog.getView(R.id.tv_shock);
            TextView tv_no = (TextView) dialog.getView(R.id.tv_no);
            // Highlight the currently selected mode: 0 voice, 1 shock, 2 none
            if (prefs.getInt("voice_mode_type", 0) == 0) {
                tv_voice.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                tv_shock.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));
                tv_no.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));

            }
            if (prefs.getInt("voice_mode_type", 0) == 1) {
                tv_shock.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                tv_voice.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));
                tv_no.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));
            }
            if (prefs.getInt("voice_mode_type", 0) == 2) {
                tv_no.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_100));
                tv_shock.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));
                tv_voice.setTextColor(ContextCompat.getColor(this, R.color.color_999999_100));
            }
        });
        builder.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View v) {
                return DialogAnimations.createInAnim(v);
            }

            @Override
            public Animator outAnim(View v) {
                return DialogAnimations.createOutAnim(v);
            }
        });
        // Each option writes its code (voice 0, shock 1, none 2) and updates the settings label
        // straight away, so the row matches the stored value without reloading the screen.
        builder.onClick(R.id.tv_voice, (dialog, v) -> {
            prefs.put("voice_mode_type", 0);
            tvRemindType.setText(R.string.remind_voice);
            dialog.dismiss();
        });
        builder.onClick(R.id.tv_shock, (dialog, v) -> {
            prefs.put("voice_mode_type", 1);
            tvRemindType.setText(R.string.remind_shock);
            dialog.dismiss();
        });
        builder.onClick(R.id.tv_no, (dialog, v) -> {
            prefs.put("voice_mode_type", 2);
            tvRemindType.setText(R.string.remind_no);
            dialog.dismiss();
        });
        builder.attachView(R.id.rtl_main);
        builder.show();
    }
}
