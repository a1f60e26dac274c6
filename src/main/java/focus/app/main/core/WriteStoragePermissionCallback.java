package focus.app.main.core;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.sydarex.pwc.hwbj4.util.OnClickCallBack;

/**
 * After the storage explanation is accepted, asks the system for write then read storage (request
 * 1011); the answer reaches the activity's waiting permission handler.
 */
public class WriteStoragePermissionCallback implements OnClickCallBack {
    private final Activity activity;

    public WriteStoragePermissionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OnConfirm() {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1011);
    }

    @Override
    public void OnRejection() {
    }
}
