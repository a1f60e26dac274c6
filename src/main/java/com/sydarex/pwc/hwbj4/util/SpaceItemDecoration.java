/*
 * Gives every RecyclerView item the same space on each side, read from the map passed in.
 */
package com.sydarex.pwc.hwbj4.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/* 每个 item 四周的间距（px），键为 top/bottom/left/right_decoration */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final HashMap<String, Integer> spaces;

    public SpaceItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Each value is unboxed to int, so a missing key throws NullPointerException during
        // layout. The map is kept by reference and read on every call, so later changes to it
        // apply at the next layout.
        outRect.set(spaces.get("left_decoration"), spaces.get("top_decoration"),
                spaces.get("right_decoration"), spaces.get("bottom_decoration"));
    }
}
