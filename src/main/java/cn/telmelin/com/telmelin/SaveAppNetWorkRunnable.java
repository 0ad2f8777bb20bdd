/*
 * Reads switchState and uid from the activity when run() executes, not when the runnable is built,
 * so the value saved is the state at that moment.
 */
package cn.telmelin.com.telmelin;

import cn.telmelin.com.telmelin.bean.AppNetWorkData;
import cn.telmelin.com.telmelin.storage.LocalStorage;

/*
 * 取（不存在则新建）该 uid 的 AppNetWorkData，
 * 按当前 switchState 写回 wifi / 移动网络开关并保存。
 */
class SaveAppNetWorkRunnable implements Runnable {
    SaveAppNetWorkRunnable(MonthAppDataActivity outer) {
        act = outer;
    }

    public void run() {
        AppNetWorkData appNetWorkDataFromUid = LocalStorage.getInstance().getAppNetWorkDataFromUid(act.uid);
        // A missing record becomes a new AppNetWorkData with only uid set before the flags are
        // written.
        if (appNetWorkDataFromUid == null) {
            appNetWorkDataFromUid = new AppNetWorkData();
            appNetWorkDataFromUid.uid = act.uid;
        }
        // Wifi and mobile both follow the one switchState: 1 enables both, and any other value
        // disables both.
        appNetWorkDataFromUid.setWifiNetWork(act.switchState == 1);
        appNetWorkDataFromUid.setMobNetWork(act.switchState == 1);
        LocalStorage.getInstance().saveAppNetWorkData(appNetWorkDataFromUid);
    }

    private final MonthAppDataActivity act;
}
