/*
 * Looks up the seven views of a favorite group row by id and stores them on the ViewHolder; unbind
 * nulls them again and refuses a second call.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class MyGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    public MyGroupAdapter.ViewHolder target;

    @UiThread
    public MyGroupAdapter$ViewHolder_ViewBinding(MyGroupAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the row layout lacks the id or the view has another type, with the
        // quoted text naming the field.
        target.tvTreeName = Utils.findRequiredViewAsType(source, R.id.tvTreeName, "field 'tvTreeName'", TextView.class);
        target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
        target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
        // vTagColor is fetched without a type check, as its field is a plain View.
        target.vTagColor = Utils.findRequiredView(source, R.id.vTagColor, "field 'vTagColor'");
        target.tvPlant = Utils.findRequiredViewAsType(source, R.id.tvPlant, "field 'tvPlant'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyGroupAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTreeName = null;
        target.ivTreeType = null;
        target.tvTime = null;
        target.tvMusicName = null;
        target.tvTagName = null;
        target.vTagColor = null;
        target.tvPlant = null;
    }
}
