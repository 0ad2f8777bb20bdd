/*
 * Click handler that sends every click, whatever the view, to the activity's onBackAction.
 */
package cn.telmelin.com.telmelin;

import android.view.View;

class BaseActivityClickListener implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackAction();
    }
}
