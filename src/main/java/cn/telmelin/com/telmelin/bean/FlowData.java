/*
 * Carries one app's traffic counters, keyed by the inherited package and uid, and passes them
 * between components as a Parcelable. Raw rx, tx, baseline and extra sit beside mobile, wifi,
 * foreground and other totals, and many getters are sums or differences of these totals rather
 * than stored values. Several aliases return the same mobile total, and the total setters store
 * only a remainder, so mobile and wifi must be set before the totals built on them.
 */
package cn.telmelin.com.telmelin.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.telmelin.com.telmelin.storage.UidTable;

public class FlowData extends AppIdentity implements Parcelable {

    public int type;//流类型

    private long rx;
    private long tx;
    private long baseline;
    private long extra;
    private long wifiRx;
    private long wifiTx;
    private long mobTotal;
    private long wifiTotal;
    private long fgMobTotal;
    private long fgWifiTotal;
    private long otherFlow;
    private long date;

    /**
     * The read order must match writeToParcel exactly: pkg, type, uid, rx, tx, baseline, extra,
     * then the wifi rx/tx, the four totals, other flow and date.
     */
    public FlowData(Parcel p) {
        pkg = p.readString();
        type = p.readInt();
        uid = p.readInt();
        rx = p.readLong();
        tx = p.readLong();
        baseline = p.readLong();
        extra = p.readLong();
        wifiRx = p.readLong();
        wifiTx = p.readLong();
        mobTotal = p.readLong();
        wifiTotal = p.readLong();
        fgMobTotal = p.readLong();
        fgWifiTotal = p.readLong();
        otherFlow = p.readLong();
        date = p.readLong();
    }

    public FlowData() {
    }

    /**
     * Negative stored values read as 0 here, though the field itself keeps the negative number.
     */
    public long getRx() {
        return rx >= 0 ? rx : 0;
    }

    public long getTx() {
        return tx >= 0 ? tx : 0;
    }

    public void setTx(long tx) {
        this.tx = tx;
    }

    public void setBaseline(long baseline) {
        this.baseline = baseline;
    }

    public long getBaseline() {
        return baseline;
    }

    /**
     * 获取Tx与baseline的差值，差值不一定保证全是正数
     */
    public long getDelta() {
        return tx - baseline;
    }

    public long getExtra() {
        return extra;
    }

    public void setRx(long rx) {
        this.rx = rx;
    }

    public void setExtra(long e) {
        extra = e;
    }

    public long getWifiRxBytes() {
        return wifiRx;
    }

    public void setWifiRxBytes(long wifiRx) {
        this.wifiRx = wifiRx;
    }

    public long getWifiTxBytes() {
        return wifiTx;
    }

    public void setWifiTxBytes(long wifiTx) {
        this.wifiTx = wifiTx;
    }

    public long getMobTotal() {
        return mobTotal;
    }

    public void setMobTotal(long mobTotal) {
        this.mobTotal = mobTotal;
    }

    public long getWifiTotal() {
        return wifiTotal;
    }

    public void setWifiTotal(long wifiTotal) {
        this.wifiTotal = wifiTotal;
    }

    public long getFgMobTotal() {
        return fgMobTotal;
    }

    public void setFgMobTotal(long fgMobTotal) {
        this.fgMobTotal = fgMobTotal;
    }

    public long getFgWifiTotal() {
        return fgWifiTotal;
    }

    public void setFgWifiTotal(long fgWifiTotal) {
        this.fgWifiTotal = fgWifiTotal;
    }

    /**
     * Mobile bytes, foreground and background.
     */
    public long getMobileBytes() {
        return mobTotal;
    }

    public void setMobileBytes(long bytes) {
        mobTotal = bytes;
    }

    /**
     * Mobile bytes beyond the baseline.
     */
    public long getMobileDelta() {
        // Uses the raw baseline, so with mobTotal 800 and baseline 1000 the result is -200.
        return mobTotal - baseline;
    }

    /**
     * Mobile plus wifi bytes; setting it keeps the mobile bytes and sets wifi to the rest.
     */
    public long getTotalBytes() {
        return mobTotal + wifiTotal;
    }

    /**
     * Stores only the wifi share: with mobTotal 300, setTotalBytes(1000) sets wifiTotal to 700,
     * and changing mobile afterwards changes the total instead of wifi.
     */
    public void setTotalBytes(long bytes) {
        wifiTotal = bytes - mobTotal;
    }

    /**
     * Mobile bytes used while the app was not in the foreground.
     */
    public long getBackgroundBytes() {
        return mobTotal - fgMobTotal;
    }

    /**
     * Returns the background mobile bytes, not the full mobile total that getTotalFlowData
     * returns.
     */
    public long getFlowData() {
        return getBackgroundBytes();
    }

    public long getTotalFlowData() {
        return mobTotal;
    }

    /**
     * Mobile, wifi and other flow together; setting it keeps mobile and wifi and sets other to the
     * rest.
     */
    public long getTotalFlow() {
        return mobTotal + wifiTotal + otherFlow;
    }

    /**
     * With mobTotal 300 and wifiTotal 700, setTotalFlow(1200) stores otherFlow 200; a flow below
     * mobile plus wifi leaves otherFlow negative.
     */
    public void setTotalFlow(long flow) {
        otherFlow = flow - mobTotal - wifiTotal;
    }

    public long getMobileFlow() {
        return mobTotal;
    }

    public void setMobileFlow(long flow) {
        mobTotal = flow;
    }

    public long getWifiFlow() {
        return wifiTotal;
    }

    public void setWifiFlow(long flow) {
        wifiTotal = flow;
    }

    public long getOtherFlow() {
        return otherFlow;
    }

    public void setOtherFlow(long flow) {
        otherFlow = flow;
    }

    public long getForeFlow() {
        return fgMobTotal + fgWifiTotal;
    }

    /**
     * Subtracts both mobile and wifi foreground bytes from all flow including other, unlike
     * getBackgroundBytes, which uses mobile only; total 1200 with foreground 400 mobile and 300
     * wifi gives 500.
     */
    public long getBackFlow() {
        return getTotalFlow() - getForeFlow();
    }

    /**
     * date has no setter in this class and is filled only from a parcel.
     */
    public long getDate() {
        return date;
    }


    public static final Creator CREATOR = new FlowDataCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pkg);
        dest.writeInt(type);
        dest.writeInt(uid);
        dest.writeLong(rx);
        dest.writeLong(tx);
        dest.writeLong(baseline);
        dest.writeLong(extra);
        dest.writeLong(wifiRx);
        dest.writeLong(wifiTx);
        dest.writeLong(mobTotal);
        dest.writeLong(wifiTotal);
        dest.writeLong(fgMobTotal);
        dest.writeLong(fgWifiTotal);
        dest.writeLong(otherFlow);
        dest.writeLong(date);
    }

    /**
     * Looks the label up by package name in the UidTable singleton on every call rather than
     * storing it.
     */
    public String getAppLabel() {
        return UidTable.getInstance().getAppLabel(pkg);
    }

    public String getPackageName() {
        return this.pkg;
    }


    /**
     * Ignores this object and folds takeB into takeA, returning takeA itself. Only tx, rx,
     * baseline and extra are summed; the other counters of takeA stay. Because rx and tx go
     * through the clamping getters, a takeA tx of -5 plus a takeB tx of 10 gives 10, while
     * baseline and extra add their raw values.
     */
    public FlowData merge(FlowData takeA, FlowData takeB) {
        takeA.setTx(takeA.getTx() + takeB.getTx());
        takeA.setRx(takeA.getRx() + takeB.getRx());
        takeA.setBaseline(takeA.getBaseline() + takeB.getBaseline());
        takeA.setExtra(takeA.getExtra() + takeB.getExtra());
        return takeA;
    }
}
