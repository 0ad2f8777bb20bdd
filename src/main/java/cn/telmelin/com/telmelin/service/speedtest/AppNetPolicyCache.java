/*
 * Holds per-uid network policy flags (mobile data allowed, remember, white list) loaded from local
 * storage, plus running per-uid receive and transmit byte totals. The single instance is filled
 * from storage on first getInstance. Setters and updateApp change the flags under the instance's
 * monitor, and the is* queries read those maps without taking it. Byte totals sit in
 * ConcurrentHashMaps that addRxBytes and addTxBytes add to and clear empties, and the getters
 * return the live maps.
 */
package cn.telmelin.com.telmelin.service.speedtest;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;
import cn.telmelin.com.telmelin.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AppNetPolicyCache {
    private static volatile AppNetPolicyCache instance;
    /**
     * Guards only the creation of the instance; the flag maps use the instance's own monitor
     * instead.
     */
    static final byte[] LOCK = new byte[0];
    /**
     * Raw maps keyed by boxed uid with Boolean values; the is* queries cast what they read back to
     * Boolean.
     */
    private HashMap mobileAllowed=new HashMap();
    private HashMap rememberMe=new HashMap();
    private HashMap whiteList=new HashMap();
    /**
     * Bytes per uid, summed across calls until clear is called.
     */
    private ConcurrentHashMap<Integer,Long> rxBytes=new ConcurrentHashMap<Integer, Long>();
    private  ConcurrentHashMap<Integer,Long> txBytes=new ConcurrentHashMap<Integer, Long>();
    private AppNetPolicyCache(){

    }


    /**
     * Creates the single instance under LOCK on first use and fills it from storage in the same
     * locked step; other threads see it only once it is filled.
     */
    public static AppNetPolicyCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    Logger.logDebug("module1", Thread.currentThread().getName() + " instance");
                    AppNetPolicyCache cache = new AppNetPolicyCache();
                    cache.loadFromStorage();
                    instance = cache;
                }
            }
        }
        return instance;
    }

    /**
     * If mobileAllowed is empty, this only reloads from storage and does not apply data. Otherwise
     * added=true stores the uid's mobile flag and added=false drops the entry, so the uid falls back
     * to the default of allowed. Null data is ignored.
     */
    public void updateApp(AppNetWorkData data,boolean added){
        synchronized (this){
            if(mobileAllowed==null||mobileAllowed.size()<=0){
                loadFromStorage();
            }else{
                 if(data!=null){
                     if(added) {
                         mobileAllowed.put(data.uid, data.isMobNetWork());
                     }
                     else {
                         mobileAllowed.remove(data.uid);
                     }
                 }

            }
        }
    }
    /**
     * Puts every stored entry into all three maps without clearing them first, so uids missing
     * from storage keep their current values. Called from updateApp's synchronized(this), it takes
     * the same lock again.
     */
    private synchronized void loadFromStorage(){

        List<AppNetWorkData> list= LocalStorage.getInstance().getAppNetWorkDataList();

      for(AppNetWorkData d:list){
          mobileAllowed.put(d.uid,d.isMobNetWork());
          rememberMe.put(d.uid,d.isRemberMe());
          whiteList.put(d.uid,d.isWhiteList());
      }
    }

    public synchronized void setMobileAllowed(int uid,boolean isAllowed){
        Logger.logDebug("commonmodule","updateAppNetWorkstatus:"+uid);
        mobileAllowed.put(uid,isAllowed);
    }

    public synchronized void setRemember(int uid,boolean remember) {
        rememberMe.put(uid,remember);
    }
    public synchronized void setWhiteList(int uid,boolean isWhiteList) {
        whiteList.put(uid,isWhiteList);
    }
    public boolean isMobileAllowed(int uid){
        if(uid==0){
            return true;
        }
        // Uid 0 is always allowed, and a uid with no entry defaults to allowed.
        return mobileAllowed.containsKey(uid)? (Boolean) mobileAllowed.get(uid):true;
    }

    public boolean isRemember(int uid){
        // A uid with no entry defaults to not remembered.
        return rememberMe.containsKey(uid)? (Boolean) rememberMe.get(uid):false;

    }
    public boolean isWhiteList(int uid){
        // Uid 0 is never on the white list, and a uid with no entry defaults to off it.
        if(uid==0){
            return false;
        }
       return whiteList.containsKey(uid)? (Boolean) whiteList.get(uid):false;

    }
    public void addRxBytes(int uid,long rx){
        // Adds to the uid's running total, e.g. 100 then 50 gives 150; the first call for a uid
        // stores rx as it is.
        if(rxBytes.containsKey(uid)) {
            long old = rxBytes.get(uid);
            old += rx;
            rxBytes.put(uid, old);
        }
        else{
            rxBytes.put(uid,rx);
        }

    }
    public void addTxBytes(int uid,long tx){
        if(txBytes.containsKey(uid)) {
            long old = txBytes.get(uid);
            old += tx;
            txBytes.put(uid, old);
        }
        else{
            txBytes.put(uid,tx);
        }
    }
    public ConcurrentHashMap getRxBytes(){

        return rxBytes;
    }
    public ConcurrentHashMap getTxBytes(){
        // Logs each uid's transmit total before handing back the live map.
        Set s=txBytes.keySet();
        for(Iterator it=s.iterator();it.hasNext();){
            Integer key= (Integer) it.next();
            Logger.logDebug("module","uid="+key+",value:"+txBytes.get(key));
        }
        return txBytes;
    }
    /**
     * Resets only the byte totals; the policy flags are kept.
     */
    public void clear(){
        txBytes.clear();
        rxBytes.clear();
    }
}
