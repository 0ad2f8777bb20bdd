package cn.telmelin.com.telmelin.util;

/**
 * 网络类型
 *
 */
public enum NetWorkType {
    /**
     * WIFI网络
     */
    WIFI,
    /**
     * 2G网络
     */
    MOB_2G,
    /**
     * 3G网络
     */
    MOB_3G,
    /**
     * 4G网络
     */
    MOB_4G,
    /**
     * 未知网络
     */
    UNKNOW,
    /**
     * 无网络
     */
    NO
}
