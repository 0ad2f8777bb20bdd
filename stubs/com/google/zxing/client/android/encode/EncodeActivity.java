// Stand-in: the zxing Android app's encode screen; draws the code of its ENCODE_DATA extra with zxing core.
package com.google.zxing.client.android.encode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class EncodeActivity extends Activity {

    ImageView codeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        codeView = new ImageView(this);
        setContentView(codeView);
        String data = getIntent().getStringExtra("ENCODE_DATA");
        String format = getIntent().getStringExtra("ENCODE_FORMAT");
        if (data == null) {
            finish();
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 7 / 8;
        try {
            // ENCODE_TYPE is ignored here and an unknown ENCODE_FORMAT name throws; zxing's
            // encoder reads the type for QR codes and falls back to QR_CODE on a bad format.
            codeView.setImageBitmap(encode(data, format == null ? BarcodeFormat.QR_CODE : BarcodeFormat.valueOf(format), size));
        } catch (WriterException e) {
            finish();
        }
    }

    static Bitmap encode(String data, BarcodeFormat format, int size) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(data, format, size, size);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
