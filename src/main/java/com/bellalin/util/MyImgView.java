/*
 * Draws a mirrored, fading reflection below a bitmap.
 */
package com.bellalin.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class MyImgView {

	/**
	 * 倒影图片: a new bitmap holding the original and, below a 4 px gap, its lower half mirrored
	 * and fading out. The original is left as it is.
	 */
	public static Bitmap createReflectedImage(Bitmap original) {
		final int gap = 4;
		int width = original.getWidth();
		int height = original.getHeight();
		// At least one row, since a zero-height bitmap cannot be created. For example, a 100 x 200
		// image gives a 100 px reflection and a 100 x 304 result.
		int reflectionHeight = Math.max(height / 2, 1);

		Matrix matrix = new Matrix();
		matrix.preScale(1, -1);
		Bitmap reflection = Bitmap.createBitmap(original, 0, height - reflectionHeight, width,
				reflectionHeight, matrix, false);
		Bitmap result = Bitmap.createBitmap(width, height + gap + reflectionHeight,
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(original, 0, 0, null);
		canvas.drawBitmap(reflection, 0, height + gap, null);
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, height + gap, 0, result.getHeight(), 0x70ffffff,
				0x00ffffff, Shader.TileMode.CLAMP));
		// DST_IN keeps the drawn reflection only as far as the gradient's alpha allows, fading it
		// from about 44 percent opacity at the gap to fully clear at the bottom. The gap itself
		// stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, height + gap, width, result.getHeight(), paint);
		return result;
	}
}
