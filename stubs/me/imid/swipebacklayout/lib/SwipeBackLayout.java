// Stand-in for the swipe-back library (not served): plain. The screens only switch the gesture off,
// and no swipe-back gesture exists here.
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {

    public void setEnableGesture(boolean enable) {
    }
}
