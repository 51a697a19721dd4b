/*
 * Puts each control into a fresh RelativeLayout on a bare Activity and checks pixels of the view
 * drawn into bitmaps, which native graphics mode makes real. Animations advance by drawing
 * repeatedly, and App.idle lets layout run before sizes are read.
 */
package com.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.calbeza.nsclient_longlqw.App;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The com.ui.common controls, each on a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest
{
	Activity activity;
	RelativeLayout parent;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new RelativeLayout(activity);
		activity.setContentView(parent);
	}

	/** Draws v frames times, as that many redraws would, and gives the last picture. */
	static Bitmap draw(View v, int frames)
	{
		// A zero view size makes createBitmap throw, so the view must be laid out first; frames of
		// 0 gives null.
		Bitmap bp = null;
		for (int i = 0; i < frames; ++i)
		{
			bp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
			v.draw(new Canvas(bp));
		}
		return bp;
	}

	/** A bar of three empty cells across the top of parent, whose left half is black on white. */
	uiNavigateBar navigateBar(boolean blur)
	{
		parent.setBackgroundColor(Color.WHITE);
		View black = new View(activity);
		black.setBackgroundColor(Color.BLACK);
		// Black covers x 0 to 159 and white the rest.
		parent.addView(black, new LayoutParams(160, LayoutParams.MATCH_PARENT));
		uiNavigateBar nb = new uiNavigateBar(activity);
		parent.addView(nb, new LayoutParams(LayoutParams.MATCH_PARENT, 60));
		nb.setEnableBlur(blur);
		nb.init(parent, new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "", "", "" }), 3, -1, null);
		App.idle();
		return nb;
	}

	@Test
	public void navigateBarDrawsBlurredParentOnlyWithBlurOn()
	{
		Bitmap on = draw(navigateBar(true), 1);
		// 115 is inside the black and 230 inside the white; at the boundary, 160, a red value
		// between 60 and 200 shows that blurring mixed them.
		assertEquals(Color.BLACK, on.getPixel(115, 30));
		assertEquals(Color.WHITE, on.getPixel(230, 30));
		int edge = Color.red(on.getPixel(160, 30));
		assertTrue(edge > 60 && edge < 200);

		// Gives a fresh activity, so the second bar lies over a new backdrop.
		start();
		Bitmap off = draw(navigateBar(false), 1);
		// Without blur the bar draws nothing at that point.
		assertEquals(0, Color.alpha(off.getPixel(160, 30)));
	}

	@Test
	public void navigateBarHighlightSlidesToTappedCell()
	{
		uiNavigateBar nb = navigateBar(false);
		GridView cells = (GridView) nb.getChildAt(0);
		View third = cells.getChildAt(2);
		int x = third.getLeft() + third.getWidth() / 2;
		// Before the tap the third cell's centre is clear.
		assertEquals(0, Color.alpha(draw(nb, 1).getPixel(x, 30)));
		cells.performItemClick(third, 2, 2);
		// After sixty frames the first cell's centre is transparent again, so the highlight moved
		// rather than spread.
		Bitmap bp = draw(nb, 60);
		assertTrue(Color.alpha(bp.getPixel(x, 30)) > 0);
		assertEquals(0, Color.alpha(bp.getPixel(cells.getChildAt(0).getWidth() / 2, 30)));
	}

	@Test
	public void categoryBarSlidesUnderTappedView()
	{
		ArrayList<View> views = new ArrayList<View>();
		for (String name : new String[] { "一", "二", "三" })
		{
			TextView tv = new TextView(activity);
			tv.setText(name);
			tv.setWidth(60);
			views.add(tv);
		}
		uiNavigateBar_HSV bar = new uiNavigateBar_HSV(activity);
		parent.addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, 40));
		bar.init(views, 5, null);
		App.idle();
		// The views are 60 wide, so left plus 30 is a centre; y 38 is near the bottom of the
		// 40-high bar.
		int underFirst = views.get(0).getLeft() + 30;
		int underThird = views.get(2).getLeft() + 30;
		assertEquals(0xff8e0404, draw(bar, 1).getPixel(underFirst, 38));
		views.get(2).performClick();
		Bitmap bp = draw(bar, 30);
		assertEquals(0xff8e0404, bp.getPixel(underThird, 38));
		assertEquals(0, Color.alpha(bp.getPixel(underFirst, 38)));
	}

	@Test
	public void pageDotsWrapAroundBothWays()
	{
		uiPageControl dots = new uiPageControl(activity);
		parent.addView(dots);
		dots.setCount(4);
		// With count 4, starting at 0: previou(1) wraps to 3 and next(1) back to 0, next(6) gives
		// 6 mod 4 = 2, and previou(7) gives 2 - 7 = -5, wrapped to 3.
		dots.previou(1);
		assertEquals(3, dots.getCurrent());
		dots.next(1);
		assertEquals(0, dots.getCurrent());
		dots.next(6);
		assertEquals(2, dots.getCurrent());
		dots.previou(7);
		assertEquals(3, dots.getCurrent());
	}

	@Test
	public void flipperThreadRunsOnlyWhileOnScreen() throws Exception
	{
		uiViewFlipper flipper = new uiViewFlipper(activity);
		flipper.init(activity);
		parent.addView(flipper);
		parent.removeView(flipper);
		// The timeout keeps a thread that never ends from hanging the test.
		flipper.thread.join(1000);
		assertFalse(flipper.thread.isAlive());
		parent.addView(flipper);
		// Re-attaching must have a live thread by the time addView returns.
		assertTrue(flipper.thread.isAlive());
	}

	@Test
	public void waitViewShowsHalfTransparentOverlay()
	{
		waitView.show(activity);
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// This is black at alpha 0x80, about half opaque.
		assertEquals(0x80000000, ((ColorDrawable) popup.getContentView().getBackground()).getColor());
	}
}
