/*
 * Slides the float view to the right edge when rawX is past the middle of the screen, and to the
 * left edge otherwise. Each step shrinks the remaining distance, writes the new rawX into the
 * shared FloatService fields and sleeps 10 ms. It then posts message 0 to uiHandler, whose handler
 * redraws the window from those fields. Message 1 follows once the distance reaches zero, and
 * touchOffsetX is cleared.
 */
package cn.telmelin.com.telmelin.service;

/**
 * Slides the float view step by step to the nearest screen edge.
 */
class FloatEdgeRunnable implements Runnable {
    final FloatService service;

    FloatEdgeRunnable(FloatService floatService) {
        this.service = floatService;
    }

    @Override
    public void run() {
        if (this.service.rawX > this.service.screenWidth / 2) {
            // realX is the gap from rawX to the point half a view width inside the right edge. For
            // example, screenWidth 1080, view width 100 and rawX 800 give 1080 - 50 - 800 = 230.
            float realX = this.service.screenWidth - this.service.floatView.getWidth() / 2 - this.service.rawX;
            while (realX > 0.0f) {
                this.service.edgeStep = computeEdgeStep(realX);
                realX -= this.service.edgeStep;
                // Clamping the last step to zero lands the view exactly on the edge and ends the
                // loop.
                if (realX < 0.0f) {
                    realX = 0.0f;
                }
                this.service.rawX = this.service.screenWidth - this.service.floatView.getWidth() / 2 - realX;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                this.service.uiHandler.sendEmptyMessage(0);
            }
        } else {
            float realX = this.service.rawX;
            while (realX > 0.0f) {
                this.service.edgeStep = computeEdgeStep(realX);
                realX -= this.service.edgeStep;
                if (realX < 0.0f) {
                    realX = 0.0f;
                }
                this.service.rawX = realX;
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                this.service.uiHandler.sendEmptyMessage(0);
            }
        }
        this.service.uiHandler.sendEmptyMessage(1);
        this.service.touchOffsetX = 0.0f;
    }

    /**
     * Splits half the screen into three integer-sized segments and moves faster when farther away.
     * With screenWidth 1080 the segment is 180. Distances above 360 step 45, above 180 step 25,
     * below 180 step 20, and exactly 180 steps 1.
     */
    private float computeEdgeStep(float distance) {
        int segment = (this.service.screenWidth / 2) / 3;
        return distance > segment * 2 ? segment / 4 : distance > segment ? segment / 7 : distance < segment ? segment / 9 : 1.0f;
    }
}
