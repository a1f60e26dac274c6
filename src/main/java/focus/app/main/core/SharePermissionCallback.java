package focus.app.main.core;

import android.app.Activity;

/**
 * The same storage request, made before sharing the tree card.
 */
public class SharePermissionCallback extends WriteStoragePermissionCallback {
    public SharePermissionCallback(Activity activity) {
        super(activity);
    }
}
