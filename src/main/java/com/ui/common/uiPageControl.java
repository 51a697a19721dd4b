/*
 * Draws one embossed dot per page in a row, the current page in red and the rest in white, and
 * keeps the current index wrapping within the count. setCount sizes the view's layout to fit the
 * dots; next and previou move the index and redraw.
 */
package com.ui.common;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class uiPageControl extends RelativeLayout {
	float	mSpace	=	5;
	float	mCircleR	=	2;
	int		mCount	=	0;
	int		mCurPage=	0;
	Paint	mDrP		=	new Paint();
	Paint	mDrPSelect	=	new Paint();
	
	public uiPageControl(Context context) {
		super(context);
		init(context);
	}

	public uiPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public uiPageControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	private void init(Context context){
		float[] direction = new float[]{ 1, 1, 1 };  
	    float light = 0.4f;
	    float specular = 6;  
	    float blur = 3.5f;   
	    EmbossMaskFilter emboss = new EmbossMaskFilter(direction, light, specular, blur);  
	    BlurMaskFilter mf = new BlurMaskFilter(3, BlurMaskFilter.Blur.NORMAL);
	    mDrP.setColor(Color.WHITE);
	    mDrP.setMaskFilter(emboss);
	    mDrPSelect.setMaskFilter(emboss);
	    mDrPSelect.setColor(Color.RED);
	    
		// Spacing and radius are dp values turned into pixels by the screen density.
		mSpace = mSpace	* context.getApplicationContext().getResources().getDisplayMetrics().density;
		mCircleR	= mCircleR *  context.getApplicationContext().getResources().getDisplayMetrics().density;
	}
	public void setCount(int n){
		mCount	=	n;
		ViewGroup.LayoutParams lps = this.getLayoutParams();
		// This needs layout params already set. At density 2 (space 10, radius 4) with n of 3,
		// width is 4*2*3 + 10*4 = 64 and height is 10*2 + 4*2 = 28.
		lps.width	=	Math.round(mCircleR*2*n+mSpace*(n+1));
		lps.height	=	Math.round(mSpace*2+mCircleR*2);
		this.setLayoutParams(lps);		
		invalidate();
	}
	public int	getCurrent(){
		return mCurPage;
	}
	public int	getCount(){
		return mCount;
	}
	public void	next(int n){
		if(this.mCount	==	0)
				return;
		mCurPage	=	(mCurPage	+	n)%mCount;
		invalidate();
	}
	public void	previou(int n){
		if(this.mCount	==	0)
				return;
		// With a count of 3 from page 0, n of 1 gives page 2, and n of 5 reduces to 2 and gives
		// page 1.
		int i = n>mCount?(n%mCount):n;
		mCurPage = (mCurPage - i + mCount)%mCount;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = mSpace+mCircleR;
		float y	= mSpace+mCircleR;
		for(int i = 0;i <mCount;i++){
			if(i!=mCurPage)
				canvas.drawCircle(x, y, mCircleR, mDrP);
			else
				canvas.drawCircle(x, y, mCircleR, mDrPSelect);
			x	+=	(mSpace+mCircleR*2);
		}
	}
}
