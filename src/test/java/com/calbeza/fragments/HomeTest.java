/*
 * Exercises the home page through the real MainActivity against the node server, each test with
 * its own activity. start returns only after the first category's articles have arrived, so later
 * steps can click rows and tabs without waiting for them. Helpers see only visible views, so
 * titles() lists the article rows of the page currently shown. Steps that need a server answer
 * wait on a condition through App.waitFor, which keeps the main looper running, while steps that
 * should be served from a cache assert at once. App.editData changes what the very next request
 * receives.
 */
package com.calbeza.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.calbeza.dataprodiver.fetchInfoData;
import com.calbeza.nsclient_longlqw.App;
import com.calbeza.nsclient_longlqw.MainActivity;
import com.calbeza.nsclient_longlqw.R;
import com.calbeza.nsclient_longlqw.StandInTest;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ui.common.uiPageControl;
import com.ui.common.uiViewFlipper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The home page, articles, banners, zones, bottom bar and server errors through MainActivity,
 * against the stand-in server on a copy of its data.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends StandInTest
{
	MainActivity activity;
	View root;

	void start() throws Exception
	{
		activity = App.start();
		root = activity.getWindow().getDecorView();
		waitForList("郑州地铁新线路今日开通运营", "河南秋粮丰收");
	}

	/** The article titles shown on the home page. */
	List<String> titles()
	{
		List<String> titles = new ArrayList<String>();
		for (TextView tv : App.shown(root, TextView.class))
		{
			// Only TextViews with the article title id count, so tab labels and header texts stay
			// out of the list.
			if (tv.getId() == R.id.content_articlelist_item_text_title)
			{
				titles.add(tv.getText().toString());
			}
		}
		return titles;
	}

	void waitForList(String... expected) throws Exception
	{
		// The whole list is compared in order, so extra or stale rows keep it waiting until the
		// timeout.
		App.waitFor(() -> titles().equals(Arrays.asList(expected)));
	}

	void waitForToast(String text) throws Exception
	{
		App.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	void pull()
	{
		View ptr = App.shown(root, PullToRefreshScrollView.class).get(0);
		// A vertical drag of 350 px in total with x fixed, from down at the first point to up at
		// the last, which the tests use to start a refresh.
		App.drag(ptr, new int[] { 100, 100, 100, 100, 100 }, new int[] { 100, 150, 160, 450, 450 });
	}

	View row(String title)
	{
		// The row is the parent of the title's TextView, and clicks go to the row rather than to
		// the text.
		return (View) App.text(root, title).getParent();
	}

	CharSequence title()
	{
		return activity.getHeaderInterface().getTitle();
	}

	CharSequence leftButton()
	{
		return activity.getHeaderInterface().getLeftButton().getText();
	}

	void back() throws Exception
	{
		activity.getHeaderInterface().getLeftButton().performClick();
		// The back press counts as finished once the content slot holds the home fragment again.
		App.waitFor(() -> activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof ContentFragment_home);
	}

	@Test
	public void startShowsHeaderBottomBarAndFirstCategoryOfStoredZone() throws Exception
	{
		start();
		List<String> texts = App.texts(root);
		assertTrue(texts.containsAll(Arrays.asList("新闻客户端", "主页", "二维码名片", "关于", "要闻", "财经")));
		// On the home page, the left button shows the stored zone's name.
		assertEquals("河南", leftButton());
		assertEquals(2, App.shown(root, ViewFlipper.class).get(0).getChildCount());
	}

	@Test
	public void pullReloadsCurrentCategoryForStoredZone() throws Exception
	{
		start();
		// The zone is changed only in the preferences, without the popup, so the pull alone must
		// pick up the new tag.
		activity.getSharedPreferences().edit().putString(ContentFragment_home.FILE_DEFAULT_PROVINCE_TAG, "1").commit();
		pull();
		waitForList("北京冬季供暖启动");
	}

	@Test
	public void categoryIsMarkedAndFetchedOnceThenCached() throws Exception
	{
		start();
		TextView first = App.text(root, "要闻");
		TextView second = App.text(root, "财经");
		second.performClick();
		// The clicked tab takes the marked colour and the other returns to black before any answer
		// arrives.
		assertEquals(Color.rgb(0x8e, 0x04, 0x04), second.getCurrentTextColor());
		assertEquals(Color.BLACK, first.getCurrentTextColor());
		waitForList("河南外贸稳中有升");
		first.performClick();
		// There is no wait here, because the first category's list must come from the cache
		// without a new request.
		assertEquals(Arrays.asList("郑州地铁新线路今日开通运营", "河南秋粮丰收"), titles());
	}

	@Test
	public void lateListFillsItsOwnCategoryEvenWithHomeLeft() throws Exception
	{
		start();
		App.text(root, "财经").performClick();
		App.text(root, "要闻").performClick();
		// The two tab clicks send the second category's request and show the first again; the
		// bottom bar then leaves home for a second while that answer lands.
		App.tapBottom(activity, 1);
		App.runFor(1000);
		App.tapBottom(activity, 0);
		assertEquals(Arrays.asList("郑州地铁新线路今日开通运营", "河南秋粮丰收"), titles());
		App.text(root, "财经").performClick();
		// The late answer was kept for its own category, not for the one shown when it arrived, so
		// it appears at once.
		assertEquals(Arrays.asList("河南外贸稳中有升"), titles());
	}

	@Test
	public void articleOpensWithCutTitleAndBackRestoresHome() throws Exception
	{
		start();
		row("郑州地铁新线路今日开通运营").performClick();
		App.waitFor(() -> !App.shown(root, WebView.class).isEmpty());
		// A title longer than nine characters is cut to eight plus dots, and the left button turns
		// into the back label.
		assertEquals("郑州地铁新线路今...", title().toString());
		assertEquals("返回", leftButton());
		WebView wv = App.shown(root, WebView.class).get(0);
		// The article is loaded as data, with the article's own path as the base URL and a body
		// containing its text.
		assertEquals("http://localhost:8080/articles/101/", shadowOf(wv).getLastLoadDataWithBaseURL().baseUrl);
		assertTrue(shadowOf(wv).getLastLoadDataWithBaseURL().data.contains("新线路贯通城市东西"));
		back();
		assertEquals("新闻客户端", title().toString());
		assertEquals("河南", leftButton());
		// back pops the single entry that opening the article pushed.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		App.waitFor(() -> titles().size() == 2);
	}

	@Test
	public void articleTheServerNoLongerKnowsGivesToast() throws Exception
	{
		start();
		// Emptying the articles after the list has loaded makes the detail request fail for an id
		// the server no longer has.
		App.editData("articles", new JSONArray());
		row("河南秋粮丰收").performClick();
		waitForToast("更新失败！！");
	}

	@Test
	public void articleLeftBeforeItsFailureShowsNoToast() throws Exception
	{
		start();
		App.editData("articles", new JSONArray());
		row("河南秋粮丰收").performClick();
		activity.getHeaderInterface().getLeftButton().performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		App.runFor(1000);
		// Leaving the article before its failure arrives must suppress the toast; null means no
		// toast was shown in this test at all.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bannersAdvanceFlingAndOpenTheirLink() throws Exception
	{
		start();
		final ViewFlipper flipper = App.shown(root, ViewFlipper.class).get(0);
		final uiPageControl dots = App.shown(root, uiPageControl.class).get(0);
		View banners = App.shown(root, uiViewFlipper.class).get(0);
		// The banner flipper advances on its own, and the page control follows it.
		App.waitFor(() -> flipper.getDisplayedChild() == 1);
		assertEquals(1, dots.getCurrent());
		// A 150 px horizontal drag moves the flipper from banner 1 back to 0, and the dots follow.
		App.drag(banners, new int[] { 250, 200, 150, 100 }, new int[] { 50, 50, 50, 50 });
		assertEquals(0, flipper.getDisplayedChild());
		assertEquals(0, dots.getCurrent());

		flipper.getChildAt(0).performClick();
		App.waitFor(() -> activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof WebViewFragment);
		assertEquals("打开中...", title().toString());
		WebView wv = App.shown(root, WebView.class).get(0);
		// A banner opens its link as a URL in a WebViewFragment, with a loading title in the
		// header.
		assertEquals("http://localhost:8080/img/banner1.png", shadowOf(wv).getLastLoadedUrl());
		back();
		assertEquals("新闻客户端", title().toString());
	}

	@Test
	public void webPageIsNotReloadedWhenTheAppComesBack() throws Exception
	{
		// Built directly instead of through App.start, so the controller can drive the lifecycle
		// afterwards.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		activity = app.get();
		root = activity.getWindow().getDecorView();
		App.waitFor(() -> App.shown(root, ViewFlipper.class).size() == 1);
		App.shown(root, ViewFlipper.class).get(0).getChildAt(0).performClick();
		WebView wv = App.shown(root, WebView.class).get(0);
		wv.loadUrl("http://localhost:8080/img/banner2.png");
		// The activity is paused, stopped and brought back; the last URL must still be the one
		// loaded by hand, which shows no reload happened.
		app.pause().stop().restart().start().resume();
		assertEquals("http://localhost:8080/img/banner2.png", shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void bannerWithEmptyUrlOpensNothing() throws Exception
	{
		start();
		// The second banner's link is empty, so clicking it must add no back stack entry and must
		// leave home in place.
		ImageView banner = (ImageView) App.shown(root, ViewFlipper.class).get(0).getChildAt(1);
		banner.performClick();
		// idle runs the queued main-thread work before the asserts, so a posted fragment change
		// would already have shown.
		App.idle();
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertTrue(activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof ContentFragment_home);
	}

	PopupWindow openZones()
	{
		activity.getHeaderInterface().getLeftButton().performClick();
		// The popup is not in the activity's view tree, so it is taken from the shadow
		// application's latest popup.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup;
	}

	List<View> zoneRows(PopupWindow popup)
	{
		List<View> rows = new ArrayList<View>();
		for (View v : App.shown(popup.getContentView(), View.class))
		{
			// Zone rows are recognised by their keypair tag, whatever their layout.
			if (v.getTag() instanceof fetchInfoData.keypair)
			{
				rows.add(v);
			}
		}
		return rows;
	}

	@Test
	public void zoneTouchedIsShownStoredAndReloaded() throws Exception
	{
		start();
		App.text(root, "财经").performClick();
		waitForList("河南外贸稳中有升");
		App.text(root, "要闻").performClick();
		PopupWindow popup = openZones();
		List<String> names = new ArrayList<String>();
		View beijing = null;
		for (View row : zoneRows(popup))
		{
			String name = ((fetchInfoData.keypair) row.getTag()).value;
			names.add(name);
			beijing = "北京".equals(name) ? row : beijing;
		}
		assertEquals(Arrays.asList("河南", "北京"), names);
		// A down and an up at the same point make a tap through the row's own touch handling
		// rather than performClick.
		beijing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		beijing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
		assertFalse(popup.isShowing());
		assertEquals("北京", leftButton());
		// Picking a zone stores both its tag and its name, then reloads the shown category for it.
		assertEquals("1", activity.getSharedPreferences().getString(ContentFragment_home.FILE_DEFAULT_PROVINCE_TAG, ""));
		assertEquals("北京", activity.getSharedPreferences().getString(ContentFragment_home.FILE_DEFAULT_PROVINCE_NAME, ""));
		waitForList("北京冬季供暖启动");
		App.text(root, "财经").performClick();
		// The second category is fetched again for the new zone instead of being served from the
		// old zone's cache.
		waitForList("北京消费市场回暖");
	}

	@Test
	public void zonePopupWithoutCacheOffersHenanAndClosesOnBackOrOutside() throws Exception
	{
		start();
		// Without the cached zone list, the popup offers only the built-in zone, whose key is "0".
		activity.getSharedPreferences().edit().remove(ContentFragment_home.FILE_PROVINCE_NAME).commit();
		PopupWindow popup = openZones();
		List<View> rows = zoneRows(popup);
		assertEquals(1, rows.size());
		assertEquals("0", ((fetchInfoData.keypair) rows.get(0).getTag()).key);
		assertEquals("河南", ((fetchInfoData.keypair) rows.get(0).getTag()).value);
		// Clicking the popup's content view outside the rows closes it.
		popup.getContentView().performClick();
		assertFalse(popup.isShowing());

		popup = openZones();
		// Queued work runs first so the popup's window is ready before the back key reaches it.
		App.idle();
		View window = popup.getContentView().getRootView();
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(popup.isShowing());
	}

	@Test
	public void bottomBarSwapsContentClearsBackStackAndSetsTitle() throws Exception
	{
		start();
		row("河南秋粮丰收").performClick();
		// Opening the article pushes one back stack entry; a bottom bar tap must clear it while it
		// swaps the content.
		App.waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
		App.tapBottom(activity, 2);
		assertTrue(activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof AboutFragment);
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
		assertEquals("关于", title().toString());
		App.tapBottom(activity, 1);
		assertTrue(activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof QRCodeFragment);
		assertEquals("二维码名片", title().toString());
		App.tapBottom(activity, 0);
		assertTrue(activity.getFragment(MainActivity.FRAGMENT_CONTENT) instanceof ContentFragment_home);
		assertEquals("主页", title().toString());
		// Home's list is there at once after leaving and returning, without a new wait.
		assertEquals(Arrays.asList("郑州地铁新线路今日开通运营", "河南秋粮丰收"), titles());
	}

	@Test
	public void serverDownGivesToastAndPullRetriesInit() throws Exception
	{
		// With the server down from the start, init fails with a toast; after the restart, a pull
		// must retry the whole init and not only the list.
		App.stopServer();
		activity = App.start();
		root = activity.getWindow().getDecorView();
		waitForToast("数据更新失败，请检查网络！");
		App.startServer();
		pull();
		waitForList("郑州地铁新线路今日开通运营", "河南秋粮丰收");
	}

	@Test
	public void malformedInitEndsThePull() throws Exception
	{
		// Setting cts to null makes the init answer malformed; the pull must then end with a
		// second toast instead of refreshing forever.
		App.editData("cts", JSONObject.NULL);
		activity = App.start();
		root = activity.getWindow().getDecorView();
		waitForToast("数据更新失败，请检查网络！");
		pull();
		PullToRefreshScrollView ptr = App.shown(root, PullToRefreshScrollView.class).get(0);
		assertTrue(ptr.isRefreshing());
		App.waitFor(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(ptr.isRefreshing());
	}
}
