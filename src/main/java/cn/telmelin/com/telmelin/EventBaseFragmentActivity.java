/*
 * Base activity that receives events on the EventBus "ui" topic and passes each one to the main
 * thread. It subscribes on create. Unless keepSubscribed is set, it unsubscribes in onPause() and
 * subscribes again in onResume(), and it always unsubscribes on destroy. Subclasses can override
 * the empty onEventPosted() and handleMessage() hooks.
 */
package cn.telmelin.com.telmelin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;

public class EventBaseFragmentActivity extends BaseActivity implements MessageListener {
    /**
     * When true, the activity stays subscribed while paused; it must be set before onPause() to
     * take effect there.
     */
    private boolean keepSubscribed = false;
    protected Handler handler = new EventBaseHandler(this);

    @Override
    protected void onBackAction() {
    }

    @Override
    protected boolean showBackButton() {
        return false;
    }

    @Override
    protected String getPageName() {
        return "EvenBaseFragmentActivity";
    }

    protected void setKeepSubscribed(boolean keepSubscribed) {
        this.keepSubscribed = keepSubscribed;
    }

    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public final void onMessage(Event event) {
        // Events may arrive on any thread. runOnUiThread runs DeferredRunnable at once when
        // already on the main thread and otherwise posts it; the method is final, so subclasses
        // cannot override it.
        runOnUiThread(new DeferredRunnable(this, event));
    }

    protected void onEventPosted(Event event) {
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity, android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getInstance().subscribe("ui", this);
    }

    @Override // cn.telmelin.com.telmelin.BaseActivity
    protected void onPause() {
        super.onPause();
        if (!this.keepSubscribed) {
            EventBus.getInstance().unsubscribe("ui", this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!this.keepSubscribed) {
            EventBus.getInstance().subscribe("ui", this);
        }
    }

    @Override // android.support.v4.app.FragmentActivity, android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribes whatever keepSubscribed holds, so a kept subscription ends with the
        // activity.
        EventBus.getInstance().unsubscribe("ui", this);
    }
}
