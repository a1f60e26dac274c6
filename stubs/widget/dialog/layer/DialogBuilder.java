// Stand-in for the dialog layer library (not served): shows a layout in a full-screen window over the
// activity, on a background colour or a blurred copy of the screen, and closes it by the given rules.
package widget.dialog.layer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class DialogBuilder {

    private final Activity activity;
    private final Map<Integer, DialogCallbacks.ClickCallback> clicks = new LinkedHashMap<>();
    private int layoutId;
    private boolean cancelableOnTouchOutside = true;
    private boolean cancelableOnBackPressed = true;
    private int backgroundColor = Color.TRANSPARENT;
    private float backgroundBlurPercent;
    private int gravity = Gravity.CENTER;
    private long animDuration = -1;
    private DialogCallbacks.AnimCallbacks contentAnim;
    private DialogCallbacks.DataBinder dataBinder;
    private DialogCallbacks.VisibleCallbacks visibleCallbacks;
    private Dialog dialog;
    private FrameLayout root;
    private View content;
    private boolean showing;

    private DialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public static DialogBuilder with(Context context) {
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new DialogBuilder((Activity) context);
    }

    public DialogBuilder layout(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogBuilder cancelableOnTouchOutside(boolean cancelable) {
        cancelableOnTouchOutside = cancelable;
        return this;
    }

    public DialogBuilder cancelableOnBackPressed(boolean cancelable) {
        cancelableOnBackPressed = cancelable;
        return this;
    }

    public DialogBuilder backgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    /** Blurs the screen behind the dialog over this share of its shorter side. */
    public DialogBuilder backgroundBlurPercent(float percent) {
        backgroundBlurPercent = percent;
        return this;
    }

    public DialogBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder animDuration(long duration) {
        animDuration = duration;
        return this;
    }

    public DialogBuilder contentAnim(DialogCallbacks.AnimCallbacks anim) {
        contentAnim = anim;
        return this;
    }

    public DialogBuilder bindData(DialogCallbacks.DataBinder binder) {
        dataBinder = binder;
        return this;
    }

    public DialogBuilder onClick(int id, DialogCallbacks.ClickCallback callback) {
        clicks.put(id, callback);
        return this;
    }

    /** The same, with the callback first, for any number of views. */
    public DialogBuilder onClick(DialogCallbacks.ClickCallback callback, int... ids) {
        for (int id : ids) {
            clicks.put(id, callback);
        }
        return this;
    }

    public DialogBuilder onClickToDismiss(int id, DialogCallbacks.ClickCallback callback) {
        clicks.put(id, (builder, view) -> {
            callback.onClick(builder, view);
            builder.dismiss();
        });
        return this;
    }

    /** A tap on any of these views closes the dialog. */
    public DialogBuilder attachView(int... ids) {
        for (int id : ids) {
            clicks.put(id, (builder, view) -> builder.dismiss());
        }
        return this;
    }

    public DialogBuilder onVisibleChange(DialogCallbacks.VisibleCallbacks callbacks) {
        visibleCallbacks = callbacks;
        return this;
    }

    public void show() {
        if (showing) {
            return;
        }
        showing = true;
        root = new FrameLayout(activity);
        Drawable background = new ColorDrawable(backgroundColor);
        if (backgroundBlurPercent > 0) {
            background = new LayerDrawable(new Drawable[]{blurredScreen(), background});
        }
        root.setBackground(background);
        root.setOnClickListener(v -> {
            if (cancelableOnTouchOutside) {
                dismiss();
            }
        });
        content = LayoutInflater.from(activity).inflate(layoutId, root, false);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = gravity;
        // Taps on the content stay there and never count as taps on the background.
        content.setClickable(true);
        root.addView(content);
        for (Map.Entry<Integer, DialogCallbacks.ClickCallback> click : clicks.entrySet()) {
            DialogCallbacks.ClickCallback callback = click.getValue();
            root.findViewById(click.getKey()).setOnClickListener(v -> callback.onClick(this, v));
        }
        if (dataBinder != null) {
            dataBinder.bind(this);
        }
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                if (cancelableOnBackPressed) {
                    DialogBuilder.this.dismiss();
                }
            }
        };
        dialog.setContentView(root);
        dialog.show();
        if (contentAnim != null) {
            start(contentAnim.inAnim(content));
        }
        if (visibleCallbacks != null) {
            visibleCallbacks.onShow(this);
        }
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (visibleCallbacks != null) {
            visibleCallbacks.onDismiss(this);
        }
        Dialog closing = dialog;
        if (contentAnim == null || activity.isFinishing()) {
            close(closing);
            return;
        }
        Animator out = contentAnim.outAnim(content);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                close(closing);
            }
        });
        start(out);
    }

    public boolean isShowing() {
        return showing;
    }

    public <V extends View> V getView(int id) {
        return root.findViewById(id);
    }

    private void start(Animator animator) {
        if (animDuration >= 0) {
            animator.setDuration(animDuration);
        }
        animator.start();
    }

    private void close(Dialog closing) {
        // A destroyed activity has already taken its windows with it.
        if (!activity.isDestroyed()) {
            closing.dismiss();
        }
    }

    private Drawable blurredScreen() {
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Shrunk by the radius and stretched back with filtering, each point spreads over that radius.
        float radius = Math.max(1f, backgroundBlurPercent * Math.min(shot.getWidth(), shot.getHeight()));
        Bitmap small = Bitmap.createScaledBitmap(shot, Math.max(1, Math.round(shot.getWidth() / radius)),
                Math.max(1, Math.round(shot.getHeight() / radius)), true);
        return new BitmapDrawable(activity.getResources(), small);
    }
}
