// Stand-in for the QR scanner screen com.zxing.android.CaptureActivity (the camera is a device), written
// for this project: it decodes a QR code with zxing core from the image file at framePath, which stands
// for the camera frame, and returns its text as the "result" extra with RESULT_OK (RESULT_CANCELED when
// there is no readable code).
package com.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CaptureActivity extends Activity {
    /** Path of the image that stands for the camera frame. */
    public static String framePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap frame = null;
        try {
            InputStream in = new FileInputStream(framePath == null ? "" : framePath);
            frame = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            // no frame: nothing scanned
        }
        if (frame == null) {
            setResult(RESULT_CANCELED);
        } else {
            int[] pixels = new int[frame.getWidth() * frame.getHeight()];
            frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(frame.getWidth(), frame.getHeight(), pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } catch (ReaderException e) {
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
