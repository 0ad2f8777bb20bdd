package cn.telmelin.com.telmelin;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class FlowSetupSuffixWatcher implements TextWatcher {
    final FlowSetupActivity activity;

    FlowSetupSuffixWatcher(FlowSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text shows th. From 21 on, a value not ending in 0 is judged by its last digit, so
        // 21 gives st and 23 rd. Above 3 gives th; 3 gives rd, 2 nd and 1 st. A value of 0 or
        // below leaves the suffix as it is.
        if (TextUtils.isEmpty(s)) {
            activity.dayView.setText("th");
            return;
        }
        // Non-numeric text, or text outside int range, throws NumberFormatException.
        int value = Integer.parseInt(s.toString());
        if (value > 20 && value % 10 != 0) {
            value %= 10;
        }
        if (value > 3) {
            activity.dayView.setText("th");
            return;
        }
        if (value == 3) {
            activity.dayView.setText("rd");
            return;
        }
        if (value == 2) {
            activity.dayView.setText("nd");
            return;
        }
        if (value == 1) {
            activity.dayView.setText("st");
        }
    }
}
