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
        // Empty text shows th. Above 3 gives th, so 21 also gets th; 3 gives rd, 2 nd and 1 st. A
        // value of 0 or below leaves the suffix as it is.
        if (TextUtils.isEmpty(s)) {
            activity.dayView.setText("th");
            return;
        }
        // Non-numeric text, or text outside int range, throws NumberFormatException.
        int value = Integer.parseInt(s.toString());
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
