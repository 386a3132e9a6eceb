/*
 * Stores each bitmap as a PNG file named by the MD5 of its URL. Any URL maps to one fixed
 * 32-character name, so a later save overwrites the earlier file. Reads return null when the card
 * is missing, the file is absent or decoding fails. Writes skip a null bitmap and print any I/O
 * error.
 */
package com.bellalin.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.bellalin.util.MD5Util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片文件缓存: one PNG per URL under WirelessCity/imgCache/ on the SD card. Without a card
 * nothing is read or written.
 */
public class ImageFileCache {
	private static final String CACHE_DIR = "WirelessCity/imgCache/";

	// null when no SD card is mounted
	private File getFile(String url) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		return new File(dir, MD5Util.Md5(url) + ".png");
	}

	public Bitmap getImage(String url) {
		File file = getFile(url);
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public void saveBmpToSd(Bitmap bm, String url) {
		File file = getFile(url);
		if (file == null || bm == null) {
			return;
		}
		// Creates the cache folder on the first save; reads need no folder, since a missing file
		// is simply reported as absent.
		file.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument has no effect.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	private static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
