package focus.app.main.core;

import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.util.DateUtils;

import app.model.DownloadTask;
import io.realm.Realm;

/**
 * Records the running session as given up: its end time, the whole minutes focused so far, the
 * failure and the day it started.
 */
public class FocusFailTransaction implements Realm.Transaction {
    private final PlantingActivity activity;

    public FocusFailTransaction(PlantingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void execute(Realm realm) {
        DownloadTask focusResult = activity.getFocusResult();
        focusResult.setEndTime(System.currentTimeMillis());
        focusResult.setFocusTime(activity.getElapsedMillis() / 60000);
        focusResult.setSuccess(false);
        focusResult.setDate(DateUtils.convertToHMS(focusResult.getStartTime(), "yyyy.MM.dd"));
    }
}
