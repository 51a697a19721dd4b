/*
 * Drives IHeader on the header fragment of a freshly started MainActivity, with a new activity
 * made in the @Before for every test. listener records its name plus whether the callback received
 * this same header, so clicks fills with strings such as "left2true" in click order. The last test
 * detaches and reattaches the fragment to check what the header restores when its view is rebuilt.
 */
package com.calbeza.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.calbeza.interfaces.IHeader;
import com.calbeza.nsclient_longlqw.App;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The header API, on MainActivity's header.
 */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest
{
	IHeader header;
	List<String> clicks = new ArrayList<String>();

	@Before
	public void start()
	{
		header = App.start().getHeaderInterface();
	}

	IHeader.OnItemClickListener listener(final String name)
	{
		return new IHeader.OnItemClickListener()
		{
			@Override
			public void onClick(View v, IHeader h)
			{
				clicks.add(name + (h == header));
			}
		};
	}

	@Test
	public void titleIsCutPastNineCharacters()
	{
		header.setTitle("一二三四五六七八九");
		assertEquals("一二三四五六七八九", header.getTitle().toString());
		// Nine characters stay whole, but ten are over the limit, so the first eight are kept and
		// three dots are added.
		header.setTitle("一二三四五六七八九十");
		assertEquals("一二三四五六七八...", header.getTitle().toString());
	}

	@Test
	public void buttonsAreShownLabelledAndHidden()
	{
		Button right = header.getRightButton();
		// The right button starts hidden, and setRButton with false hides it again whatever the
		// label.
		assertEquals(View.GONE, right.getVisibility());
		header.setRButton(true, "分享");
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals("分享", right.getText().toString());
		header.setRButton(false, "");
		assertEquals(View.GONE, right.getVisibility());
		header.setLButton(false, "");
		assertEquals(View.GONE, header.getLeftButton().getVisibility());
	}

	@Test
	public void listenerSettersReturnTheReplacedOneAndClicksReachTheCurrent()
	{
		IHeader.OnItemClickListener first = listener("left1");
		header.setLeftClickListener(first);
		// The setter returns the listener it replaced, which proves that first was stored; only
		// left2 then receives the click.
		assertSame(first, header.setLeftClickListener(listener("left2")));
		header.getLeftButton().performClick();
		IHeader.OnItemClickListener right = listener("right");
		header.setRightClickListener(right);
		// Setting the same listener again returns that listener itself.
		assertSame(right, header.setRightClickListener(right));
		header.setRButton(true, "分享");
		header.getRightButton().performClick();
		assertEquals("[left2true, righttrue]", clicks.toString());
	}

	@Test
	public void recreatedViewGetsTitleStoredButtonAndClicks()
	{
		Fragment fragment = (Fragment) header;
		FragmentManager fm = fragment.getFragmentManager();
		header.setLeftClickListener(listener("left"));
		// Detach and attach rebuild the fragment's view; each transaction is executed at once so
		// the asserts see the new view.
		fm.beginTransaction().detach(fragment).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(fragment).commit();
		fm.executePendingTransactions();
		// After the rebuild, the title is the app name again, the left button is visible, and the
		// listener set before the detach still gets the click.
		assertEquals("新闻客户端", header.getTitle().toString());
		assertEquals(View.VISIBLE, header.getLeftButton().getVisibility());
		header.getLeftButton().performClick();
		assertEquals("[lefttrue]", clicks.toString());
	}
}
