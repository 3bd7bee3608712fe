package com.belrotro.media.choibaionline.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Bitmaps kept as PNG files in the app's private storage.
 */
public class InternalFileManager {

	/**
	 * Returns null when the file is absent or cannot be decoded.
	 */
	public static Bitmap readIntenalBitmapFile(Context context, String name) {
		try {
			FileInputStream in = context.openFileInput(name);
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A null bitmap deletes the file, so the next read returns null.
	 */
	public static void writeIntenalBitmapFile(Context context, String name, Bitmap bmp) {
		if (bmp == null) {
			context.deleteFile(name);
			return;
		}
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
