/*
 * Hosts a transparent GridView of adapter items and draws a highlight that slides toward the
 * tapped item, optionally over a blurred crop of a parent view's snapshot. The highlight is a
 * rounded rectangle in mPaint or a caller drawable. Taps set the target rcur, and each drawCube
 * moves the drawn rectangle rpre a sixth of the way toward it. The flags mModify (snapshot wanted)
 * and mFInitCube (highlight held back) tie setDrawbk, setEnableBlur and onDraw together. The Rect
 * r is scratch space shared by the click handler, onDraw and drawCube.
 */
package com.ui.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.until.common.untilCommon;

public class uiNavigateBar extends LinearLayout {
	boolean mModify	=	false;
	boolean	mFInitCube	=	true;
	int	mEdgeColor	=	0xff000000;
	View mParentView = null;
	int mBlurR = 30;
	RectF		rpre;
	RectF 	rcur;
	int mCurIndex = 0;
	int mPreIndex = 0;
	float	mInset	=	5;
	boolean		mEnableBlur	=	false;
	Bitmap mcurBg;
	Paint	mPaint	=	new Paint();
	boolean mDrawCubeWImage = false;
	Drawable mBmCube = null;
	Rect mBCubeSrc = null;
	Context mContext;
	AdapterView.OnItemClickListener mItemClick = null;
	public uiNavigateBar(Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(Color.TRANSPARENT);
		
	} 
	public uiNavigateBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setBackgroundColor(Color.TRANSPARENT);
	}
	GridView mgview = null;
	/**
	 * Call this once before the bar draws, as onDraw and drawCube read mgview; c is the column
	 * count and listener may be null.
	 */
	public void init(View parentView,BaseAdapter ba,int c,int columnWidth,AdapterView.OnItemClickListener listener){
		mParentView = parentView;
		mModify	=	true;
		GridView gridview   = new GridView(mContext);	
		gridview.setAdapter(ba);
		gridview.setNumColumns(c);
		gridview.setOnItemClickListener(new itemClickListener());
		mItemClick	=	listener;
		mgview  =	gridview;
		mgview.setBackgroundColor(Color.TRANSPARENT);
		mgview.setColumnWidth(columnWidth);
		addView(mgview,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		mPaint.setColor(0x803333ff);
	}
	private class itemClickListener  implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if(mCurIndex!=position){
				mPreIndex	=	mCurIndex;
				mCurIndex	=	position;
				// r is a shared scratch Rect. rcur becomes the slide target, shrunk by mInset on
				// every side.
				v.getHitRect(r);
				rcur	=	new RectF(r);
				rcur.inset(mInset, mInset);
				invalidate();
			}
			if(null!=mItemClick){
				mItemClick.onItemClick(parent, v, position, id);
			}
		}
		
	}
	/**
	 * Turning blur off clears mFInitCube, which is the only way the highlight shows without a
	 * snapshot, as onDraw clears it only when blur is on.
	 */
	public void setEnableBlur(boolean t){
		mEnableBlur	=	t;
		if(!t){
			mFInitCube	=	false;
		}
	}
	public void setDrawCubeBackground(Drawable db){
		if(db!=null){
			mBmCube	=	db;
			mDrawCubeWImage = true;
		}else{
			mDrawCubeWImage	=	false;
		}
	}
	public Paint getDrawCubePaint(){
		return mPaint;
	}
	public void reDraw(){
		this.setDrawbk(mParentView);
	}
	public void setDrawbk(View parentView){
		mParentView	=	parentView;
		mModify	=	true;
		mFInitCube	=	true;
		invalidate();
	}
	Paint p	=	new Paint();
	Rect r	=	new Rect();
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mModify&&mEnableBlur){
			getHitRect(r);
			
			// The bar is not laid out yet, so mModify stays true and a later draw retries; no
			// snapshot or highlight is drawn this pass.
			if(0==r.width()){
				return;
			}
			mModify = false;
			// r holds the bar's rectangle in its parent's coordinates and picks the region of the
			// full-size parent snapshot that is blurred with radius mBlurR.
			Bitmap pb	=	Bitmap.createBitmap(mParentView.getWidth(), mParentView.getHeight(), Bitmap.Config.RGB_565);
			Canvas	c	=	new Canvas(pb);
			mParentView.draw(c);
			mcurBg	=	Bitmap.createBitmap(pb,r.left, r.top, r.width(), r.height());
			mcurBg	=	untilCommon.fastblur(mcurBg, mBlurR);
			// With the background captured, drawCube places the highlight, now or on a later draw.
			mFInitCube	=	false;
			// Both rectangles start on the previous item's cell, so the highlight rests there
			// until the next tap.
			View	vpre	=	mgview.getChildAt(mPreIndex);
			if(null==vpre)
				return;
			vpre.getHitRect(r);
			if(0==r.width()){
				return;
			}
			vpre.getHitRect(r);
			rcur	=	new RectF(r);
			rcur.inset(mInset, mInset);
			vpre.getHitRect(r);
			rpre	=	new RectF(r);
			rpre.inset(mInset, mInset);
		}
		if(mcurBg!=null){
			canvas.drawColor(mEdgeColor,PorterDuff.Mode.SRC);
			Rect sr	=	new Rect(0, 0, mcurBg.getWidth(),mcurBg.getHeight());
			RectF dr	=	new RectF(sr);
			dr.inset(1, 1);
			canvas.drawBitmap(mcurBg, sr, dr, p);
		}
		drawCube(canvas);
	}
	
	/**
	 * Each call shifts rpre horizontally by a sixth of its distance to rcur and invalidates for
	 * the next frame, so the slide slows as it closes: 120 px apart moves 20, then about 16.7 of
	 * the remaining 100.
	 */
	void	drawCube(Canvas canvas){
		if(!mFInitCube&&rpre!=null){
			float	step	=	(Math.abs(rpre.left-rcur.left)/6);
			if(Math.abs(rpre.left-rcur.left)<step){
				rpre.left	=	rcur.left;
				rpre.right	=	rcur.right;
			}
			if(rpre.left>rcur.left){
				
				rpre.left	-=	step;
				rpre.right	-=	step;
				invalidate();
			}else if(rpre.left<rcur.left){
				rpre.left	+=	step;
				rpre.right	+=	step;
				invalidate();
			}
			if(mDrawCubeWImage){
				mBmCube.setBounds(Math.round(rpre.left),Math.round(rpre.top), Math.round(rpre.right), Math.round(rpre.bottom));
				mBmCube.draw(canvas);
			}else{
				canvas.drawRoundRect(rpre,10,10,mPaint);
			}
		}
		else if(!mFInitCube){
			
			View	vpre	=	mgview.getChildAt(mPreIndex);
			if(null!=vpre){
			vpre.getHitRect(r);
			if(0==r.width()){
				return;
			}
			
			vpre.getHitRect(r);
			rcur	=	new RectF(r);
			rcur.inset(mInset, mInset);
			vpre.getHitRect(r);
			rpre	=	new RectF(r);
			rpre.inset(mInset, mInset);
			drawCube(canvas);
		}
		}
	}
	
}
