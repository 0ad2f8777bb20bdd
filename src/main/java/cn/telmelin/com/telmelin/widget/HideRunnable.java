/*
 * Task posted by FloatingHint.show and hide that removes the hint's view from the window.
 */
package cn.telmelin.com.telmelin.widget;

class HideRunnable implements Runnable {
    final FloatingHint owner;

    HideRunnable(FloatingHint toast) {
        this.owner = toast;
    }

    public void run() {
        owner.removeFromWindow();
    }
}
