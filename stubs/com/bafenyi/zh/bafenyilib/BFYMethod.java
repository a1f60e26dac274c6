// Stand-in for the maker's SDK (bafenyilib) entry points: review and ad state, rating, sharing and
// the SDK's web pages. No maker server here: the app is never in review and always shows ads, so
// VIP is never free.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.bafenyi.zh.bafenyilib.activity.WebActivity;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

public class BFYMethod {

    public static boolean isReviewState() {
        return false;
    }

    public static boolean isShowAdState() {
        return true;
    }

    /** Opens this app's page in the app store, if the device has one. */
    public static void score(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Shares the app's name as plain text through the system chooser. */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(intent, null));
    }

    public static void openUrl(Activity activity, UrlType urlType) {
        activity.startActivity(new Intent(activity, WebActivity.class).putExtra("urlType", urlType.name()));
    }
}
