/*
 * Covers the QR card and About pages, which show stored or default values at once and ask the
 * server in the background. An answer is only written to the preferences, so the tests wait for
 * the preference key and then revisit the page to see it. Native graphics at xhdpi make the
 * bitmaps real pixels, so the QR image can be decoded back with App.qrText and the about picture's
 * scaled size can be checked.
 */
package com.calbeza.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbeza.dataprodiver.fetchInfoData;
import com.calbeza.nsclient_longlqw.App;
import com.calbeza.nsclient_longlqw.MainActivity;
import com.calbeza.nsclient_longlqw.R;
import com.calbeza.nsclient_longlqw.StandInTest;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QR card and About screens, reached through the bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class ScreensTest extends StandInTest
{
	/**
	 * Bottom bar positions of the two pages; position 0 is home.
	 */
	static final int QR = 1;
	static final int ABOUT = 2;
	MainActivity activity;

	@Before
	public void start() throws Exception
	{
		activity = App.start();
	}

	SharedPreferences prefs()
	{
		return activity.getSharedPreferences();
	}

	/** Leaves the screen for the home page and comes back to it. */
	void revisit(int screen)
	{
		App.tapBottom(activity, 0);
		App.tapBottom(activity, screen);
	}

	String qrShown() throws Exception
	{
		ImageView iv = (ImageView) activity.findViewById(R.id.qrcode_show_fragment_qrimage);
		// The size is checked before decoding, so a wrongly scaled image fails here rather than
		// inside the decoder.
		assertEquals(220, iv.getDrawable().getIntrinsicWidth());
		return App.qrText(((BitmapDrawable) iv.getDrawable()).getBitmap());
	}

	String shown(int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void qrCardShowsStoredInfoAndServerAnswerOnNextVisit() throws Exception
	{
		App.tapBottom(activity, QR);
		// On the first visit nothing is stored yet, so the card shows the default from
		// fetchInfoData.
		assertEquals(fetchInfoData.getQrinfo(), qrShown());
		App.waitFor(() -> prefs().contains(QRCodeFragment.QRCODE_FILE));
		revisit(QR);
		// Only the revisit shows the card text the server answered.
		assertEquals("http://localhost:8080/card/longlqw", qrShown());
	}

	@Test
	public void emptyQrAnswerKeepsStoredInfo() throws Exception
	{
		prefs().edit().putString(QRCodeFragment.QRCODE_FILE, "名片").commit();
		// An empty answer is not stored, so the revisit still shows the text stored beforehand;
		// runFor gives the request time, since there is no key to wait for.
		App.editData("qrinfo", "");
		App.tapBottom(activity, QR);
		App.runFor(1000);
		revisit(QR);
		assertEquals("名片", qrShown());
	}

	@Test
	public void aboutShowsDefaultsThenServerAnswerOnNextVisit() throws Exception
	{
		App.tapBottom(activity, ABOUT);
		assertEquals(fetchInfoData.getPhone(), shown(R.id.about_show_fragment_txt_phonenumber));
		assertEquals(fetchInfoData.getContent(), shown(R.id.about_show_fragment_content));
		// The name line is the app name with a suffix rather than getAppName itself.
		assertEquals("新闻客户端 Android版", shown(R.id.about_show_fragment_clientname));
		assertEquals(fetchInfoData.getVersion(), shown(R.id.about_show_fragment_clientversion));
		assertEquals(fetchInfoData.getCopyRight(), shown(R.id.about_show_fragment_banquan));
		assertEquals("网址: " + fetchInfoData.getUrl(), shown(R.id.about_show_fragment_url));
		ImageView picture = (ImageView) activity.findViewById(R.id.about_show_fragment_aboutimage);
		// about.png is 120x60, shown at xhdpi's density of 2.
		assertEquals(240, picture.getLayoutParams().width);
		assertEquals(120, picture.getLayoutParams().height);
		// After the answer has been stored, the revisit shows the server's phone, content and URL.
		App.waitFor(() -> prefs().contains(AboutFragment.ABOUT_FILE_PHONE));
		revisit(ABOUT);
		assertEquals("0371-12345678", shown(R.id.about_show_fragment_txt_phonenumber));
		assertEquals("每天为您送上各地新闻。", shown(R.id.about_show_fragment_content));
		assertEquals("网址: http://localhost:8080/about", shown(R.id.about_show_fragment_url));
	}

	@Test
	public void aboutAnswerWithEmptyPhoneIsNotStored() throws Exception
	{
		App.editData("about", new JSONObject().put("about_phone", "").put("about_url", "http://localhost:8080/x").put("about_content", "x"));
		App.tapBottom(activity, ABOUT);
		App.runFor(1000);
		// An empty phone rejects the whole answer, so the URL and content are not stored either,
		// even though they are not empty.
		assertFalse(prefs().contains(AboutFragment.ABOUT_FILE_URL));
		assertFalse(prefs().contains(AboutFragment.ABOUT_FILE_CONTENT));
	}

	@Test
	public void aboutAnswerWithBlankUrlClearsLabelAndEmptyContentKeepsStored() throws Exception
	{
		App.editData("about", new JSONObject().put("about_phone", "110").put("about_url", "  ").put("about_content", ""));
		App.tapBottom(activity, ABOUT);
		// A blank URL is still stored and shown as an empty label, while empty content is not
		// stored and the default shows instead.
		App.waitFor(() -> prefs().contains(AboutFragment.ABOUT_FILE_PHONE));
		revisit(ABOUT);
		assertEquals("110", shown(R.id.about_show_fragment_txt_phonenumber));
		assertEquals("", shown(R.id.about_show_fragment_url));
		assertEquals(fetchInfoData.getContent(), shown(R.id.about_show_fragment_content));
	}

	@Test
	public void phoneRowDialsTheShownNumber()
	{
		App.tapBottom(activity, ABOUT);
		activity.findViewById(R.id.linearout_phone).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the shown number, under the tel: scheme.
		assertEquals("tel:" + fetchInfoData.getPhone(), dial.getDataString());
	}

	@Test
	public void answersThatAreNoJsonObjectStoreNothing() throws Exception
	{
		App.stopServer();
		// Takes the normal server's port with one that answers every path with an empty JSON
		// array, two bytes long.
		HttpServer array = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		array.createContext("/", x -> {
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("[]".getBytes());
			x.close();
		});
		array.start();
		try
		{
			activity = App.start();
			App.tapBottom(activity, QR);
			App.tapBottom(activity, ABOUT);
			App.runFor(1000);
		}
		finally
		{
			// The finally block restores the normal server even when a step fails, so later tests
			// still find it.
			array.stop(0);
			App.startServer();
		}
		assertFalse(prefs().contains(QRCodeFragment.QRCODE_FILE));
		assertFalse(prefs().contains(AboutFragment.ABOUT_FILE_PHONE));
	}
}
