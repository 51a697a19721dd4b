/*
 * Exercises untilCommon: QR encoding checked by decoding the bitmap back through App, its null
 * returns, the blur across a sharp black-white edge, and a missing asset.
 */
package com.until.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calbeza.nsclient_longlqw.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class untilCommonTest
{
	@Test
	public void qrCodeDecodesBackToItsText() throws Exception
	{
		Bitmap bp = untilCommon.encodeAsBitmap("http://localhost:8080/ 河南", 220, 220);
		assertEquals(220, bp.getWidth());
		// Non-ASCII text makes the round trip cover character encoding too.
		assertEquals("http://localhost:8080/ 河南", App.qrText(bp));
	}

	@Test
	public void qrCodeIsNullWhereTextCantBeEncoded()
	{
		// 8000 copies of one CJK character exceed what a QR code holds; both this and empty text
		// give null rather than an exception.
		assertNull(untilCommon.encodeAsBitmap(new String(new char[8000]).replace('\0', '新'), 220, 220));
		assertNull(untilCommon.encodeAsBitmap("", 220, 220));
	}

	@Test
	public void blurKeepsSizeAndSpreadsAnEdge()
	{
		Bitmap src = Bitmap.createBitmap(20, 6, Bitmap.Config.RGB_565);
		src.eraseColor(Color.WHITE);
		for (int x = 0; x < 10; ++x)
		{
			for (int y = 0; y < 6; ++y)
			{
				src.setPixel(x, y, Color.BLACK);
			}
		}
		// Columns 0 to 9 are black and 10 to 19 white. With radius 3, pixels 0 and 19 are too far
		// from the edge to change, while 9 and 10 turn grey, with 9 the darker.
		Bitmap out = untilCommon.fastblur(src, 3);
		assertEquals(20, out.getWidth());
		assertEquals(6, out.getHeight());
		assertEquals(Color.BLACK, out.getPixel(0, 3));
		assertEquals(Color.WHITE, out.getPixel(19, 3));
		int dark = Color.red(out.getPixel(9, 3));
		int light = Color.red(out.getPixel(10, 3));
		assertTrue(dark > 0 && dark < light && light < 255);
	}

	@Test
	public void missingAssetGivesNull()
	{
		assertNull(untilCommon.getImageFromAssetsFile(RuntimeEnvironment.getApplication(), "missing.png"));
	}
}
