/*
 * Helpers for the rest of the app: listing launchable apps, finding the home app, copying a view
 * into a bitmap, saving that bitmap to the gallery and sharing it, and playing a one-off sound.
 */
package com.sydarex.pwc.hwbj4.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
    /* 可启动的应用（不含本应用），按包名排序 */
    public static List<PackageInfo> getAllApps(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> apps = new ArrayList<>();
        // Flags 0 asks for basic package info only.
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            // Skips this app and any package with no launcher entry, since those have no launch
            // intent.
            if (!info.packageName.equals(context.getPackageName())
                    && packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                apps.add(info);
            }
        }
        // String.compareTo sorts by character code, so upper-case names come before lower-case
        // ones.
        Collections.sort(apps, (a, b) -> a.packageName.compareTo(b.packageName));
        return apps;
    }

    /* 默认桌面的包名 */
    public static String getLauncherPackageName(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Returns "" when no home activity resolves.
        return info == null || info.activityInfo == null ? "" : info.activityInfo.packageName;
    }

    public static Bitmap viewConversionBitmap(View view) {
        // The view has to be laid out already: a width or height of 0 makes createBitmap throw.
        // Drawing copies whatever the view shows at that moment.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /* 保存到相册，返回图片的 Uri，失败为 null */
    public static Uri saveImageToAlbum(Activity activity, Bitmap bitmap) {
        // The title is "tree_" plus the current time. insertImage returns null when the insert
        // fails.
        String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                "tree_" + System.currentTimeMillis(), null);
        return uri == null ? null : Uri.parse(uri);
    }

    public static void saveImageAndShare(Activity activity, Bitmap bitmap) {
        Uri uri = saveImageToAlbum(activity, bitmap);
        if (uri == null) {
            return;
        }
        // The read grant lets the receiving app open the content URI.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null title leaves the chooser with its default title.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void playSound(Context context, int raw) {
        // create returns null when the resource cannot be loaded, and then nothing plays.
        MediaPlayer player = MediaPlayer.create(context, raw);
        if (player == null) {
            return;
        }
        // Every call gets its own player, which frees itself when it finishes, so sounds can
        // overlap.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }
}
