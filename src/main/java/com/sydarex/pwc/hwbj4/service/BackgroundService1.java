/*
 * Keeps a foreground service running during a focus session and polls, every two seconds on a
 * worker thread, which app is on top. monitorState ties the pieces together. onStartCommand sets
 * it to 1 and starts a ForegroundWatcher. The watcher's first loop posts a FlagWithId event and
 * drops the state to 0 once the user moves to an app that is not this one, the launcher, a
 * whitelisted package or the lock screen. The second loop then waits for a return and restarts
 * checking in a fresh thread, while onDestroy sets destroyed and state 2 to end both loops.
 */
package com.sydarex.pwc.hwbj4.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.model.FlagWithId;
import app.whitelist.WhitelistRepo;

import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.util.UsageStatsUtils;
import com.sydarex.pwc.hwbj4.util.Utils;

import org.greenrobot.eventbus.EventBus;

public class BackgroundService1 extends Service {

    // 通知ID
    public int notificationId = 111;

    /**
     * 1 while the watcher checks the top app, 0 after the user has left and it waits for a return,
     * and 2 once the service is destroyed; it is volatile so the watcher thread sees writes made
     * by onStartCommand and onDestroy.
     */
    volatile
    public int monitorState;

    /** Set when the service is destroyed: a watcher that passes it ends and starts no other. */
    public volatile boolean destroyed;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // This registration is undone in onUnbind; returning null gives binding clients no binder.
        EventBus.getDefault().register(this);
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 获取前台通知
        Notification notification = buildNotification();
        // 将服务置于前台
        startForeground(notificationId, notification);
        // Runs before any watcher starts, since onCreate precedes onStartCommand.
        WhitelistRepo.queryAll();
    }

    // 创建一个通知,显示在下拉通知中
    public final Notification buildNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from Android O; on older versions NotificationCompat ignores the
        // builder's channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            // This id must match the channel id given to the builder below.
            NotificationChannel notificationChannel = new NotificationChannel("notification_channel_id_01", "Foreground Service Notification", importance);
            notificationChannel.setDescription("Channel description");
            //开启通知指示灯
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification_channel_id_01");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getResources().getString(R.string.app_name));
        builder.setContentText("正在专注中...");
        builder.setWhen(System.currentTimeMillis());
        Intent nfIntent = new Intent(this, PlantingActivity.class);
        // Tapping the notification opens PlantingActivity; FLAG_UPDATE_CURRENT reuses a pending
        // intent with request code 1 and updates its extras.
        builder.setContentIntent(PendingIntent.getActivity(this, 1, nfIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        return builder.build();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        monitorState = 0;
        // Neither 0 nor 1: the polling loop ends too, so the thread ends with the service.
        monitorState = 2;
        // Passing true also removes the notification posted in onCreate.
        stopForeground(true);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EventBus.getDefault().unregister(this);
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command launches another watcher thread, so repeated starts while one is
        // running leave several threads polling at once.
        monitorState = 1;
        new Thread(new ForegroundWatcher()).start();
        Log.i("PackageName", "name: " + getPackageName());
        Log.i("LauncherPackageName", "name: " + Utils.getLauncherPackageName(getApplicationContext()));
        return super.onStartCommand(intent, flags, startId);
    }

    public class ForegroundWatcher implements Runnable {
        @Override
        public void run() {
            // This loop ends either when the user leaves the allowed apps (the state is set to 0
            // below) or when onDestroy sets 2.
            while (monitorState == 1) {
                if (destroyed) {
                    break;
                }
                String top = UsageStatsUtils.getTopApp(MyApplication.getInstance());
                Log.e("3212131232", "run:11 " + UsageStatsUtils.getForegroundApp(MyApplication.getInstance()));
                Log.e("3212131232", "run:22 " + UsageStatsUtils.getTopApp(MyApplication.getInstance()));
                KeyguardManager manager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
                // A locked screen counts as on task, so locking the phone mid-session never
                // triggers the leave event.
                boolean lock = manager.inKeyguardRestrictedInputMode();
                //获取正在运行的APP包名与检测是否在白名单内
                if (!top.equals(getPackageName()) && WhitelistRepo.countByPackageName(top) == 0 && !top.equals("unknown") && !top.equals(Utils.getLauncherPackageName(getApplicationContext())) && !lock) {
                    EventBus.getDefault().post(new FlagWithId(false, 1));
                    // Dropping to 0 ends this loop after the sleep and hands control to the
                    // waiting loop below.
                    monitorState = 0;
                } else {
                    // While the user is on task, any floating window shown by PlantingActivity is
                    // closed.
                    if (PlantingActivity.floatingView != null && PlantingActivity.floatingView.isShowing()) {
                        PlantingActivity.floatingView.dismiss();
                    }
                }
                try {
                    // Two-second poll interval; an interrupt is only logged and the loop
                    // continues.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Entered when the first loop ended with state 0; with state 2 from onDestroy it is
            // skipped and the thread ends.
            while (monitorState == 0) {
                if (destroyed) {
                    break;
                }
                // Back on task, the watcher checks again from the start, and its first pass closes
                // the floating window.
                if (isOnTask(UsageStatsUtils.getTopApp(MyApplication.getInstance()))) {
                    monitorState = 1;
                    new Thread(new ForegroundWatcher()).start();
                    // This thread ends once it hands off to the new watcher.
                    break;
                }
                UsageStatsUtils.getTopActivityPackageName(MyApplication.getInstance());
                Log.e("3212131232", "run:33 " + UsageStatsUtils.getForegroundApp(MyApplication.getInstance()));
                Log.e("3212131232", "run:44 " + UsageStatsUtils.getTopApp(MyApplication.getInstance()));
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /* 本应用、桌面、白名单应用或锁屏 */
    private boolean isOnTask(String top) {
        // Unlike the first loop's test, an "unknown" top app does not count as on task here, so
        // the waiting loop keeps waiting while it is reported.
        KeyguardManager manager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        return top.equals(getPackageName()) || WhitelistRepo.countByPackageName(top) > 0
                || top.equals(Utils.getLauncherPackageName(getApplicationContext())) || manager.inKeyguardRestrictedInputMode();
    }

}
