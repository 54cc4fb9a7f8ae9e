/*
 * Writes a bitmap to a file path as a JPEG at quality 100, creating missing parent folders first.
 */
package com.selmeria.dqp.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

	/**
	 * 把 bitmap 以 JPEG 写到 path
	 */
	public static void compressSaveImage(String path, File source, Activity activity, Bitmap bitmap)
			throws IOException {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} finally {
			out.close();
		}
	}
}
