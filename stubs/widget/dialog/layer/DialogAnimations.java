// Stand-in for the dialog layer library (not served): the content animations, a fade in and out.
package widget.dialog.layer;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public final class DialogAnimations {

    private DialogAnimations() {
    }

    public static Animator createInAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 0f, 1f);
    }

    public static Animator createOutAnim(View target) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f);
    }
}
