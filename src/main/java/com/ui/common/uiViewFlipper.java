/*
 * Wraps a ViewFlipper with a page-dot control at its bottom edge. Pages change on a horizontal
 * fling, or every mAuto_time ms from a background thread that posts to mHandler, with the timer
 * repeating the last fling's direction. init builds the parts and starts the thread, so it must
 * run before addFlipperView, and only once. Each flip goes through showNextView or
 * showPreviousView, which keep the dot index in step with the flipper. onInterceptTouchEvent reads
 * that index to tell whether a touch caused a flip.
 */
package com.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.until.common.untilCommon;

import java.util.ArrayList;

public class uiViewFlipper extends RelativeLayout implements GestureDetector.OnGestureListener,View.OnTouchListener {
	protected ViewFlipper	mviewFlipper;
	protected int 			ncurrentPage		=	0;
	protected int 			mAuto_time			=	3000;
	int						nbaseId				=	0x1000;
	Context			 		mParentContext		=	null;	
	/**
	 * A fling needs more than 50 px of horizontal travel; any nonzero horizontal velocity passes.
	 */
	private final static int FLING_MIN_DISTANCE	=	50;	
	private final static int FLING_MIN_VELOCITY	=	0;
	Animation	mtoleft_in;
	Animation	mtoleft_out;
	Animation	mtoright_in;
	Animation	mtoright_out;
	protected GestureDetector	mGestureDetector;	
	public uiViewFlipper(Context context) {
		super(context);
	}
	public uiViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public uiViewFlipper(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void init(Context context){
		mParentContext	=	context;
		mviewFlipper		=	new ViewFlipper(mParentContext);
		mviewFlipper.setId(nbaseId++);
		/* 创建一个手势感应器 */
		mGestureDetector = new GestureDetector(mParentContext, this);
		// onDown returns false, so the detector declines the DOWN. Because the flipper is
		// long-clickable, its own onTouchEvent claims that DOWN instead, and later MOVE and UP
		// events keep reaching onTouch.
		mviewFlipper.setOnTouchListener(this);
		mviewFlipper.setLongClickable(true);
		// Each slide moves by the view's own width over one second; the toleft pair enters from
		// the right and leaves to the left, and the toright pair does the reverse.
		mtoleft_in	=	new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f );
		mtoleft_in.setDuration(1000);
		mtoleft_out	=	new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f );
		mtoleft_out.setDuration(1000);
		
		mtoright_in		=	new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f );
		mtoright_in.setDuration(1000);
		mtoright_out	=	new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f );
		mtoright_out.setDuration(1000);
		
		DisplayMetrics	dm	=	context.getApplicationContext().getResources().getDisplayMetrics();
		RelativeLayout.LayoutParams lp	= new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		addView(mviewFlipper,lp);
		lp	= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		lp.bottomMargin	=	untilCommon.ScaleCoordinate(10, dm.density);
		mPageControl	=	new uiPageControl(mParentContext);
		mPageControl.setBackgroundColor(0xa0ffffff);
		addView(mPageControl,lp);
		// A Thread can start only once, so a second init call would throw here.
		this.thread.start();
	}
	
	public void addFlipperView(View v,int width,int height){
		mimgs.add(v);
		// Each added page resizes the dot row to the new count.
		mPageControl.setCount(mimgs.size());
		mviewFlipper.addView(v,width,height);
	}
	public void setFlipperAnimation(Animation toleft_in,Animation toleft_out,Animation toright_in,Animation toright_out){
		if(toleft_in!=null)
			mtoleft_in	=	toleft_in;
		if(toleft_out!=null)
			mtoleft_out	=	toleft_out;
		if(toright_in!=null)
			mtoright_in	=	toright_in;
		if(toright_out!=null)
			mtoright_out=	toright_out;
	}
	/**
	 * Clickable pages take the touches themselves, so the detector sees each event here first. A
	 * flip ends the gesture: the page gets a cancel instead of the UP, and clicks nothing.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int page = mPageControl.getCurrent();
		mGestureDetector.onTouchEvent(ev);
		return page != mPageControl.getCurrent();
	}
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return mGestureDetector.onTouchEvent(arg1);
	}
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
		if (e1 == null || e2 == null)
			return false;
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling left
			
			showNextView();
			showNext = true;
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			// Fling right
			
			showPreviousView();
			showNext = false;
		}
		// This returns false even after a flip; the interceptor detects flips from the page index
		// instead.
		return false;
	}
	private void showNextView() {
		mviewFlipper.setInAnimation(mtoleft_in);
		mviewFlipper.setOutAnimation(mtoleft_out);
		mviewFlipper.showNext();
		ncurrentPage++;
		mPageControl.next(1);
	}

	private void showPreviousView() {
		mviewFlipper.setInAnimation(mtoright_in);
		mviewFlipper.setOutAnimation(mtoright_out);
		mviewFlipper.showPrevious();
		mPageControl.previou(1);
	}
	
	/**
	 * This is the direction the timer repeats, set by the last fling.
	 */
	private boolean showNext = true;
	private boolean isRun = true;
	private final int SHOW_NEXT = 9;
	ArrayList<View> mimgs	=	new ArrayList<View>();
	uiPageControl	mPageControl	=	null;

	/**
	 * Made without a Looper argument, the Handler runs flips on the thread that builds the view
	 * rather than on the timer thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler	=	new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_NEXT:
				if (showNext) {
					showNextView();
				} else {
					showPreviousView();
					
				}
				break;

			}
		}
	};
	Thread thread = new Thread() {
		@Override
		public void run() {
			while (isRun) {
				try {
					// Because the loop sleeps first, the first automatic flip comes mAuto_time ms
					// (3000 by default) after the start; flings do not restart the wait.
					Thread.sleep(mAuto_time);
					Message msg = new Message();
					msg.what = SHOW_NEXT;
					mHandler.sendMessage(msg);
				} catch (InterruptedException e) {
					// An interrupt from onDetachedFromWindow ends the loop, even in the middle of
					// a sleep.
					return;
				}
			}
		}
	};
	/**
	 * The thread runs only while the flipper is on screen. A Thread starts once, so coming back
	 * runs the same loop on a new one.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isRun) {
			isRun = true;
			thread = new Thread(thread);
			thread.start();
		}
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// isRun is cleared first so that a loop between sleeps also stops.
		isRun = false;
		thread.interrupt();
	}
	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

}
