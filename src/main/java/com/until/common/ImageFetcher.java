/*
 * One AsyncHttpClient is shared by all loadImage calls; each call gets its own handler, which
 * keeps the target view until the response arrives.
 */
package com.until.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * Fetches images in the background and sets them on their views on the main thread. A failed
 * fetch leaves the view as it is.
 */
public class ImageFetcher
{
	AsyncHttpClient mClient = new AsyncHttpClient();

	public void loadImage(String url, final ImageView iv)
	{
		mClient.get(url, new BinaryHttpResponseHandler()
		{
			@Override
			public void onSuccess(byte[] data)
			{
				Bitmap bp = BitmapFactory.decodeByteArray(data, 0, data.length);
				// decodeByteArray gives null for bytes that are not a picture, so such a body also
				// leaves the view unchanged.
				if (bp != null)
				{
					iv.setImageBitmap(bp);
				}
			}
		});
	}
}
