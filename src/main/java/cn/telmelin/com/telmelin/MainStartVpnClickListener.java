/*
 * Click listener that connects a view to MainActivity.startVpn; it keeps the final activity
 * reference for as long as the listener exists.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

/*
 * 点击后调用 MainActivity.startVpn()。
 */
class MainStartVpnClickListener implements View.OnClickListener {
    MainStartVpnClickListener(MainActivity outer) {
        act = outer;
    }

    public void onClick(View view) {
        // Each click forwards straight to startVpn; the clicked view is not used.
        act.startVpn();
    }

    private final MainActivity act;
}
