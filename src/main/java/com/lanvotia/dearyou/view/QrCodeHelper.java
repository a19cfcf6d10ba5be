/*
 * Encodes a string as an 800 by 800 QR code with ZXing and turns the bit matrix into a
 * black-on-white bitmap. It then shows the bitmap in a dialog built from a fixed layout. If
 * encoding fails, the stack trace is printed and no dialog appears.
 */
package com.lanvotia.dearyou.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanvotia.dearyou.R;

public class QrCodeHelper {
	
	private static Bitmap toBitmap(BitMatrix matrix) {  
        int width = matrix.getWidth();  
        int height = matrix.getHeight();  
        // Pixels are stored row by row, so the cell at column x and row y lands at index y * width
        // + x. For width 800, cell (3, 2) is index 1603.
        int[] pixels = new int[width * height];  
        for (int x = 0; x < width; x++) {  
            for (int y = 0; y < height; y++) {  
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;  
            }  
        }  
        // RGB_565 has no alpha and uses 2 bytes per pixel, which is enough for pure black and
        // white.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);  
        return bitmap;
    }
	
	public static void showQrCode(String content, Context context) {  
		showQrDialog(content, context);
    }
	
	private static void showQrDialog(String content, Context context) {
        try {
            QRCodeWriter writer = new QRCodeWriter();

            // The matrix, and so the bitmap, takes its size from this request unless the code
            // needs more room.
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, 800, 800);
            Bitmap bitmap = toBitmap(matrix);  
            Dialog dialog = new Dialog(context, R.style.Dialog);
            dialog.setContentView(R.layout.dialog_create_qrcode);
            // The image view is looked up after setContentView, because the dialog's views exist
            // only once the layout is set.
            ImageView imgCode = (ImageView) dialog.findViewById(R.id.id_img_qrcode_image);
            imgCode.setImageBitmap(bitmap);
            dialog.show();
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
