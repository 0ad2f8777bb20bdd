/*
 * Subclass of FlowProvider that adds nothing, so it behaves identically.
 */
package cn.telmelin.com.telmelin.calibrate.db;

public class FlowProvider_cn extends FlowProvider {

}
