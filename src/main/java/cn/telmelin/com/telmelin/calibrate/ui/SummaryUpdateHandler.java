/*
 * Runs on the looper it is given and, for message 0, copies the wheel's selected day from the
 * listener's fragment into the billing day row's summary. The day is read from the wheel itself,
 * not from the message.
 */
package cn.telmelin.com.telmelin.calibrate.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

class SummaryUpdateHandler extends Handler {
    final WheelChangeListener listener;

    SummaryUpdateHandler(WheelChangeListener listener, Looper looper) {
        super(looper);

        this.listener = listener;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                int day = listener.fragment.daysWheel.getSelectedDay();

                ((TextView) listener.fragment.billingDatesItem.findViewById(android.R.id.summary)).setText(String.valueOf(day));

                break;
            }
        }
    }
}
