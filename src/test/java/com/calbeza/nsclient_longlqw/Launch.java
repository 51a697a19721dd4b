/*
 * Drives the whole app under Robolectric with native graphics, so drawing yields real pixels.
 * MainActivity is started through App, and the test polls until a view with the list item title id
 * is shown, then lets one more second run. It then renders the decor view into a PNG and prints
 * every text App.texts finds.
 */
package com.calbeza.nsclient_longlqw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's Run: starts MainActivity against the server already running on 8080, waits for the
 * home list, writes target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch
{
	@Test
	public void run() throws Exception
	{
		MainActivity activity = App.start();
		final View root = activity.getWindow().getDecorView();
		App.waitFor(() -> App.shown(root, View.class).stream().anyMatch(v -> v.getId() == R.id.content_articlelist_item_text_title));
		// A second more for the images and a layout pass.
		App.runFor(1000);
		// The bitmap takes the laid-out decor view's size, which is why the waits come first.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		FileOutputStream out = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		for (String text : App.texts(root))
		{
			System.out.println(text);
		}
	}
}
