/*
 * Network kinds with fixed int codes; the mobile subtype is stored on the enum constant itself, so
 * every holder of MOBILE shares whatever subtype was last set.
 */
package cn.telmelin.com.telmelin.bean;

// 获取流量网络类型
public enum  NET_STATUS {
    NO(0),
    MOBILE(1),
    WIFI(2);


    private final int value;
    private MOBILE_STATUS subtype = MOBILE_STATUS.NO;

    NET_STATUS(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    public void setSupType(MOBILE_STATUS type) {
        subtype = type;
    }

    public MOBILE_STATUS getSupType() {
        return subtype;
    }


    public static enum MOBILE_STATUS {
        UNKNOW(-1),
        NO(0),
        _2G(3),
        _3G(4),
        _4G(5);

        private final int value;

        MOBILE_STATUS(int value) {
            this.value = value;
        }
    }
}
