/*
 * Speed reading event whose type marks its kind: 1 for a bare request id, 2 for speed, max,
 * average and lag, and 3 when time, total and network status are added too.
 */
package cn.telmelin.com.telmelin.event;

import app.eventbus.model.Event;
import cn.telmelin.com.telmelin.GApplication;
import cn.telmelin.com.telmelin.bean.NET_STATUS;
import cn.telmelin.com.telmelin.util.CommonUtil;

public class SpeedInfo extends Event {

    public double speed = 0;
    public double max = 0;
    public double avg = 0;
    public long lag = 0;
    public int type = 1;

    public long time;
    public long total;
    public final int requestId;
    public NET_STATUS status;

    public SpeedInfo(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Sets type 2, which neither isSpeed nor isTotal reports; ofDetailed reuses this constructor
     * and then overrides the type to 3.
     */
    public SpeedInfo(int requestId, double speed, double max, double avg, long lag) {
        this.speed = speed;
        this.max = max;
        this.avg = avg;
        this.lag = lag;
        type = 2;
        this.requestId = requestId;
    }

    public static SpeedInfo ofSpeed(int requestId) {
        SpeedInfo info = new SpeedInfo(requestId);
        info.type = 1;
        return info;
    }

    public static SpeedInfo ofDetailed(int requestId, double speed, double max, double avg, long lag, long time, long total, NET_STATUS status) {
        SpeedInfo info = new SpeedInfo(requestId, speed, max, avg, lag);
        info.type = 3;

        info.time = time;
        info.total = total;
        info.status = status;

        return info;
    }


    public boolean isSpeed() {
        return this.type == 1;
    }

    public boolean isTotal() {
        return this.type == 3;
    }

    @Override
    public String toString() {
        return type + ": speed==" + speed + " max==" + max + " avg==" + avg + " lag==" + lag + " time==" + time + " total==" + total;
    }


    /**
     * Formats the argument rather than the speed field; index 1 of the parts from
     * CommonUtil.formatBytesParts gets "/s" appended.
     */
    public String[] formatSpeed(long speed) {

        String[] result = CommonUtil.formatBytesParts(speed, false);
        result[1] = result[1] + "/s";

        return result;
    }

    /**
     * @return 0 关闭 1 2G 2 3G 3 4G 4 WIFI 5 其他移动网络
     */
    public int getStatusCode() {

        int code = 0;

        switch (status) {
            case NO: {
                code = 0;
                break;
            }
            case MOBILE: {
                switch (GApplication.getNetStatus().getSupType()) {
                    case _2G: {
                        code = 1;
                        break;
                    }
                    case _3G: {
                        code = 2;
                        break;
                    }
                    case _4G: {
                        code = 3;
                        break;
                    }
                    default:
                        code = 5;
                }
                break;
            }
            case WIFI:
                code = 4;
                break;
        }

        return code;
    }
}
