/*
 * Per-slot access to a SIM's operator name, operator code and IMSI.
 */
package cn.telmelin.com.telmelin.calibrate.location;

public interface OperatorInfo
{

    public abstract String getOperatorName(int slot);

    public abstract String getOperatorCode(int slot);

    public abstract String getImsi(int slot);
}
