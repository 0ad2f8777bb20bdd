/*
 * Lets the calibration observer ask whether a listener matches a state, or a state plus a result.
 */
package cn.telmelin.com.telmelin.calibrate.cloud;

public interface CalibrateListener {
    boolean matchesState(int state);

    boolean matchesStateAndType(int state, int type);
}
