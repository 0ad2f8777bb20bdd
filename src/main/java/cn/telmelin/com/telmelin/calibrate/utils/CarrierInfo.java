/*
 * Declares an empty public class with no fields or methods.
 */
package cn.telmelin.com.telmelin.calibrate.utils;

public class CarrierInfo {
}
