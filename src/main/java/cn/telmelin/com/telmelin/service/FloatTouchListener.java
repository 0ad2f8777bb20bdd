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
            // Action 0 is ACTION_DOWN: records where the finger landed and when, for the tap test
            // on release.
            case 0:
                this.service.touchOffsetX = event.getX();
                this.service.touchOffsetY = ((float) (this.service.floatView.getHeight() / 2)) + event.getY();
                this.service.dragX = event.getX();
                this.service.dragDistance = event.getY();
                this.service.lastTapTime = System.currentTimeMillis();
                break;
            // Action 1 is ACTION_UP. For example, 3 px of drift on each axis over 150 ms still
            // opens the main screen.
            case 1:
                this.service.dragY = event.getX();
                this.service.velocityY = event.getY();
                long currentTime = System.currentTimeMillis();
                // A short touch that barely moved counts as a tap
                if (Math.abs(this.service.dragX - this.service.dragY) < 6.0f
                        && Math.abs(this.service.dragDistance - this.service.velocityY) < 6.0f
                        && currentTime - this.service.lastTapTime < 200) {
                    MainActivity.launch(this.service, 3, true);
                } else if (this.service.isDocked) {
                    Logger.logDebug("float", "mIsUserMove");
                    this.service.resetPosition();
                }
                break;
            // Action 2 is ACTION_MOVE; every move event repositions the window.
            case 2:
                this.service.downX = event.getX();
                this.service.downY = ((float) (this.service.floatView.getHeight() / 2)) + event.getY();
                this.service.updateWindowPosition(true);
                break;
        }
        // Always consumes the event, so later move and up events keep arriving.
        return true;
    }
}
