// Stand-in: the barcode scanner screen of the zxing Android app (camera scanning is not served here).
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    /** Opens the scanner from the given screen. */
    public static void b(Activity activity) {
        activity.startActivity(new Intent(activity, CaptureActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows text only; zxing's real screen opens the camera and decodes.
        TextView view = new TextView(this);
        view.setText("Point the camera at a QR code");
        setContentView(view);
    }
}
