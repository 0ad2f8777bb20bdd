/*
 * Per-date traffic sums, split into mobile and wifi, and each into all traffic and foreground
 * traffic; toString labels mobile with g and wifi with w.
 */
package cn.telmelin.com.telmelin.bean;

public class DateFlowTotals {
    
    public String date;
    
    public long totalMobileFlow;
    
    public long totalWifiFlow;
    
    public long foregroundMobileFlow;
    
    public long foregroundWifiFlow;
    
    @Override
    public String toString() {
        return "date:" + this.date + ",totalGFlow:" + this.totalMobileFlow + ",totalWFlow:" + this.totalWifiFlow
                + ",gFgFlow:" + this.foregroundMobileFlow + ",wFgFlow:" + this.foregroundWifiFlow;
    }
}
