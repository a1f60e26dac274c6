/*
 * Static helpers for membership, statistics and storage. Ad and member status come from the remote
 * review and ad-display states plus stored flags, and getVip also accepts a seven-day window after
 * a stored time. getMostTreeName tallies successful tasks per tree, and getDialogPic maps the same
 * eleven names to images. The class also builds Realm configurations for the app's database files,
 * reads asset text, and fetches remote parameters through BFYRequest before calling back.
 */
package com.sydarex.pwc.hwbj4.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.sydarex.pwc.hwbj4.R;

import app.model.DownloadTask;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.TimeUtils;

import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class CommonUtil {
    /* 判断是会员 */
    public static boolean isVip() {
        // True when ads are off for everyone (review state, or the server says no ads) or the
        // isPro preference is set. getVip differs: it reads isVip through SPUtils and also checks
        // the time window.
        return !isShowAd() || PreferenceUtil.getBoolean("isPro", false);
    }

    /* 根据服务器是否需要展示广告 判断是否展示广告 */
    public static boolean isShowAd() {
        // Ads show only outside review and only when the server's ad state is on.
        return !BFYMethod.isReviewState() && BFYMethod.isShowAdState();
    }

    //得到种植成功次数最多的树名
    public static String getMostTreeName(RealmResults<DownloadTask> tasks) {
        // The eleven names that are counted; their order sets both the tie-break and the result
        // when nothing succeeded.
        String[] string = new String[]{"榕树","天堂鸟","龟背竹","多肉","蘑菇","芦荟","樟子松","沙柳","仙人掌","雪松","郁金香"};
        int zero = 0;
        int one = 0;
        int two = 0;
        int three = 0;
        int four = 0;
        int five = 0;
        int six = 0;
        int seven = 0;
        int eight = 0;
        int nine = 0;
        int ten = 0;

        // Only successful tasks whose name exactly matches one of these are counted; other names
        // are ignored, and a null task or null tree name throws.
        for (int i=0;i<tasks.size();i++){
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[0]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                zero++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[1])&& Objects.requireNonNull(tasks.get(i)).isSuccess()){
                one++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[2]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                two++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[3]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                three++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[4]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                four++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[5]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                five++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[6]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                six++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[7]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                seven++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[8]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                eight++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[9]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                nine++;
            }
            if(Objects.requireNonNull(tasks.get(i)).getTreeName().equals(string[10]) && Objects.requireNonNull(tasks.get(i)).isSuccess()){
                ten++;
            }
        }
        int[] array=new int[]{zero,one,two,three,four,five,six,seven,eight,nine,ten};
        int max=array[0];
        int maxIndex =0;
        // Works in two passes: first find the top count, then take the first index holding it.
        // Example: 多肉 3 and 雪松 3 with all others lower gives max 3 and index 3, so 多肉 is returned;
        // with no successes every count is 0 and 榕树 is returned.
        for(int i=0;i < array.length;i++){
            if(max < array[i]){
                max=array[i];
            }
        }

        for(int i=0;i<array.length;i++){
            if(array[i]==max){
                maxIndex=i;
                break;
            }
        }
        return string[maxIndex];
    }

    /**
     * Becomes true as soon as any task succeeded, which shows whether getMostTreeName's answer
     * rests on a success, since that method returns the first name when none did.
     */
    public static boolean getMostTreeNameBoolean(RealmResults<DownloadTask> tasks) {
        boolean isSuccessTree = false;
        for (int i=0;i<tasks.size();i++){
            if(tasks.get(i).isSuccess() ){
                isSuccessTree = true;
                break;
            }
        }
        return isSuccessTree;
    }


    //得到保持到弹窗的图片
    public static void getDialogPic(String s,ImageView bottomIv){
        // A name outside the eleven leaves the image unchanged; a null name throws, as a switch on
        // a null string does.
        switch (s){
            case "榕树":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_5);
                break;
            case "天堂鸟":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_8);
                break;
            case "龟背竹" :
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_1);
                break;
            case "多肉":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_2);
                break;
            case "蘑菇":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_3);
                break;
            case "芦荟":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_4);
                break;
            case "樟子松":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_6);
                break;
            case "沙柳":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_7);
                break;
            case "仙人掌":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_9);
                break;
            case "雪松":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_10);
                break;
            case "郁金香":
                bottomIv.setImageResource(R.mipmap.ic_dialog_tree_11);
                break;
            default:
                break;

        }
    }

    public static String getLocalAdJson() {
        String adJson = "{\"gdt_id\":\"\",\"tt_id\":\"\"}";
        return adJson;
    }

    /**
     * Uses the same file name as getTreeRealmConfig, so both describe the same tree.realm
     * database.
     */
    public static RealmConfiguration getWhiteRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        builder.name("tree.realm");
        return builder.build();
    }


    //剩余时间
    public static boolean getGapCountTime() {
        // A missing or non-positive stored time means there is no window.
        if(PreferenceUtil.getLong("is_vip_time",0)<=0){
            return false;
        }
        Date now = new Date(PreferenceUtil.getLong("is_vip_time",0));
        Date nowDate = new Date(System.currentTimeMillis());

        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        // Milliseconds are dropped from both times before the difference is taken in whole
        // seconds.
        cal.set(Calendar.MILLISECOND, 0);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(nowDate);
        cal2.set(Calendar.MILLISECOND, 0);

        int nowInt = (int)((cal2.getTime().getTime() - cal.getTime().getTime())/1000);
        if(nowInt<0){
            return false;
        }
        // The window runs from 0 to 604800 seconds (seven days), inclusive. Example: a time stored
        // three days ago gives 259200, so true; eight days ago gives 691200, so false; a future
        // time gives a negative value, so false.
        if(nowInt>60 * 60 * 24*7){
            return false;
        }
        return true;
    }

    //获取价格
    public static String getPrice(){
        // The remote "money" parameter as text, or "0.2" when unset.
        String price = BFYConfig.getOtherParamsForKey("money", "0.2");
        return price;
    }



    public static RealmConfiguration getMusicRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.name("music.realm");
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        return builder.build();
    }

    public static RealmConfiguration getTreeRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        builder.name("tree.realm");
        return builder.build();
    }

    public static RealmConfiguration getTreeStateRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        builder.name("treeState.realm");
        return builder.build();
    }

    public static boolean getVip() {
        // Review state or ads off also count as membership, as in isVip, but the stored flag here
        // is the SPUtils isVip key written by setVip.
        if (BFYMethod.isReviewState() || !BFYMethod.isShowAdState() || SPUtils.getInstance().getBoolean("isVip", false)) {
            return true;
        }else if(getGapCountTime()){
            return true;
        }
        else {
            // For non-members, the stored ad_date written by setDate is cleared.
            SPUtils.getInstance().put("ad_date", "");
            TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
            return false;
        }
    }

    public static void showToast(Context context,String msg) {
        // Always uses the long duration.
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void setDate(String date){
        SPUtils.getInstance().put("ad_date",date);
    }

    public static void setVip(boolean b){
        SPUtils.getInstance().put("isVip", b);
    }

    public static RealmConfiguration getFocusResultRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.name("focusResult.realm");
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        return builder.build();
    }

    public static RealmConfiguration getTagRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.name("tag.realm");
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        return builder.build();
    }

    public static RealmConfiguration getFocusSettingRealmConfig() {
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
        builder.schemaVersion(0);
        builder.name("focusSetting.realm");
        builder.allowWritesOnUiThread(true);
        builder.allowQueriesOnUiThread(true);
        return builder.build();
    }

    public static String getJson(Context context,String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bf = null;
        AssetManager assetManager = context.getAssets();
        try {
            // Decodes the asset with the platform default charset.
            bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            // Lines are joined without separators, so a file with lines "a" and "b" gives "ab".
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // A read failure is logged, and the text read so far, possibly none, is returned.
            e.printStackTrace();
        } finally {
            // Errors while closing are swallowed.
            CloseUtils.closeIOQuietly(bf);
        }
        return stringBuilder.toString();
    }

    public static void initDaHangHaiParams(IDaHangHaiParamsCallback iDaHangHaiParamsCallback) {
        // Captured before the fetch, so it reflects whether update_version was empty in the
        // parameters held before this refresh.
        boolean finalSetAudit = BFYConfig.getOtherParamsForKey("update_version", "").equals("");
        BFYRequest.getTimeStamp((success, timeStamp) -> {
            if (success) {
                // With a server timestamp, parameters are requested using it and the last update
                // time.
                BFYRequest.getParams(timeStamp, BFYConfig.getLastUpdateTime(), success1 -> {
                    Log.e("asfafa0", "asd= " + BFYConfig.getOtherParamsForKey("isNeedAmend",""));
                    // The callback runs before isAudit is written.
                    iDaHangHaiParamsCallback.onResult(success1);
                    if (finalSetAudit) {
                        PreferenceUtil.put("isAudit", false);
                    }
                });
            } else {
                // Without a server timestamp, the local time in seconds is sent instead.
                BFYRequest.getParams(String.valueOf(System.currentTimeMillis() / 1000), BFYConfig.getLastUpdateTime(), success1 -> {
                    iDaHangHaiParamsCallback.onResult(success1);
                    if (finalSetAudit) {
                        PreferenceUtil.put("isAudit", false);
                    }
                });
            }
        });
    }

    /**
     * Receives whether the parameter request succeeded.
     */
    public interface IDaHangHaiParamsCallback{
        void onResult(boolean success);
    }
}
