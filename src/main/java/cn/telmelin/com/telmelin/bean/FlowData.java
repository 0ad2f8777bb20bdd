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

    /**
     * The read order must match writeToParcel exactly: pkg, type, uid, rx, tx, baseline, extra.
     */
    public FlowData(Parcel p) {
        pkg = p.readString();
        type = p.readInt();
        uid = p.readInt();
        rx = p.readLong();
        tx = p.readLong();
        baseline = p.readLong();
        extra = p.readLong();
    }

    public FlowData() {
    }

    /**
     * Negative stored counts read as 0.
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
        // Uses raw tx rather than the clamped getTx. For example, tx 100 with baseline 150 gives
        // -50.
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
    }

    public String getAppLabel() {
        return UidTable.getInstance().getAppLabel(pkg);
    }

    public String getPackageName() {
        return this.pkg;
    }


    /**
     * Does not touch this. Adds takeB into takeA in place and returns takeA; tx and rx go through
     * the clamped getters, while baseline and extra add raw.
     */
    public FlowData merge(FlowData takeA, FlowData takeB) {
        takeA.setTx(takeA.getTx() + takeB.getTx());
        takeA.setRx(takeA.getRx() + takeB.getRx());
        takeA.setBaseline(takeA.getBaseline() + takeB.getBaseline());
        takeA.setExtra(takeA.getExtra() + takeB.getExtra());
        return takeA;
    }
}
