/*
 * Shows caller views in a horizontally scrolling row, with a 5 px bar under the selected one that
 * slides to a tapped view. init nests the views in a LinearLayout centred vertically in a
 * RelativeLayout and wires each click. mDrawRt is the bar's target and mDrawRtCurrent the drawn
 * bar, which moves a sixth of the gap per frame. init must run before the first draw, since onDraw
 * reads mViews.
 */
package com.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class uiNavigateBar_HSV  extends HorizontalScrollView{
	View.OnClickListener mItemClickListener = null;
	ArrayList<View> mViews = null;
	int mCurrentIndex = 0;
	int mMargin = 0;
	Rect mDrawRt = new Rect();
	Rect mDrawRtCurrent = new Rect();
	Paint mPaint  = new Paint(); 
	private Context mContext;
	public uiNavigateBar_HSV(Context context) {
		super(context);
		mContext = context;
	}
	public void init(ArrayList<View> views,int margin,OnClickListener listener){
		setHorizontalScrollBarEnabled(false);
		RelativeLayout rout = new RelativeLayout(mContext);
		LinearLayout lout = new LinearLayout(mContext);
		mViews = views;
		mMargin = margin;
		addView(rout,LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rout.addView(lout,rlp);
		mItemClickListener = listener;
		mPaint.setColor(0xff8e0404);
		for(View v : views){
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin,0,margin,0);
			lout.addView(v,lp);
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The hit rect is in the inner LinearLayout's coordinates; the target is reset
					// on every tap, while invalidate runs only when the index changes.
					int n = mViews.indexOf(arg0);
					arg0.getHitRect(mDrawRt);
					mDrawRt.bottom = getHeight();
					mDrawRt.top = mDrawRt.bottom - 5;
					if(mCurrentIndex!=n){
						mCurrentIndex = n;
						invalidate();
					}
					if(null!=mItemClickListener)
						mItemClickListener.onClick(arg0);
				}
			});
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// These rectangles are empty before the first tap, so both start under the current view;
		// an unlaid view leaves them empty, and the next draw retries.
		if(mDrawRt.isEmpty()){
			View cv = mViews.get(mCurrentIndex);
			cv.getHitRect(mDrawRt);
			mDrawRt.bottom = getHeight();
			mDrawRt.top = mDrawRt.bottom - 5;
		}
		if(mDrawRtCurrent.isEmpty()){
			View cv = mViews.get(mCurrentIndex);
			cv.getHitRect(mDrawRtCurrent);
			mDrawRtCurrent.bottom = getHeight();
			mDrawRtCurrent.top = mDrawRtCurrent.bottom - 5;
		}
		// The int rect fields truncate each float step: 100 px apart gives a step of 16.67, and a
		// left of 100 becomes 83.
		float	step	=	(Math.abs(mDrawRtCurrent.left-mDrawRt.left)/6);
		
	
		// snap once the remaining distance is too small to move by a whole step
		if(Math.abs(mDrawRtCurrent.left-mDrawRt.left)<step || step == 0){
			mDrawRtCurrent.left	=	mDrawRt.left;
			mDrawRtCurrent.right	=	mDrawRt.right;
		}
		if(mDrawRtCurrent.left>mDrawRt.left){
			
			mDrawRtCurrent.left	-=	step;
			mDrawRtCurrent.right	-=	step;
			invalidate();
		}else if(mDrawRtCurrent.left<mDrawRt.left){
			mDrawRtCurrent.left	+=	step;
			mDrawRtCurrent.right	+=	step;
			invalidate();
		}
		canvas.drawRect(mDrawRtCurrent, mPaint);
	}
}
