/*
 * Event recording a network status transition, holding the NET_STATUS before and after it.
 */
package cn.telmelin.com.telmelin.event;

import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.bean.NET_STATUS;

public class StatusChange extends Event {

    private NET_STATUS fromStatus;
    private NET_STATUS toStatus;

    public StatusChange(NET_STATUS from, NET_STATUS to) {
        fromStatus = from;
        toStatus = to;
    }
}
