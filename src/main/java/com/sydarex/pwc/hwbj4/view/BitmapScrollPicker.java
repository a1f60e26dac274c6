/*
 * Draws each picker cell as a bitmap scaled to fit inside it, dimming every cell except the
 * selected one. Scrolling, snapping and selection all come from ScrollPickerView.
 */
package com.sydarex.pwc.hwbj4.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/* 图片滚动选择器：每个格子画一张图，未选中的半透明 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    /**
     * Bitmap filtering smooths the scaled image.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * A single rectangle is reused for every draw so no object is created per frame.
     */
    private final RectF rect = new RectF();

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, Bitmap bitmap, float left, float width, boolean selected) {
        if (bitmap == null) {
            return;
        }
        // The bitmap keeps its aspect ratio and is centred in its cell.
        float scale = Math.min(width / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        // For example, a 100-wide, 80-high cell and a 200×100 bitmap give scale min(0.5, 0.8) =
        // 0.5. The image is then 100×50, placed from left to left+100 and from 15 to 65
        // vertically.
        rect.set(left + (width - w) / 2, (getHeight() - h) / 2, left + (width + w) / 2, (getHeight() + h) / 2);
        // 110 of 255 is about 43% opacity.
        paint.setAlpha(selected ? 255 : 110);
        canvas.drawBitmap(bitmap, null, rect, paint);
    }
}
