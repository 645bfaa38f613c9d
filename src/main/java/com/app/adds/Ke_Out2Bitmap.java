/*
 * Encodes text as a black-and-white QR code bitmap at the width and height given to the
 * constructor. get2Bitmap returns the bitmap, and set2Bitmap places it in an ImageView. Encoding
 * errors are printed and produce a null bitmap.
 */
package com.app.adds;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class Ke_Out2Bitmap {
	private int w, h;
	private ImageView imageView;
	private String code;

	public Ke_Out2Bitmap(int w, int h) {
		super();
		this.w = w;
		this.h = h;

	}

	public Bitmap get2Bitmap(String content) {
		return generateQRCode(content);
	}

	public void set2Bitmap(String code_, ImageView imageView_) {
		code = code_;
		imageView = imageView_;
		// The bitmap is built on the caller's thread. The posted runnable only assigns it on the
		// view's thread.
		final Bitmap out2Bitmap = generateQRCode(code);
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				imageView.post(new Runnable() {

					@Override
					public void run() {
						imageView.setImageBitmap(out2Bitmap);
					}
				});
			}
		});
		t.start();
	}

	private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] rawData = new int[w * h];
		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int color = Color.WHITE;
				if (matrix.get(i, j)) {
					color = Color.BLACK;
				}
				// Pixels are stored row by row: point (i, j) goes to index i + j * w, which
				// matches setPixels with stride w. In a 200-wide matrix, (3, 2) is index 403.
				rawData[i + (j * w)] = color;
			}
		}

		// RGB_565 keeps no alpha, which black and white pixels do not need.
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private Bitmap generateQRCode(String content) {
		Bitmap bitmap = null;
		try {
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			// w and h are the requested size. bitMatrix2Bitmap takes the matrix's own dimensions,
			// so the result follows whatever size the writer returns.
			BitMatrix bitMatrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, w, h);
			bitmap = bitMatrix2Bitmap(bitMatrix);
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
