/*
 * Looks up the seven views of an achievement tree row by id and stores them on the ViewHolder's
 * fields; unbind nulls the same fields and can run only once.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class AchievementTreeAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind; a second unbind throws instead of clearing again.
     */
    public AchievementTreeAdapter.ViewHolder target;

    @UiThread
    public AchievementTreeAdapter$ViewHolder_ViewBinding(AchievementTreeAdapter.ViewHolder target,
                                                         View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or holds a different view type.
        target.tvTreeName = Utils.findRequiredViewAsType(source, R.id.tvTreeName, "field 'tvTreeName'", TextView.class);
        target.tvTreeAmount = Utils.findRequiredViewAsType(source, R.id.tvTreeAmount, "field 'tvTreeAmount'", TextView.class);
        // tvNone is fetched as a plain View with no type check, matching its View field.
        target.tvNone = Utils.findRequiredView(source, R.id.tvNone, "field 'tvNone'");
        target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
        target.ivGreenBg = Utils.findRequiredViewAsType(source, R.id.ivGreenBg, "field 'ivGreenBg'", ImageView.class);
        target.ivTheLock = Utils.findRequiredViewAsType(source, R.id.ivTheLock, "field 'ivTheLock'", ImageView.class);
        target.clCardView = Utils.findRequiredViewAsType(source, R.id.clCardView, "field 'clCardView'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AchievementTreeAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind hit the check above.
        this.target = null;

        target.tvTreeName = null;
        target.tvTreeAmount = null;
        target.tvNone = null;
        target.ivTreeType = null;
        target.ivGreenBg = null;
        target.ivTheLock = null;
        target.clCardView = null;
    }
}
