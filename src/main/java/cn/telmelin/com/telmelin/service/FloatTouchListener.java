package cn.telmelin.com.telmelin.service;

import android.view.MotionEvent;
import android.view.View;

import cn.telmelin.com.telmelin.MainActivity;
import cn.telmelin.com.telmelin.util.Logger;

class FloatTouchListener implements View.OnTouchListener {
    final FloatService service;

    FloatTouchListener(FloatService floatService) {
        this.service = floatService;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.service.rawX = event.getRawX();
        this.service.rawY = event.getRawY() - 25.0f;
        switch (event.getAction()) {
            // Records where the finger landed and when, for the tap test on release.
            case MotionEvent.ACTION_DOWN:
                this.service.touchOffsetX = event.getX();
                this.service.touchOffsetY = this.service.floatView.getHeight() / 2 + event.getY();
                this.service.pressX = event.getX();
                this.service.pressY = event.getY();
                this.service.lastTapTime = System.currentTimeMillis();
                break;
            // For example, 3 px of drift on each axis over 150 ms still opens the main screen.
            case MotionEvent.ACTION_UP:
                this.service.releaseX = event.getX();
                this.service.releaseY = event.getY();
                long currentTime = System.currentTimeMillis();
                // A short touch that barely moved counts as a tap
                if (Math.abs(this.service.pressX - this.service.releaseX) < 6.0f
                        && Math.abs(this.service.pressY - this.service.releaseY) < 6.0f
                        && currentTime - this.service.lastTapTime < 200) {
                    MainActivity.launch(this.service, 3, true);
                } else if (this.service.userMoved) {
                    Logger.logDebug("float", "mIsUserMove");
                    this.service.resetPosition();
                }
                break;
            // Every move event repositions the window.
            case MotionEvent.ACTION_MOVE:
                this.service.moveX = event.getX();
                this.service.moveY = this.service.floatView.getHeight() / 2 + event.getY();
                this.service.updateWindowPosition(true);
                break;
        }
        // Always consumes the event, so later move and up events keep arriving.
        return true;
    }
}
