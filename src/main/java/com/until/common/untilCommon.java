/*
 * Image and size helpers with no shared state: dp scaling, loading a bitmap from assets, a box
 * blur and QR encoding with ZXing. fastblur calls blurLines twice, first rows from px into tmp and
 * then columns from tmp back into px. blurLines keeps one running sum per channel, which it
 * updates through add.
 */
package com.until.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class untilCommon
{
	/**
	 * dp to px, rounded.
	 */
	public static int ScaleCoordinate(int v, float density)
	{
		// For example, 120 at density 2.0 gives 240, and 3 at 1.5 gives 4.5, which rounds to 5.
		return Math.round(v * density);
	}

	/**
	 * The picture under that name in assets, or null when there is none.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String name)
	{
		try
		{
			InputStream is = context.getAssets().open(name);
			Bitmap bp = BitmapFactory.decodeStream(is);
			is.close();
			return bp;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * A blurred copy: each pixel becomes the mean of the (2*radius+1) square around it, edge
	 * pixels repeated past the border, taken as a row pass and then a column pass.
	 */
	public static Bitmap fastblur(Bitmap src, int radius)
	{
		int w = src.getWidth();
		int h = src.getHeight();
		int[] px = new int[w * h];
		int[] tmp = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		// In the row pass there are h lines of w pixels, line l starting at l*w, with its pixels
		// one apart. In the column pass there are w lines of h pixels, line l starting at index l,
		// with its pixels w apart; on a 3x2 image, column 1 reads indices 1 and 4.
		blurLines(px, tmp, h, w, w, 1, radius);
		blurLines(tmp, px, w, h, 1, w, radius);
		Bitmap bp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bp.setPixels(px, 0, w, 0, 0, w, h);
		return bp;
	}

	/**
	 * Running box mean over lines of len pixels: pixel i of line l is at l*lineStep + i*step.
	 */
	static void blurLines(int[] in, int[] out, int lines, int len, int lineStep, int step, int r)
	{
		// n is the window size; for example r 1 gives 3, so each channel is the sum of three
		// samples divided by 3 with integer division. A radius of 0 copies the pixels unchanged.
		int n = 2 * r + 1;
		for (int l = 0; l < lines; ++l)
		{
			int base = l * lineStep;
			int[] sum = new int[4];
			for (int k = -r; k <= r; ++k)
			{
				// Seeds the window for pixel 0, clamping indices to the line. With r 2, k of -2,
				// -1 and 0 all read pixel 0, so the first pixel counts three times.
				add(sum, in[base + Math.min(Math.max(k, 0), len - 1) * step], 1);
			}
			for (int i = 0; i < len; ++i)
			{
				out[base + i * step] = (sum[0] / n) << 24 | (sum[1] / n) << 16 | (sum[2] / n) << 8 | sum[3] / n;
				// After pixel i is written, the window slides one place: pixel i-r leaves and
				// pixel i+r+1 enters, both clamped to the line, so the sum always holds n samples.
				add(sum, in[base + Math.max(i - r, 0) * step], -1);
				add(sum, in[base + Math.min(i + r + 1, len - 1) * step], 1);
			}
		}
	}

	static void add(int[] sum, int c, int sign)
	{
		// The unsigned shift keeps alpha in 0..255; a signed shift would make it negative for
		// alpha values above 127.
		sum[0] += sign * (c >>> 24);
		sum[1] += sign * ((c >> 16) & 0xff);
		sum[2] += sign * ((c >> 8) & 0xff);
		sum[3] += sign * (c & 0xff);
	}

	/**
	 * A QR code of text, black on white, or null when it can't be encoded.
	 */
	public static Bitmap encodeAsBitmap(String text, int width, int height)
	{
		HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// With UTF-8 set as the character set, text outside Latin-1 can also be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		BitMatrix m;
		try
		{
			m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
		}
		catch (WriterException e)
		{
			return null;
		}
		catch (IllegalArgumentException e)
		{
			return null;
		}
		// The bitmap is sized from the matrix itself, so the pixel array always matches m.
		int w = m.getWidth();
		int h = m.getHeight();
		int[] px = new int[w * h];
		for (int y = 0; y < h; ++y)
		{
			for (int x = 0; x < w; ++x)
			{
				px[y * w + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bp.setPixels(px, 0, w, 0, 0, w, h);
		return bp;
	}
}
