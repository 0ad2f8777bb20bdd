/*
 * Runs a timing loop for a ColorPointMoveLoadingView until the view's running flag turns false.
 * Each pass sleeps intervalTime ms, calls the transformation listener if one is set, and requests
 * a redraw through postInvalidate. The sleep blocks, so this loop belongs on a background thread.
 * An interrupt only prints the trace, and the loop carries on.
 */
package cn.telmelin.com.telmelin.widget;

class LoadingRunnable implements Runnable {

    final ColorPointMoveLoadingView view;

    LoadingRunnable(ColorPointMoveLoadingView view) {
        this.view = view;
    }


    @Override
    public void run() {

        while (view.running) {
            try {
                // 间隔一段时间后继续运行
                Thread.sleep(view.intervalTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // 每隔n毫秒运行
            if (view.applyTransformationListener != null) {
                view.applyTransformationListener.onCompleted();
            }

            // 判断这个view是否已经显示出来
            if (view.getWindowToken() != null) {
                view.postInvalidate();
            }
        }
    }
}
