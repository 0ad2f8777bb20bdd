package cn.telmelin.com.telmelin.bean;

/**
 * Traffic data counter,have tx and rx counter. 流量数据计数器,记录上传和下载的流量
 * 
 */
public class TrafficCounter {

    /**
     * 接收到的总流量:下载
     */
    public long rx = 0;

    /**
     * 传输的总流量:上传
     */
    public long tx = 0;

    @Override
    public String toString() {
        return String.format("(:rx %10d :tx %10d)", rx, tx);
    }

    /**
     * Sums both directions, e.g. rx 300 and tx 200 give 500.
     */
    public long getTotal() {
        return this.rx + this.tx;
    }
}
