/*
 * Shared test helper: it runs the node server as a child process on a copy of the data file,
 * starts MainActivity under Robolectric, lets time pass on the main looper and searches the
 * visible view tree. The server reads DATA on every request, so editData changes the next answer
 * without a restart, and startServer resets the copy first so each start begins from
 * stubs/data.json. waitFor and runFor advance Robolectric's clock and real time together, so both
 * scheduled UI work and network answers make progress.
 */
package com.calbeza.nsclient_longlqw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.robolectric.Robolectric;

/**
 * Test helper: the stand-in server in stubs/, the app under Robolectric, and the views on screen.
 */
public class App
{
	/** The tests' copy of stubs/data.json, which the server reads on every request. */
	static final File DATA = new File("target/test-data.json");
	/**
	 * Null when no server has been started or after stopServer, so a second stopServer does
	 * nothing.
	 */
	static Process server;

	public static void resetData() throws Exception
	{
		Files.copy(Paths.get("stubs/data.json"), DATA.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Sets one entry of the client's data. */
	public static void editData(String key, Object value) throws Exception
	{
		JSONObject data = new JSONObject(new String(Files.readAllBytes(DATA.toPath()), "UTF-8"));
		// Only the object under the client id that the requests carry is changed; a missing key
		// makes getJSONObject throw.
		data.getJSONObject("longlqw").put(key, value);
		Files.write(DATA.toPath(), data.toString().getBytes("UTF-8"));
	}

	/** Starts node stubs/server.js on 8080 with the tests' data, and waits until it listens. */
	public static void startServer() throws Exception
	{
		resetData();
		// The output is appended to a log file instead of a pipe, so the test never has to read
		// it.
		server = new ProcessBuilder("node", "stubs/server.js", "8080", DATA.getPath()).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub-server.log"))).start();
		// Polls up to 100 times, 50 ms apart, for about 5 s in total, until a connection succeeds;
		// the probe socket is closed at once.
		for (int i = 0; i < 100; ++i)
		{
			try
			{
				new Socket("127.0.0.1", 8080).close();
				return;
			}
			catch (Exception e)
			{
				Thread.sleep(50);
			}
		}
		throw new IllegalStateException("the stand-in server did not start");
	}

	public static void stopServer() throws Exception
	{
		if (server != null)
		{
			server.destroy();
			// Waiting for the process to end frees the port before another server binds it.
			server.waitFor();
			server = null;
		}
	}

	public static MainActivity start()
	{
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A touch from the first point to the last, 10 ms a step. */
	public static void drag(View v, int[] xs, int[] ys)
	{
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; ++i)
		{
			// The first point is the down, the last the up and the rest moves, at 0, 10, 20 ms and
			// so on after one shared down time; with two points there are no moves.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], ys[i], 0));
		}
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, its clock going on, until cond holds; fails after 15 s. */
	public static void waitFor(Callable<Boolean> cond) throws Exception
	{
		long end = System.currentTimeMillis() + 15000;
		while (!cond.call())
		{
			// A condition that is already true returns without idling; otherwise each round moves
			// the looper's clock 20 ms and sleeps 20 ms of real time so background threads can
			// deliver.
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	/** Runs the main looper for that long. */
	public static void runFor(long ms) throws Exception
	{
		final long end = System.currentTimeMillis() + ms;
		// Waits on wall-clock time, so the looper's clock moves forward by about the same amount.
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Taps the bottom bar's item at that position. */
	public static void tapBottom(MainActivity activity, int position)
	{
		GridView grid = shown(activity.getWindow().getDecorView(), GridView.class).get(0);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The text of the QR code in bp. */
	public static String qrText(Bitmap bp) throws Exception
	{
		int w = bp.getWidth();
		int h = bp.getHeight();
		int[] px = new int[w * h];
		bp.getPixels(px, 0, w, 0, 0, w, h);
		// HybridBinarizer turns the pixels into black and white for the reader; decode throws when
		// no code is found, which fails the test.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
	}

	/** The views of that type shown under root, in tree order. */
	public static <T extends View> List<T> shown(View root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	static <T extends View> void collect(View v, Class<T> type, List<T> found)
	{
		// An invisible or gone view is skipped together with its whole subtree, so the texts of
		// hidden pages are never found.
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (type.isInstance(v))
		{
			found.add(type.cast(v));
		}
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); ++i)
			{
				collect(((ViewGroup) v).getChildAt(i), type, found);
			}
		}
	}

	/** The texts shown under root. */
	public static List<String> texts(View root)
	{
		List<String> texts = new ArrayList<String>();
		for (TextView tv : shown(root, TextView.class))
		{
			texts.add(tv.getText().toString());
		}
		return texts;
	}

	/** The TextView shown under root with exactly that text. */
	public static TextView text(View root, String text)
	{
		for (TextView tv : shown(root, TextView.class))
		{
			if (tv.getText().toString().equals(text))
			{
				return tv;
			}
		}
		// The failure message lists every text shown, to show what was there instead.
		throw new AssertionError("not shown: " + text + " in " + texts(root));
	}
}
