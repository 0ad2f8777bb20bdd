/*
 * Reports the device as supported exactly when AppVariant.isCnBuild() is true.
 */
package cn.telmelin.com.telmelin.util;

public class SupportedDeviceCheck {


    public static boolean isSupported() {
         return AppVariant.isCnBuild();
    }

}
