/*
 * Supplies a ValueAnimator update listener whose callback does nothing on each animation frame.
 */
package app.anim;

import android.animation.ValueAnimator;

public class EmptyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //Empty
    }
}
