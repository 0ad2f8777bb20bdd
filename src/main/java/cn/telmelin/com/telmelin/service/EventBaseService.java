/*
 * Base for overlay services that listen on the "ui" channel of the app's EventBus. onCreate
 * subscribes, onMessage moves each event onto the main looper through an EventBaseTask, and
 * subclasses react by overriding onEventReceived. onDestroy leaves the subscription in place, so a
 * subclass has to call unregister itself when it ends.
 */
package cn.telmelin.com.telmelin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import app.eventbus.EventBus;
import app.eventbus.model.Event;
import app.eventbus.model.MessageListener;

/**
 * 订阅 "ui" 事件并在主线程分发的服务基类
 * 
 */
public class EventBaseService extends Service implements MessageListener {

    private boolean running = false;

    /**
     * Built in the constructor from EventBaseHandler, which is given this service.
     */
    protected Handler handler;

    public EventBaseService() {
        handler = new EventBaseHandler(this);
    }

    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public final void onMessage(final Event e) {
        // A new main-looper Handler is made for each event, so the bus may call onMessage from any
        // thread while view work still runs on the UI thread.
        new Handler(getMainLooper()).post(new EventBaseTask(this, e));
    }

    protected void onEventReceived(Event e) {

    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getInstance().subscribe("ui", this);// 注册到事件总线，订阅消息
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void unregister() {
        EventBus.getInstance().unsubscribe("ui", this);// 从事件总线注销
    }
}
