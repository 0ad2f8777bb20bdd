/*
 * Empty package-private class with no fields or methods.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

class CalibrateUtil {
}
