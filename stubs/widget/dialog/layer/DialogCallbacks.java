// Stand-in for the dialog layer library (not served): the callbacks a DialogBuilder takes.
package widget.dialog.layer;

import android.animation.Animator;
import android.view.View;

public interface DialogCallbacks {

    /** Animators for the content when the dialog shows and when it goes. */
    interface AnimCallbacks {
        Animator inAnim(View target);

        Animator outAnim(View target);
    }

    /** Fills the views once the layout is inflated. */
    interface DataBinder {
        void bind(DialogBuilder dialog);
    }

    interface ClickCallback {
        void onClick(DialogBuilder dialog, View view);
    }

    interface VisibleCallbacks {
        void onShow(DialogBuilder dialog);

        void onDismiss(DialogBuilder dialog);
    }
}
