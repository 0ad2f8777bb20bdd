/*
 * Runs each intent on the IntentService worker thread and dispatches on its action string. The
 * dump-stat action has LocalStorage dump its flow data and then prints the intent. The run-test
 * action only prints the intent, and any other action is dropped.
 */
package cn.telmelin.com.telmelin.service;

import android.app.IntentService;
import android.content.Intent;

import cn.telmelin.com.telmelin.storage.LocalStorage;

public class ShellService extends IntentService {

    public ShellService() {
        super("ShellService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if ("cn.telmelin.com.telmelin.service.ACTION_DUMPSTAT".equals(action)) {
            dumpStat(intent);
        } else if ("cn.telmelin.com.telmelin.service.ACTION_RUNTEST".equals(action)) {
            runTest(intent);
        }
    }

    private void dumpStat(Intent intent) {
        LocalStorage.getInstance().dumpFlowData("ShellService");
        System.out.println("LocalService -| " + intent.toString());
    }

    private void runTest(Intent intent) {
        System.out.println("LocalService -| " + intent.toString());
    }
}
