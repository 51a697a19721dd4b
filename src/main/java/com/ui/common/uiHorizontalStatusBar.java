/*
 * Adds nothing to HorizontalScrollView; each of the three constructors only passes its arguments
 * to the matching superclass constructor.
 */
package com.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class uiHorizontalStatusBar extends HorizontalScrollView  {
	public uiHorizontalStatusBar(Context context) {
		super(context);
	}
	
	public uiHorizontalStatusBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public uiHorizontalStatusBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
}
