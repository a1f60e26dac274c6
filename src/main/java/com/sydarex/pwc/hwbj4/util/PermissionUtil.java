/*
 * Checks and requests two special permissions, usage access and drawing over other apps. A check
 * reads the current grant; a request only opens the matching system settings page for a result,
 * with a separate code for each page. Those codes let onActivityResult tell the two returns apart,
 * and the check methods then show whether the user granted anything.
 */
package com.sydarex.pwc.hwbj4.util;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

public class PermissionUtil {
    /* 悬浮窗权限 request code */
    private static final int REQUEST_LAYER = 20001;
    /* 使用情况访问权限 request code */
    private static final int REQUEST_APP_USAGE = 20002;

    public static boolean checkAppUsagePermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Only MODE_ALLOWED counts as granted. Any other mode, MODE_DEFAULT included, gives false.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean checkFloatPermission(Context context) {
        // Before Android 6 the overlay permission is granted at install.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public static void requestAppUsagePermission(Activity activity) {
        activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), REQUEST_APP_USAGE);
    }

    public static void requestLayerPermission(Activity activity) {
        // The package: URI opens the overlay page for this app directly instead of the list of all
        // apps.
        activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())), REQUEST_LAYER);
    }
}
