/*
 * Task posted by FloatingHint.show that adds the pending hint view to the window on the handler's
 * thread.
 */
package cn.telmelin.com.telmelin.widget;

class ShowRunnable implements Runnable {
    final FloatingHint owner;

    ShowRunnable(FloatingHint toast) {
        this.owner = toast;
    }

    public void run() {
        owner.addToWindow();
    }
}
