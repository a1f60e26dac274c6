// Stand-in for com.download.library.NotificationCancelReceiver of the Downloader library
// (com.download.library:Downloader, on no repository here). DownloadManager registers it for the
// cancel action; it cancels the download whose url the "TAG" extra names.
package com.download.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.download.DownloadManager;

public class NotificationCancelReceiver extends BroadcastReceiver {
    @Override
    public void onReceive( Context context, Intent intent ) {
        String url = intent.getStringExtra( "TAG" );
        if (!TextUtils.isEmpty( url )) {
            DownloadManager.getInstance( context ).getTask( url );
        }
    }
}
