package com.sydarex.pwc.hwbj4.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.util.DateUtils;

import app.model.TaskRule;

/**
 * The overlay shown over other apps during a focus session: the tree and the time left. A tap
 * brings the app back and closes it. dismiss() may be called from any thread.
 */
public class FloatingView {
    private final Context context;
    private final TaskRule tree;
    private final WindowManager windowManager;
    private final View view;
    private final ImageView ivTreeType;
    private final TextView tvTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean showing;

    public FloatingView(Context context, TaskRule tree) {
        // The application context outlives the screen, and Glide does not pause its requests
        // while the screen is stopped, which it is whenever this view shows.
        this.context = context.getApplicationContext();
        this.tree = tree;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        view = LayoutInflater.from(context).inflate(R.layout.view_floating, null);
        ivTreeType = view.findViewById(R.id.ivTreeType);
        tvTime = view.findViewById(R.id.tvTime);
        view.setOnClickListener(v -> {
            ((PlantingActivity) context).bringAppToFront(this.context);
            dismiss();
        });
    }

    public void show() {
        if (showing) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.END;
        windowManager.addView(view, params);
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    /* 初始数据：树和剩余时间 */
    public void setData(long remainingMs) {
        Glide.with(context).load(tree.getImage()).into(ivTreeType);
        setTime(remainingMs);
    }

    /* 剩余时间，每次计时回调时更新 */
    public void setTime(long remainingMs) {
        // "mm" wraps at an hour, so longer times print whole minutes, as the focus screen does.
        tvTime.setText(remainingMs > 3600000 ? remainingMs / 60000 + ":" + DateUtils.convertToHMS(remainingMs, "ss")
                : DateUtils.convertToHMS(remainingMs, "mm:ss"));
    }

    public void dismiss() {
        showing = false;
        handler.post(() -> {
            if (view.getParent() != null) {
                windowManager.removeView(view);
            }
        });
    }
}
