/*
 * Looks up the name, color swatch, row container and divider of a tag row by id and stores them on
 * the ViewHolder; unbind nulls them and throws if run twice.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class DialogTagSelect$ViewHolder_ViewBinding implements Unbinder {
    public DialogTagSelect.ViewHolder target;

    @UiThread
    public DialogTagSelect$ViewHolder_ViewBinding(DialogTagSelect.ViewHolder target,
                                                  View source) {
        this.target = target;

        target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
        // vTagColor and view_line are taken as plain Views with no type check.
        target.vTagColor = Utils.findRequiredView(source, R.id.vTagColor, "field 'vTagColor'");
        target.clTagView = Utils.findRequiredViewAsType(source, R.id.clTagView, "field 'clTagView'", ConstraintLayout.class);
        // Throws if the row layout has no view with this id.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogTagSelect.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind fail the check above.
        this.target = null;

        target.tvTagName = null;
        target.vTagColor = null;
        target.clTagView = null;
        target.view_line = null;
    }
}
